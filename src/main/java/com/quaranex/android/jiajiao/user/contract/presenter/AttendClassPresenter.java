/*
 * Loads one class's detail and saves, updates or deletes its times and recordings through
 * DataCenter requests, passing results to the attend-class View. Local recordings go one file at a
 * time: handleLocalRecordings picks the first file in the class's voice folder, and uploadAudio
 * hands it to DataCenter with this presenter as listener. onUploadSuccess then derives start and
 * end times and calls submitRecording, whose success deletes the file and re-enters
 * handleLocalRecordings. Once the folder is empty, the class time is saved. The date, time and
 * duration fields carry one run's values across these asynchronous steps, and each Rx request's
 * Disposable is added to rxManager.
 */
package com.quaranex.android.jiajiao.user.contract.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.contract.entity.ClassDetailEntity;
import com.quaranex.android.jiajiao.user.contract.interfaces.AttendClassContract;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.DateUtils;
import com.quaranex.android.jiajiao.user.publics.util.FileUtil;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.jiajiao.user.publics.util.PathUtil;
import com.quaranex.android.jiajiao.user.publics.util.StringUtil;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

public class AttendClassPresenter extends AttendClassContract.AbstractPresenter implements DataCenter.OnAsyncUpLoadListener {

    private static final String TAG = AttendClassPresenter.class.getName();
    /**
     * Full start date-time string of the current run; it is sent as the start when the class time
     * is saved, and it is the fallback recording start.
     */
    private String date;
    /**
     * Sent as the end time once no recordings remain.
     */
    private String time;
    private int duration;
    private String uploadedFilePath;

    public AttendClassPresenter(Activity context, AttendClassContract.View view) {
        super(context, view);
    }

    /**
     * Fetches the detail for view.getClassId() and passes it to showClassDetail. Saves, updates
     * and rejected submits call it again to refresh the screen. Without a network it shows the
     * load error and sends nothing.
     */
    @Override
    protected void onLoadFirstData() {
        if (!NetUtils.isNetworkAvailable()) {
            view.showLoadError();
            return;
        }

        BaseSubscriber<ClassDetailEntity> subscriber = new BaseSubscriber<ClassDetailEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                // The view may be detached by the time a response arrives, so every callback here
                // checks it before use and shows only non-empty error messages.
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
            public void onSuccess(ClassDetailEntity entity) {
                if (view == null) {
                    return;
                }
                view.showClassDetail(entity);
            }
        };

        // applySchedulers gets true for the detail and time requests but false for delete and
        // submit-recording; what the flag changes is decided inside RxUtils.
        Disposable d = DataCenter
                .getInstance()
                .getClassDetail(view.getClassId())
                .compose(RxUtils.<ClassDetailEntity>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(d);
    }

    /**
     * Saves start, end and duration for the class. On success it reloads the detail and calls
     * onTimeSubmitted only when showUpdated is true: the recording chain passes false, submitTime
     * passes true.
     */
    private void saveClassTime(final String startTime, final String endTime, final int duration, final boolean showUpdated) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showLoadError();
            return;
        }

        BaseSubscriber subscriber = new BaseSubscriber<ResBase>(context, view) {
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
            public void onSuccess(ResBase result) {
                if (view == null) {
                    return;
                }
                onLoadFirstData();
                if (showUpdated) {
                    view.onTimeSubmitted();
                }

            }
        };

        Disposable d = DataCenter.getInstance().submitClassTime(view.getClassId(), startTime, endTime, duration)
                .compose(RxUtils.<ResBase>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(d);

    }

    /**
     * Sends changed times for the class. It reloads the detail on success and also on a user
     * error, so a rejected change is replaced on screen by the server's current values. It never
     * calls onTimeSubmitted.
     */
    private void updateClassTime(final String startTime, final String endTime, final int duration) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showLoadError();
            return;
        }

        BaseSubscriber subscriber = new BaseSubscriber<ResBase>(context, view) {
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
                onLoadFirstData();
            }

            @Override
            public void onSuccess(ResBase result) {
                if (view == null) {
                    return;
                }
                onLoadFirstData();
            }
        };

        Disposable d = DataCenter.getInstance().updateClassTime(view.getClassId(), startTime, endTime, duration)
                .compose(RxUtils.<ResBase>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(d);

    }

    /**
     * The record bean is passed whole so the success callback can give the same object back to
     * onRecordingDeleted.
     */
    public void deleteRecording(final ClassDetailEntity.DataBean.RecordBean recordId) {
        doDeleteRecording(recordId);
    }

    private void doDeleteRecording(final ClassDetailEntity.DataBean.RecordBean recordId) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showLoadError();
            return;
        }

        BaseSubscriber subscriber = new BaseSubscriber<ResBase>(context, view) {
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
            public void onSuccess(ResBase result) {
                if (view == null) {
                    return;
                }
                view.onRecordingDeleted(recordId);
            }
        };

        // Only the record's id is sent; success does not reload the detail, and the view receives
        // just the deleted bean.
        Disposable d = DataCenter.getInstance().deleteClassRecording(recordId.getId())
                .compose(RxUtils.<ResBase>applySchedulers(false, view))
                .subscribeWith(subscriber);
        rxManager.add(d);

    }

    // Uploads the local recordings one by one; the class time is saved once none are left.
    public void handleLocalRecordings(String date, String time, int duration) {
        // The folder is listed again on every pass. The chain moves forward only because a
        // successful submit deletes each uploaded file, so the file at index 0 changes each time.
        File dir = new File(PathUtil.getVoicesSubDirPath(String.valueOf(view.getClassId())));
        List<File> list = FileUtil.listAllFiles(dir);
        // Stored before branching so the upload callbacks and the submit success handler use this
        // run's values.
        this.date = date;
        this.time = time;
        this.duration = duration;
        // An empty folder ends the chain. This covers both a first call with no recordings and the
        // last pass after every file was submitted.
        if (list.isEmpty()) {
            saveClassTime(date, time, duration, false);
        } else {
            uploadAudio(list.get(0).getAbsolutePath());
        }
    }

    private void uploadAudio(final String filePath) {
        // A blank path or a missing file is treated as no recording left, and the class time is
        // saved at once.
        if (TextUtils.isEmpty(filePath)) {
            saveClassTime(date, time, duration, false);
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            saveClassTime(date, time, duration, false);
            return;
        }

        // With no view the method returns without uploading or saving, so the chain stops here.
        if (view == null) {
            return;
        }

        view.showLoading(context.getString(R.string.uploading_page_tip));
        LogUtils.logError(TAG, "fileName" + file.getName());
        // This presenter is the listener, so the outcome arrives in onUploadSuccess or
        // onUploadFailure rather than as an Rx result.
        DataCenter.getInstance().uploadFile("AMR", filePath, this);
    }

    /**
     * Left empty, so no progress is shown beyond the loading message set in uploadAudio.
     */
    @Override
    public void onUploadProgress(PutObjectRequest request, long currentSize, long totalSize) {

    }

    @Override
    public void onUploadSuccess(String fileName, String filePath) {

        // The length read from the file is divided by 1000 into whole seconds, for example 65400
        // becomes 65. If reading throws, the duration stays 0.
        long duration = 0L;
        try {
            duration = FileUtil.getVideoDuration(filePath);
            LogUtils.logError(TAG, "duration:" + duration);
            if (duration != 0) {
                duration /= 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // the recording's start time is the last "_"-separated part of the file name
        String baseName = fileName.replace(".amr", "");
        // For a name a_b_5000.amr the parts are a, b and 5000, so time becomes 5000. A non-numeric
        // last part leaves time at 0.
        String[] parts = baseName.split("_");
        long time = 0L;
        if (StringUtil.isNumeric(parts[parts.length - 1])) {
            time = Long.parseLong(parts[parts.length - 1]);
        }

        // A zero or negative time, including the non-numeric case, falls back to the run's start
        // string parsed with the yyyy-MM-dd HH:mm:ss pattern.
        if (time <= 0) {
            time = DateUtils.parseMillis(date, "yyyy-MM-dd HH:mm:ss");
        }


        // Deleted once the recording is submitted, so the next pass picks the next file. If the
        // submit fails, the file stays and is uploaded again on a later pass.
        uploadedFilePath = filePath;

        // The end is the start plus seconds times 1000, so with time 5000 and 65 seconds the end
        // is 70000. A recording whose length could not be read gets equal start and end and a
        // duration of 0.
        submitRecording(DateUtils.formatDateTime(time),
                DateUtils.formatDateTime(time + duration * 1000),
                (int) duration, fileName);

    }

    /**
     * Stops the chain: it only clears the loading state and shows the failure text, so the file
     * stays on disk and the class time is not saved on this run.
     */
    @Override
    public void onUploadFailure(String filePath) {
        if (view == null) {
            return;
        }

        view.dismissLoading();
        view.showMsg(R.string.fail_upload);

    }

    /**
     * Registers one uploaded recording with the class. Success deletes the local file and starts
     * the next pass through handleLocalRecordings.
     */
    private void submitRecording(String startTime, String endTime, int duration, String fileName) {

        if (!NetUtils.isNetworkAvailable()) {
            view.showLoadError();
            return;
        }

        BaseSubscriber subscriber = new BaseSubscriber<ResBase>(context, view) {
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
                // A user error reloads the detail but does not continue the chain, so the file and
                // any later ones wait for another run. A request error neither reloads nor
                // continues.
                onLoadFirstData();
            }

            @Override
            public void onSuccess(ResBase result) {
                // The file is deleted before the view check, so a detached view still does not
                // leave this recording to be uploaded again.
                FileUtil.deleteFile(uploadedFilePath);
                if (view == null) {
                    return;
                }
                // The duration parameter of submitRecording shadows the field, hence the qualified
                // AttendClassPresenter.this.duration to pass on the run's class duration.
                handleLocalRecordings(date, time, AttendClassPresenter.this.duration);
            }
        };

        Disposable d = DataCenter.getInstance().submitClassRecording(view.getClassId(),
                startTime, endTime, duration, fileName)
                .compose(RxUtils.<ResBase>applySchedulers(false, view))
                .subscribeWith(subscriber);
        rxManager.add(d);

    }


    /**
     * Saves times the user entered; unlike the recording chain it asks for the onTimeSubmitted
     * callback.
     */
    public void submitTime(final String startTime, final String endTime, final int duration) {
        saveClassTime(startTime, endTime, duration, true);
    }

    /**
     * Delegates to updateClassTime, which reports back only by reloading the detail.
     */
    public void updateTime(String startTime, String endTime, int duration) {
        updateClassTime(startTime, endTime, duration);
    }


}
