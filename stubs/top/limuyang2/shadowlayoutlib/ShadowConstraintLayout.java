// Stand-in for LShadowLayout (not served by Maven here): a ConstraintLayout that lays out its children; the shadow and border are not drawn.
package top.limuyang2.shadowlayoutlib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ShadowConstraintLayout extends ConstraintLayout {

    public ShadowConstraintLayout(Context context) {
        super(context);
    }

    public ShadowConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderColor(int color) {
        // The border belongs to the shadow drawing, which this stand-in leaves out.
    }
}
