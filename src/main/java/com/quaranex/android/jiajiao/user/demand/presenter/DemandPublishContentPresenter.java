/*
 * Submits a filled-in demand for the publish-content screen. publishDemand delegates to
 * submitDemand, which checks the network, posts the entity through DataCenter and reports back:
 * onPublishSuccess on success, or the server message on failure. Nothing is retried and no state
 * is kept, so calling it twice sends two requests.
 */
package com.quaranex.android.jiajiao.user.demand.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.demand.entity.BaseDemandEntity;
import com.quaranex.android.jiajiao.user.demand.interfaces.DemandPublishContentContract;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

/**
 * 招聘需求
 */
public class DemandPublishContentPresenter extends DemandPublishContentContract.AbstractPresenter {

    public DemandPublishContentPresenter(Activity context, DemandPublishContentContract.View view) {
        super(context, view);
    }

    private void submitDemand(BaseDemandEntity entity) {
        if (!NetUtils.isNetworkAvailable()) {
            // 无网络
            view.showMsg(R.string.login_error_network);
        } else {
            // Both error callbacks show the server message only when it is non-empty; a blank
            // message gives no feedback, and onPublishSuccess is not called.
            BaseSubscriber<ResBase> subscriber = new BaseSubscriber<ResBase>(context, view) {
                @Override
                protected void onRequestError(CommonException e) {
                    if (view == null) return;

                    if (!TextUtils.isEmpty(e.getMsg())) {
                        view.showMsg(e.getMsg());
                    }
                }

                @Override
                protected void onUserError(CommonException e) {
                    if (view == null) return;

                    if (!TextUtils.isEmpty(e.getMsg())) {
                        view.showMsg(e.getMsg());
                    }
                }

                @Override
                public void onSuccess(ResBase entity) {
                    if (view == null) return;

                    view.onPublishSuccess();
                }

            };

            // Registered with rxManager so it is tracked with this presenter's other
            // subscriptions.
            Disposable disposable = DataCenter.getInstance().publishDemand(entity)
                    .compose(RxUtils.applySchedulers(true, view))
                    .subscribeWith(subscriber);
            rxManager.add(disposable);
        }
    }

    /**
     * Public entry point; the entity is sent as given, with no checks on its fields here.
     */
    public void publishDemand(BaseDemandEntity entity) {
        submitDemand(entity);
    }
}
