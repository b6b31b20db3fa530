/*
 * Subclasses the platform WebView without changing behavior. drawChild just calls super, and the
 * public constructors forward context and attributes so the view can be created in code or from
 * layout XML.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view.x5webview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class X5WebView extends WebView {
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    protected X5WebView() {
        super(null);
    }

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
