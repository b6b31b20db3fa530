/*
 * Saves a teacher's identity record after uploading up to three of its images in sequence, and
 * loads the saved record for display. setIdentityData collects the non-empty img1, img2 and img3
 * values into imagePaths. Each completion in onUploadSuccess stores the remote name in the record
 * and starts the next path, with imageIndex carrying the position between callbacks. When
 * imagePaths is used up, submitIdentity sends the record. An upload failure ends the chain with a
 * message.
 */
package com.quaranex.android.jiajiao.user.mine.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherIdentityEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.SetIdentityContract;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.jiajiao.user.publics.util.PathUtil;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the upload listener, so each upload started here reports back into this
 * instance.
 */
public class SetIdentityPresenter extends SetIdentityContract.AbstractPresenter implements DataCenter.OnAsyncUpLoadListener {
    private static final String TAG = SetIdentityPresenter.class.getName();

    private TeacherIdentityEntity.DataBean identityData;
    /**
     * Position in imagePaths of the upload in progress. It also chooses which image field receives
     * the result.
     */
    private int imageIndex;
    /**
     * Paths to upload, rebuilt on each setIdentityData call from the non-empty image fields. It
     * holds at most three entries, and its size decides when the chain ends.
     */
    private List<String> imagePaths = new ArrayList<>();

    public SetIdentityPresenter(Activity context, SetIdentityContract.View view) {
        super(context, view);
    }


    /**
     * A path without the storageRoot prefix skips the network and goes straight to onUploadSuccess
     * with the path as its remote name, so the record keeps that value. A missing local file ends
     * the chain through onUploadFailure. A null view stops with no callback.
     */
    private void uploadLocalImage(String localPath) {
        if (!localPath.startsWith(PathUtil.storageRoot)) {
            LogUtils.logError(TAG, "不是本地图片");
            onUploadSuccess(localPath, localPath);
        } else {
            File upFile = new File(localPath);
            if (!upFile.exists()) {
                onUploadFailure(localPath);
                return;
            }
            if (null == view) return;
            LogUtils.logError(TAG, "fileName" + upFile.getName());
            // Passes "ID" as the first argument to uploadFile.
            DataCenter.getInstance().uploadFile("ID",
                    localPath, this);
        }
    }

    private void submitIdentity() {
        // With no network, the loading indicator shown by setIdentityData is dismissed and nothing
        // is sent. Image fields may already hold remote names from uploads that finished.
        if (!NetUtils.isNetworkAvailable()) {
            view.dismissLoading();
            view.showMsg(R.string.login_error_network);
            return;
        }
        if (identityData == null)
            return;
        LogUtils.logError(TAG, identityData.toString());
        BaseSubscriber<ResBase> subscriber = new BaseSubscriber<ResBase>(context, view) {
            @Override
            public void onSuccess(ResBase entity) {
                if (null == view) return;
                view.onIdentitySaved();
            }

            @Override
            protected void onUserError(CommonException exception) {
                if (null == view) return;
                if (!TextUtils.isEmpty(exception.getErrorMessage())) {
                    view.showMsg(exception.getErrorMessage());
                }
            }

            @Override
            protected void onRequestError(CommonException exception) {
                if (null == view) return;
                if (!TextUtils.isEmpty(exception.getErrorMessage())) {
                    view.showMsg(exception.getErrorMessage());
                }
            }
        };
        // Sends the record as it stands, with its image fields holding whatever onUploadSuccess
        // stored.
        Disposable disposable = DataCenter.getInstance().addIdentity(identityData)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    @Override
    protected void onLoadFirstData() {
        // Fetches the saved record and passes its data to showIdentity. Error messages are shown
        // only when non-empty.
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }
        BaseSubscriber<TeacherIdentityEntity> subscriber = new BaseSubscriber<TeacherIdentityEntity>(context, view) {
            @Override
            public void onSuccess(TeacherIdentityEntity entity) {
                if (null == view) return;
                view.showIdentity(entity.getData());
            }

            @Override
            protected void onUserError(CommonException exception) {
                if (null == view) return;
                if (!TextUtils.isEmpty(exception.getErrorMessage())) {
                    view.showMsg(exception.getErrorMessage());
                }
            }

            @Override
            protected void onRequestError(CommonException exception) {
                if (null == view) return;
                if (!TextUtils.isEmpty(exception.getErrorMessage())) {
                    view.showMsg(exception.getErrorMessage());
                }
            }
        };
        Disposable disposable = DataCenter.getInstance().getIdentity()
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    @Override
    public void onUploadSuccess(String remoteFileName, String localFilename) {
        // The upload position decides which image slot receives the remote name
        if (imageIndex == 0) {
            identityData.setImg1(remoteFileName);
        } else if (imageIndex == 1) {
            identityData.setImg2(remoteFileName);
        } else if (imageIndex == 2) {
            identityData.setImg3(remoteFileName);
        }
        // Example with all three images set: positions 0, 1 and 2 fill img1, img2 and img3. The
        // index then becomes 3, which is not below the size 3, so submitIdentity runs.
        imageIndex++;
        if (imageIndex < imagePaths.size()) {
            uploadLocalImage(imagePaths.get(imageIndex));
        } else {
            submitIdentity();
        }
    }

    @Override
    public void onUploadFailure(String remoteFileName) {
        // A failure leaves imageIndex where it stopped. The next setIdentityData call resets it to
        // 0.
        if (null == view) return;
        view.dismissLoading();
        view.showMsg(R.string.fail_upload);
    }

    @Override
    public void onUploadProgress(PutObjectRequest request, long currentSize, long totalSize) {

    }

    /**
     * Starts a save. A null record is stored and nothing else happens. Null or empty image values
     * are skipped, so a record with no images is submitted at once without the loading indicator.
     */
    public void setIdentityData(TeacherIdentityEntity.DataBean identityData) {
        this.identityData = identityData;
        if (identityData == null)
            return;
        // Cleared first, so paths from an earlier call are not uploaded again.
        imagePaths.clear();
        if (!TextUtils.isEmpty(identityData.getImg1()))
            imagePaths.add(this.identityData.getImg1());
        if (!TextUtils.isEmpty(this.identityData.getImg2()))
            imagePaths.add(this.identityData.getImg2());
        if (!TextUtils.isEmpty(this.identityData.getImg3()))
            imagePaths.add(this.identityData.getImg3());
        if (imagePaths.isEmpty()) {
            submitIdentity();
        } else {
            view.showLoading(context.getString(R.string.uploading_page_tip));
            imageIndex = 0;
            uploadLocalImage(imagePaths.get(imageIndex));
        }
    }
}
