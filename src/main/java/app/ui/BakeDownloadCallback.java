/*
 * Acts on a resolved m3u8 URL for one JSON item shown in SiguaActivityBake. The "down" action
 * starts DownM3u8Service with the URL, the title and the coverpath as thumb. Any other action
 * opens the play fragment for the URL with an empty second argument.
 */
package app.ui;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import app.mvp.MvpView;
import app.observer.BaseObserver;
import app.cache.util.AppUtils;

import com.ss.cat.service.DownM3u8Service;
import com.ss.cat.sigua.SiguaActivityBake;

import org.json.JSONObject;

public class BakeDownloadCallback extends BaseObserver<String> {
    public final String action;

    public final SiguaActivityBake bake;
    public final JSONObject item;

    public BakeDownloadCallback(SiguaActivityBake bake, MvpView view, String action, JSONObject item) {
        super(view);
        this.bake = bake;
        this.action = action;
        this.item = item;
    }

    @Override
    public void onSuccess(String m3u8Url) {
        // A null or empty URL ends the call here, with neither a download nor playback.
        if (TextUtils.isEmpty(m3u8Url)) return;

        // The comparison ignores case, so "DOWN" also downloads, while a null or any other action
        // plays.
        if ("down".equalsIgnoreCase(action)) {
            // 开启下载服务
            Intent intent = new Intent(bake, DownM3u8Service.class);
            intent.putExtra("m3u8Url", m3u8Url);
            intent.putExtra("title", item.optString("title"));
            intent.putExtra("thumb", item.optString("coverpath"));

            // From API 26, starting a service from the background is restricted, so
            // startForegroundService is used there. The service must then call startForeground
            // shortly after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                bake.startForegroundService(intent);
            } else {
                bake.startService(intent);
            }
        } else {
            // 直接播放
            AppUtils.showPlayFragment(bake.getSupportFragmentManager(),
                    item.optString("title"), "", m3u8Url);
        }
    }
}
