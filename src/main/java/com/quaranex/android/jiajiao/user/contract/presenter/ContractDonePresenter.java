/*
 * Drives the screen where a contract is confirmed, paid or rejected. Each public method forwards
 * to a private request that checks connectivity, subscribes a BaseSubscriber to one DataCenter
 * call and adds the Disposable to the inherited rxManager. Results go to the view: confirmations
 * to showConfirmResult, payment orders to showWxPay or showAliPay, the fetched contract's data to
 * showBaseData, and a rejection to onContractDone. A payment user error with code 2 leaves the
 * screen: it opens the contract list, posts an UpdateContractStatusEvent and finishes
 * ContractDoneActivity. Offline, every request shows the network-error string and sends nothing.
 */
package com.quaranex.android.jiajiao.user.contract.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.contract.entity.ConfirmContractEntity;
import com.quaranex.android.jiajiao.user.contract.entity.ContractEntity;
import com.quaranex.android.jiajiao.user.contract.interfaces.ContractDoneContract;
import com.quaranex.android.jiajiao.user.contract.ui.activity.ContractDoneActivity;
import com.quaranex.android.jiajiao.user.mine.entity.AliPayEntity;
import com.quaranex.android.jiajiao.user.mine.entity.PayWXEntity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.MyContractListActivity;
import com.quaranex.android.jiajiao.user.publics.body.ConfirmContractBody;
import com.quaranex.android.jiajiao.user.publics.event.UpdateContractStatusEvent;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.MyActivityManager;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends the contract's AbstractPresenter, which holds the view, context and rxManager fields
 * that every request below reads.
 */
public class ContractDonePresenter extends ContractDoneContract.AbstractPresenter {
    public ContractDonePresenter(Activity context, ContractDoneContract.View view) {
        super(context, view);
    }

    /**
     * Both confirm paths deliver to showConfirmResult, so the view cannot tell which request
     * produced the result.
     */
    public void confirmContract(ConfirmContractBody body) {
        sendConfirmContract(body);
    }

    /**
     * Confirms by id alone through confirmTeacherContract, instead of sending a full
     * ConfirmContractBody.
     */
    public void confirmContractById(int id) {
        sendConfirmById(id);
    }

    /**
     * payWay 2 picks WeChat; any other value, for example 1, goes to Alipay. Unlike the detail
     * screen, no amount is passed, so each order request carries only id and payWay.
     */
    public void payContractDone(int id, int payWay) {
        if (payWay == 2) {
            loadWeChatPayment(id, payWay);
        } else {
            loadAlipayPayment(id, payWay);
        }
    }

    /**
     * Loads through getTeacherContractDetail with the id given here, not one read from the view.
     */
    public void fetchContractData(int id) {
        loadContractData(id);
    }

    public void rejectContract(int id) {
        submitRejectContract(id);
    }

    private void sendConfirmContract(ConfirmContractBody body) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }

        // Both error callbacks only show the exception's message, and TextUtils.isEmpty skips null
        // as well as empty text. The null-view checks drop responses that arrive after the view is
        // gone.
        BaseSubscriber<ConfirmContractEntity> subscriber = new BaseSubscriber<ConfirmContractEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getMsg())) {
                    view.showMsg(e.getMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getMsg())) {
                    view.showMsg(e.getMsg());
                }
            }

            @Override
            public void onSuccess(ConfirmContractEntity entity) {
                if (view == null) {
                    return;
                }
                view.showConfirmResult(entity);
            }
        };
        // The body goes to DataCenter unchanged; none of its fields is read or checked here.
        Disposable disposable = DataCenter.getInstance().confirmContract(body)
                .compose(RxUtils.<ConfirmContractEntity>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    private void loadWeChatPayment(int id, int payWay) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }

        BaseSubscriber<PayWXEntity> subscriber = new BaseSubscriber<PayWXEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getMsg())) {
                    view.showMsg(e.getMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getMsg())) {
                    view.showMsg(e.getMsg());
                }
                // Code 2 runs three steps in order: start MyContractListActivity, post
                // UpdateContractStatusEvent on the default EventBus so subscribers can react, then
                // ask MyActivityManager to finish ContractDoneActivity. The list is started before
                // this screen closes. Any other code only shows the message.
                if (e.getCode() == 2) {
                    MyContractListActivity.onStartActivity();
                    EventBus.getDefault().post(new UpdateContractStatusEvent());
                    MyActivityManager.getInstance().finishActivityOfClass(ContractDoneActivity.class);
                }
            }

            @Override
            public void onSuccess(PayWXEntity entity) {
                if (view == null) {
                    return;
                }
                view.showWxPay(entity);
            }
        };
        // createContractPaymentWx takes only id and payWay; the PayWXEntity it yields goes to
        // showWxPay.
        Disposable disposable = DataCenter.getInstance().createContractPaymentWx(id, payWay)
                .compose(RxUtils.<PayWXEntity>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    private void loadAlipayPayment(int id, int payWay) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }

        BaseSubscriber<AliPayEntity> subscriber = new BaseSubscriber<AliPayEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getMsg())) {
                    view.showMsg(e.getMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getMsg())) {
                    view.showMsg(e.getMsg());
                }
                // Same code-2 exit as the WeChat path, so both payment routes leave the screen the
                // same way.
                if (e.getCode() == 2) {
                    MyContractListActivity.onStartActivity();
                    EventBus.getDefault().post(new UpdateContractStatusEvent());
                    MyActivityManager.getInstance().finishActivityOfClass(ContractDoneActivity.class);
                }
            }

            @Override
            public void onSuccess(AliPayEntity entity) {
                if (view == null) {
                    return;
                }
                view.showAliPay(entity);
            }
        };
        Disposable disposable = DataCenter.getInstance().createContractPayment(id, payWay)
                .compose(RxUtils.<AliPayEntity>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    private void sendConfirmById(int id) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }

        BaseSubscriber<ConfirmContractEntity> subscriber = new BaseSubscriber<ConfirmContractEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getMsg())) {
                    view.showMsg(e.getMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getMsg())) {
                    view.showMsg(e.getMsg());
                }
            }

            @Override
            public void onSuccess(ConfirmContractEntity entity) {
                if (view == null) {
                    return;
                }
                view.showConfirmResult(entity);
            }
        };
        Disposable disposable = DataCenter.getInstance().confirmTeacherContract(id)
                .compose(RxUtils.<ConfirmContractEntity>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    private void loadContractData(int id) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }
        BaseSubscriber<ContractEntity> subscriber = new BaseSubscriber<ContractEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getMsg())) {
                    view.showMsg(e.getMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getMsg())) {
                    view.showMsg(e.getMsg());
                }
            }

            @Override
            public void onSuccess(ContractEntity entity) {
                // Also returns on a null entity, since entity.getData() would otherwise throw.
                // Only the inner data, not the whole ContractEntity, reaches showBaseData.
                if (view == null || entity == null) {
                    return;
                }
                view.showBaseData(entity.getData());
            }
        };
        Disposable disposable = DataCenter.getInstance().getTeacherContractDetail(id)
                .compose(RxUtils.<ContractEntity>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    /**
     * Rejecting a contract calls cancelContract with the fixed status -14. On success, only
     * onContractDone is called; no data is reloaded.
     */
    private void submitRejectContract(int id) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }

        BaseSubscriber<ResBase> subscriber = new BaseSubscriber<ResBase>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getMsg())) {
                    view.showMsg(e.getMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getMsg())) {
                    view.showMsg(e.getMsg());
                }
            }

            @Override
            public void onSuccess(ResBase entity) {
                if (view == null) {
                    return;
                }
                // The ResBase is ignored; any success ends with onContractDone.
                view.onContractDone();
            }
        };
        Disposable disposable = DataCenter.getInstance().cancelContract(id, -14)
                .compose(RxUtils.<ResBase>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }
}
