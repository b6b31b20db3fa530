/*
 * Draggable bubble that tells a drag from a tap. It intercepts every touch and remembers the
 * finger and its own position on down. It moves only after the finger passes the system touch
 * slop, and its position is clamped inside the parent. On release a drag animates to the nearer
 * side edge, while a tap goes to the MagnetViewListener.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view.floatingview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Floating bubble that can be dragged around its parent and snaps to the nearer side edge when
 * let go; a tap without dragging is reported as a click.
 */
public class FloatingMagnetView extends FrameLayout {
    private final int touchSlop;
    private MagnetViewListener magnetViewListener;
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private boolean dragging;

    public FloatingMagnetView(Context context) {
        super(context);
        // Distance in pixels a finger may wander before a move counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener listener) {
        this.magnetViewListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves during the drag,
                // which would shift view-relative coordinates.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once dragging has begun, small moves still follow the finger; the slop test
                // applies only before that.
                if (!dragging && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    return true;
                }
                dragging = true;
                if (parent != null) {
                    // The new position is the start position plus the finger's travel, kept
                    // between 0 and the parent's size minus the bubble's own size.
                    setX(Math.max(0, Math.min(downX + dx, parent.getWidth() - getWidth())));
                    setY(Math.max(0, Math.min(downY + dy, parent.getHeight() - getHeight())));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (parent != null) {
                        // Compares the bubble's center with the parent's center. E.g. in a 1080 px
                        // parent, a 100 px bubble at x 400 has its center at 450 < 540, so it goes
                        // to x 0.
                        boolean toLeft = getX() + getWidth() / 2f < parent.getWidth() / 2f;
                        animate().x(toLeft ? 0 : parent.getWidth() - getWidth()).setDuration(200).start();
                    }
                } else if (magnetViewListener != null) {
                    magnetViewListener.onClick(this);
                }
                return true;
            default:
                return true;
        }
    }
}
