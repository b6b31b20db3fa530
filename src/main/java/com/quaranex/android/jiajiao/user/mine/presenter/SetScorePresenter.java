/*
 * Loads and saves a teacher's exam scores. Each score can carry images, and each image has a
 * review photo and a display photo. setExamScore stores the score and resets two counters,
 * imageIndex and photoStep. It then uploads the photos one at a time through
 * DataCenter.uploadFile. Each onUploadSuccess writes the returned name back into the score and
 * starts the next upload. When every image is done, submitScore posts the whole score with its
 * examType through addExamScores.
 */
package com.quaranex.android.jiajiao.user.mine.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherExamScoreEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherVerifiedImageEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.SetScoreContract;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.jiajiao.user.publics.util.PathUtil;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;

public class SetScorePresenter extends SetScoreContract.AbstractPresenter implements DataCenter.OnAsyncUpLoadListener{
    /**
     * Stored by setExamScore and passed unchanged as the second argument of addExamScores.
     */
    private int examType;//分类
    /**
     * Kept across the asynchronous upload callbacks. Its photo names are replaced in place before
     * submitScore sends it.
     */
    private TeacherExamScoreEntity.DataBean  examScore;//要保存的教育信息
    private static final String logTag = SetScorePresenter.class.getName();
    public SetScorePresenter(Activity context, SetScoreContract.View view) {
        super(context, view);
    }

    /**
     * Fetches the saved scores and hands data.getData() to showExamScore.
     */
    @Override
    protected void onLoadFirstData() {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }

        BaseSubscriber<TeacherExamScoreEntity> baseSubscriber = new BaseSubscriber<TeacherExamScoreEntity>(context,view) {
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
            public void onSuccess(TeacherExamScoreEntity data) {
                if (view == null) {
                    return;
                }

                view.showExamScore(data.getData());
            }
        };
        Disposable subscribe = DataCenter.getInstance()
                .getExamScores()
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(baseSubscriber);
        rxManager.add(subscribe);
    }

    /**
     * Stores both arguments before anything else, because submitScore and the upload callbacks
     * read them from the fields.
     */
    public void setExamScore(TeacherExamScoreEntity.DataBean examScore,int examStudent) {
        this.examScore = examScore;
        LogUtils.logError(logTag,examScore.toString());
        examType = examStudent;
        if(this.examScore != null){
            // A null or empty image list skips uploading and submits at once, with no loading
            // indicator shown.
            if(examScore.getImglist() == null || examScore.getImglist().isEmpty()){
                //无照片直接提交
                submitScore();
            }else{
                view.showLoading(context.getString(R.string.uploading_page_tip));
                // Both counters must be reset here, since onUploadSuccess resumes from whatever
                // values they hold.
                imageIndex = 0;
                photoStep = 0;
                LogUtils.logError(logTag,"上传审核图");
                uploadScoreImage(examScore.getImglist().get(imageIndex).getReviewPhotoName());
            }
        }
    }

    /**
     * The offline branch clears the loading indicator that setExamScore showed before the uploads.
     */
    private void submitScore() {
        if (!NetUtils.isNetworkAvailable()) {
            view.dismissLoading();
            view.showMsg(R.string.login_error_network);
            return;
        }
        if(examScore == null){
            return;
        }

        LogUtils.logError(logTag,examScore.toString());
        BaseSubscriber<ResBase> baseSubscriber = new BaseSubscriber<ResBase>(context,view) {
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

                view.onScoreSaved();
            }
        };
        Disposable subscribe = DataCenter.getInstance()
                .addExamScores(examScore,examType)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(baseSubscriber);
        rxManager.add(subscribe);
    }




    //证书图片上传
    private int imageIndex;
    /**
     * imageIndex selects the entry in the image list, and photoStep selects its photo: 0 for the
     * review photo, 1 for the display photo.
     */
    private int photoStep ;
    private void uploadScoreImage(String path) {
        // A path outside the local images directory counts as already uploaded. It is fed straight
        // to onUploadSuccess, so the stored name stays the same and the walk moves on without a
        // network call.
        if(!path.startsWith(PathUtil.getImagesDirPath())){
            LogUtils.logError(logTag,"不是本地图片");
            onUploadSuccess(path,path);
            return;
        }
        File file = new File(path);
        // A missing local file stops the chain through onUploadFailure, and the counters stay on
        // the failed photo.
        if (!file.exists()) {
            onUploadFailure(path);
            return;
        }
        if (view == null) {
            return;
        }
        LogUtils.logError(logTag, "fileName" + file.getName());
        DataCenter.getInstance().uploadFile("img",path, this);
    }

    /**
     * Worked example with two images: review 0, then display 0, then review 1, then display 1.
     * After the fourth success imageIndex is 2, which equals the list size, so submitScore runs.
     */
    @Override
    public void onUploadSuccess(String commitName, String uploadName) {
        if(photoStep == 0){
            //审核图
            examScore.getImglist().get(imageIndex).setReviewPhotoName(commitName);
            photoStep++;
        }else if(photoStep == 1){
            //展示图
            examScore.getImglist().get(imageIndex).setDisplayPhotoName(commitName);
            photoStep = 0;
            imageIndex++;
        }

        // Chooses the next photo from the updated counters, so every image always uploads its
        // review photo before its display photo.
        if(imageIndex < examScore.getImglist().size()){
            if(photoStep == 0){
                //上传审核图
                LogUtils.logError(logTag,"上传审核图");
                uploadScoreImage(examScore.getImglist().get(imageIndex).getReviewPhotoName());
            }else if(photoStep == 1){
                LogUtils.logError(logTag,"上传展示图");
                uploadScoreImage(examScore.getImglist().get(imageIndex).getDisplayPhotoName());
            }
        }else{
            submitScore();//最终提交
        }
    }

    /**
     * Ends the chain without submitting. Names already replaced in examScore keep their uploaded
     * values.
     */
    @Override
    public void onUploadFailure(String errorMsg) {
        if (view == null) {
            return;
        }
        view.dismissLoading();
        view.showMsg(R.string.fail_upload);
    }

    @Override
    public void onUploadProgress(PutObjectRequest popRequest, long currentSize, long totalSize) {

    }
}
