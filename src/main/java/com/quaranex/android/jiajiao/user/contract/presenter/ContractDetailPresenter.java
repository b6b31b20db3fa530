/*
 * Drives the contract detail screen: each public method passes its arguments to a private request
 * method that checks connectivity, builds a BaseSubscriber, sends one DataCenter call through the
 * shared scheduler transformer and registers the resulting Disposable with the inherited
 * rxManager. All requests share the view and context held by the base presenter, and each success
 * goes to one specific view method. For request errors and user errors alike, the server message
 * is shown when it is non-empty. Adding a class and withdrawing a bonus end by calling
 * onLoadFirstData again, so the whole detail is fetched afresh. Deleting a class or changing
 * status only tells the view what changed.
 */
package com.quaranex.android.jiajiao.user.contract.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.contract.entity.AwardBonusEntity;
import com.quaranex.android.jiajiao.user.contract.entity.ConfirmContractEntity;
import com.quaranex.android.jiajiao.user.contract.entity.ContractEntity;
import com.quaranex.android.jiajiao.user.contract.interfaces.ContractDetailContract;
import com.quaranex.android.jiajiao.user.mine.entity.AliPayEntity;
import com.quaranex.android.jiajiao.user.mine.entity.PayWXEntity;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

/**
 * Extends the contract's AbstractPresenter, whose view, context and rxManager fields are used by
 * every request below without being declared here.
 */
public class ContractDetailPresenter extends ContractDetailContract.AbstractPresenter {
    public ContractDetailPresenter(Activity context, ContractDetailContract.View view) {
        super(context, view);
    }

    /**
     * Initial load of the contract, keyed by the id the view reports through getContractId. When
     * offline it calls showLoadError instead of the showMsg used by every other method, so the
     * screen gets its load-error state rather than a message.
     */
    @Override
    protected void onLoadFirstData() {
        if (!NetUtils.isNetworkAvailable()) {
            view.showLoadError();
            return;
        }

        // Both error callbacks only show the exception's message; TextUtils.isEmpty treats null
        // and empty alike, so a failure with no message leaves the screen unchanged.
        BaseSubscriber<ContractEntity> subscriber = new BaseSubscriber<ContractEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                // Every callback in this class checks for a null view before touching it, so a
                // response that arrives after the view is gone is dropped without effect.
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
                if (view == null) {
                    return;
                }
                view.showContract(entity);
            }
        };
        // Every request here chains the same way: DataCenter builds the call,
        // applySchedulers(true, view) is composed in, and subscribeWith returns the subscriber
        // itself as the Disposable.
        Disposable disposable = DataCenter.getInstance().getContractDetail(view.getContractId())
                .compose(RxUtils.<ContractEntity>applySchedulers(true, view))
                .subscribeWith(subscriber);
        // Adding the Disposable to rxManager keeps the running request where the base presenter
        // can reach it; without this it would be untracked.
        rxManager.add(disposable);
    }

    /**
     * The public methods are thin entry points; each forwards its arguments unchanged to a private
     * request method.
     */
    public void addBonus(int contractId, String target, String bonus, String deadline) {
        submitAddBonus(contractId, target, bonus, deadline);
    }

    public void fetchAwardBonus(int contractId, String fee_amount, int payWay) {
        loadAwardBonus(contractId, fee_amount, payWay);
    }

    /**
     * payWay 2 selects the WeChat order; any other value, for example 1 or 0, falls through to
     * Alipay. Both requests receive the same id, payWay and amount.
     */
    public void payContract(int id, int payWay, float amount) {
        if (payWay == 2) {
            loadWeChatOrder(id, payWay, amount);
        } else {
            loadAlipayOrder(id, payWay, amount);
        }
    }

    public void addClass(int id, String classAddress, String duration, String price) {
        submitAddClass(id, classAddress, duration, price);
    }

    /**
     * The whole ClassEntity is passed, not just its id, so that on success the same object can be
     * handed back to showClass.
     */
    public void deleteClass(ContractEntity.ClassEntity entity) {
        deleteClassRequest(entity);
    }

    public void changeContractStatus(int id, int status) {
        requestContractStatus(id, status);
    }

    public void withdrawBonus(int id, String reason) {
        submitWithdrawBonus(id, reason);
    }

    /**
     * Sends deadline as the fourth value of DataCenter.addBonus. On success the view gets the
     * returned ConfirmContractEntity.
     */
    private void submitAddBonus(int id, String target, String bonus, String deadline) {
        // Offline, no request is sent and the view shows the network-error string resource; no
        // subscriber callback ever runs.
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
        Disposable disposable = DataCenter.getInstance().addBonus(id, target, bonus, deadline)
                .compose(RxUtils.<ConfirmContractEntity>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    /**
     * payWay is final so the anonymous subscriber can pass it back with the result to
     * showAwardBonus, telling the view which payWay the award was fetched for.
     */
    private void loadAwardBonus(int id, String fee_amount, final int payWay) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }

        BaseSubscriber<AwardBonusEntity> subscriber = new BaseSubscriber<AwardBonusEntity>(context, view) {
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
            public void onSuccess(AwardBonusEntity entity) {
                if (view == null) {
                    return;
                }
                view.showAwardBonus(entity, payWay);
            }
        };
        // fee_amount stays a String all the way to DataCenter.awardBonus; no parsing or range
        // check happens here.
        Disposable disposable = DataCenter.getInstance().awardBonus(id, fee_amount, payWay)
                .compose(RxUtils.<AwardBonusEntity>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    /**
     * Goes to createAdditionalBonusPaymentWx and hands its PayWXEntity to showWxPay, whereas
     * loadAlipayOrder uses createAdditionalBonusPayment and showAliPay.
     */
    private void loadWeChatOrder(int id, int payWay, float payAmount) {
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
                // A user error with code 2 shows the message and then calls the inherited
                // loadFirstData, not onLoadFirstData directly; any other code, for example 1, only
                // shows the message.
                if (e.getCode() == 2) {
                    loadFirstData();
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
        Disposable disposable = DataCenter.getInstance().createAdditionalBonusPaymentWx(id, payWay, payAmount)
                .compose(RxUtils.<PayWXEntity>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    private void loadAlipayOrder(int id, int payWay, float amount) {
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
                // Same code-2 handling as the WeChat order, so both payment routes react to that
                // code alike.
                if (e.getCode() == 2) {
                    loadFirstData();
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
        Disposable disposable = DataCenter.getInstance().createAdditionalBonusPayment(id, payWay, amount)
                .compose(RxUtils.<AliPayEntity>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    private void submitAddClass(int id, String classAddress, String duration, String price) {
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
                // The ResBase is not read. onLoadFirstData runs again with its own network check,
                // so the new class only appears once that second request returns.
                onLoadFirstData();
            }
        };
        Disposable disposable = DataCenter.getInstance().createClass(id, classAddress, duration, price)
                .compose(RxUtils.<ResBase>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    /**
     * entity must be non-null: its id is read when the request is built after the network check,
     * so a null entity throws before anything is sent.
     */
    private void deleteClassRequest(final ContractEntity.ClassEntity entity) {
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
            public void onSuccess(ResBase base) {
                if (view == null) {
                    return;
                }
                // The view gets back the same ClassEntity passed in, not data from the server,
                // because the ResBase is ignored.
                view.showClass(entity);
            }
        };
        Disposable disposable = DataCenter.getInstance().deleteClass(entity.getId())
                .compose(RxUtils.<ResBase>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    /**
     * status is final so onSuccess can capture it. The request goes to DataCenter.cancelContract
     * with whatever status the caller gives, so this one path serves every status change.
     */
    private void requestContractStatus(int id, final int status) {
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
                // Arguments go status first, then id, the reverse of this method's parameters. No
                // reload follows, so the view must apply the change itself.
                view.updateStatus(status, id);
            }
        };
        Disposable disposable = DataCenter.getInstance().cancelContract(id, status)
                .compose(RxUtils.<ResBase>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    /**
     * Sends the reason through DataCenter.withdrawBonus. Like submitAddClass, success
     * refreshes the whole detail.
     */
    private void submitWithdrawBonus(int id, String reason) {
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
                onLoadFirstData();
            }
        };
        // reason is sent exactly as given; nothing here checks it for null or empty text.
        Disposable disposable = DataCenter.getInstance().withdrawBonus(id, reason)
                .compose(RxUtils.<ResBase>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }
}
