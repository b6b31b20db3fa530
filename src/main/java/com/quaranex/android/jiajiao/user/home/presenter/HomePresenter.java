/*
 * Fetches the home data on the first load and hands it to the view. On any failure the view gets
 * null, so its refresh still ends.
 */
package com.quaranex.android.jiajiao.user.home.presenter;

import android.app.Activity;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.home.entity.HomeEntity;
import com.quaranex.android.jiajiao.user.home.interfaces.HomeContract;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

/**
 * Loads the home screen in one request; the home list has no further pages.
 */
public class HomePresenter extends HomeContract.AbstractPresenter {

    public HomePresenter(Activity activity, HomeContract.View view) {
        super(activity, view);
    }

    @Override
    protected void onLoadFirstData() {
        // With no network the request is skipped. The view gets the error message and a null
        // entity instead.
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            view.showHomeData(null);
            return;
        }
        BaseSubscriber<HomeEntity> subscriber = new BaseSubscriber<HomeEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                // super runs first so the base subscriber's own error handling still happens; the
                // view is then told to stop refreshing.
                super.onRequestError(e);
                // The view is checked in each callback, since these run after the request
                // finishes.
                if (view != null) {
                    view.showHomeData(null);
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                // A server-side failure ends the refresh the same way as a request error.
                super.onUserError(e);
                if (view != null) {
                    view.showHomeData(null);
                }
            }

            @Override
            public void onSuccess(HomeEntity entity) {
                if (view != null) {
                    view.showHomeData(entity);
                }
            }
        };
        // DataCenter builds the request, RxUtils.applySchedulers is applied to it, and the
        // subscriber above receives the result.
        Disposable disposable = DataCenter.getInstance().getAppHomeInfo()
                .compose(RxUtils.<HomeEntity>applySchedulers(false, view))
                .subscribeWith(subscriber);
        // The disposable is added to rxManager along with the presenter's other subscriptions.
        rxManager.add(disposable);
    }
}
