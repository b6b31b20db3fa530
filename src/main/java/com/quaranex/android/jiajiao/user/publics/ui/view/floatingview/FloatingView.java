/*
 * Process-wide holder of a single floating bubble, reached through getInstance. The bubble is
 * built from the application context, so it can outlive the activity that made it and be moved
 * into the content view of whichever activity calls attach; detach takes it out again. The last
 * time text is kept in the singleton, so a bubble created later shows it. remove drops the bubble
 * and tells the current listener.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view.floatingview;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;

/**
 * The one floating bubble that shows the running call or recording time above whatever activity
 * is in front. add creates and shows it, attach/detach move it between activities, hide makes it
 * invisible and remove drops it.
 */
public class FloatingView {
    /**
     * Created lazily under the class lock by getInstance.
     */
    private static FloatingView instance;
    /**
     * Null until add and again after remove; every method checks for that.
     */
    private FloatingMagnetView magnetView;
    /**
     * The activity the bubble is on, or null when that activity does not implement
     * MagnetViewListener.
     */
    private MagnetViewListener listener;
    private String timeText = "00:00";

    private FloatingView() {
    }

    public static synchronized FloatingView getInstance() {
        if (instance == null) {
            instance = new FloatingView();
        }
        return instance;
    }

    public void add(Activity activity) {
        if (magnetView == null) {
            // The application context keeps the bubble from holding a reference to this activity.
            magnetView = new FloatingMagnetView(activity.getApplicationContext());
            LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.floating_view, magnetView, true);
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                    activity.getResources().getDisplayMetrics());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
            // Pinned to the bottom-end corner, 100 dp above the bottom edge.
            params.bottomMargin = margin;
            magnetView.setLayoutParams(params);
        }
        // Shows again a bubble that hide had set to GONE.
        magnetView.setVisibility(View.VISIBLE);
        setTimeText(timeText);
        attach(activity);
    }

    /**
     * Puts an existing bubble on the activity's content; clicks then go to the activity when it
     * is a MagnetViewListener.
     */
    public void attach(Activity activity) {
        if (magnetView == null) {
            return;
        }
        FrameLayout content = activity.findViewById(android.R.id.content);
        // If the bubble is already on this activity's content there is nothing to do, and the
        // listener stays as it is.
        if (content == null || magnetView.getParent() == content) {
            return;
        }
        // A bubble still on another activity's content is taken off it first, since a view can
        // have only one parent.
        if (magnetView.getParent() != null) {
            ((ViewGroup) magnetView.getParent()).removeView(magnetView);
        }
        content.addView(magnetView);
        // Replaces any earlier activity's listener, so clicks reach only the activity the bubble
        // is now on.
        listener = activity instanceof MagnetViewListener ? (MagnetViewListener) activity : null;
        magnetView.setMagnetViewListener(listener);
    }

    public void detach(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (magnetView != null && content != null && magnetView.getParent() == content) {
            content.removeView(magnetView);
            // Forgets the listener only when it is this activity.
            if (listener == activity) {
                listener = null;
                magnetView.setMagnetViewListener(null);
            }
        }
    }

    public void hide() {
        if (magnetView != null) {
            // GONE leaves the bubble attached with its state, so add can show it again.
            magnetView.setVisibility(View.GONE);
        }
    }

    public void remove() {
        if (magnetView == null) {
            return;
        }
        if (magnetView.getParent() != null) {
            ((ViewGroup) magnetView.getParent()).removeView(magnetView);
        }
        if (listener != null) {
            // The listener is told after the bubble is already off screen.
            listener.onRemove(magnetView);
        }
        // The next add builds a new bubble.
        magnetView = null;
        listener = null;
    }

    /**
     * Kept while no bubble exists, and shown by the next one.
     */
    public void setTimeText(String text) {
        timeText = text;
        if (magnetView != null) {
            // Looks up the text view in the inflated floating_view layout on each call.
            TextView timeView = magnetView.findViewById(R.id.tv_floating_time);
            timeView.setText(text);
        }
    }
}
