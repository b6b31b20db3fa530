/*
 * Runs the main screen's background requests: balance refresh, call status and keep-alive reports,
 * update check, friend and blacklist sync, and user reports. Each builds a BaseSubscriber, sends a
 * DataCenter request through RxUtils.applySchedulers and adds the subscription to rxManager.
 * Results mostly go to local stores: the user, friend and blacklist databases, DataPreferences and
 * DataTRTCPreferences. Only the update check and reportUser call view methods themselves. Failures
 * are ignored except for call status errors, which clear the saved call data, and report errors,
 * which are shown.
 */
package com.quaranex.android.jiajiao.user.main.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.conversation.db.FriendInfoDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.db.UserBlackDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.main.db.UserDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.main.interfaces.MainContract;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.mine.entity.FriendListEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherEntity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.db.DataTRTCPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.AgroaCallIdEntity;
import com.quaranex.android.jiajiao.user.publics.entity.AppUpdateEntity;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

public class MainPresenter extends MainContract.AbstractPresenter {

    /**
     * Full class name, used as the tag for LogUtils error lines.
     */
    private static final String LOG_TAG = MainPresenter.class.getName();


    public MainPresenter(Activity context, MainContract.View view) {
        super(context, view);
    }

    /**
     * 刷新余额
     */
    private void refreshMoneyForUser() {

        // Non-teacher path: asks getUserMoney for the saved user id and copies only the money
        // field into that user's local database row. If no row exists, the result is dropped;
        // failures are ignored.
        BaseSubscriber<TeacherEntity> subscriber = new BaseSubscriber<TeacherEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {

            }

            @Override
            protected void onUserError(CommonException e) {

            }

            @Override
            public void onSuccess(TeacherEntity teacherEntity) {
                // The user id is read again when the response arrives, not reused from the
                // request.
                BaseUserEntity userDetail = UserDataBaseManagerAbstract.getInstance().queryUserById(DataUserPreferences.getInstance().getUserId());
                if (null != userDetail) {
                    userDetail.setMoney(teacherEntity.getData().getMoney());
                    UserDataBaseManagerAbstract.getInstance().updateUser(userDetail);
                }
            }


        };

        // This and the call requests pass true to applySchedulers; the update, friend, report and
        // blacklist requests pass false.
        Disposable disposable = DataCenter.getInstance().getUserMoney(DataUserPreferences.getInstance().getUserId())
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);

    }

    /**
     * 刷新余额
     */
    private void refreshMoneyCurrent() {

        // Teacher path: same local update as refreshMoneyForUser, but the request is
        // updateExpertMoney, which takes no user id.
        BaseSubscriber<TeacherEntity> subscriber = new BaseSubscriber<TeacherEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {

            }

            @Override
            protected void onUserError(CommonException e) {

            }

            @Override
            public void onSuccess(TeacherEntity teacherEntity) {
                BaseUserEntity userDetail = UserDataBaseManagerAbstract.getInstance().queryUserById(DataUserPreferences.getInstance().getUserId());
                if (null != userDetail) {
                    userDetail.setMoney(teacherEntity.getData().getMoney());
                    UserDataBaseManagerAbstract.getInstance().updateUser(userDetail);
                }
            }


        };

        Disposable disposable = DataCenter.getInstance().updateExpertMoney()
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }


    /**
     * 向服务器发送通话状态
     */
    private void requestCallStatus(int status, String callId, int sessionTime) {
        // Any error clears the saved call data in DataTRTCPreferences, whatever the status.
        // Success clears it only when status is the disconnect type; a successful report of any
        // other status keeps it.
        BaseSubscriber<AgroaCallIdEntity> subscriber = new BaseSubscriber<AgroaCallIdEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                DataTRTCPreferences.getInstance().clearAgoraData();
            }

            @Override
            protected void onUserError(CommonException e) {
                DataTRTCPreferences.getInstance().clearAgoraData();
            }

            @Override
            public void onSuccess(AgroaCallIdEntity s) {
                if (status == AgroaCallIdEntity.AGROA_OPERATION_TYPE_DISCONNECT) {
                    DataTRTCPreferences.getInstance().clearAgoraData();
                }
            }
        };

        Disposable disposable = DataCenter.getInstance().agoraCallStatus(status, callId, sessionTime)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }


    /**
     * 提交通话时长
     */
    private void requestKeepCallAlive(String callId, int sessionTime) {

        // Results are ignored: callId and sessionTime are sent, and nothing local changes whatever
        // comes back.
        BaseSubscriber<ResBase> subscriber = new BaseSubscriber<ResBase>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {

            }

            @Override
            protected void onUserError(CommonException e) {

            }

            @Override
            public void onSuccess(ResBase s) {

            }
        };

        Disposable disposable = DataCenter.getInstance().callKeepAlive(callId, sessionTime)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);

    }

    /**
     * 请求APP更新
     */
    private void requestAppUpdate() {

        // versionstatus is stored whenever data is present, and the version code only for a new
        // version. The view is checked after that, so the code is saved even when view is null and
        // no update is shown.
        BaseSubscriber<AppUpdateEntity> subscriber = new BaseSubscriber<AppUpdateEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {

            }

            @Override
            protected void onUserError(CommonException e) {

            }

            @Override
            public void onSuccess(AppUpdateEntity appVersion) {
                if (appVersion.getData() != null) {
                    DataPreferences.getInstance().setVersionStatus(appVersion.getData().getVersionstatus());
                }

                // The null check comes first, so isNewVersion is never called on null data.
                if (appVersion.getData() != null && appVersion.getData().isNewVersion()) {
                    DataPreferences.getInstance().setVersionCode(appVersion.getData().getVersionCode());

                    if (view == null) {
                        LogUtils.logError(LOG_TAG, "mView isNull");
                        return;
                    }
                    view.showUpdate(appVersion.getData());

                }
            }


        };
        Disposable disposable = DataCenter.getInstance().getLatestVersion()
                .compose(RxUtils.applySchedulers(false, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);

    }


    /**
     * @param userId            好友ID
     * @param storageAccountDB 存数据库
     */
    private void fetchFriendInfo(String userId, boolean storageAccountDB) {
        // The returned user is saved to the friend info database every time, and also to the user
        // database when storageAccountDB is true; failures change neither.
        BaseSubscriber<TeacherEntity> subscriber = new BaseSubscriber<TeacherEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {

            }

            @Override
            protected void onUserError(CommonException e) {

            }

            @Override
            public void onSuccess(TeacherEntity teacherEntity) {
                FriendInfoDataBaseManagerAbstract.getInstance().saveOrUpdate(teacherEntity.getData());
                if (storageAccountDB) {
                    UserDataBaseManagerAbstract.getInstance().saveUser(teacherEntity.getData());
                }
            }

        };

        Disposable disposable = DataCenter.getInstance().getUserBrief(userId)
                .compose(RxUtils.applySchedulers(false, view))
                .subscribeWith(subscriber);

        rxManager.add(disposable);
    }


    /**
     * 提交通话状态
     *
     * @param status 通话状态
     * @param callId 通话ID
     */
    public void reportCallStatus(int status, String callId, int sessionTime) {

        // An empty or null callId makes this a no-op: no request and no stored target id.
        if (TextUtils.isEmpty(callId)) {
            return;
        }
        // The disconnect id is stored as the call target before the request, so it stays stored
        // even if the request then fails.
        if (status == AgroaCallIdEntity.AGROA_OPERATION_TYPE_DISCONNECT) {
            DataPreferences.getInstance().setCallTargetId(callId);
        }
        requestCallStatus(status, callId, sessionTime);

    }

    /**
     * 提交通话时长
     *
     * @param callId 通话ID
     * @param sessionTime 通话时长
     */
    public void keepCallAlive(String callId, int sessionTime) {

        // Same empty-callId guard as reportCallStatus.
        if (TextUtils.isEmpty(callId)) {
            return;
        }
        requestKeepCallAlive(callId, sessionTime);
    }

    /**
     * 同步好友信息
     *
     * @param userId 用户ID
     * @param save   是否同时保存账号信息
     */
    public void syncFriendInfo(String userId, boolean save) {
        // save is passed on as storageAccountDB.
        fetchFriendInfo(userId, save);
    }


    /**
     * 刷新余额
     */
    public void refreshMoney() {
        // isTeacher picks the endpoint: true calls updateExpertMoney, false calls getUserMoney
        // with the saved user id.
        if (DataPreferences.getInstance().isTeacher()) {
            refreshMoneyCurrent();
        } else {
            refreshMoneyForUser();
        }
    }

    /**
     * 用户举报
     */
    public void reportUser(String reportUserId, int reportType, String reportCotent) {

        // Either error kind shows the server message, or report_fail when that message is empty;
        // success shows report_success.
        BaseSubscriber<ResBase> subscriber = new BaseSubscriber<ResBase>(context, view) {

            @Override
            protected void onRequestError(CommonException e) {
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                } else {
                    view.showMsg(R.string.report_fail);
                }

            }

            @Override
            protected void onUserError(CommonException e) {
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                } else {
                    view.showMsg(R.string.report_fail);
                }


            }

            @Override
            public void onSuccess(ResBase baseResponse) {
                view.showMsg(R.string.report_success);
            }
        };

        Disposable disposable = DataCenter.getInstance().reportViolation(
                reportUserId, reportType, reportCotent)
                .compose(RxUtils.applySchedulers(false, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);


    }

    /**
     * 同步黑名单
     */
    public void syncBlackList() {
        // The returned list is saved to the blacklist database; on failure nothing is saved, so
        // the stored list stays as it was.
        BaseSubscriber<FriendListEntity> subscriber = new BaseSubscriber<FriendListEntity>(context, view) {

            @Override
            protected void onRequestError(CommonException e) {

            }

            @Override
            protected void onUserError(CommonException e) {

            }

            @Override
            public void onSuccess(FriendListEntity s) {
                UserBlackDataBaseManagerAbstract.getInstance().saveBlackList(s.getData());
            }
        };

        Disposable disposable = DataCenter.getInstance().getBlackList()
                .compose(RxUtils.applySchedulers(false, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    /**
     * app升级提示
     */
    public void checkAppUpdate() {
        // Delegates to requestAppUpdate, which shows the update only for a new version.
        requestAppUpdate();
    }


}
