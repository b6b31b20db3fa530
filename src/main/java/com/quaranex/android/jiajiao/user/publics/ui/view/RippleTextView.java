/*
 * Handles taps on clickable spans itself: a down event over a span selects that span's text, an up
 * event runs the span's onClick, and both are consumed, while a touch off any span clears the
 * selection. The superclass touch handling is not called, so every other event and condition
 * returns false.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class RippleTextView extends AppCompatTextView {
    public RippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MovementMethod movementMethod = getMovementMethod();
        // An editor with no movement method passes this check but does nothing, because the inner
        // branch also needs a movement method.
        if ((movementMethod != null || onCheckIsTextEditor()) && isEnabled()
                && getText() instanceof Spannable && getLayout() != null) {
            Spannable stext = (Spannable) getText();
            if (movementMethod != null) {
                int action = event.getAction();

                if (action == MotionEvent.ACTION_UP ||
                        action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Moves the touch point from view coordinates into layout coordinates, e.g. x
                    // 50 with left padding 10 and scrollX 0 becomes layout x 40.
                    x -= getTotalPaddingLeft();
                    y -= getTotalPaddingTop();

                    x += getScrollX();
                    y += getScrollY();

                    Layout layout = getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    // A zero-length range finds the spans covering offset off; if spans overlap,
                    // only the first one returned is used.
                    ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);
                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(this);
                        } else if (action == MotionEvent.ACTION_DOWN) {
                            Selection.setSelection(stext, stext.getSpanStart(link[0]),
                                    stext.getSpanEnd(link[0]));
                        }
                        return true;
                    } else {
                        Selection.removeSelection(stext);
                    }
                }
            }
        }
        return false;
    }
}
