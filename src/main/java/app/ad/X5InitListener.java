/*
 * Callback given to QbSdk.initX5Environment by playVideo; both results are ignored, so playback
 * never waits on them.
 */
package app.ad;

import com.tencent.smtt.sdk.QbSdk;

public class X5InitListener implements QbSdk.PreInitCallback {
    public final AdController controller;

    public X5InitListener(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void onCoreInitFinished() {

    }

    @Override
    public void onViewInitFinished(boolean success) {

    }
}
