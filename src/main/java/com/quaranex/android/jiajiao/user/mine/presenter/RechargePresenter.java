/*
 * Loads the recharge product list and starts payments through Alipay or WeChat Pay.
 * onLoadFirstData fetches the payment options and passes their data to the view's list.
 * startAlipay and startWechatPay forward an order id and product id to private methods, and each
 * of those requests payment parameters for its channel from DataCenter and hands them to the view.
 * The presenter keeps no state of its own. Every request is skipped when the network is
 * unavailable, runs through RxUtils.applySchedulers and is registered with rxManager.
 */
package com.quaranex.android.jiajiao.user.mine.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.AliPayEntity;
import com.quaranex.android.jiajiao.user.mine.entity.PayProductEntity;
import com.quaranex.android.jiajiao.user.mine.entity.PayWXEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.RechargeContract;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

public class RechargePresenter extends RechargeContract.AbstractPresenter {

    public RechargePresenter(Activity context, RechargeContract.View view) {
        super(context, view);
    }

    @Override
    public void onLoadFirstData() {
        // Offline, only a message is shown, and the load-error state is not set as it is for a
        // failed request.
        if (!NetUtils.isNetworkAvailable()){
            view.showMsg(R.string.net_empty_tip_1);
            return;
        }
        BaseSubscriber<PayProductEntity> subscriber = new BaseSubscriber<PayProductEntity>(context,view) {
            @Override
            protected void onRequestError(CommonException e) {
                if(view == null)
                {
                    return;
                }
                // Both kinds of error are handled alike: the load-error state is set first, then
                // the server message is shown if it has text.
                view.showLoadError();
                if(!TextUtils.isEmpty(e.getMsg()))
                {
                    view.showMsg(e.getMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if(view == null)
                {
                    return;
                }
                view.showLoadError();
                if(!TextUtils.isEmpty(e.getMsg()))
                {
                    view.showMsg(e.getMsg());
                }
            }

            @Override
            public void onSuccess(PayProductEntity baseListEntity) {
                if(view == null)
                {
                    return;
                }
                // The product list from the response goes to the view without any check.
                view.updateListViewData(baseListEntity.getData());
            }
        };
        Disposable disposable = DataCenter.getInstance().getPaymentOptions().compose(RxUtils.applySchedulers(true, view)).subscribeWith(subscriber);
        rxManager.add(disposable);
    }


    /**
     * Calls createPayment for the order and product and passes getPayParams() of the response to
     * showRechargeMessage. On failure only a non-empty server message is shown, so the view gets
     * no other signal.
     */
    private void payByAlipay(String orderId,int productId)
    {
        if (!NetUtils.isNetworkAvailable()){
            view.showMsg(R.string.login_error_network);
            return;
        }
        BaseSubscriber<AliPayEntity>subscriber=new BaseSubscriber<AliPayEntity>(context,view) {
            @Override
            protected void onRequestError(CommonException e) {
                if(view == null)
                {
                    return;
                }
                if (!TextUtils.isEmpty(e.getMsg())) {
                    view.showMsg(e.getMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if(view == null)
                {
                    return;
                }
                if (!TextUtils.isEmpty(e.getMsg())) {
                    view.showMsg(e.getMsg());
                }
            }

            @Override
            public void onSuccess(AliPayEntity aliPayEntity) {
                if(view == null)
                {
                    return;
                }
                view.showRechargeMessage(aliPayEntity.getData().getPayParams());

            }
        };

        Disposable disposable = DataCenter.getInstance().createPayment(orderId,productId).compose(RxUtils.applySchedulers(true, view)).subscribeWith(subscriber);
        rxManager.add(disposable);
    }


    /**
     * Same flow as payByAlipay, but it calls getWxPayParams and passes the whole data object to
     * showWxPayParams.
     */
    private void payByWechat(String orderId,int productId){

        if (!NetUtils.isNetworkAvailable()){
            view.showMsg(R.string.login_error_network);
            return;
        }

        BaseSubscriber<PayWXEntity>subscriber=new BaseSubscriber<PayWXEntity>(context,view) {
            @Override
            protected void onRequestError(CommonException e) {
                if(view == null)
                {
                    return;
                }
                if (!TextUtils.isEmpty(e.getMsg())) {
                    view.showMsg(e.getMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if(view == null)
                {
                    return;
                }
                if (!TextUtils.isEmpty(e.getMsg())) {
                    view.showMsg(e.getMsg());
                }
            }

            @Override
            public void onSuccess(PayWXEntity aliPayEntity) {
                if(view == null)
                {
                    return;
                }
                view.showWxPayParams(aliPayEntity.getData());

            }
        };
        Disposable disposable = DataCenter.getInstance().getWxPayParams(orderId,productId).compose(RxUtils.applySchedulers(true, view)).subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    /**
     * Public entry point that passes the order id and product id unchanged to payByAlipay.
     */
    public void startAlipay(String orderId,int productId){
        payByAlipay(orderId,productId);
    }

    /**
     * Public entry point that passes the order id and product id unchanged to payByWechat.
     */
    public void startWechatPay(String orderId,int productId){
        payByWechat(orderId,productId);
    }
}
