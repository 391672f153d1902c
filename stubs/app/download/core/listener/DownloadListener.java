// Stand-in for the update library's (com.hailong.appupdate) app.download.core.listener.DownloadListener (not served here).
package app.download.core.listener;

/**
 * Hears how an APK download goes; called on the main thread.
 */
public interface DownloadListener {
    void onStart();

    void onFinish(String path);

    void onCancel();

    void onError(Exception e);

    void onPause();
}
