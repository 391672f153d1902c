// Stand-in for the casting library's (lib_screen) control callback, cast.callback.ControlCallback (not served here).
package cast.callback;

/**
 * The result of one control command sent to the TV; delivered on the library's worker thread.
 */
public interface ControlCallback {
    void onSuccess();

    void onError(int errorCode, String errorMsg);
}
