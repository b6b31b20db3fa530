/*
 * Turns conversation-screen actions into network requests and reports each outcome to
 * ConversationContract.View. The requests cover remarks, blocking, teacher reminders, contract
 * confirmation, payment and fee preview, teacher info and location reports. Most public methods
 * check connectivity themselves, or call a private loader that does; uploadLocation sends without
 * any check. Every private loader follows the same pattern. It builds a BaseSubscriber from the
 * shared context and view, pipes a DataCenter request through RxUtils.applySchedulers, and
 * registers the Disposable with rxManager. Every callback returns early if view is null. On
 * failure it shows any non-empty server message, and on success it forwards the result to one view
 * method. In the two payment loaders, error code 2 also navigates to the contract list.
 */
package com.quaranex.android.jiajiao.user.conversation.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.contract.entity.ConfirmContractEntity;
import com.quaranex.android.jiajiao.user.contract.ui.activity.ContractDoneActivity;
import com.quaranex.android.jiajiao.user.conversation.db.FriendInfoDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.conversation.interfaces.ConversationContract;
import com.quaranex.android.jiajiao.user.mine.entity.AliPayEntity;
import com.quaranex.android.jiajiao.user.mine.entity.PayWXEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherEntity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.MyContractListActivity;
import com.quaranex.android.jiajiao.user.publics.event.UpdateContractStatusEvent;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.MyActivityManager;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class ConversationAbstractPresenter extends ConversationContract.AbstractPresenter{

    public ConversationAbstractPresenter(Activity currentAct, ConversationContract.View view) {
        super(currentAct, view);
    }

    /**
     * When offline, this shows net_empty_tip_1 and sends nothing. The other network-checked
     * actions use net_empty_tip_2, or login_error_network inside the contract loaders.
     */
    public void remindTeacherOnline(String id){
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.net_empty_tip_1);
            return;
        }
        requestRemindTeacherOnline(id);
    }

    /**
     * Same rule as remindTeacherOnline: offline, only a tip is shown and no request is sent.
     */
    public void unblockUser(String id){
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.net_empty_tip_2);
            return;
        }
        requestUnblockUser(id);
    }

    /**
     * Guards connectivity, then hands off to updateRemark. On success the view gets back the same
     * newRemark string the caller passed, not a value read from the response.
     */
    public void changeRemark(String id, String newRemark){
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.net_empty_tip_2);
            return;
        }
        updateRemark(id, newRemark);
    }

    /**
     * This is the only entry to requestBlockUser, so the connectivity check here is the only one
     * on that path.
     */
    public void blockUser(String id, int[] blackTypes){
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.net_empty_tip_2);
            return;
        }
        requestBlockUser(id, blackTypes);
    }

    /**
     * There is no check here because loadConfirmContract tests connectivity itself. When offline
     * it shows login_error_network, a different tip from the public methods above.
     */
    public void fetchConfirmContract(int contractId){
        loadConfirmContract(contractId);
    }

    /**
     * The provider is chosen by type alone. A type of 2 goes to loadWxPayOrder, and every other
     * value, for example 1 or 0, goes to loadAliPayOrder. The same type is also sent unchanged as
     * the request's payType.
     */
    public void payContract(int contractId, int type){
        if (type == 2){
            loadWxPayOrder(contractId, type);
        } else {
            loadAliPayOrder(contractId, type);
        }
    }

    /**
     * Fetches the fee preview rather than the confirmation. The result still reaches the same
     * view.onContractConfirmed callback that fetchConfirmContract uses.
     */
    public void showContractDetail(int contractId){
        loadContractDetail(contractId);
    }

    /**
     * showDetail is only handed back to the view with the result. The request itself always
     * runs with applySchedulers(false, view).
     */
    public void refreshTeacherInfo(String uid, boolean showDetail){
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.net_empty_tip_2);
            return;
        }

        loadTeacherInfo(uid, showDetail);
    }

    /**
     * Neither this method nor reportLocation checks connectivity. An offline call therefore still
     * subscribes, and any failure surfaces only through the error callbacks.
     */
    public void uploadLocation(String contractUid, double longitude, double latitude){
        reportLocation(contractUid, longitude, latitude);
    }

    private void updateRemark(String friendId, String newRemark){
        BaseSubscriber<ResBase> subscriber = new BaseSubscriber<ResBase>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                // Every callback in this class starts with this null-view return, so a result that
                // arrives after the view is gone does nothing past this point.
                if (view == null) {
                    return;
                }
                // A null or empty server message shows nothing, so that kind of failure stays
                // silent to the user.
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
            public void onSuccess(ResBase resBase) {
                if (view == null) {
                    return;
                }
                // 刷新聊天页面
                view.onRemarkChanged(newRemark);
            }
        };
        // applySchedulers receives true here and in every loader except loadTeacherInfo.
        Disposable disposable = DataCenter.getInstance().setUserRemark(friendId, newRemark)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        // Registers the subscription in rxManager, the holder shared by every request of this
        // presenter.
        rxManager.add(disposable);
    }

    private void loadConfirmContract(int contactId){
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }
        // The subscriber is built only after the connectivity check passes, so an offline call
        // subscribes nothing and leaves rxManager untouched.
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
            public void onSuccess(ConfirmContractEntity paymentEntity) {
                if (view == null) {
                    return;
                }
                // The entity is passed on as received. The view cannot tell from this callback
                // whether it came from the confirm request or the fee preview request.
                view.onContractConfirmed(paymentEntity);
            }
        };
        // Confirmation uses confirmTeacherContract, while loadContractDetail uses
        // getContractFeePreview for the same entity type.
        Disposable disposable = DataCenter.getInstance().confirmTeacherContract(contactId)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    private void loadAliPayOrder(int contactId, int payType){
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

                // After the message, error code 2 also opens the contract list, while any other
                // code stops at the message. Because of the null-view return above, code 2 opens
                // nothing once the view is gone.
                switch (e.getCode()) {
                    case 2:
                        MyContractListActivity.onStartActivity();
                        break;
                  }
            }

            @Override
            public void onSuccess(AliPayEntity entity) {
                if (view == null) {
                    return;
                }
                view.onAliPayResult(entity);
            }
        };
        // The AliPay order comes from createContractPayment and the WeChat order from
        // createContractPaymentWx. Both receive contactId and payType.
        Disposable disposable = DataCenter.getInstance().createContractPayment(contactId, payType)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    private void loadWxPayOrder(int contactId, int payType){
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }
        // The WeChat result type PayWXEntity goes to view.onWxPayResult, which keeps it apart from
        // the AliPay result callback.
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

                // Code 2 does more here than on the AliPay path. It opens the contract list, posts
                // UpdateContractStatusEvent on the default EventBus to any subscriber, and then
                // finishes ContractDoneActivity through MyActivityManager.
                switch (e.getCode()) {
                    case 2:
                        MyContractListActivity.onStartActivity();
                        EventBus.getDefault().post(new UpdateContractStatusEvent());
                        // 如果页面已开启，则手动关闭页面
                        MyActivityManager.getInstance().finishActivityOfClass(ContractDoneActivity.class);
                        break;
                }
            }

            @Override
            public void onSuccess(PayWXEntity entity) {
                if (view == null) {
                    return;
                }
                view.onWxPayResult(entity);
            }
        };
        Disposable disposable = DataCenter.getInstance().createContractPaymentWx(contactId, payType)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    private void loadContractDetail(int contactId){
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
            public void onSuccess(ConfirmContractEntity paymentEntity) {
                if (view == null) {
                    return;
                }
                view.onContractConfirmed(paymentEntity);
            }
        };
        // Apart from this request, the loader matches loadConfirmContract line for line, including
        // its offline tip and its success callback.
        Disposable disposable = DataCenter.getInstance().getContractFeePreview(contactId)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    /**
     * Reached only from refreshTeacherInfo, after that method's connectivity check.
     */
    private void loadTeacherInfo(String uid, boolean showDetail){
        BaseSubscriber<TeacherEntity> subscriber = new BaseSubscriber<TeacherEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getMsg())) {
                    view.showMsg(e.getMsg());
                } else {
                    // When the server gives no message, the fixed get_user_info_fail_toast text is
                    // shown instead. This is the only loader in this class whose failures are
                    // never silent.
                    view.showMsg(R.string.get_user_info_fail_toast);
                }
                // A null user means the load failed. showDetail is echoed back unchanged.
                view.onUserInfoLoaded(null, showDetail);
            }

            @Override
            protected void onUserError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getMsg())) {
                    view.showMsg(e.getMsg());
                } else {
                    view.showMsg(R.string.get_user_info_fail_toast);
                }
                view.onUserInfoLoaded(null, showDetail);
            }

            @Override
            public void onSuccess(TeacherEntity entity) {
                // 保存用户信息到数据库
                FriendInfoDataBaseManagerAbstract.getInstance().saveOrUpdate(entity.getData());

                // The save above runs before this null-view check, so the friend record is cached
                // even when no view remains to receive it.
                if (view == null) {
                    return;
                }
                // The same entity.getData() object goes to both the database and the view,
                // together with the caller's showDetail flag.
                view.onUserInfoLoaded(entity.getData(), showDetail);
            }
        };
        Disposable disposable = DataCenter.getInstance().getUserBrief(uid)
                .compose(RxUtils.applySchedulers(false, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    private void reportLocation(String contractUid, double longitude, double latitude){
        // Uses the same error handling as the other loaders, with no fallback text. A failed
        // report with an empty message therefore goes unseen.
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
            public void onSuccess(ResBase resBase) {
                // Success has no further effect, so only failures ever reach the view, through
                // showMsg.
                if (view == null) {
                    return;
                }
            }
        };
        // The request carries the contract uid and the coordinates in the longitude, latitude
        // order that uploadLocation received.
        Disposable disposable = DataCenter.getInstance().getTransitRoute(contractUid, longitude, latitude)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    /**
     * blackTypes is forwarded as is, with no check on length or contents.
     */
    private void requestBlockUser(String id, int[] blackTypes){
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
            public void onSuccess(ResBase resBase) {
                if (view == null) {
                    return;
                }
                view.onUserBlocked();
            }
        };
        // The success callback is view.onUserBlocked.
        Disposable disposable = DataCenter.getInstance().blockUser(id, blackTypes)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    /**
     * Reached only from unblockUser, after its network check.
     */
    private void requestUnblockUser(String id){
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
            public void onSuccess(ResBase resBase) {
                if (view == null) {
                    return;
                }
                view.onUserUnblocked();
            }
        };
        Disposable disposable = DataCenter.getInstance().unblockUser(id)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }


    /**
     * Reached only from remindTeacherOnline, after its network check. Success calls view.onTeacherReminded.
     */
    private void requestRemindTeacherOnline(String id){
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
            public void onSuccess(ResBase resBase) {
                if (view == null) {
                    return;
                }
                view.onTeacherReminded();
            }
        };
        Disposable disposable = DataCenter.getInstance().remindTeacherOnline(id)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }
}
