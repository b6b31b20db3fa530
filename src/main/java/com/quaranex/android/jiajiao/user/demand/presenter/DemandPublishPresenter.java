/*
 * Loads the two data sets the demand publishing form needs: filter options and the user's
 * children. loadFilterOptions and loadChildList are independent. Each checks the network, starts
 * its own request and registers the disposable with rxManager, so the view may get showFilterData
 * and showChildList in either order, or only one of them. No state is held between calls.
 */
package com.quaranex.android.jiajiao.user.demand.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.demand.interfaces.DemandPublishContract;
import com.quaranex.android.jiajiao.user.mine.entity.ChildEntity;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.jiajiao.user.teacher.entity.TeacherFilterEntity;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 招聘需求
 */
public class DemandPublishPresenter extends DemandPublishContract.AbstractPresenter {

    public DemandPublishPresenter(Activity context, DemandPublishContract.View view) {
        super(context, view);
    }

    /**
     * Checks the network first but has no repeat guard, so each call sends a request. Both error
     * callbacks are empty: on failure nothing is shown and showFilterData is not called, so the
     * form's filter options stay as they were.
     */
    private void requestFilterOptions() {
        if (!NetUtils.isNetworkAvailable()) {
            // 无网络
            view.showMsg(R.string.login_error_network);
        } else {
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
    }

    /**
     * Server error text is shown only when non-empty. On success the response's data goes straight
     * to showChildList, with no check for null or empty.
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
     * Public entries that only delegate, so callers decide when, and whether, to load each set.
     */
    public void loadFilterOptions() {
        requestFilterOptions();
    }

    public void loadChildList() {
        requestChildList();
    }
}
