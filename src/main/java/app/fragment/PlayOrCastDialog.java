/*
 * Dialog with two actions for one video, whose title and link come from the "title" and
 * "videoLink" arguments. Play passes the link to AdController.openMedia. Cast works only on Wi-Fi:
 * it wraps the link in a MediaInfo, gives that to PlayManager and starts MediaPlayActivity;
 * without Wi-Fi it shows a toast.
 */
package app.fragment;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import android.app.Dialog;
import android.os.Bundle;

import app.ad.AdController;
import app.cache.util.AppUtils;
import app.cache.util.ToastUtils;
import app.util.NetworkUtils;
import cast.manager.PlayManager;
import dlna.entity.MediaInfo;

import com.ss.cat.App;
import com.ss.cat.activity.dlna.MediaPlayActivity;

public class PlayOrCastDialog extends DialogFragment {

    private String title = "";
    private String videoLink = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments, both fields stay ""; a key missing from the arguments gives null from
        // getString.
        if (args != null) {
            title = args.getString("title");
            videoLink = args.getString("videoLink");
        }

        AlertDialog.Builder sheetBuilder = new AlertDialog.Builder(getActivity());
        sheetBuilder.setItems(new String[]{"播放", "投屏到电视"}, (dialog, which) -> {
            if (which == 0) {
                AdController adController = new AdController(getActivity());
                adController.openMedia(videoLink, title);
            } else if (which == 1) {
                if (NetworkUtils.isWifiConnected(App.context)) {
                    // title + "" turns a null title into the text "null" rather than passing null.
                    MediaInfo mediaInfo = new MediaInfo(title + "", "425703", "示例应用",
                        107362668L, "", "", videoLink);

                    PlayManager.getInstance().setMediaInfo(mediaInfo);
                    MediaPlayActivity.startSelf(getActivity());
                } else ToastUtils.showToast("非wifi环境，无法投屏到电视");
            } else {
                AppUtils.copyToClipboard(videoLink);
            }
        });
        return sheetBuilder.create();
    }
}
