/*
 * Loads the list of children from the server and shows it, or an empty-state screen when there is
 * none. onLoadFirstData checks connectivity, subscribes to DataCenter's getChildren call and
 * registers the disposable with the inherited rxManager. The subscriber routes errors to messages
 * and the result to either the list or showEmptyState.
 */
package com.quaranex.android.jiajiao.user.mine.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.ChildEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.ChildManagerContract;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ChildManagerPresenter extends ChildManagerContract.AbstractPresenter {
    private static final String logTag = ChildManagerContract.class.getName();

    public ChildManagerPresenter(Activity context, ChildManagerContract.View view) {
        super(context, view);
    }

    /**
     * Offline loads show only a network error message; no empty view or list update happens.
     */
    @Override
    protected void onLoadFirstData() {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }
        BaseSubscriber<ChildEntity> followSubscriber = new BaseSubscriber<ChildEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (view == null) {
                    return;
                }
                // Errors with an empty message are dropped, so a failure can show nothing at all.
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(ChildEntity data) {
                if (view == null) {
                    return;
                }
                List<ChildEntity.DataBean> entities = data.getData();
                // A null list and an empty list are treated the same: both show the empty state
                // rather than an empty list.
                if (entities == null || entities.isEmpty()) {
                    showEmptyState();
                } else {
                    view.updateListViewData(entities);
                }
            }
        };
        Disposable d = DataCenter.getInstance()
                .getChildren()
                .compose(RxUtils.<ChildEntity>applySchedulers(true, view))
                .subscribeWith(followSubscriber);
        rxManager.add(d);
    }

    /**
     * Uses the no-data icon with two child-specific tip strings; it calls the view without a null
     * check, so it needs an attached view.
     */
    public void showEmptyState() {
        view.showEmptyView(R.mipmap.ic_no_data, R.string.my_child_empty_tip_1, R.string.my_child_empty_tip_2);
    }

}
