/*
 * Drives a teacher detail screen. Each public method forwards to a private request method. That
 * method builds a BaseSubscriber, takes an Observable from the DataCenter singleton, composes it
 * with RxUtils.applySchedulers(true, view), subscribes, and stores the Disposable in the inherited
 * rxManager. Results reach the screen only through the view: success calls a view callback, and
 * most error paths show the server's error message when it is non-empty. Detail, add-to-collection
 * and remove-from-collection read the teacher id from view.getTeacherId(), while the reminder and
 * block calls take the id as an argument. Every callback checks view for null before using it, so
 * a response that arrives after the view is gone makes no view call.
 */
package com.quaranex.android.jiajiao.user.teacher.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.contract.entity.ConfirmContractEntity;
import com.quaranex.android.jiajiao.user.contract.ui.activity.ContractDoneActivity;
import com.quaranex.android.jiajiao.user.conversation.db.FriendInfoDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.mine.entity.AliPayEntity;
import com.quaranex.android.jiajiao.user.mine.entity.PayWXEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherNewEntity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.MyContractListActivity;
import com.quaranex.android.jiajiao.user.publics.body.ConfirmContractBody;
import com.quaranex.android.jiajiao.user.publics.event.UpdateContractStatusEvent;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.MyActivityManager;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.jiajiao.user.teacher.interfaces.TeacherDetailContract;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter side of TeacherDetailContract; context, view and rxManager are inherited from the
 * abstract base and shared by all request methods below.
 */
public class TeacherDetailPresenter extends TeacherDetailContract.AbstractPresenter {

    /* ***************************************************************************************************************
     * 常量                                                                                                            *
     ****************************************************************************************************************/
    private static final String TAG = TeacherDetailPresenter.class.getName();

    /* ***************************************************************************************************************
     * 构造方法                                                                                                         *
     ****************************************************************************************************************/
    public TeacherDetailPresenter(Activity context, TeacherDetailContract.View view) {
        // The base class keeps context and view, which every anonymous subscriber in this class
        // captures.
        super(context, view);
    }

    /* ***************************************************************************************************************
     * 私有方法                                                                                                          *
     ****************************************************************************************************************/

    /**
     * 请求加入收藏夹
     */
    private void requestAddFriend() {

        // On success the view is told the teacher is now collected (true). Both error paths only
        // show a non-empty server message, so an error without text produces no view call.
        BaseSubscriber mSubscriber = new BaseSubscriber<ResBase>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (null == view) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (null == view) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(ResBase bean) {
                if (null == view) {
                    return;
                }
                view.callCollectAction(true);

            }
        };

        // The teacher id is read from the view when the request is built. No connectivity check
        // runs before this request, unlike the confirm and payment requests.
        Disposable disposable = DataCenter.getInstance()
                .addFriend(view.getTeacherId())
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(mSubscriber);

        // Keeps the subscription in the presenter's shared rxManager together with every other
        // request this class starts; the same step closes each request method.
        rxManager.add(disposable);
    }

    /**
     * 请求发起确认上课
     */
    private void requestConfirmContract(ConfirmContractBody body) {
        // The offline check runs before any subscriber is built, so no request is sent and only
        // the network-error string is shown.
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }

        BaseSubscriber mSubscriber = new BaseSubscriber<ConfirmContractEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (null == view) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (null == view) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(ConfirmContractEntity bean) {
                if (null == view) {
                    return;
                }
                // The server's ConfirmContractEntity is handed to the view unchanged; the
                // presenter takes no further step after confirmation.
                view.onChangeStatusResult(bean);
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .confirmContract(body)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(mSubscriber);

        rxManager.add(disposable);
    }

    /**
     * 请求阿里支付
     */
    private void requestAliPay(int orderId, int payType) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }

        BaseSubscriber mSubscriber = new BaseSubscriber<AliPayEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (null == view) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (null == view) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
                // Error code 2 also opens the contract list screen after any message is shown;
                // every other code only shows the message.
                if (e.getCode() == 2) {
                    MyContractListActivity.onStartActivity();
                }
            }

            @Override
            public void onSuccess(AliPayEntity bean) {
                if (null == view) {
                    return;
                }
                view.onAliPayResult(bean);
            }
        };

        // payType is the same value loadPayment used to pick this Alipay path, so it is any value
        // other than 2.
        Disposable disposable = DataCenter.getInstance()
                .createContractPayment(orderId, payType)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(mSubscriber);

        rxManager.add(disposable);
    }

    /**
     * 请求微信支付
     */
    private void requestWxPay(int orderId, int payType) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }

        BaseSubscriber mSubscriber = new BaseSubscriber<PayWXEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (null == view) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (null == view) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
                // On error code 2 the WeChat path does more than the Alipay one. It opens the
                // contract list, posts an UpdateContractStatusEvent on the default EventBus for
                // subscribers of that event, and asks MyActivityManager to finish
                // ContractDoneActivity.
                if (e.getCode() == 2) {
                    MyContractListActivity.onStartActivity();
                    EventBus.getDefault().post(new UpdateContractStatusEvent());
                    MyActivityManager.getInstance().finishActivityOfClass(ContractDoneActivity.class);
                }
            }

            @Override
            public void onSuccess(PayWXEntity bean) {
                if (null == view) {
                    return;
                }
                view.onWXPayResult(bean);
            }
        };

        // payType is always 2 here, because loadPayment routes only that value to this method.
        Disposable disposable = DataCenter.getInstance()
                .createContractPaymentWx(orderId, payType)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(mSubscriber);

        rxManager.add(disposable);
    }

    /**
     * 请求取消收藏
     */
    private void requestDeleteFriend() {
        // Same flow as requestAddFriend, except that success reports false to callCollectAction so
        // the view can show the teacher as not collected.
        BaseSubscriber mSubscriber = new BaseSubscriber<ResBase>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (null == view) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (null == view) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(ResBase bean) {

                if (null == view) {
                    return;
                }
                view.callCollectAction(false);

            }
        };

        Disposable disposable = DataCenter.getInstance()
                .deleteFriend(view.getTeacherId())
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(mSubscriber);

        rxManager.add(disposable);
    }

    /**
     * 请求加载老师详情
     */
    private void requestTeacherDetail() {
        // Neither error path shows message text. Each calls showLoadError only if the device is
        // offline when the callback runs, so an error while online makes no view call from this
        // presenter.
        BaseSubscriber mSubscriber = new BaseSubscriber<TeacherNewEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (null == view) {
                    return;
                }
                if (!NetUtils.isNetworkAvailable()) {
                    view.showLoadError();
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (null == view) {
                    return;
                }
                if (!NetUtils.isNetworkAvailable()) {
                    view.showLoadError();
                }
            }

            @Override
            public void onSuccess(TeacherNewEntity entity) {
                // The basic teacher record is saved or updated in the friend-info database before
                // the view null check. The cache is therefore refreshed even when the screen is
                // already gone.
                FriendInfoDataBaseManagerAbstract
                        .getInstance()
                        .saveOrUpdate(entity.getData().getBasic());

                if (null == view) {
                    return;
                }

                // The view gets the whole data object, not just the basic part cached above.
                view.showTeacherDetail(entity.getData());
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .getTeacherDetail(view.getTeacherId())
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(mSubscriber);

        rxManager.add(disposable);
    }

    /**
     * 请求提醒老师上线
     */
    private void requestRemindForOnline(String teacherId) {
        // The teacher id comes in as an argument rather than from the view; remindForOnline has
        // already done the offline check before calling this.
        BaseSubscriber mSubscriber = new BaseSubscriber<ResBase>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (null == view) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (null == view) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(ResBase bean) {
                if (null == view) {
                    return;
                }
                view.onRemindSent();
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .remindTeacherOnline(teacherId)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(mSubscriber);

        rxManager.add(disposable);
    }

    /**
     * 请求不拉黑
     */
    private void requestUnBlockUser(String friendId) {
        // Reverses requestBlockUser for the given friend id; success calls onUserUnblocked, and
        // errors show only a non-empty server message.
        BaseSubscriber mSubscriber = new BaseSubscriber<ResBase>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (null == view) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (null == view) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(ResBase bean) {
                if (null == view) {
                    return;
                }
                view.onUserUnblocked();
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .unblockUser(friendId)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(mSubscriber);

        rxManager.add(disposable);
    }

    /**
     * 请求拉黑
     */
    private void requestBlockUser(String friendId, int[] shieldFields) {
        // The shieldFields array is passed to DataCenter.blockUser as it is; this presenter
        // neither checks nor copies it.
        BaseSubscriber mSubscriber = new BaseSubscriber<ResBase>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (null == view) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (null == view) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(ResBase bean) {
                if (null == view) {
                    return;
                }
                view.onUserBlocked();
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .blockUser(friendId, shieldFields)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(mSubscriber);

        rxManager.add(disposable);
    }

    /* ***************************************************************************************************************
     * 共有方法                                                                                                           *
     ****************************************************************************************************************/

    /**
     * 添加到收藏
     */
    public void addFriend() {
        // No network pre-check is done on this path before requestAddFriend.
        requestAddFriend();
    }

    /**
     * 确认上课
     */
    public void confirmContract(ConfirmContractBody body) {
        requestConfirmContract(body);
    }

    /**
     * 创建支付订单并拉起支付
     */
    public void loadPayment(int orderId, int requestType) {
        // Only the value 2 selects WeChat Pay, and every other requestType, including 0 or
        // negative values, goes to Alipay. For example, loadPayment(15, 2) calls requestWxPay(15,
        // 2), while loadPayment(15, 1) calls requestAliPay(15, 1). The same value is passed on as
        // payType.
        if (requestType == 2) {
            requestWxPay(orderId, requestType);
        } else {
            requestAliPay(orderId, requestType);
        }
    }

    /**
     * 删除收藏
     */
    public void deleteFriend() {
        requestDeleteFriend();
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // The order of checks matters. A null view is logged and ignored. An offline device shows
        // a tip without starting the loading indicator. Only otherwise does showLoading run,
        // before the request, so the indicator is visible until a callback responds.
        if (null == view) {
            LogUtils.logError(TAG, "mView isNull");
            return;
        }
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.net_empty_tip_1);
            return;
        }

        view.showLoading();

        requestTeacherDetail();
    }

    /**
     * 加载下一页
     */
    @Override
    protected void onLoadNextData() {
        // Adds nothing beyond the base implementation; this screen has no paging of its own.
        super.onLoadNextData();
    }

    public void remindForOnline(String teacherId) {
        // When offline, shows the same tip string as loadData and skips the reminder request.
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.net_empty_tip_1);
            return;
        }
        requestRemindForOnline(teacherId);
    }

    /**
     * 拉黑屏蔽用户
     */
    public void blockUser(String friendId, int[] shieldFields) {
        // Forwards directly; no connectivity check is done before blocking.
        requestBlockUser(friendId, shieldFields);
    }

    /**
     * 取消拉黑屏蔽用户
     */
    public void unBlockUser(String friendId) {
        // Forwards directly; no connectivity check is done before unblocking.
        requestUnBlockUser(friendId);
    }

}
