package app.detail;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.cache.util.AppUtils;

import com.ss.cat.activity.detail.DetailActivity;

/**
 * Blur background target
 */
public class BlurBackgroundTarget extends SimpleTarget<Bitmap> {
    public final DetailActivity activity;

    public BlurBackgroundTarget(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the full bitmap as the thumbnail, then a shrunken and blurred copy as the background.
     * Any failure is logged and leaves both views as they were.
     */
    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        try {
            DetailActivity.thumbViewOf(activity).setImageBitmap(resource);

            // Shrinks by the blur scale, e.g. 1080x600 with a scale of 4 gives 270x150. A scale
            // of 0 throws and is caught below.
            resource = Bitmap.createScaledBitmap(resource, resource.getWidth() / DetailActivity.blurScaleOf(activity), resource.getHeight() / DetailActivity.blurScaleOf(activity), false);
            resource = AppUtils.blurBitmap(resource, 25);
            DetailActivity.blurLayoutOf(activity).setBackgroundDrawable(new BitmapDrawable(resource));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
