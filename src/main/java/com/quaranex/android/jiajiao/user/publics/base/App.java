package com.quaranex.android.jiajiao.user.publics.base;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Process;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.gson.JsonObject;
import com.quaranex.android.http.api.ApiBox;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.db.MydDataBase;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.CrashHandler;
import com.quaranex.android.jiajiao.user.publics.util.MyActivityManager;
import com.quaranex.android.jiajiao.user.publics.util.PathUtil;
import com.quaranex.android.jiajiao.user.teacher.entity.TeacherFilterEntity;
import com.tencent.qcloud.tim.uikit.TUIKit;

/**
 * The application: process-wide context, the network client, activity tracking and the set-up
 * that waits for the privacy agreement.
 */
public class App extends Application {
    private static App instance;

    /**
     * Teacher filter options and their result lists, filled by AppUtil.setFilterData.
     */
    public static TeacherFilterEntity.DataBean teacherFilterData;

    /**
     * Activities started and not yet stopped, i.e. visible ones.
     */
    private int startedCount;

    private JsonObject offlineEntity;

    public static App getInstance() {
        return instance;
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityCounter());
        new ApiBox.Builder()
                .setApplication(this)
                .setDebug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                .build();
        // Java memory and decoders only, so images load without Fresco's native libraries.
        ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .setDownsampleEnabled(true);
        config.experiment().setNativeCodeDisabled(true);
        Fresco.initialize(this, config.build(), null, false);
        if (DataPreferences.getInstance().isAgreePrivacy()) {
            onPrivacyAgreed();
        }
    }

    /**
     * Set-up that may only run once the user has accepted the privacy policy: crash log, storage
     * folders, database, upload client and IM (with the app id of the last login).
     */
    public void onPrivacyAgreed() {
        CrashHandler.getInstance().init(this);
        PathUtil.initDirectories();
        MydDataBase.init(this);
        DataCenter.getInstance().initOssClient();
        TUIKit.init(this, DataUserPreferences.getInstance().getSdkAppId());
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    public int getPendingCount() {
        return startedCount;
    }

    /**
     * The payload of the offline push the app was opened from, kept until the main screen reads it.
     */
    public void setOfflineEntity(JsonObject offlineEntity) {
        this.offlineEntity = offlineEntity;
    }

    public JsonObject getOfflineEntity() {
        return offlineEntity;
    }

    public void exitApp() {
        MyActivityManager.getInstance().finishAllActivities();
        Process.killProcess(Process.myPid());
    }

    private class ActivityCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            MyActivityManager.getInstance().addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            MyActivityManager.getInstance().setCurrentActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            MyActivityManager.getInstance().removeActivity(activity);
        }
    }
}
