// Stand-in for the update library com.hailong.appupdate.AppUpdateManager (not served here).
package com.hailong.appupdate;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.hailong.appupdate.widget.UpdateDialog;

/**
 * Offers an update: building it shows the update dialog over the activity.
 */
public class AppUpdateManager {

    private AppUpdateManager(Builder builder) {
        UpdateDialog.newInstance(builder.apkUrl, builder.force, builder.content)
                .show(((FragmentActivity) builder.activity).getSupportFragmentManager(), "AppUpdateDialog");
    }

    public static class Builder {
        private final Activity activity;
        private String apkUrl;
        private boolean force;
        private String[] content;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder updateForce(boolean force) {
            this.force = force;
            return this;
        }

        public Builder updateContent(String[] content) {
            this.content = content;
            return this;
        }

        public AppUpdateManager build() {
            return new AppUpdateManager(this);
        }
    }
}
