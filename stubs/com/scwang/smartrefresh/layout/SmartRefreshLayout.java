// Stand-in for SmartRefreshLayout 1.x (not served by Maven here): pull-to-refresh through androidx SwipeRefreshLayout, and
// load-more when the list inside is scrolled to its end; both call the app's OnRefreshLoadMoreListener.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Unlike the library's layout, which drags its own header and footer views, this stub is a
 * SwipeRefreshLayout: any header or footer handed to it is dropped, and load-more fires only when
 * a RecyclerView child is scrolled down to its end.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private OnRefreshLoadMoreListener listener;
    private boolean loadMoreEnabled = true;
    private boolean loading;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && loadMoreEnabled && !loading
                            && !isRefreshing() && listener != null) {
                        loading = true;
                        listener.onLoadMore(SmartRefreshLayout.this);
                    }
                }
            });
        }
    }

    @Override
    public RefreshLayout b(boolean success) {
        setRefreshing(false);
        return this;
    }

    @Override
    public RefreshLayout e(boolean enabled) {
        setEnabled(enabled);
        return this;
    }

    @Override
    public RefreshLayout g(OnRefreshLoadMoreListener listener) {
        return setOnRefreshLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout h(boolean success) {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout p(boolean enabled) {
        loadMoreEnabled = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        setOnRefreshListener(() -> listener.onRefresh(this));
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header, int width, int height) {
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer, int width, int height) {
        return this;
    }

    @Override
    public RefreshState getState() {
        return isRefreshing() ? RefreshState.s : loading ? RefreshState.Loading : RefreshState.None;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }
}
