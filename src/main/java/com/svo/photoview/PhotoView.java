/*
 * An image view that, once a tap listener is set, takes all touches and reports each finger lift
 * as fractions of its size.
 */
package com.svo.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that reports taps: the listener gets the view and where the tap fell, as fractions
 * (0..1) of the view's width and height.
 */
public class PhotoView extends AppCompatImageView {

    public interface OnPhotoTapListener {
        void onPhotoTap(ImageView view, float x, float y);
    }

    public OnPhotoTapListener photoTapListener;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (photoTapListener == null) {
            return super.onTouchEvent(event);
        }
        // Only the lift is reported: on a 1080x1920 view, lifting at (540, 480) gives 0.5 and
        // 0.25.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            photoTapListener.onPhotoTap(this, event.getX() / getWidth(), event.getY() / getHeight());
        }
        // Consumed, so the view keeps receiving the gesture through ACTION_UP.
        return true;
    }
}
