/*
 * Provides a Glide bitmap transformation that redraws an image with rounded corners of a fixed
 * radius. The constructor turns a dp radius into pixels, and transform hands the source to
 * roundCorners. roundCorners paints it through a shader onto a same-sized ARGB_8888 bitmap from
 * the pool. The cache-key, equals and hashCode methods let Glide tell instances with different
 * radii apart.
 */
package app.cache.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation extends BitmapTransformation {
    /**
     * Corner radius in pixels, this instance's own.
     */
    public float radius;

    public RoundedCornersTransformation(Context context, int radiusDp) {
        super();
        // Converts radiusDp from dp to pixels. For example, 4 at density 2.0 gives a radius of 8 px.
        radius = radiusDp * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the result has the source's dimensions.
        return roundCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The rounded radius is part of the key, so results with different radii are cached apart.
        messageDigest.update((RoundedCornersTransformation.class.getName() + Math.round(radius)).getBytes());
    }

    @Override
    public boolean equals(Object o) {
        // Compares the exact floats. Equal radii also round to the same value, so this stays
        // consistent with hashCode.
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return (RoundedCornersTransformation.class.getName() + Math.round(radius)).hashCode();
    }

    public static Bitmap roundCorners(BitmapPool pool, Bitmap source, float radius) {
        if (source == null) return null;

        // Reuses a pooled bitmap of the source's size when one is available, and otherwise
        // allocates a new one.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader draws source pixels one to one, and CLAMP only affects areas outside the
        // source bounds, which the rectangle never reaches.
        paint.setShader(
                new BitmapShader(
                        source,
                        Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0F, 0F, source.getWidth(), source.getHeight());
        // Pixels outside the rounded rectangle are not painted.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

}//end-class
