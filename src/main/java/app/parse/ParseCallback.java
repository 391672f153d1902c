/*
 * Receives the result of a ParserLoader video parse started by VideoParser.parseAndPlay. A
 * playable URL completes the loader and, on the parser's activity UI thread, closes the loading
 * dialog and opens the media player with that URL. An error closes the dialog and shows a toast.
 */
package app.parse;

import android.util.Log;
import android.widget.Toast;

import app.base.LoadingDialog;
import app.cache.util.AppUtils;
import app.cache.util.ParserLoader;
import app.cache.util.ToastUtils;
import app.util.NetworkUtils;

import cast.manager.PlayManager;
import dlna.entity.MediaInfo;

import com.ss.cat.App;
import com.ss.cat.activity.dlna.MediaPlayActivity;

public class ParseCallback implements ParserLoader.ParseListener {
    public final VideoParser parser;
    public final ParserLoader loader;

    public ParseCallback(VideoParser parser, ParserLoader loader) {
        this.parser = parser;
        this.loader = loader;
    }


    /**
     * Non-playable URLs are ignored here: the loader is not completed and the loading dialog is
     * left open.
     */
    @Override
    public void onSuccess(String videoUrl, String extra) {

        Log.d("MPaser", "run() called");
        //回调加载到的视频链接
        if (AppUtils.isPlayableUrl(videoUrl)) {
            // Completed on the callback's own thread, before the UI work is posted.
            loader.complete();
            VideoParser.getActivity(parser).runOnUiThread(() -> {
                LoadingDialog.stopLoading();
                // Network availability is checked only after parsing succeeds, just before
                // playback starts.
                if (NetworkUtils.isNetworkAvailable(VideoParser.getActivity(parser))) {
                    // Only the last argument comes from the parse; the other values are fixed.
                    MediaInfo media = new MediaInfo("一路之下", "425703", "张杰",
                            107362668L, "", "", videoUrl);
                    PlayManager.getInstance().setMediaInfo(media);
                    MediaPlayActivity.startSelf(VideoParser.getActivity(parser));
                } else {
                    Toast.makeText(VideoParser.getActivity(parser), "请连接wifi", Toast.LENGTH_LONG).show();
                }

            });
        }

    }

    @Override
    public void onError(String errorMsg) {
        Log.d("MPaser", "onError() called with: errorMsg = [" + errorMsg + "]");
        VideoParser.getActivity(parser).runOnUiThread(() -> {
            LoadingDialog.stopLoading();
            ToastUtils.showShortToastIn(App.context, "没有获取到视频链接");
        });
    }
}
