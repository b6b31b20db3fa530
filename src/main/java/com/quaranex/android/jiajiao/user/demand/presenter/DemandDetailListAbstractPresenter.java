/*
 * Loads one demand's detail and changes its status for the detail screen. onLoadFirstData reads
 * the id from the view and fetches the detail. updateDemandStatus posts a new status, then either
 * reports deletion or reloads the detail through loadFirstData, so after a successful change the
 * screen shows what the server now holds. Each public path checks the network first and hands its
 * disposable to rxManager.
 */
package com.quaranex.android.jiajiao.user.demand.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.demand.entity.DemandDetailEntity;
import com.quaranex.android.jiajiao.user.demand.interfaces.DemandDetailListContract;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

/**
 * 需求详情的MVP实现
 */
public class DemandDetailListAbstractPresenter extends DemandDetailListContract.AbstractPresenter {

    public DemandDetailListAbstractPresenter(Activity context, DemandDetailListContract.View view) {
        super(context, view);
    }

    /**
     * Both error callbacks pass null to showDemandDetail, so the view must treat null as a failed
     * load; only success unwraps the payload with getData.
     */
    private void requestDemandDetail(int id) {
        BaseSubscriber<DemandDetailEntity> subscriber = new BaseSubscriber<DemandDetailEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (view == null) return;

                view.showDemandDetail(null);
            }

            @Override
            protected void onUserError(CommonException e) {
                if (view == null) return;

                view.showDemandDetail(null);
            }

            @Override
            public void onSuccess(DemandDetailEntity entity) {
                if (view == null) return;

                view.showDemandDetail(entity.getData());
            }

        };
        // The subscription is added to rxManager with the presenter's other requests instead of
        // being kept in a field.
        Disposable disposable = DataCenter.getInstance().getDemandDetail(id)
                .compose(RxUtils.applySchedulers(false, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    /**
     * The demand id is read from the view when the request is built rather than passed in, so the
     * status change targets the demand the screen currently shows.
     */
    private void submitDemandStatus(int status) {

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

                // 其他操作，直接刷新列表
                if (status == -1) {
                    // Status -1 takes the deletion path and notifies the view instead of
                    // refetching; any other status, for example 1, reloads the detail via
                    // loadFirstData.
                    view.onDeleteSuccess();
                } else {
                    loadFirstData();
                }
            }

        };
        Disposable disposable = DataCenter.getInstance().updateDemandStatus(view.getDemandId(), status)
                .compose(RxUtils.applySchedulers(false, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    /**
     * Public entry for status changes; with no network it only shows a message and sends nothing.
     */
    public void updateDemandStatus(int status) {
        if (!NetUtils.isNetworkAvailable()) {
            // 无网络
            view.showMsg(R.string.login_error_network);
        } else {
            submitDemandStatus(status);
        }
    }

    /**
     * With no network only a message is shown and showDemandDetail is not called, so the view
     * keeps whatever it displayed before.
     */
    @Override
    protected void onLoadFirstData() {
        // 判断有无网络
        if (!NetUtils.isNetworkAvailable()) {
            // 无网络
            view.showMsg(R.string.login_error_network);
        } else {
            requestDemandDetail(view.getDemandId());
        }
    }

}
