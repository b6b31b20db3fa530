/*
 * Edits the logged-in user's profile. It loads the profile by user type, updates single fields,
 * saves an address, geocodes a typed address, uploads an avatar, deletes the account and logs out.
 * Each server call follows one pattern: a BaseSubscriber whose callbacks skip work when the view
 * is null, subscription via RxUtils.applySchedulers(true, view), and a Disposable kept in
 * rxManager. The avatar flow is split across calls and shares the fieldKey field.
 * uploadAvatarForKey stores the key, DataCenter.uploadFile reports back through this class's
 * OnAsyncUpLoadListener methods, and onUploadSuccess then writes the uploaded URL under that key
 * through updateUserInfo.
 */
package com.quaranex.android.jiajiao.user.mine.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.db.UserDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.main.entity.TeacherUserEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.UserInfoEditContract;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.ApsLocationEntity;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;

public class UserInfoEditAbstractPresenter extends UserInfoEditContract.AbstractPresenter implements DataCenter.OnAsyncUpLoadListener{
    /**
     * Full class name, used as the log tag in uploadAvatar.
     */
    private static final String TAG = UserInfoEditAbstractPresenter.class.getName();
    /**
     * Written only by uploadAvatarForKey and read only in onUploadSuccess, so the key applied is
     * whichever one was last set when the upload callback arrives.
     */
    private String fieldKey;

    public UserInfoEditAbstractPresenter(Activity context, UserInfoEditContract.View view) {
        super(context, view);
    }

    /**
     * Checks the network first, then returns silently when the user is not logged in. It then
     * picks the endpoint by stored user type: type 1 loads teacher info, and any other value, for
     * example 0 or 2, loads the parent profile.
     */
    public void loadUserInfo() {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.net_empty_tip_1);
            return;
        }
        if (!DataUserPreferences.getInstance().isLoggedIn(null)) {
            return;
        }
        if (DataPreferences.getInstance().getUserType() == 1)
            loadTeacherInfo();
        else
            loadParentProfile();
    }

    private void loadParentProfile() {
        BaseSubscriber<TeacherEntity> observer = new BaseSubscriber<TeacherEntity>(context, view) {
            @Override
            public void onSuccess(TeacherEntity teacherEntity) {
                // A null entity or null data ends the callback before anything is cached or shown.
                if (teacherEntity == null || teacherEntity.getData() == null)
                    return;
                // The user is saved to the local database before the view check, so the cache is
                // refreshed even when no view is attached.
                UserDataBaseManagerAbstract.getInstance().saveUser(teacherEntity.getData());
                if (view == null) {
                    return;
                }
                view.showBaseUser(teacherEntity.getData());
            }

            // Both load failures are swallowed here, so the view receives neither a message nor an
            // empty profile.
            @Override
            protected void onRequestError(CommonException commonException) {
            }

            @Override
            protected void onUserError(CommonException userException) {
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .getParentProfile()
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(observer);
        rxManager.add(disposable);
    }

    private void loadTeacherInfo() {
        BaseSubscriber<TeacherUserEntity> observer = new BaseSubscriber<TeacherUserEntity>(context, view) {
            @Override
            public void onSuccess(TeacherUserEntity teacherUserEntity) {
                if (teacherUserEntity == null || teacherUserEntity.getData() == null)
                    return;
                // Only the nested info object is cached, and only when present; the view still
                // gets the whole data object.
                if (teacherUserEntity.getData().getInfo() != null)
                    UserDataBaseManagerAbstract.getInstance().saveUser(teacherUserEntity.getData().getInfo());
                if (view == null) {
                    return;
                }
                view.showTeacherUser(teacherUserEntity.getData());
            }

            @Override
            protected void onRequestError(CommonException commonException) {
            }

            @Override
            protected void onUserError(CommonException userException) {
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .getTeacherInfo()
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(observer);
        rxManager.add(disposable);
    }

    /**
     * Routes by field name. "introduction" goes to addIntroduction, "style" goes to
     * addTeachingStyle, and every other name, including null, goes to the generic updateUserInfo
     * endpoint. No network check is made on this path.
     */
    public void updateUserInfo(String field, String value) {
        if ("introduction".equals(field)) {
            updateIntroduction(field, value);
        } else if ("style".equals(field)) {
            updateStyle(field, value);
        }else {
            updateField(field, value);
        }
    }

    public void deleteAccount() {
        requestDeleteAccount();
    }

    /**
     * The location argument becomes the region parameter of saveAddress, and that value is what
     * the view is shown on success.
     */
    public void updateAddress(String location, String address) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.net_empty_tip_1);
            return;
        }
        saveAddress(location, address);
    }

    /**
     * The field argument is not sent to the server; it is only echoed back to the view with the
     * value after a successful save.
     */
    private void updateStyle(final String field, final String value) {
        BaseSubscriber<ResBase> observer = new BaseSubscriber<ResBase>(context, view) {
            @Override
            public void onSuccess(ResBase resBase) {
                if (view == null) {
                    return;
                }
                view.showUserInfo(field, value);
            }

            @Override
            protected void onRequestError(CommonException commonException) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(commonException.getMsg())) {
                    view.showMsg(commonException.getMsg());
                }
            }

            @Override
            protected void onUserError(CommonException userException) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(userException.getMsg())) {
                    view.showMsg(userException.getMsg());
                }
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .addTeachingStyle(value)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(observer);
        rxManager.add(disposable);
    }

    private void updateIntroduction(final String field, final String value) {
        BaseSubscriber<ResBase> observer = new BaseSubscriber<ResBase>(context, view) {
            @Override
            public void onSuccess(ResBase resBase) {
                if (view == null) {
                    return;
                }
                view.showUserInfo(field, value);
            }

            @Override
            protected void onRequestError(CommonException commonException) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(commonException.getMsg())) {
                    view.showMsg(commonException.getMsg());
                }
            }

            @Override
            protected void onUserError(CommonException userException) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(userException.getMsg())) {
                    view.showMsg(userException.getMsg());
                }
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .addIntroduction(value)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(observer);
        rxManager.add(disposable);
    }

    /**
     * Generic update that sends the field and value pair as given and, on success, echoes the same
     * pair to the view.
     */
    private void updateField(final String field, final String value) {
        BaseSubscriber<ResBase> observer = new BaseSubscriber<ResBase>(context, view) {
            @Override
            public void onSuccess(ResBase resBase) {
                if (view == null) {
                    return;
                }
                view.showUserInfo(field, value);

            }

            @Override
            protected void onRequestError(CommonException commonException) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(commonException.getMsg())) {
                    view.showMsg(commonException.getMsg());
                }
            }

            @Override
            protected void onUserError(CommonException userException) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(userException.getMsg())) {
                    view.showMsg(userException.getMsg());
                }
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .updateUserInfo(field, value)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(observer);
        rxManager.add(disposable);
    }

    /**
     * The key must be stored before the upload starts, because onUploadSuccess reads it later to
     * decide which field receives the URL.
     */
    public void uploadAvatarForKey(String fieldKey, String path) {
        this.fieldKey = fieldKey;
        uploadAvatar(path);
    }

    /**
     * All three outcomes, success and both error kinds, end in onAccountDeleted, so the view
     * cannot tell a failed deletion from a successful one.
     */
    private void requestDeleteAccount() {
        BaseSubscriber<ResBase> observer = new BaseSubscriber<ResBase>(context, view) {
            @Override
            public void onSuccess(ResBase resBase) {
                if (view == null) {
                    return;
                }
                view.onAccountDeleted();
            }

            @Override
            protected void onRequestError(CommonException commonException) {
                if (view == null) {
                    return;
                }
                view.onAccountDeleted();
            }

            @Override
            protected void onUserError(CommonException userException) {
                if (view == null) {
                    return;
                }
                view.onAccountDeleted();
            }
        };
        Disposable disposable = DataCenter.getInstance()
                .deleteAccount()
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(observer);
        rxManager.add(disposable);
    }

    /**
     * Guards the geocoding request with a network check; offline shows the fixed tip and sends no
     * request.
     */
    public void loadLocation(String address) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.net_empty_tip_1);
            return;
        }
        requestLocation(address);
    }

    /**
     * Geocodes a typed address and passes the result to the view. Both error paths pass null to
     * showLocation, so the view must accept null as meaning no location.
     */
    private void requestLocation(String address) {
        BaseSubscriber<ApsLocationEntity> observer = new BaseSubscriber<ApsLocationEntity>(context, view) {
            @Override
            public void onSuccess(ApsLocationEntity apsLocationEntity) {
                if (view == null) {
                    return;
                }
                view.showLocation(apsLocationEntity);
            }

            @Override
            protected void onRequestError(CommonException commonException) {
                if (view == null) {
                    return;
                }
                view.showLocation(null);
            }

            @Override
            protected void onUserError(CommonException userException) {
                if (view == null) {
                    return;
                }
                view.showLocation(null);
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .geocodeAddress(address)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(observer);
        rxManager.add(disposable);
    }

    /**
     * Saves the address and, on success, tells the view the "address" field now holds region. For
     * example, updateAddress("A", "B") sends updateLocation("B", "A", 1) and then shows
     * ("address", "A").
     */
    private void saveAddress(final String region, final String address) {
        BaseSubscriber<ResBase> observer = new BaseSubscriber<ResBase>(context, view) {
            @Override
            public void onSuccess(ResBase resBase) {
                if (view == null) {
                    return;
                }
                view.showUserInfo("address", region);
            }

            @Override
            protected void onRequestError(CommonException commonException) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(commonException.getMsg())) {
                    view.showMsg(commonException.getMsg());
                }
            }

            @Override
            protected void onUserError(CommonException userException) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(userException.getMsg())) {
                    view.showMsg(userException.getMsg());
                }
            }
        };

        // The arguments go to DataCenter in the order address, then region, which is the reverse
        // of this method's parameter order.
        Disposable disposable = DataCenter.getInstance()
                .updateLocation(address, region, 1)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(observer);
        rxManager.add(disposable);
    }


    /**
     * A path to a file that does not exist returns silently, without a loading indicator or
     * message.
     */
    private void uploadAvatar(String filePath) {
        final File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        if (view == null) {
            return;
        }
        // The loading indicator shown here is dismissed only in onUploadSuccess or
        // onUploadFailure.
        view.showLoading(context.getString(R.string.uploading_page_tip));
        LogUtils.logError(TAG, "fileName" + file.getName());
        // Uploads under the "face" category with this presenter as the listener, so the result
        // arrives through the OnAsyncUpLoadListener methods below, not through rxManager.
        DataCenter.getInstance().uploadFile("face", filePath, this);
    }

    @Override
    public void onUploadSuccess(String url, String objectKey) {

        // The URL goes through the same routing as a typed value, so the stored fieldKey chooses
        // the endpoint. This save request is started before the view check and runs even when no
        // view is attached.
        updateUserInfo(fieldKey, url);
        if (view == null) {
            return;
        }
        view.dismissLoading();
    }

    @Override
    public void onUploadProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
        //上传进度回调的方法
    }

    /**
     * The client error text is ignored; the user always sees the generic fail_upload string.
     */
    @Override
    public void onUploadFailure(String clientExcepion) {
        if (view == null) {
            return;
        }
        view.dismissLoading();
        view.showMsg(R.string.fail_upload);
    }

    public void logout() {
        requestLogout();
    }

    /**
     * Unlike the other requests here, an empty server message still produces feedback: the fixed
     * logout-failure string is shown instead.
     */
    private void requestLogout() {
        BaseSubscriber<ResBase> observer = new BaseSubscriber<ResBase>(context, view) {
            @Override
            public void onSuccess(ResBase resBase) {
                if (view == null) {
                    return;
                }
                view.onLoggedOut();
            }

            @Override
            protected void onRequestError(CommonException commonException) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(commonException.getMsg())) {
                    view.showMsg(commonException.getMsg());
                } else {
                    view.showMsg(R.string.user_logout_fail_toast);
                }
            }

            @Override
            protected void onUserError(CommonException userException) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(userException.getMsg())) {
                    view.showMsg(userException.getMsg());
                } else {
                    view.showMsg(R.string.user_logout_fail_toast);
                }
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .logout()
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(observer);
        rxManager.add(disposable);
    }

}
