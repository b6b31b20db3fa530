/*
 * Uploads up to two photos of a teacher's verification record one after another, then submits the
 * record with the resulting file keys. startUpload fills photoPaths from the entity and
 * uploadPhoto sends one file. The upload callbacks advance photoIndex, then start the next upload
 * or call submitVerification. Paths outside the app's images directory count as already uploaded.
 * entity, photoPaths and photoIndex are shared across this chain, so only one run should be active
 * at a time.
 */
package com.quaranex.android.jiajiao.user.mine.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherVerifiedImageEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.AddVerifiedImgContract;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.jiajiao.user.publics.util.PathUtil;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddVerifiedImgPresenter extends AddVerifiedImgContract.AbstractPresenter implements DataCenter.OnAsyncUpLoadListener {
    private static final String logTag = AddVerifiedImgPresenter.class.getName();
    /**
     * Record being submitted; onUploadSuccess overwrites its photo names with upload keys before
     * submission.
     */
    private TeacherVerifiedImageEntity entity;
    private List<String> photoPaths;
    /**
     * Position in photoPaths of the photo being uploaded; it also picks which entity field
     * receives the key.
     */
    private int photoIndex;

    public AddVerifiedImgPresenter(Activity context, AddVerifiedImgContract.View view) {
        super(context, view);
        photoPaths = new ArrayList<>();
    }

    /**
     * Dismisses the loading dialog opened in startUpload when offline, since this path would
     * otherwise leave it showing.
     */
    private void submitVerification() {
        if (!NetUtils.isNetworkAvailable()) {
            view.dismissLoading();
            view.showMsg(R.string.login_error_network);
            return;
        }
        if (entity == null) {
            return;
        }
        LogUtils.logError(logTag, entity.toString());
        BaseSubscriber<ResBase> subscriber = new BaseSubscriber<ResBase>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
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
            }

            @Override
            public void onSuccess(ResBase data) {
                if (view == null) {
                    return;
                }
                view.onImageUploaded();
            }
        };
        Disposable d = DataCenter.getInstance()
                .addHonor(entity)
                .compose(RxUtils.<ResBase>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(d);
    }

    private void uploadPhoto(String photoPath) {
        // A path outside the images directory is taken as an existing remote name: success is
        // called at once with the path as both key and url, so the entity keeps that value.
        if (!photoPath.startsWith(PathUtil.getImagesDirPath())) {
            LogUtils.logError(logTag, "不是本地图片");
            onUploadSuccess(photoPath, photoPath);
            return;
        }
        File photoFile = new File(photoPath);
        if (!photoFile.exists()) {
            onUploadFailure(photoPath);
            return;
        }
        // With no view the chain stops here quietly: no upload, no callback, no submission.
        if (view == null) {
            return;
        }
        LogUtils.logError(logTag, "fileName" + photoFile.getName());
        DataCenter.getInstance().uploadFile("img", photoPath, this);
    }

    @Override
    public void onUploadSuccess(String key, String url) {
        // The field follows position in photoPaths: 0 sets the review photo name, 1 the display
        // name. With both photos present, the first key goes to the review field and index becomes
        // 1, which starts the second upload; then index 2 equals size 2, so the record is
        // submitted.
        if (photoIndex == 0) {
            entity.setReviewPhotoName(key);
        } else if (photoIndex == 1) {
            entity.setDisplayPhotoName(key);
        }
        photoIndex++;
        if (photoIndex < photoPaths.size()) {
            uploadPhoto(photoPaths.get(photoIndex));
        } else {
            submitVerification();
        }
    }

    /**
     * Failure ends the run: photoIndex is not advanced, and neither the next upload nor the
     * submission starts.
     */
    @Override
    public void onUploadFailure(String key) {
        if (view == null) {
            return;
        }
        view.dismissLoading();
        view.showMsg(R.string.fail_upload);
    }

    @Override
    public void onUploadProgress(PutObjectRequest request, long currentSize, long totalSize) {

    }

    /**
     * Photos are collected review first, then display, skipping empty names; with none, the record
     * is submitted directly without showing the loading dialog.
     */
    public void startUpload(TeacherVerifiedImageEntity data) {
        this.entity = data;
        if (entity == null) {
            return;
        }
        photoPaths.clear();
        if (!TextUtils.isEmpty(entity.getReviewPhotoName())) {
            photoPaths.add(this.entity.getReviewPhotoName());
        }
        if (!TextUtils.isEmpty(this.entity.getDisplayPhotoName())) {
            photoPaths.add(this.entity.getDisplayPhotoName());
        }
        if (photoPaths.isEmpty()) {
            submitVerification();
        } else {
            view.showLoading(context.getString(R.string.uploading_page_tip));
            photoIndex = 0;
            uploadPhoto(photoPaths.get(0));
        }
    }
}
