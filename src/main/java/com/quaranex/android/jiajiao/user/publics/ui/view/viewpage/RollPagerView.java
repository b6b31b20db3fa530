/*
 * Auto-advancing banner built from a ViewPager with a dot hint along its bottom. A main-thread
 * handler runs rollRunnable four seconds after the roll is started and the runnable then reposts
 * itself. Each run moves to the next page, wrapping to the first, and does nothing with fewer than
 * two pages. A touch pauses the timer on down and restarts it on up or cancel, and a nest parent
 * can be kept from stealing horizontal swipes. The dots are drawn through a HintViewDelegate,
 * which is asked to set them up when the adapter is set or its data changes, and to update them on
 * each page change.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view.viewpage;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quaranex.android.jiajiao.user.publics.ui.view.viewpage.hintview.ColorPointHintView;

/**
 * Banner pager that turns to the next page every few seconds while it has more than one page and
 * no finger is on it, with a row of dots at the bottom showing the current page.
 */
public class RollPagerView extends RelativeLayout {
    /**
     * Milliseconds between automatic page turns, and also the wait after a touch ends, after
     * attach, and after the adapter is set or its data changes.
     */
    private static final int ROLL_DELAY = 4000;
    /**
     * Passed to the delegate's initHintView, which hands it to HintView.initDots as the gravity
     * code (1 = centered).
     */
    private static final int HINT_GRAVITY = 1;

    private final ViewPager viewPager;
    private final FrameLayout hintContainer;
    private final ColorPointHintView hintView;
    /**
     * Main looper, so page turns run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Without a delegate the dots are never set up or updated.
     */
    private HintViewDelegate hintViewDelegate;
    /**
     * When null, no container gets intercept requests.
     */
    private ViewGroup nestParent;
    private float downX;
    private float downY;

    public interface HintViewDelegate {
        void updateHintView(int position, HintView hintView);

        void initHintView(int position, int count, HintView hintView);
    }

    private final Runnable rollRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // The modulo wraps the last page back to the first: page 2 of 3 goes to 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            // Reposts itself unconditionally; the loop stops only through removeCallbacks.
            handler.postDelayed(this, ROLL_DELAY);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // Views need an id for the platform to save and restore their state.
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hintContainer = new FrameLayout(context);
        LayoutParams hintParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The dots container sits over the pager's bottom edge.
        hintParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(hintContainer, hintParams);
        // The active dot is white, the other dots half-transparent white.
        hintView = new ColorPointHintView(context, Color.WHITE, 0x80FFFFFF);
        hintContainer.addView(hintView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintViewDelegate != null) {
                    hintViewDelegate.updateHintView(position, hintView);
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setHintViewDelegate(HintViewDelegate delegate) {
        this.hintViewDelegate = delegate;
    }

    /**
     * The container around the banner; it is kept from taking over a horizontal swipe.
     */
    public void setNestParent(ViewGroup parent) {
        this.nestParent = parent;
    }

    public void setHintPadding(int left, int top, int right, int bottom) {
        hintContainer.setPadding(left, top, right, bottom);
    }

    public void setAdapter(PagerAdapter adapter) {
        // Each data change sets up the dots again and restarts the timer from zero.
        adapter.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                initHint();
                restartRoll();
            }
        });
        viewPager.setAdapter(adapter);
        initHint();
        restartRoll();
    }

    private void initHint() {
        if (hintViewDelegate != null) {
            hintViewDelegate.initHintView(viewPager.getCurrentItem(), HINT_GRAVITY, hintView);
            // Marks the current page right after setup.
            hintViewDelegate.updateHintView(viewPager.getCurrentItem(), hintView);
        }
    }

    private void restartRoll() {
        // Removing first leaves at most one pending turn, whatever the caller.
        handler.removeCallbacks(rollRunnable);
        // While the view is detached nothing is posted; onAttachedToWindow starts the timer later.
        if (isAttachedToWindow()) {
            handler.postDelayed(rollRunnable, ROLL_DELAY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops auto-turning as soon as a finger touches, so the page cannot change under
                // it.
                handler.removeCallbacks(rollRunnable);
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A mostly horizontal move belongs to the banner, a vertical one to the container.
                if (nestParent != null) {
                    nestParent.requestDisallowInterceptTouchEvent(Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (nestParent != null) {
                    // Gives the container back its interception once the gesture ends.
                    nestParent.requestDisallowInterceptTouchEvent(false);
                }
                restartRoll();
                break;
            default:
                break;
        }
        // Events still reach the pager as usual; this method only observes them.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartRoll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so the handler does not keep turning pages of a detached view.
        handler.removeCallbacks(rollRunnable);
        super.onDetachedFromWindow();
    }
}
