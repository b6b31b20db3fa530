// Stand-in for SmartRefreshLayout 1.x (not served by Maven here): 1.x refresh/load-more listener; g0/O are the names MineActivity implements.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {

    default void onRefresh(RefreshLayout refreshLayout) {
        g0(refreshLayout);
    }

    default void onLoadMore(RefreshLayout refreshLayout) {
        O(refreshLayout);
    }

    /** onRefresh */
    default void g0(RefreshLayout refreshLayout) {
    }

    /** onLoadMore */
    default void O(RefreshLayout refreshLayout) {
    }
}
