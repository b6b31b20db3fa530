/*
 * Loads one of three paged invitation record lists and feeds their rows to the contract view.
 * onLoadFirstData resets page to 1 and empties the shared items list, then loadRecords picks the
 * request from view.getRewardCount(). Each loader subscribes a BaseSubscriber whose onSuccess
 * appends the returned rows to items and hands the whole list to the view. All three loaders treat
 * failures and empty replies alike: on page 1 the view is shown empty, and on a later page the
 * counter steps back and a no-more-data message appears. The page counter and the items list are
 * the state shared between each request and its callbacks.
 */
package com.quaranex.android.jiajiao.user.mine.presenter;

import android.app.Activity;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.InviteRecordsEntity;
import com.quaranex.android.jiajiao.user.mine.entity.InviteRewardListEntity;
import com.quaranex.android.jiajiao.user.mine.entity.InviteRewardRecordsEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.InvitationRewardsListContract;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.util.rx.RxUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class InvitationRewardsListPresenter extends InvitationRewardsListContract.AbstractPresenter {

    private static final String logTag = InvitationRewardsListContract.class.getName();

    /**
     * Page number sent with the next request. Being private, it is set to 1 only by
     * onLoadFirstData and lowered by one when a later page fails or comes back with no rows.
     */
    private int page;
    /**
     * Rows gathered across all loaded pages, in the order received. The view is handed this same
     * list each time, so it grows page by page and is emptied only by onLoadFirstData.
     */
    private List<MultiItemEntity> items = new ArrayList<>();

    public InvitationRewardsListPresenter(Activity activity, InvitationRewardsListContract.View v) {
        super(activity, v);
    }

    // The view's list type decides which record list is requested
    private void loadRecords(){
        // A count of 1 loads the reward list, 2 the invite records and 3 the reward records; any
        // other value sends no request and leaves the view as it was.
        if(view.getRewardCount()==1){
            loadInviteRewardList();
        }else if(view.getRewardCount()==2){
            loadInviteRecords();
        }else if(view.getRewardCount()==3){
            loadInviteRewardRecords();
        }
    }

    private void loadInviteRecords() {

        // The callbacks read the page field when the reply arrives, so page must still hold the
        // number that was requested.
        BaseSubscriber subscriber = new BaseSubscriber<InviteRecordsEntity>(context, view) {

            @Override
            protected void onRequestError(CommonException ce) {

                if (view == null) {
                    return;
                }

                // A failure on page 1 means nothing has been shown yet, so the view gets the empty
                // state instead of a message.
                if(page == 1) {
                    showEmptyView();
                }else{
                    // Steps the counter back by one, e.g. from 3 to 2, so it again names the last
                    // page that returned rows; items is left as is, so the rows already shown
                    // remain.
                    page--;
                    if (view == null) {
                        return;
                    }
                    view.showMsg(R.string.common_none_more_data);
                    view.updateListViewData(items,true);
                }
            }

            @Override
            protected void onUserError(CommonException ce) {

                if (view == null) {
                    return;
                }

                if(page == 1) {
                    showEmptyView();
                }else{
                    page--;
                    if (view == null) {
                        return;
                    }
                    view.showMsg(R.string.common_none_more_data);
                    view.updateListViewData(items,true);
                }
            }

            @Override
            public void onSuccess(InviteRecordsEntity listEntity) {
                if (view == null) {
                    return;
                }

                // A null data list is handled the same as an empty one, so a page without rows
                // counts as the end of the list.
                if (listEntity.getData() == null || listEntity.getData().isEmpty()) {
                    if (page == 1) {
                        showEmptyView();
                    } else {
                        page--;
                        view.showMsg(R.string.common_none_more_data);
                        view.updateListViewData(items, true);
                    }
                } else {
                    // Each row is appended to the shared list, so BaseData has to be a
                    // MultiItemEntity for the add to compile, and all three record kinds share one
                    // list type.
                    for (InviteRecordsEntity.BaseData te:listEntity.getData()) {
                        items.add(te);
                    }
                    // The whole accumulated list is passed, not just the new page; after two pages
                    // of 10 rows the view receives 20.
                    view.updateListViewData(items);
                }
            }

        };

        // The request for the current page starts here, and its result reaches the subscriber
        // above.
        Disposable disposable = DataCenter.getInstance()
                .getInviteRecords(page)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);

        // The subscription is kept in the inherited rxManager, not in a local field.
        rxManager.add(disposable);
    }

    /**
     * Same flow as loadInviteRecords, but against getInviteRewardList with InviteRewardListEntity
     * rows.
     */
    private void loadInviteRewardList() {

        BaseSubscriber subscriber = new BaseSubscriber<InviteRewardListEntity>(context, view) {

            @Override
            protected void onRequestError(CommonException ce) {

                if (view == null) {
                    return;
                }

                if(page == 1) {
                    showEmptyView();
                }else{
                    page--;
                    if (view == null) {
                        return;
                    }
                    view.showMsg(R.string.common_none_more_data);
                    view.updateListViewData(items,true);
                }
            }

            @Override
            protected void onUserError(CommonException ce) {

                if (view == null) {
                    return;
                }

                if(page == 1) {
                    showEmptyView();
                }else{
                    page--;
                    if (view == null) {
                        return;
                    }
                    view.showMsg(R.string.common_none_more_data);
                    view.updateListViewData(items,true);
                }

            }

            @Override
            public void onSuccess(InviteRewardListEntity listEntity) {
                if (view == null) {
                    return;
                }

                if (listEntity.getData() == null || listEntity.getData().isEmpty()) {
                    if (page == 1) {
                        showEmptyView();
                    } else {
                        page--;
                        view.showMsg(R.string.common_none_more_data);
                        view.updateListViewData(items, true);
                    }
                } else {
                    for (InviteRewardListEntity.BaseData te:listEntity.getData()) {
                        items.add(te);
                    }
                    view.updateListViewData(items);
                }
            }

        };

        Disposable disposable = DataCenter.getInstance()
                .getInviteRewardList(page)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);

        rxManager.add(disposable);
    }

    /**
     * Same flow as loadInviteRecords, but against getInviteRewardRecords with
     * InviteRewardRecordsEntity rows.
     */
    private void loadInviteRewardRecords() {

        BaseSubscriber subscriber = new BaseSubscriber<InviteRewardRecordsEntity>(context, view) {

            @Override
            protected void onRequestError(CommonException ce) {

                if (view == null) {
                    return;
                }

                if(page == 1) {
                    showEmptyView();
                }else{
                    page--;
                    if (view == null) {
                        return;
                    }
                    view.showMsg(R.string.common_none_more_data);
                    view.updateListViewData(items,true);
                }
            }

            @Override
            protected void onUserError(CommonException ce) {

                if (view == null) {
                    return;
                }

                if(page == 1) {
                    showEmptyView();
                }else{
                    page--;
                    if (view == null) {
                        return;
                    }
                    view.showMsg(R.string.common_none_more_data);
                    view.updateListViewData(items,true);
                }
            }

            @Override
            public void onSuccess(InviteRewardRecordsEntity listEntity) {
                if (view == null) {
                    return;
                }

                if (listEntity.getData() == null || listEntity.getData().isEmpty()) {
                    if (page == 1) {
                        showEmptyView();
                    } else {
                        page--;
                        view.showMsg(R.string.common_none_more_data);
                        view.updateListViewData(items, true);
                    }
                } else {
                    for (InviteRewardRecordsEntity.BaseData te:listEntity.getData()) {
                        items.add(te);
                    }
                    view.updateListViewData(items);
                }
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .getInviteRewardRecords(page)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);

        rxManager.add(disposable);
    }


    private void showEmptyView() {
        if (view == null) {
            return;
        }

        // Passing null instead of the empty items list is how every first-page failure or empty
        // reply signals the view that there is nothing to show.
        view.updateListViewData(null);
    }

    @Override
    protected void onLoadFirstData() {

        // When offline, the first load shows the load error and returns before page and items are
        // reset, so the earlier rows and page number are kept.
        if (!NetUtils.isNetworkAvailable()) {
            view.showLoadError();
            return;
        }
        // The reset has to come before loadRecords, because the callbacks read page to tell a
        // first-page result from a later one.
        page = 1;
        items.clear();
        loadRecords();
    }

    @Override
    protected void onLoadNextData() {
        // No request is started here; when offline, the method only shows the no-network message
        // and hands the unchanged items back to the view.
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.net_empty_tip_2);
            view.updateListViewData(items);
        }
    }
}
