/*
 * Loads every requested URL in the same WebView; returning true tells the WebView the request is
 * handled.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view.x5webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class X5WebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String callBackUrl) {
        webView.loadUrl(callBackUrl);
        return true;
    }
}
