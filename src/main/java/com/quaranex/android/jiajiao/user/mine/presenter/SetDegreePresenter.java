/*
 * Saves a teacher's degree record after uploading its images one at a time, and loads both the
 * saved record and the list of degree options. setDegreeData starts the chain. For each entry in
 * the image list, the review photo is uploaded first and then the display photo. Each completion
 * arrives in onUploadSuccess, which writes the remote name into that entry and starts the next
 * upload. uploadStep and imageIndex hold the position between these callbacks, and once the last
 * entry is done, submitDegree sends the record with saveMode.
 */
package com.quaranex.android.jiajiao.user.mine.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherEducationEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.SetDegreeContract;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.jiajiao.user.publics.util.PathUtil;
import com.quaranex.android.jiajiao.user.teacher.entity.TeacherFilterEntity;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * Registers itself as the upload listener, so every upload started here reports back into
 * onUploadSuccess or onUploadFailure of this same instance.
 */
public class SetDegreePresenter extends SetDegreeContract.AbstractPresenter implements DataCenter.OnAsyncUpLoadListener {
    private static final String TAG = SetDegreePresenter.class.getName();

    /**
     * The record being saved. As uploads finish, its image entries are updated through getImglist
     * with the remote names.
     */
    private TeacherEducationEntity.DataBean degreeData;
    /**
     * Set by setDegreeData and passed unchanged to addEducation when the record is submitted.
     */
    private int saveMode;
    // 0: review photo of the current image is next, 1: its display photo
    private int uploadStep;
    /**
     * Index into the image list of the entry whose photos are being uploaded. When it reaches the
     * list size, all uploads are done.
     */
    private int imageIndex;

    public SetDegreePresenter(Activity context, SetDegreeContract.View view) {
        super(context, view);
    }

    /**
     * Starts a save. A null record does nothing. A record whose image list is null or empty is
     * submitted at once. Otherwise the loading indicator is shown and the first entry's review
     * photo is uploaded. The counters are reset, so a repeated call starts over from the first
     * entry.
     */
    public void setDegreeData(TeacherEducationEntity.DataBean degreeData, int mode) {
        this.degreeData = degreeData;
        LogUtils.logError(TAG, String.valueOf(degreeData));
        saveMode = mode;
        if (this.degreeData != null) {
            if (degreeData.getImglist() == null || degreeData.getImglist().isEmpty()) {
                submitDegree();
            } else {
                view.showLoading(context.getString(R.string.uploading_page_tip));
                imageIndex = 0;
                uploadStep = 0;
                LogUtils.logError(TAG, "上传审核图");
                uploadLocalImage(degreeData.getImglist().get(imageIndex).getReviewPhotoName());
            }
        }
    }

    /**
     * Paths outside the app root count as already uploaded. They go straight to onUploadSuccess
     * with the path as the remote name, so the sequence advances without a network call. A missing
     * local file is reported as an upload failure. A null view returns with no callback, so the
     * sequence does not advance.
     */
    private void uploadLocalImage(String localPath) {
        // Because onUploadSuccess runs synchronously on this branch, a list made only of such
        // paths advances through every entry and reaches submitDegree within this one call.
        if (!localPath.startsWith(PathUtil.storageRoot)) {
            LogUtils.logError(TAG, "不是本地图片");
            onUploadSuccess(localPath, localPath);
        } else {
            File upFile = new File(localPath);
            if (!upFile.exists()) {
                onUploadFailure(localPath);
                return;
            }
            // The existence check runs before the view check, so a missing file still reaches
            // onUploadFailure, which does its own null check on the view.
            if (null == view) return;
            LogUtils.logError(TAG, "fileName" + upFile.getName());
            // The upload is asynchronous, and its result comes back through this presenter's
            // listener methods.
            DataCenter.getInstance().uploadFile("img",
                    localPath, this);
        }
    }

    /**
     * Without a network connection the loading indicator is dismissed and a message is shown. The
     * record is not sent and no later
     * retry is made here.
     */
    private void submitDegree() {
        // The network check comes before the null check, so with no network the message is shown
        // even when there is no record.
        if (!NetUtils.isNetworkAvailable()) {
            view.dismissLoading();
            view.showMsg(R.string.login_error_network);
            return;
        }
        if (degreeData == null)
            return;
        LogUtils.logError(TAG, degreeData.toString());
        BaseSubscriber<ResBase> subscriber = new BaseSubscriber<ResBase>(context, view) {
            @Override
            public void onSuccess(ResBase entity) {
                if (null == view) return;
                view.onDegreeSaved();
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
        Disposable disposable = DataCenter.getInstance().addEducation(degreeData, saveMode)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        // The subscription is registered with rxManager, together with the presenter's other
        // requests.
        rxManager.add(disposable);
    }

    @Override
    protected void onLoadFirstData() {
        // Unlike submitDegree, this path shows the message without dismissing any loading
        // indicator. The error handlers show a message only when it is non-empty.
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }
        BaseSubscriber<TeacherEducationEntity> subscriber = new BaseSubscriber<TeacherEducationEntity>(context, view) {
            @Override
            public void onSuccess(TeacherEducationEntity entity) {
                if (null == view) return;
                view.showEducation(entity.getData());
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
        Disposable disposable = DataCenter.getInstance().getEducation()
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    /**
     * Public entry for reloading the degree options. Unlike the other requests here, it has no
     * network check.
     */
    public void refreshFilterData() {
        loadFilterData();
    }

    private void loadFilterData() {
        BaseSubscriber<TeacherFilterEntity> subscriber = new BaseSubscriber<TeacherFilterEntity>(context, view) {
            @Override
            public void onSuccess(TeacherFilterEntity entity) {
                if (null == view) return;
                view.showDegreeOptions(entity.getData());
            }

            // Both error handlers are empty, so a failed options request shows no message and
            // showDegreeOptions is not called.
            @Override
            protected void onUserError(CommonException exception) {

            }

            @Override
            protected void onRequestError(CommonException exception) {

            }
        };
        Disposable disposable = DataCenter.getInstance().getItems()
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    @Override
    public void onUploadSuccess(String remoteFileName, String localFilename) {
        // Each image uploads its review photo first, then its display photo
        if (uploadStep == 0) {
            // With two entries the callbacks run as follows: review 0 (step 0 to 1), display 0
            // (step back to 0, index 0 to 1), review 1, display 1 (index 1 to 2). Since 2 is not
            // below the size 2, submitDegree runs.
            degreeData.getImglist().get(imageIndex).setReviewPhotoName(remoteFileName);
            uploadStep++;
        } else if (uploadStep == 1) {
            degreeData.getImglist().get(imageIndex).setDisplayPhotoName(remoteFileName);
            uploadStep = 0;
            imageIndex++;
        }

        // This check runs after the counters move, so the final display photo leads straight to
        // the submit instead of another upload.
        if (imageIndex < degreeData.getImglist().size()) {
            if (uploadStep == 0) {
                LogUtils.logError(TAG, "上传审核图");
                uploadLocalImage(degreeData.getImglist().get(imageIndex).getReviewPhotoName());
            } else if (uploadStep == 1) {
                LogUtils.logError(TAG, "上传展示图");
                uploadLocalImage(degreeData.getImglist().get(imageIndex).getDisplayPhotoName());
            }
        } else {
            submitDegree();
        }
    }

    @Override
    public void onUploadFailure(String remoteFileName) {
        // A failure leaves imageIndex and uploadStep where they stopped. Only a new setDegreeData
        // call resets them.
        if (null == view) return;
        view.dismissLoading();
        view.showMsg(R.string.fail_upload);
    }

    /**
     * Upload progress is not shown.
     */
    @Override
    public void onUploadProgress(PutObjectRequest request, long currentSize, long totalSize) {

    }
}
