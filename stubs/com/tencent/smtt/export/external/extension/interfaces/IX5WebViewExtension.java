// Stand-in for the Tencent X5 engine's com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension
// (the engine is fetched at run time and can't be had here).
package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

/**
 * X5-only calls on a WebView. Only the X5 engine has them; the stand-in WebView has none.
 */
public interface IX5WebViewExtension {

    Object invokeMiscMethod(String method, Bundle data);
}
