/*
 * Base fragment for paged lists backed by a BaseQuickAdapter of K items. On first view creation
 * BaseFragment calls createView, which inflates public_list_fragment, and then initViews.
 * initViews finds the refresh layout, header container, root and status view, hooks up the refresh
 * header, footer and listener, and hands the root to initCustomViews, where subclasses build their
 * list through setupRecyclerView. Refresh and load-more go to the presenter's loadFirstData and
 * loadNextData, and results return through updateListViewData. Each item click stores
 * currentPosition so that restoreFocus can focus that row again after every layout change.
 */
package com.quaranex.android.jiajiao.user.publics.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.quaranex.android.jiajiao.user.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

@SuppressLint("ResourceAsColor")
public abstract class BaseWithListViewFragment<T extends BasePresenter, K> extends BaseFragment<T> implements OnRefreshLoadMoreListener,
        View.OnLayoutChangeListener, BaseCommonAdapter.OnItemClickListener, OnItemClickListener{
    protected RecyclerView recyclerView;
    protected RelativeLayout headerLayout;
    protected RelativeLayout rootLayout;
    protected RefreshLayout refreshLayout;

    protected BaseQuickAdapter<K, ?> quickAdapter;
    protected boolean enableRefresh = true;
    protected boolean enableLoadMore = true;

    /**
     * Set by both item-click callbacks and read by restoreFocus; it starts at 0, so before any
     * click focus goes to the first row.
     */
    protected int currentPosition = 0;

    protected LinearLayoutManager linearLayoutManager;
    /**
     * restoreFocus falls back to this manager only when linearLayoutManager is null, and
     * setupRecyclerView never leaves it null.
     */
    protected GridLayoutManager gridLayoutManager;
    /**
     * Request the next page data.
     */
    public void requestNextData() {
        if (presenter != null) {
            presenter.loadNextData();
        }
    }

    @Override
    protected void initViews(View view) {
        initTypeface();
        initRefreshViews(view);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; BaseFragment keeps the view and only detaches it from an old
        // parent on later creations, so this runs once per fragment instance.
        return View.inflate(mActivity, R.layout.public_list_fragment, null);
    }
    /**
     * Initialize list refresh view.
     */
    protected void initRefreshViews(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        headerLayout = view.findViewById(R.id.rl_header_suspension);
        rootLayout = view.findViewById(R.id.mRlRoot);
        statusView = view.findViewById(R.id.multiple_status_view);
        // refreshLayout is used with no null check, so the inflated layout must contain the
        // refreshLayout id.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        setRefreshHeader(refreshLayout);
        setRefreshFooter(refreshLayout);
        // Runs last so subclasses see refreshLayout, headerLayout, rootLayout and statusView
        // already assigned.
        initCustomViews(view);
    }

    /**
     * Initialize RecyclerView.
     */
    protected void setupRecyclerView(View rootView, BaseQuickAdapter<K, ?> adapter) {
        recyclerView = rootView.findViewById(R.id.public_rv);
        // A layout without public_rv leaves recyclerView null, and then no manager, adapter or
        // layout listener is attached.
        if (recyclerView == null) {
            return;
        }
        linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        if (adapter != null) {
            // The adapter's clicks reach the BaseQuickAdapter onItemClick below, which records
            // currentPosition.
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        }
        // Registered here, so only fragments that set up a list get focus restoring; onDestroy
        // removes it.
        recyclerView.addOnLayoutChangeListener(this);

        if (recyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    protected void setupDefaultRecyclerView(View rootView){
        setupRecyclerView(rootView, quickAdapter);
    }

    /**
     * Initialize custom views for subclasses.
     */
    public abstract void initCustomViews(View rootView);

    protected void restoreFocus() {
        // With 5 items, currentPosition 7 ends here while currentPosition 2 looks up row 2; a null
        // adapter also ends here.
        if (quickAdapter == null || quickAdapter.getItemCount() <= currentPosition){
            return;
        }
        View focusView;
        if (linearLayoutManager != null){
            focusView = linearLayoutManager.findViewByPosition(currentPosition);
        }else{
            focusView = gridLayoutManager.findViewByPosition(currentPosition);
        }

        // Null when the row is not laid out, such as after it has scrolled off screen.
        if (focusView != null){
            focusView.requestFocus();
        }
    }

    /**
     * Update the list with new data.
     */
    @Override
    public void updateListViewData(List<?> list) {
        super.updateListViewData(list);
        bindListData(list, false);
    }

    private void bindListData(List<?> list, boolean loadNextPage) {
        this.dismissLoading();
        if (this.refreshLayout != null) {
            if (this.refreshLayout.getState() == RefreshState.s) {
                this.refreshLayout.b(true);
            }
            this.refreshLayout.h(true);
            if (enableLoadMore) {
                this.refreshLayout.p(true);
            }
        }

        if (quickAdapter != null) {

            // Existing rows are rebound first, then the new list replaces the adapter data below;
            // a null list keeps the old data.
            quickAdapter.notifyItemRangeChanged(0, quickAdapter.getItemCount());
            // Posted 10 ms ahead, so it runs after setList and targets the last row of the new
            // data: 15 items scroll to position 14.
            if (loadNextPage && recyclerView != null) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(quickAdapter.getItemCount() - 1);
                    }
                }, 10);
            }
            if (list != null) {
                // The raw cast lets the wildcard list reach setList; its items must really be of
                // type K.
                quickAdapter.setList((List) list);
            }
        }

    }

    @Override
    public void updateListViewData(List<?> list, boolean loadNextPage) {
        // Uses the one-argument super, so loadNextPage reaches only bindListData, where it decides
        // the scroll to the last row.
        super.updateListViewData(list);
        bindListData(list, loadNextPage);
    }

    /**
     * Item click callback for subclasses.
     */
    public abstract void onListItemClick(View view, int position);

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        restoreFocus();
    }

    /**
     * Load more listener for getting next page data.
     *
     * @param refreshLayout RefreshLayout.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestNextData();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in setupRecyclerView before BaseFragment unregisters from
        // the event bus.
        if (recyclerView != null) {
            recyclerView.removeOnLayoutChangeListener(this);
        }
        super.onDestroy();
    }

    /**
     * Refresh listener for getting fresh data.
     *
     * @param refreshLayout RefreshLayout.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestFirstData();
    }

    /**
     * List item click callback for BaseCommonAdapter.
     */
    @Override
    public void onItemClick(View holderView, int position) {
        this.currentPosition = position;
        onListItemClick(holderView, position);
    }


    /**
     * List item click callback for BaseQuickAdapter.
     */
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        this.currentPosition = position;
        onListItemClick(view, position);
    }

    /**
     * Inflate a layout into the header container.
     *
     * @param id Layout id.
     */
    protected void inflateContent(int id) {
        // Does nothing before initRefreshViews has run, or when the layout lacks
        // rl_header_suspension.
        if (headerLayout == null) {
            return;
        }
        // Old children are removed first, so repeated calls replace the header content instead of
        // stacking layouts.
        headerLayout.removeAllViews();
        View.inflate(getContext(), id, headerLayout);
    }

    /**
     * Enable swipe refresh.
     *
     * @param enable Enable refresh.
     */
    protected void setRefreshEnabled(boolean enable) {
        // Stored even while refreshLayout is unassigned, in which case only the field changes.
        enableRefresh = enable;
        if (refreshLayout != null) {
            refreshLayout.e(enable);
        }
    }

    /**
     * Enable load more.
     *
     * @param enable Enable load more.
     */
    protected void setLoadMoreEnabled(boolean enable) {
        // bindListData repeats the p(true) call only while this flag is true.
        enableLoadMore = enable;
        if (refreshLayout != null) {
            refreshLayout.p(enable);
        }
    }


    @Override
    protected void initTypeface() {
        super.initTypeface();
    }
}
