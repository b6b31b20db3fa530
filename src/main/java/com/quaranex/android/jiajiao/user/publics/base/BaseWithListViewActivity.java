/*
 * Base activity for paged list screens. initView sets layoutResId as the content view, adds the
 * refresh header, footer and refresh/load-more listener, then lets the subclass build its list in
 * initListLayout. Pull-to-refresh calls getFirstData and load-more calls the presenter's
 * loadNextData. Results come back through updateListViewData, which settles the refresh layout and
 * pushes the list into whichever adapter is set, with commonAdapter taken before quickAdapter.
 * Clicks from either adapter type record listPosition and go to onListItemClick, and each layout
 * change tries to give focus back to that row.
 */
package com.quaranex.android.jiajiao.user.publics.base;

import android.view.View;
import android.widget.RelativeLayout;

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

public abstract class BaseWithListViewActivity<T extends BasePresenter> extends BaseActivity<T>
        implements OnRefreshLoadMoreListener, View.OnLayoutChangeListener, BaseCommonAdapter.OnItemClickListener,
        OnItemClickListener {
    protected RecyclerView recyclerView;
    protected BaseCommonAdapter commonAdapter;
    protected RelativeLayout headerLayout;
    protected RefreshLayout refreshLayout;
    protected RelativeLayout suspensionHeaderLayout;
    private LinearLayoutManager layoutManager;
    protected BaseQuickAdapter quickAdapter;
    protected boolean enableRefresh = true;
    protected boolean enableLoadMore = true;
    /**
     * initView passes this to setContentView, so a subclass can swap it before then; the layout
     * must still hold the ids looked up there.
     */
    protected int layoutResId = R.layout.public_list_activity;

    @Override
    protected void initData() {
        super.initData();
        // setupRecyclerView and onLayoutChange both read this manager, so initData has to run
        // before either of them.
        layoutManager = new LinearLayoutManager(App.getInstance());
    }

    @Override
    public void initView() {
        setContentView(layoutResId);

        refreshLayout = findViewById(R.id.refreshLayout);
        headerLayout = findViewById(R.id.rl_header);
        suspensionHeaderLayout = findViewById(R.id.rl_header_suspension);
        setRefreshHeader(refreshLayout);
        setRefreshFooter(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        initListLayout();
        // recyclerView is assigned only by setupRecyclerView, so initListLayout must call it,
        // directly or through setupDefaultRecyclerView, and the layout must contain public_rv;
        // otherwise this call fails on null.
        recyclerView.addOnLayoutChangeListener(this);
    }


    public abstract void initListLayout();

    /**
     * List item click callback.
     */
    public abstract void onListItemClick(int position);

    /**
     * Load more listener for getting next page data.
     */
    @Override
    public void onLoadMore(RefreshLayout layout) {
        getNextData();
    }

    /**
     * Refresh listener for getting fresh data.
     */
    @Override
    public void onRefresh(RefreshLayout layout) {
        getFirstData();
    }

    /**
     * Request the next page data.
     */
    @Override
    public void getNextData() {
        if (mPresenter != null) {
            mPresenter.loadNextData();
        }
    }

    /**
     * Initialize the list view.
     */
    protected void setupRecyclerView(RecyclerView.Adapter adapter) {
        recyclerView = findViewById(R.id.public_rv);
        if (recyclerView == null) {
            return;
        }
        recyclerView.setLayoutManager(layoutManager);
        // Only the two adapter types checked here get this activity as click listener; any other
        // adapter is attached with no click wiring.
        if (adapter != null) {
            if (adapter instanceof BaseCommonAdapter){
                ((BaseCommonAdapter)adapter).setOnItemClickListener(this);
            }else if(adapter instanceof BaseQuickAdapter){
                ((BaseQuickAdapter)adapter).setOnItemClickListener(this);
            }
            recyclerView.setAdapter(adapter);
        }
        // Turns off the default animator's change animation for rebound rows.
        if (recyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    protected void setupDefaultRecyclerView(){
        setupRecyclerView(quickAdapter);
    }


    @Override
    protected void onDestroy() {
        if (recyclerView != null){
            recyclerView.removeOnLayoutChangeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Returns unless at least one adapter holds more than listPosition items. With
        // listPosition 3, no commonAdapter and a quickAdapter of 2 items it returns; with 5 items
        // it goes on to look up row 3.
        if ((commonAdapter == null || commonAdapter.getItemCount() <= listPosition) && ((quickAdapter == null || quickAdapter.getItemCount() <= listPosition))){
            return;
        }
        // findViewByPosition gives null for a row that is not laid out, so focus moves only to a
        // visible row.
        View focusView = layoutManager.findViewByPosition(listPosition);
        if (focusView != null){
            focusView.requestFocus();
        }
    }

    /**
     * List item click callback for BaseCommonAdapter.
     */
    @Override
    public void onItemClick(View v, int position) {
        this.listPosition = position;
        onListItemClick(position);
    }

    private void applyListData(List<?> list, boolean loadNextPage) {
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

        // commonAdapter wins when both adapters are set; quickAdapter is used only when
        // commonAdapter is null.
        if (commonAdapter != null ) {
            commonAdapter.notifyDataSetChanged();
            // The scroll is posted 10 ms ahead, so it runs after setDataList below and reads the
            // size at that point; a 20-item list scrolls to position 19.
            if (loadNextPage && recyclerView != null) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(commonAdapter.getDataList().size() - 1);
                    }
                }, 10);
            }
            commonAdapter.setDataList(list);
        } else if (quickAdapter != null) {
            // Posted like the branch above, so the item count is read after replaceData has run; a
            // null list leaves the adapter's data unchanged.
            if (loadNextPage && recyclerView != null) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(quickAdapter.getItemCount() - 1);
                    }
                }, 10);
            }
            if (list != null) {
                quickAdapter.replaceData(list);
            }
        }
    }

    @Override
    public void updateListViewData(List<?> list) {
        super.updateListViewData(list);
        applyListData(list, false);
    }

    @Override
    public void updateListViewData(List<?> list, boolean loadNextPage) {
        // Calls the one-argument super like the overload above, so loadNextPage reaches only
        // applyListData, where it decides the scroll to the last row.
        super.updateListViewData(list);
        applyListData(list, loadNextPage);
    }

    /**
     * Refresh the adapter's data.
     */
    @Override
    public void updateListViewData() {
        // Rebinds rows from the adapter's current data without a new list; only one adapter is
        // notified, commonAdapter first.
        super.updateListViewData();
        if (commonAdapter != null){
            commonAdapter.notifyDataSetChanged();
        }else if(quickAdapter != null){
            quickAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Same handling as the BaseCommonAdapter callback, so both adapter types report clicks by
        // position alone.
        this.listPosition = position;
        onListItemClick(position);
    }
}
