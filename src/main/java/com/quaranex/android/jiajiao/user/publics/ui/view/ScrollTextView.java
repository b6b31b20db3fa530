/*
 * Rotates news messages through two stacked text views, sliding one up out of sight while the
 * other slides in. Each run of scrollRunnable toggles flipped, takes the outgoing index and the
 * one after it, sets both texts, animates both views' translationY by slideDistance over 300 ms,
 * and posts itself again on handler after 8000 ms. The package-private static accessors let code
 * in the same package read and set these scroll fields. The runnable needs newsList to be
 * non-empty and the handler and both text views to be set.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.home.entity.NewsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动公告栏
 */
public class ScrollTextView extends LinearLayout {
    /**
     * Offset each view moves per flip; a view shifted by this amount is out of view.
     */
    private int slideDistance; // 滚动的距离

    private int topStartY;
    private int topEndY;
    private int bottomStartY;
    private int bottomEndY;

    private int currentIndex; // 当前索引
    /**
     * When true the top view leaves and the bottom view enters; when false the roles swap.
     */
    private boolean flipped; // 滚动状态标志
    private List<NewsEntity> newsList = new ArrayList<>(); // 新闻列表

    private TextView topTextView;
    private TextView bottomTextView;
    private Handler handler;
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            flipped = !flipped;
            // With [A,B,C,A] the runs show A→B, B→C, C→A, then index 3 resets to 0 and the cycle
            // repeats A→B, so the appended A is only ever the incoming item.
            if (currentIndex == newsList.size() - 1) {
                currentIndex = 0;
            }
            // The outgoing view shows item index and the incoming view shows the next item, wrapping within the list.
            int index = currentIndex;
            // With one item both views show it, since (0+1)%1 is 0; an empty list makes this
            // modulo divide by zero.
            currentIndex = (index + 1) % newsList.size();
            TextView outgoing = flipped ? topTextView : bottomTextView;
            TextView incoming = flipped ? bottomTextView : topTextView;
            outgoing.setText(newsList.get(index).getMsg());
            incoming.setText(newsList.get(currentIndex).getMsg());

            // When flipped, top goes 0 to -slideDistance and bottom goes slideDistance to 0;
            // otherwise top comes in from slideDistance to 0 and bottom leaves from 0 to
            // -slideDistance.
            topStartY = flipped ? 0 : slideDistance;
            topEndY = flipped ? -slideDistance : 0;
            ObjectAnimator.ofFloat(topTextView, "translationY", topStartY, topEndY).setDuration(300).start();
            bottomStartY = flipped ? slideDistance : 0;
            bottomEndY = flipped ? 0 : -slideDistance;
            ObjectAnimator.ofFloat(bottomTextView, "translationY", bottomStartY, bottomEndY).setDuration(300).start();

            // Reposting from inside the task keeps the loop going until the runnable is removed
            // from the handler.
            handler.postDelayed(scrollRunnable, 8000);
        }
    };

    // 供滚动任务访问的方法
    static int getTopEndY(ScrollTextView view) {
        return view.topEndY;
    }

    static int getBottomEndY(ScrollTextView view) {
        return view.bottomEndY;
    }

    static Handler getUiHandler(ScrollTextView view) {
        return view.handler;
    }

    static boolean isFlipped(ScrollTextView view) {
        return view.flipped;
    }

    static List<NewsEntity> getNewsList(ScrollTextView view) {
        return view.newsList;
    }

    static TextView getTopTextView(ScrollTextView view) {
        return view.topTextView;
    }

    static TextView getBottomTextView(ScrollTextView view) {
        return view.bottomTextView;
    }

    static int getSlideDistance(ScrollTextView view) {
        return view.slideDistance;
    }

    static int getCurrentIndex(ScrollTextView view) {
        return view.currentIndex;
    }

    static Runnable getScrollRunnable(ScrollTextView view) {
        return view.scrollRunnable;
    }

    static int getTopStartY(ScrollTextView view) {
        return view.topStartY;
    }

    static int getBottomStartY(ScrollTextView view) {
        return view.bottomStartY;
    }

    static void setTopEndY(ScrollTextView view, int topEndY) {
        view.topEndY = topEndY;
    }

    static void setBottomEndY(ScrollTextView view, int bottomEndY) {
        view.bottomEndY = bottomEndY;
    }

    static void setFlipped(ScrollTextView view, boolean flipped) {
        view.flipped = flipped;
    }

    static void setCurrentIndex(ScrollTextView view, int currentIndex) {
        view.currentIndex = currentIndex;
    }

    static void setTopStartY(ScrollTextView view, int topStartY) {
        view.topStartY = topStartY;
    }

    static void setBottomStartY(ScrollTextView view, int bottomStartY) {
        view.bottomStartY = bottomStartY;
    }

    /**
     * After a run this is the item just slid in; on an empty list get(0) throws.
     */
    public NewsEntity getCurrent() {
        return newsList.get(currentIndex);
    }

    /**
     * Returns the internal list itself, including the appended copy of the first item.
     */
    public List<NewsEntity> getList() {
        return newsList;
    }

    /**
     * Copies into the existing list, which starts empty. With more than one
     * item, the first is appended again, e.g. [A,B,C] becomes [A,B,C,A]. The last flip then shows
     * A again before the index wraps to 0.
     */
    public void setList(List<NewsEntity> list) {
        this.newsList.clear();
        this.newsList.addAll(list);
        if (list.size() > 1)
            this.newsList.add(list.get(0));
    }

    protected ScrollTextView() {
        super(null);
    }
}
