// Stand-in for the Pangle ad SDK's com.bytedance.sdk.openadsdk.TTNativeExpressAd (the SDK is not served here).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * A template ad whose view is a plain placeholder. render() succeeds at once. Tapping the view
 * opens the dislike dialog (one reason) once a dislike callback is set.
 */
public class TTNativeExpressAd {
    private static final String DISLIKE_REASON = "不感兴趣";

    private final AdSlot adSlot;
    private final View adView;
    private ExpressAdInteractionListener interactionListener;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.adSlot = adSlot;
        // the template takes the width its container gives and the ratio of the size the slot accepts
        this.adView = new View(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                setMeasuredDimension(width, (int) (width * adSlot.expressViewHeight / adSlot.expressViewWidth));
            }
        };
        adView.setBackgroundColor(Color.LTGRAY);
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    /**
     * Empty here, as the placeholder never rotates; in the SDK this sets how often a banner
     * switches to its next ad.
     */
    public void setSlideIntervalTime(int intervalTime) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void render() {
        if (interactionListener != null) {
            interactionListener.onRenderSuccess(adView, adSlot.expressViewWidth, adSlot.expressViewHeight);
        }
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        // Here the whole view opens the dislike dialog, so onAdClicked is never called; the SDK
        // reports taps on the ad through onAdClicked.
        adView.setOnClickListener(v -> {
            new AlertDialog.Builder(activity)
                    .setItems(new String[]{DISLIKE_REASON},
                            (dialog, which) -> callback.onSelected(which, DISLIKE_REASON, false))
                    .setOnCancelListener(dialog -> callback.onCancel())
                    .show();
            callback.onShow();
        });
    }

    /** Shows the ad in a dialog over the activity; closing it reports onAdDismiss. */
    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(adView);
        dialog.setOnDismissListener(d -> {
            if (interactionListener instanceof AdInteractionListener) {
                ((AdInteractionListener) interactionListener).onAdDismiss();
            }
        });
        dialog.show();
        if (interactionListener != null) {
            interactionListener.onAdShow(adView, 0);
        }
    }
}
