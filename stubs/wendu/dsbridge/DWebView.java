// Stand-in for DSBridge (not served by Maven here): a WebView whose JavaScript objects are the platform's JavaScript interfaces.
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DWebView extends WebView {

    public DWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    /** The object's @JavascriptInterface methods are reached from the page as namespace.method, or _dsbridge.method without a namespace. */
    @SuppressLint("JavascriptInterface")
    public void addJavascriptObject(Object object, String namespace) {
        addJavascriptInterface(object, namespace == null || namespace.isEmpty() ? "_dsbridge" : namespace);
    }
}
