/*
 * Declares an interface with no methods.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view.x5webview;

public interface WebViewJavaScriptFunction {
}
