// Stand-in for SmartRefreshLayout 1.x (not served by Maven here): the layout API the app calls, obfuscated names kept.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {
    /** finishRefresh(success) */
    RefreshLayout b(boolean success);
    /** setEnableRefresh */
    RefreshLayout e(boolean enabled);
    /** setOnRefreshLoadMoreListener */
    RefreshLayout g(OnRefreshLoadMoreListener listener);
    /** finishLoadMore(success) */
    RefreshLayout h(boolean success);
    /** setEnableLoadMore */
    RefreshLayout p(boolean enabled);
    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);
    RefreshLayout setRefreshHeader(RefreshHeader header, int width, int height);
    RefreshLayout setRefreshFooter(RefreshFooter footer, int width, int height);
    RefreshState getState();
    ViewGroup getLayout();
}
