// Stand-in for LShadowLayout (not served by Maven here): a LinearLayout that lays out its children; the shadow and border are not drawn.
package top.limuyang2.shadowlayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ShadowLinearLayout extends LinearLayout {

    public ShadowLinearLayout(Context context) {
        super(context);
    }

    public ShadowLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderColor(int color) {
        // The border belongs to the shadow drawing, which this stand-in leaves out.
    }
}
