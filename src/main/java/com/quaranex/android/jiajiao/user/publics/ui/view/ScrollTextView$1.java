package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.animation.ObjectAnimator;

import com.quaranex.android.jiajiao.user.home.entity.NewsEntity;

import java.util.List;

class ScrollTextView$1 implements Runnable {
    ScrollTextView scrollTextView;

    @Override
    public void run() {
        // flipped alternates on each run and decides which view is outgoing.
        ScrollTextView.setFlipped(scrollTextView, !ScrollTextView.isFlipped(scrollTextView));
        // The last index holds the duplicated first item, so wrap to 0 before reading.
        if (ScrollTextView.getCurrentIndex(scrollTextView) == ScrollTextView.getNewsList(scrollTextView).size() - 1) {
            ScrollTextView.setCurrentIndex(scrollTextView, 0);
        }

        List<NewsEntity> newsList = ScrollTextView.getNewsList(scrollTextView);
        if (ScrollTextView.isFlipped(scrollTextView)) {
            // The outgoing view shows item index and the incoming view shows item index + 1.
            int index = ScrollTextView.getCurrentIndex(scrollTextView);
            ScrollTextView.setCurrentIndex(scrollTextView, index + 1);
            ScrollTextView.getTopTextView(scrollTextView).setText(newsList.get(index).getMsg());
            ScrollTextView.getBottomTextView(scrollTextView)
                    .setText(newsList.get(ScrollTextView.getCurrentIndex(scrollTextView)).getMsg());
        } else {
            int index = ScrollTextView.getCurrentIndex(scrollTextView);
            ScrollTextView.setCurrentIndex(scrollTextView, index + 1);
            ScrollTextView.getBottomTextView(scrollTextView).setText(newsList.get(index).getMsg());
            ScrollTextView.getTopTextView(scrollTextView)
                    .setText(newsList.get(ScrollTextView.getCurrentIndex(scrollTextView)).getMsg());
        }

        // When flipped, top goes from 0 to -distance and bottom from distance to 0. Unflipped
        // swaps their roles. Both animations run 300 ms.
        ScrollTextView.setTopStartY(scrollTextView,
                ScrollTextView.isFlipped(scrollTextView) ? 0 : ScrollTextView.getSlideDistance(scrollTextView));
        ScrollTextView.setTopEndY(scrollTextView,
                ScrollTextView.isFlipped(scrollTextView) ? -ScrollTextView.getSlideDistance(scrollTextView) : 0);
        ObjectAnimator.ofFloat(ScrollTextView.getTopTextView(scrollTextView), "translationY",
                ScrollTextView.getTopStartY(scrollTextView), ScrollTextView.getTopEndY(scrollTextView))
                .setDuration(300).start();

        ScrollTextView.setBottomStartY(scrollTextView,
                ScrollTextView.isFlipped(scrollTextView) ? ScrollTextView.getSlideDistance(scrollTextView) : 0);
        ScrollTextView.setBottomEndY(scrollTextView,
                ScrollTextView.isFlipped(scrollTextView) ? 0 : -ScrollTextView.getSlideDistance(scrollTextView));
        ObjectAnimator.ofFloat(ScrollTextView.getBottomTextView(scrollTextView), "translationY",
                ScrollTextView.getBottomStartY(scrollTextView), ScrollTextView.getBottomEndY(scrollTextView))
                .setDuration(300).start();

        // Reposts the stored runnable, so this repeats every 8000 ms until it is removed from the
        // handler.
        ScrollTextView.getUiHandler(scrollTextView).postDelayed(ScrollTextView.getScrollRunnable(scrollTextView), 8000);
    }
}
