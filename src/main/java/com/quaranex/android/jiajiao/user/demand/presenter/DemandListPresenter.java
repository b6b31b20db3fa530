/*
 * Drives the paged, searchable demand list, plus the filter options and child list the screen
 * uses. onLoadFirstData resets to page 1 and replaces demandList when the answer arrives.
 * onLoadNextData increments pageIndex before it requests and rolls it back on failure or an empty
 * page, and it merges new items while skipping ids already shown. Both read the search key and
 * selected tags from the view at call time, so a refresh after changing them starts a new result
 * set. demandList is the one list handed to updateListViewData by both paths.
 */
package com.quaranex.android.jiajiao.user.demand.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.demand.entity.BaseDemandEntity;
import com.quaranex.android.jiajiao.user.demand.entity.DemandListEntity;
import com.quaranex.android.jiajiao.user.demand.interfaces.DemandListContract;
import com.quaranex.android.jiajiao.user.mine.entity.ChildEntity;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.jiajiao.user.teacher.entity.TeacherFilterEntity;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 需求列表
 */
public class DemandListPresenter extends DemandListContract.AbstractPresenter {
    /**
     * Last page requested, counted from 1; after a failed or empty next page it returns to the
     * last page that loaded.
     */
    private int pageIndex;
    /**
     * Items in display order; refresh replaces it, load-more appends to it.
     */
    private List<BaseDemandEntity> demandList = new ArrayList<>();
    private static final String TAG = DemandListPresenter.class.getCanonicalName();

    public DemandListPresenter(Activity context, DemandListContract.View view) {
        super(context, view);
    }

    /**
     * Returns early when isFastClickByKey reports a recent call for the same endpoint key, and
     * there is no network check. Both error callbacks are empty, so a failed fetch shows no
     * message and leaves the filter UI unchanged.
     */
    private void requestFilterOptions() {
        String url = "https://api.985jiajiao.com/interface/v1/getitem";
        if (AppUtil.getInstance().isFastClickByKey(url)) return;

        BaseSubscriber<TeacherFilterEntity> subscriber = new BaseSubscriber<TeacherFilterEntity>(context, view) {

            @Override
            protected void onRequestError(CommonException exception) {

            }

            @Override
            protected void onUserError(CommonException exception) {

            }

            @Override
            public void onSuccess(TeacherFilterEntity data) {
                if (view == null) return;
                view.showFilterData(data.getData());
            }
        };
        Disposable disposable = DataCenter.getInstance().getItems()
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    /**
     * Network is checked first. Server error text is shown only when non-empty, so an error with a
     * blank message gives no feedback.
     */
    private void requestChildList() {
        if (!NetUtils.isNetworkAvailable()) {
            // 无网络
            view.showMsg(R.string.login_error_network);
        } else {
            BaseSubscriber<ChildEntity> subscriber = new BaseSubscriber<ChildEntity>(context, view) {
                @Override
                protected void onRequestError(CommonException exception) {
                    if (view == null) return;
                    if (!TextUtils.isEmpty(exception.getMsg())) {
                        view.showMsg(exception.getMsg());
                    }
                }

                @Override
                protected void onUserError(CommonException exception) {
                    if (view == null) return;

                    if (!TextUtils.isEmpty(exception.getMsg())) {
                        view.showMsg(exception.getMsg());
                    }
                }

                @Override
                public void onSuccess(ChildEntity entity) {
                    if (view == null) return;
                    view.showChildList(entity.getData());
                }
            };
            Disposable disposable = DataCenter.getInstance().getChildren()
                    .compose(RxUtils.applySchedulers(true, view))
                    .subscribeWith(subscriber);
            rxManager.add(disposable);
        }
    }

    /**
     * Only a non-empty response replaces demandList; a null or empty one leaves it as cleared and
     * shows the search or default empty view. The list is pushed to the view in both cases.
     */
    private void applyRefreshData(DemandListEntity entity) {
        if (view == null) return;

        List<BaseDemandEntity> demandEntityList = entity.getData();
        // onLoadFirstData's onSuccess clears demandList first, so an empty response pushes an empty
        // list along with the empty view.
        if (demandEntityList != null && !demandEntityList.isEmpty()) {
            // Keeps the response's own list object rather than copying it, so later load-more
            // appends go into that same list.
            demandList = entity.getData();
        } else {
            showEmptyState();
        }
        view.updateListViewData(demandList);
    }

    /**
     * Merges a next page by id: an incoming item is appended only if no listed item has the same
     * id. Example: listed ids [1,2,3] and page ids [3,4] append only 4, giving [1,2,3,4]. The
     * check is a nested scan over both lists for each page.
     */
    private void applyLoadMoreData(DemandListEntity entity) {
        if (view == null) return;

        List<BaseDemandEntity> demandEntityList = entity.getData();
        if (demandEntityList != null && !demandEntityList.isEmpty()) {
            for (int i = 0; i < demandEntityList.size(); ++i) {
                boolean hasContains = false;
                for (int j = 0; j < demandList.size(); ++j) {
                    if (demandEntityList.get(i).getId() == demandList.get(j).getId()) {
                        hasContains = true;
                        break;
                    }
                }
                if (!hasContains) {
                    demandList.add(demandEntityList.get(i));
                }
            }
            view.updateListViewData(demandList);
        } else {
            // An empty page steps pageIndex back so the next attempt asks for the same page again.
            // Example: page 3 comes back empty, pageIndex returns to 2, and the next call requests
            // 3. The list goes back with the extra true flag, as on the error paths.
            --pageIndex;

            view.showMsg(R.string.common_none_more_data);
            view.updateListViewData(demandList, true);
        }
    }

    public void loadFilterOptions() {
        requestFilterOptions();
    }

    public void loadChildList() {
        requestChildList();
    }

    /**
     * A blank search key gets the no-data art and demand tips; any non-empty key gets the
     * search-empty art and search tips.
     */
    public void showEmptyState() {
        if (TextUtils.isEmpty(view.getSearchKey())) {
            view.showEmptyView(R.mipmap.ic_no_data, R.string.demand_empty_tip_1, R.string.demand_empty_tip_2);
        } else {
            view.showEmptyView(R.mipmap.ic_search_empty, R.string.search_empty_tip_1, R.string.search_empty_tip_2);
        }
    }

    /**
     * With no network this shows the load-error state, not a message. pageIndex is reset before
     * the request is sent, so even a failed refresh leaves it at 1.
     */
    @Override
    public void onLoadFirstData() {
        // 判断有无网络
        if (!NetUtils.isNetworkAvailable()) {
            // 无网络
            view.showLoadError();
        } else {
            // Refresh restarts from page 1; the old items are dropped only when the answer arrives.
            pageIndex = 1;

            BaseSubscriber<DemandListEntity> userListSubscriber = new BaseSubscriber<DemandListEntity>(context, view) {

                @Override
                protected void onRequestError(CommonException exception) {
                    if (view == null) return;

                    LogUtils.logError(TAG, "onUnifiedError:" + exception.getMsg());
                    // With nothing listed yet, any request error shows the load-error state. With
                    // items already listed, codes 1002 and 10021 only show a message and keep the
                    // list, while other codes still show the load error.
                    if (demandList.isEmpty()) {
                        view.showLoadError();
                    } else {
                        if (exception.getCode() == 1002
                                || exception.getCode() == 10021) {
                            view.showMsg(R.string.net_empty_tip_2);
                        } else {
                            view.showLoadError();
                        }
                    }
                }

                @Override
                protected void onUserError(CommonException exception) {
                    if (view == null) return;

                    LogUtils.logError(TAG, "onUserError:" + exception.getMsg());
                    // User errors show the load-error state whatever is already listed.
                    view.showLoadError();
                }

                @Override
                public void onSuccess(DemandListEntity data) {
                    // There is no view check here; applyRefreshData returns on a null view, but
                    // demandList is cleared either way.
                    demandList.clear();
                    applyRefreshData(data);
                }
            };
            Disposable disposable = DataCenter.getInstance().getDemandList(pageIndex, view.getSearchKey(), view.getSelectedTags())
                    .compose(RxUtils.applySchedulers(true, view))
                    .subscribeWith(userListSubscriber);
            rxManager.add(disposable);
        }
    }

    @Override
    protected void onLoadNextData() {
        // 判断有无网络
        if (!NetUtils.isNetworkAvailable()) {
            // Offline load-more leaves pageIndex untouched and sends the current list back
            // unchanged.
            view.showMsg(R.string.net_empty_tip_2);
            view.updateListViewData(demandList);
        } else {
            BaseSubscriber<DemandListEntity> userListSubscriber = new BaseSubscriber<DemandListEntity>(context, view) {

                @Override
                protected void onRequestError(CommonException exception) {
                    // Rolled back before the view check, so the counter is corrected even after
                    // the view is gone.
                    --pageIndex;
                    if (view == null) return;

                    // With items listed, codes 1002 and 10021 give a plain update that keeps
                    // paging open. Every other error, and any error on an empty list, falls
                    // through to the no-more-data path with the true flag.
                    if (!demandList.isEmpty()) {
                        if (exception.getCode() == 1002
                                || exception.getCode() == 10021) {
                            view.showMsg(R.string.net_empty_tip_2);
                            view.updateListViewData(demandList);
                            return;
                        }
                    }

                    view.showMsg(R.string.common_none_more_data);
                    view.updateListViewData(demandList, true);
                }

                @Override
                protected void onUserError(CommonException exception) {
                    --pageIndex;
                    if (view == null) return;

                    view.showMsg(R.string.common_none_more_data);
                    view.updateListViewData(demandList, true);
                }

                @Override
                public void onSuccess(DemandListEntity data) {
                    applyLoadMoreData(data);
                }
            };
            // Pre-increment: from page 1 this requests page 2, and each failure callback undoes
            // the step.
            Disposable disposable = DataCenter.getInstance().getDemandList(++pageIndex, view.getSearchKey(), view.getSelectedTags())
                    .compose(RxUtils.applySchedulers(true, view))
                    .subscribeWith(userListSubscriber);
            rxManager.add(disposable);
        }
    }
}
