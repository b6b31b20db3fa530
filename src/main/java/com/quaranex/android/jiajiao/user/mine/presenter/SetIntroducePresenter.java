/*
 * Runs the teacher introduction screen. It loads the teacher profile, deletes honors, album
 * photos, intro videos and tutoring experiences, and uploads new media. For an image,
 * setMediaAndUpload leads to uploadMedia, which calls DataCenter.uploadFile with this presenter as
 * listener. The result comes back through onUploadSuccess, which calls submitIntroduce, and that
 * ends in view.onIntroduceSaved. For a video, uploadVideo first fetches a VOD signature and then
 * publishes through the shared videoPublisher. onPublishComplete builds an AddTeacherVideoBody and
 * hands it to submitTeacherVideo, which also ends in onIntroduceSaved. Every server call checks
 * the network first, and its subscription is added to rxManager.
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
import com.quaranex.android.jiajiao.user.mine.entity.TeacherIntroduceEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherTutoringExperience;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherVerifiedImageEntity;
import com.quaranex.android.jiajiao.user.mine.entity.VodSignEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.SetIntroduceContract;
import com.quaranex.android.jiajiao.user.publics.body.AddTeacherVideoBody;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.FileUtil;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.util.rx.RxUtils;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublish;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef;

import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * The presenter passes itself to DataCenter.uploadFile, so image upload results arrive through the
 * three OnAsyncUpLoadListener callbacks below.
 */
public class SetIntroducePresenter extends SetIntroduceContract.AbstractPresenter implements DataCenter.OnAsyncUpLoadListener {
    /**
     * Read only in uploadMedia, where the value 13 routes to the video upload and any other value
     * routes to the image upload. setMediaAndUpload overwrites it before every upload, so the
     * starting value only matters if uploadMedia were reached another way.
     */
    private int mediaType = 12;

    private static final String logTag = SetIntroducePresenter.class.getName();
    /**
     * Created on the first successful signature fetch in uploadVideo and reused after that, so its
     * listener is registered once for the presenter's lifetime.
     */
    private TXUGCPublish videoPublisher = null;

    public SetIntroducePresenter(Activity context, SetIntroduceContract.View view) {
        super(context, view);
    }

    /**
     * Last step of the image path. It receives the commit name from onUploadSuccess and posts it
     * through addAlbumPhoto. On success it tells the view onIntroduceSaved.
     */
    private void submitIntroduce(String url) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }
        // Both error callbacks show the server message only when it is non-empty, so an error with
        // an empty message gives no feedback. A null view makes every callback drop the result.
        BaseSubscriber<ResBase> baseSubscriber = new BaseSubscriber<ResBase>(context, view) {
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

                view.onIntroduceSaved();
            }
        };
        Disposable subscribe = DataCenter.getInstance()
                .addAlbumPhoto(url)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(baseSubscriber);
        rxManager.add(subscribe);
    }

    /**
     * Last step of the video path, reached from onPublishComplete through submitVideoBody. The
     * offline branch dismisses loading because uploadVideo's loading indicator is still showing at
     * this point.
     */
    private void submitTeacherVideo(AddTeacherVideoBody body) {

        if (!NetUtils.isNetworkAvailable()) {
            view.dismissLoading();
            view.showMsg(R.string.login_error_network);
            return;
        }

        // Loading is shown again here, since publish progress callbacks may have been the last to
        // show it.
        view.showLoading(context.getString(R.string.uploading_page_tip));
        BaseSubscriber<ResBase> baseSubscriber = new BaseSubscriber<ResBase>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (view == null) {
                    return;
                }

                // Unlike submitIntroduce, each callback here dismisses loading, because this
                // request closes the chain that uploadVideo opened.
                view.dismissLoading();
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (view == null) {
                    return;
                }
                view.dismissLoading();

                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(ResBase data) {
                if (view == null) {
                    return;
                }
                view.dismissLoading();

                view.onIntroduceSaved();
            }
        };
        Disposable subscribe = DataCenter.getInstance()
                .addTeacherVideo(body)
                .compose(RxUtils.applySchedulers(false, view))
                .subscribeWith(baseSubscriber);
        rxManager.add(subscribe);
    }

    /**
     * On success the same experience object is passed to view.onExperienceDeleted.
     */
    private void deleteTutoringExperience(TeacherTutoringExperience experience) {
        // When offline, only a message is shown: no request is made and onExperienceDeleted is not
        // called.
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }

        BaseSubscriber<ResBase> baseSubscriber = new BaseSubscriber<ResBase>(context, view) {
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

                view.onExperienceDeleted(experience);
            }
        };
        // Only the id goes to the server. The caller's experience object itself is what onSuccess
        // hands back to the view.
        Disposable subscribe = DataCenter.getInstance()
                .deleteTutoringExperience(experience.getId())
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(baseSubscriber);
        rxManager.add(subscribe);

    }


    /**
     * Checks run in order: an empty path, a missing file and a null view each return silently,
     * with no message and no loading change.
     */
    private void uploadMedia(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (view == null) {
            return;
        }
        LogUtils.logError(logTag, "fileName" + file.getName());
        // For example, setMediaAndUpload(path, 13) goes to uploadVideo. A type of 12 or any other
        // value goes to the "img" upload below.
        if(mediaType == 13){
            //上传视频
            uploadVideo(path);
        }else{
            // The result comes back asynchronously through onUploadSuccess or onUploadFailure on
            // this presenter.
            DataCenter.getInstance().uploadFile("img", path, this);
        }
    }

    /**
     * Only commitName is forwarded to the server; uploadName is ignored.
     */
    @Override
    public void onUploadSuccess(String commitName, String uploadName) {
        submitIntroduce(commitName);
    }

    /**
     * The listener's errorMsg is not shown. The user always sees the fixed fail_upload string, and
     * any loading indicator is cleared.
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

    /**
     * Loads the profile for the screen through getTeacherProfile. Unlike the delete calls, this
     * passes false to applySchedulers.
     */
    @Override
    protected void onLoadFirstData() {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }
        BaseSubscriber<TeacherIntroduceEntity> baseSubscriber = new BaseSubscriber<TeacherIntroduceEntity>(context, view) {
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
            public void onSuccess(TeacherIntroduceEntity data) {
                if (view == null) {
                    return;
                }

                // The inner data object is passed as-is, so the view receives whatever getData
                // returns, including null.
                view.showIntroduce(data.getData());
            }
        };

        Disposable subscribe = DataCenter.getInstance()
                .getTeacherProfile()
                .compose(RxUtils.applySchedulers(false, view))
                .subscribeWith(baseSubscriber);
        rxManager.add(subscribe);
    }

    /**
     * Public entry point that only delegates to the protected deleteHonor.
     */
    public void removeHonor(TeacherVerifiedImageEntity image) {
        deleteHonor(image);
    }

    public void removeAlbumPhoto(TeacherVerifiedImageEntity image) {
        deleteAlbumPhoto(image);
    }

    /**
     * Removes an honor entry through deleteHonor. On success the removed image is passed to
     * onHonorDeleted.
     */
    protected void deleteHonor(TeacherVerifiedImageEntity image) {
        // Offline, the honor is not removed and onHonorDeleted is not called.
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }

        BaseSubscriber<ResBase> baseSubscriber = new BaseSubscriber<ResBase>(context, view) {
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

                view.onHonorDeleted(image);
            }
        };
        // Sends only the image id. The same entity instance goes back through onHonorDeleted.
        Disposable subscribe = DataCenter.getInstance()
                .deleteHonor(image.getId())
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(baseSubscriber);
        rxManager.add(subscribe);
    }

    /**
     * Removes an album photo through deleteAlbumPhoto, which is a different endpoint from the
     * honor delete above. On success the removed image is passed to onAlbumPhotoDeleted.
     */
    protected void deleteAlbumPhoto(TeacherVerifiedImageEntity image) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }

        BaseSubscriber<ResBase> baseSubscriber = new BaseSubscriber<ResBase>(context, view) {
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

                view.onAlbumPhotoDeleted(image);
            }
        };
        // Only the id is sent, through deleteAlbumPhoto. onAlbumPhotoDeleted then receives the
        // caller's instance.
        Disposable subscribe = DataCenter.getInstance()
                .deleteAlbumPhoto(image.getId())
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(baseSubscriber);
        rxManager.add(subscribe);
    }

    /**
     * Public entry point that only delegates to deleteIntroVideo.
     */
    public void removeIntroVideo(TeacherIntroduceEntity.DataBean.VideoBean oldVideo) {
        deleteIntroVideo(oldVideo);
    }

    /**
     * Deletes the video by its id. On success the old video is passed back to onIntroVideoDeleted.
     */
    protected void deleteIntroVideo(TeacherIntroduceEntity.DataBean.VideoBean oldVideo) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }

        BaseSubscriber<ResBase> baseSubscriber = new BaseSubscriber<ResBase>(context, view) {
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

                view.onIntroVideoDeleted(oldVideo);
            }
        };
        // The server call is deleteTeacherVideo, keyed by the old video's id.
        Disposable subscribe = DataCenter.getInstance()
                .deleteTeacherVideo(oldVideo.getId())
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(baseSubscriber);
        rxManager.add(subscribe);
    }

    /**
     * Public entry point that only delegates to the private deleteTutoringExperience.
     */
    public void removeTutoringExperience(TeacherTutoringExperience experience) {
        deleteTutoringExperience(experience);
    }



    /**
     * The type must be stored before uploadMedia runs, because uploadMedia reads mediaType to
     * choose between the video and image uploads.
     */
    public void setMediaAndUpload(String path, int type) {
        mediaType = type;
        uploadMedia(path);
    }



    /**
     * These static helpers are how the anonymous subscriber and publish listener in uploadVideo
     * reach logTag, videoPublisher and submitTeacherVideo.
     */
    static String getLogTag() {
        return logTag;
    }

    static TXUGCPublish getVideoPublisher(SetIntroducePresenter setIntroducePresenter) {
        return setIntroducePresenter.videoPublisher;
    }

    static void setVideoPublisher(SetIntroducePresenter setIntroducePresenter, TXUGCPublish videoPublisher) {
        setIntroducePresenter.videoPublisher = videoPublisher;
    }

    static void submitVideoBody(SetIntroducePresenter setIntroducePresenter, AddTeacherVideoBody videoBody) {
        setIntroducePresenter.submitTeacherVideo(videoBody);
    }

    /**
     * Runs in two stages. First getVodSign fetches a signature; then onSuccess configures the
     * publisher and starts publishVideo. The publish listener later feeds submitTeacherVideo.
     */
    private void uploadVideo(String mVideoFilePath) {
        // Loading stays up across the whole chain. It is cleared on any failure, or in
        // submitTeacherVideo's callbacks when the chain ends.
        view.showLoading(context.getString(R.string.uploading_page_tip));
        BaseSubscriber<VodSignEntity> baseSubscriber = new BaseSubscriber<VodSignEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (view == null) {
                    return;
                }

                view.dismissLoading();
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (view == null) {
                    return;
                }

                view.dismissLoading();
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(VodSignEntity data) {
                if (view == null) {
                    LogUtils.logError(getLogTag(), "mView isNull");
                    return;
                }
                // Without a signature no publish is attempted. Loading is cleared and the
                // set_introduce_get_vod_sign_fail message is shown.
                if (TextUtils.isEmpty(data.getData().getSignature())) {
                    view.dismissLoading();
                    view.showMsg(R.string.set_introduce_get_vod_sign_fail);
                    return;
                }
                // An existing publisher is reused as-is. Only the first call creates it with the
                // application context and the user id, and attaches the listener.
                if (null != getVideoPublisher(SetIntroducePresenter.this)) {

                } else {
                    setVideoPublisher(SetIntroducePresenter.this, new TXUGCPublish(context.getApplicationContext(), DataUserPreferences.getInstance().getUserId()));
                    getVideoPublisher(SetIntroducePresenter.this).setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
                        @Override
                        public void onPublishProgress(long uploadBytes, long totalBytes) {
                            LogUtils.logError(getLogTag(), "onPublishProgress:" + uploadBytes);
                            // Progress is only logged. The view just re-shows the same loading
                            // text; no percentage is passed on.
                            if (view != null) {
                                view.showLoading(context.getString(R.string.uploading_page_tip));
                            }
                        }

                        @Override
                        public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                            LogUtils.logError(getLogTag(), "onPublishComplete:" + "videoURL" + result.videoURL);
                            LogUtils.logError(getLogTag(), "onPublishComplete:" + "coverURL:" + result.coverURL);
                            LogUtils.logError(getLogTag(), "onPublishComplete:" + "videoId" + result.videoId);
                            // initData(true) is called before the three publish results are copied
                            // into the body, so those setters run last.
                            AddTeacherVideoBody body = new AddTeacherVideoBody();
                            body.initData(true);
                            body.setCoverURL(result.coverURL);
                            body.setVideoId(result.videoId);
                            body.setVideoUrl(result.videoURL);
                            // Hands the body on to submitTeacherVideo, which checks the network
                            // again before posting.
                            submitVideoBody(SetIntroducePresenter.this, body);
                        }

                        @Override
                        public void onPublishFail(TXUGCPublishTypeDef.TXPublishResult result) {
                            // The SDK's retCode and descMsg are formatted into the shown message,
                            // and then loading is cleared.
                            if (view != null) {
                                view.showMsg(String.format("视频上传失败：code%s,msg:%s", result.retCode, result.descMsg));
                                view.dismissLoading();
                            }
                        }
                    });
                }
                TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
                param.signature = data.getData().getSignature();
                param.videoPath = mVideoFilePath;
                // The cover image is taken from the video's first frame by
                // FileUtil.extractFirstFrame.
                param.coverPath = FileUtil.extractFirstFrame(mVideoFilePath);
                param.enableHttps = true;
                // A non-zero return means publishing did not start. That value is inserted into
                // the set_introduce_add_shot_video_fail message, and the listener will not fire
                // for this call.
                int videoISsuccess =getVideoPublisher(SetIntroducePresenter.this).publishVideo(param);
                if (videoISsuccess != 0) {
                    view.showMsg(context.getString(R.string.set_introduce_add_shot_video_fail, videoISsuccess));
                    view.dismissLoading();
                }
            }
        };
        // Passing false to applySchedulers here matches submitTeacherVideo, while the delete calls
        // pass true.
        Disposable subscribe = DataCenter.getInstance()
                .getVodSign()
                .compose(RxUtils.applySchedulers(false, view))
                .subscribeWith(baseSubscriber);
        rxManager.add(subscribe);
    }
}
