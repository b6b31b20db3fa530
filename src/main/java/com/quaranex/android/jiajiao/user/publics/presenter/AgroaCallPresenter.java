/*
 * Runs the network side of a voice or video call screen. startAgroaCall asks the server for a call
 * id, beginCallSession reports a status change for an existing call, and fetchUserInfo loads a
 * user's brief profile. Each public method checks its input and then hands off to a private
 * request method. That method builds a BaseSubscriber, subscribes it to a DataCenter observable
 * passed through RxUtils.applySchedulers, and adds the Disposable to rxManager. Results go back to
 * the view. Session responses also store the room id and maximum session time in
 * DataTRTCPreferences, and profile results are saved to the friend-info database.
 */
package com.quaranex.android.jiajiao.user.publics.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.conversation.db.FriendInfoDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherEntity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.db.DataTRTCPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.AgroaCallIdEntity;
import com.quaranex.android.jiajiao.user.publics.interfaces.AgroaCallContract;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.jiajiao.user.publics.util.StringUtil;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

public class AgroaCallPresenter extends AgroaCallContract.AbstractPresenter {

    public AgroaCallPresenter(Context context, AgroaCallContract.View view) {
        super(context, view);
    }

    /**
     * A null or empty callType returns here with no request and no view callback. projectId and
     * both int flags are forwarded without any check.
     */
    public void startAgroaCall(String callType, String projectId, int callbackToUser, int userAgreeAgora) {
        if (TextUtils.isEmpty(callType)) {
            return;
        }

        requestCallId(callType,projectId,callbackToUser,userAgreeAgora);
    }

    /**
     * A null or empty callId stops here. For a disconnect, cached call data is cleared before the
     * request goes out, so the local clear happens even if the server call later fails.
     */
    public void beginCallSession(int status, String callId, int duration) {
        if (TextUtils.isEmpty(callId)) {
            return;
        }
        if (status == AgroaCallIdEntity.AGROA_OPERATION_TYPE_DISCONNECT) {
            DataPreferences.getInstance().clearCallData(callId);
        }
        requestCallSession(status,callId,duration);
    }

    /**
     * With no network the view shows a tip and no request is made; userId itself is not checked.
     */
    public void fetchUserInfo(String userId) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.net_empty_tip_2);
            return;
        }
        requestUserInfo(userId);
    }

    private void requestCallId(String callType, String projectId, int callbackToUser, int userAgreeAgora) {

        // Both error paths report through onAgroaCallSuccess with a null entity and the error
        // message, so the view must handle failure in its success callback. An empty message skips
        // the toast but is still passed on.
        BaseSubscriber subscriber = new BaseSubscriber<AgroaCallIdEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
                view.onAgroaCallSuccess(null, e.getErrorMsg());
            }

            @Override
            protected void onUserError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
                view.onAgroaCallSuccess(null, e.getErrorMsg());
            }

            @Override
            public void onSuccess(AgroaCallIdEntity result) {
                if (view == null) {
                    return;
                }
                // Success passes an empty message string. setMaxTime runs only after the view has
                // received the call data.
                view.onAgroaCallSuccess(result.getData(), "");
                view.setMaxTime();
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .agoraCall(callType, projectId,callbackToUser,userAgreeAgora)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        // Tracking the subscription in rxManager ties it to the presenter's other subscriptions
        // rather than leaving it unowned.
        rxManager.add(disposable);
    }

    private void requestCallSession(int status, String callId, int duration) {

        // The captured status picks the outcome. For a disconnect, success and both error paths
        // call onPresenterDestroy. For any other status, only success acts, by storing session
        // data.
        BaseSubscriber subscriber = new BaseSubscriber<AgroaCallIdEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
                if (status == AgroaCallIdEntity.AGROA_OPERATION_TYPE_DISCONNECT) {
                    view.onPresenterDestroy();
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
                if (status == AgroaCallIdEntity.AGROA_OPERATION_TYPE_DISCONNECT) {
                    view.onPresenterDestroy();
                }
            }

            @Override
            public void onSuccess(AgroaCallIdEntity result) {
                if (view == null) {
                    return;
                }
                if (status == AgroaCallIdEntity.AGROA_OPERATION_TYPE_DISCONNECT) {
                    view.onPresenterDestroy();
                } else {

                    //save room id
                    if(StringUtil.isNotEmpty(result.getData().getCallId())){
                        DataTRTCPreferences.getInstance().setRoomId(result.getData().getCallId());
                    }

                    if(StringUtil.isNotEmpty(result.getData().getMaxSessionTime())){
                        // The time arrives as a string and is parsed to int, so "1800" is stored
                        // as 1800. A non-numeric value throws NumberFormatException inside
                        // onSuccess, before setMaxTime is called.
                        DataTRTCPreferences.getInstance().setMaxSessionTime(Integer.parseInt(result.getData().getMaxSessionTime()));
                        view.setMaxTime();
                    }
                }
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .agoraCallStatus(status, callId, duration)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    private void requestUserInfo(String userId) {

        // On either error, the server message is shown if present; otherwise the generic
        // get_user_info_fail_toast string is shown.
        BaseSubscriber subscriber = new BaseSubscriber<TeacherEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                } else {
                    view.showMsg(R.string.get_user_info_fail_toast);
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                } else {
                    view.showMsg(R.string.get_user_info_fail_toast);
                }
            }

            @Override
            public void onSuccess(TeacherEntity result) {
                // The record is saved before the view null check, so the local database is updated
                // even when the view is already gone.
                FriendInfoDataBaseManagerAbstract.getInstance().saveOrUpdate(result.getData());
                if (view == null) {
                    return;
                }
                view.getUserInfoSuccess(result.getData());
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .getUserBrief(userId)
                .compose(RxUtils.applySchedulers(false, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }
}
