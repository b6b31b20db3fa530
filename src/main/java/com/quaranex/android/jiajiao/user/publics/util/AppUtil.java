/*
 * Shared helper for app-wide tasks: it opens system settings screens, checks device and app state,
 * starts the class service, installs downloaded APKs, debounces taps and routes in-app link URLs
 * to activities. setFilterData takes the teacher filter data fetched elsewhere, stores it on
 * App.teacherFilterData and fills its flat result lists; buildTagList does the grouped sections.
 * State shared across calls lives in the lazily created singleton (the tipShown flag), the static
 * lastClickTime, DataPreferences records and App fields. handleUrl forwards to handleUrlWithTitle,
 * which tests a fixed list of URL prefixes in order and starts the first matching screen.
 */
package com.quaranex.android.jiajiao.user.publics.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.conversation.db.FriendInfoDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.conversation.ui.activity.ConversationActivity;
import com.quaranex.android.jiajiao.user.demand.entity.BaseDemandEntity;
import com.quaranex.android.jiajiao.user.demand.ui.activity.DemandDetailListActivity;
import com.quaranex.android.jiajiao.user.main.ui.activity.LoginFirstActivity;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.RechargeActivity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.WebLinkUrlEntity;
import com.quaranex.android.jiajiao.user.publics.service.AttendClassService;
import com.quaranex.android.jiajiao.user.publics.ui.activity.JsWebActivity;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ExtraDataConstant;
import com.quaranex.android.jiajiao.user.teacher.entity.TeacherFilterEntity;
import com.quaranex.android.jiajiao.user.teacher.ui.activity.TeacherDetailListActivity;
import com.tencent.liteav.ui.TRTCVideoCallActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用工具类
 */
public class AppUtil {

    /**
     * Singleton returned by getInstance; the static helpers in this class work without it.
     */
    protected static AppUtil instance;

    /**
     * Log tag for every LogUtils call here: the fully qualified class name.
     */
    private final static String TAG = AppUtil.class.getName();
    /**
     * Epoch milliseconds of the previous isFastClick call. It is static, so every caller of
     * isFastClick shares one timestamp. Its start value of 0 makes the first call report a slow
     * click.
     */
    private static long lastClickTime = 0L;
    /**
     * Set by the first hasShownTip call and never cleared, so it lasts as long as the singleton.
     */
    private boolean tipShown;
    /**
     * Private, so instances come only from getInstance.
     */
    private AppUtil() {

    }

    /**
     * Static variant that takes any Context. FLAG_ACTIVITY_NEW_TASK lets it start from a
     * non-Activity context such as the Application, which the permission dialog below passes. Any
     * failure to start is only logged.
     */
    public static void openAppDetailsSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
        }

    }


    /**
     * Creates the instance on the first call, while the field is still null, and returns the
     * stored object on later calls.
     */
    public static AppUtil getInstance() {
        if (instance == null) {
            synchronized (AppUtil.class) {
                instance = new AppUtil();
            }
        }
        return instance;
    }

    /**
     * Flattens grouped filter entries into one list. Each group with a non-empty child list adds a
     * title entry named after the group (TYPE_TEACHER_FILTER_TITLE). It then adds each child,
     * giving it the group's param name, its index within that group as sort, and the given item
     * type. Groups with a null or empty list add nothing, not even a title. For example, groups
     * A[x,y], B[], C[z] give [A-title, x(sort 0), y(sort 1), C-title, z(sort 0)]. The children are
     * set up in place and added as is. The input list must be non-null; setFilterData checks this.
     */
    @NonNull
    private static List<TeacherFilterEntity.DataBean.TagEntity> buildTagList(List<TeacherFilterEntity.DataBean.FilterSubjectEntity> filterEntityList, int type) {
        List<TeacherFilterEntity.DataBean.TagEntity> tagEntityList = new ArrayList<>();
        for (TeacherFilterEntity.DataBean.FilterSubjectEntity e : filterEntityList) {
            if (e.getList() != null && !e.getList().isEmpty()) {
                TeacherFilterEntity.DataBean.TagEntity sectionEntity = new TeacherFilterEntity.DataBean.TagEntity(e.getName());
                sectionEntity.setItemType(TeacherFilterEntity.TYPE_TEACHER_FILTER_TITLE);
                tagEntityList.add(sectionEntity);
                for (int i = 0; i < e.getList().size(); i++) {
                    TeacherFilterEntity.DataBean.TagEntity entity = e.getList().get(i);
                    entity.setParamName(e.getParamName());
                    entity.setSort(i);
                    entity.setItemType(type);
                    tagEntityList.add(entity);
                }

            }
        }
        return tagEntityList;
    }

    /**
     * 打开浏览器，并导航到某个页面
     */
    public void openBrowser(Context context, String downloadUrl) {
        // A null or empty URL returns without action. Otherwise a VIEW intent is wrapped in a
        // chooser titled for picking a browser. If starting it throws, the error is logged and a
        // toast asks the user to install a browser.
        try {
            if (TextUtils.isEmpty(downloadUrl)) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(downloadUrl);
            intent.setData(uri);
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
            ToastUtil.showShortText("请先下载安装浏览器！");
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    public boolean isBatteryOptimizationIgnored() {
        // Queries PowerManager with the package id given as a literal. Returns false when the
        // power service lookup yields null.
        PowerManager powerManager = (PowerManager) App.getInstance().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            return powerManager.isIgnoringBatteryOptimizations("com.quaranex.android.jiajiao.user");
        }
        return false;
    }

    /**
     * 启动上课服务
     */
    public void startAttendClassService() {

        // The foreground-service path runs only when both the device and the app's
        // targetSdkVersion are at least O. Otherwise the service is started with plain
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && App.getInstance().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
            // On Android 12 (S) and later, the method returns without starting anything while
            // notifications are disabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (!NotifyUtil.getInstance().isNotificationEnabled()) {
                    return;
                }
            }
            // On S and later, the service is started only while the app is in the foreground;
            // below S it is started unconditionally. For example, S+ with notifications on and the
            // app in the background does nothing.
            if (App.getInstance().isForeground() || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                App.getInstance().startForegroundService(new Intent(App.getInstance().getApplicationContext(), AttendClassService.class));
            }
        } else {
            App.getInstance().startService(new Intent(App.getInstance().getApplicationContext(), AttendClassService.class));
        }

    }

    public void installApk(File file) {
        // A null file shows an invalid-file toast and stops.
        if (file == null) {
            ToastUtil.showShortRes(R.string.invalid_file_toast);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (VersionUtils.isAtLeastN()) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri fileUri = FileProvider.getUriForFile(App.getInstance(), "com.quaranex.android.jiajiao.user.FileProvider", file);
            App.getInstance().grantUriPermission("com.quaranex.android.jiajiao.user", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");

        } else {
            // Before N, a plain file URI is passed; NEW_TASK is still required because the start
            // uses the Application context.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The start uses the Application context, which is why both branches set
        // FLAG_ACTIVITY_NEW_TASK.
        App.getInstance().startActivity(intent);
    }


    /**
     * Stores the new filter data globally, then derives a result list for each section from it.
     * Passing null only clears App.teacherFilterData. A section whose source is null or empty
     * leaves that result setter uncalled.
     */
    public void setFilterData(TeacherFilterEntity.DataBean filterData) {
        App.teacherFilterData = filterData;
        if (App.teacherFilterData != null) {

            // For the school section, each tag gets the school item type and the section's param
            // name, in source order.
            if (App.teacherFilterData.getSchoolList() != null && App.teacherFilterData.getSchoolList().getList() != null && !App.teacherFilterData.getSchoolList().getList().isEmpty()) {
                List<TeacherFilterEntity.DataBean.TagEntity> resultList = new ArrayList<>();
                for (TeacherFilterEntity.DataBean.TagEntity t : App.teacherFilterData.getSchoolList().getList()) {
                    t.setItemType(TeacherFilterEntity.TYPE_TEACHER_FILTER_SCHOOL);
                    t.setParamName(App.teacherFilterData.getSchoolList().getParamName());
                    resultList.add(t);
                }
                App.teacherFilterData.setSchoolResultList(resultList);
            }

            // The diploma section is built the same way as the school section, with the diploma
            // item type.
            if (App.teacherFilterData.getDiplomaList() != null && App.teacherFilterData.getDiplomaList().getList() != null && !App.teacherFilterData.getDiplomaList().getList().isEmpty()) {
                List<TeacherFilterEntity.DataBean.TagEntity> resultList = new ArrayList<>();

                for (TeacherFilterEntity.DataBean.TagEntity t : App.teacherFilterData.getDiplomaList().getList()) {
                    t.setParamName(App.teacherFilterData.getDiplomaList().getParamName());
                    t.setItemType(TeacherFilterEntity.TYPE_TEACHER_FILTER_DIPLOMA);
                    resultList.add(t);
                }

                App.teacherFilterData.setDiplomaResultList(resultList);
            }

            if (App.teacherFilterData.getGradeList() != null && App.teacherFilterData.getGradeList().getList() != null && !App.teacherFilterData.getGradeList().getList().isEmpty()) {

                List<TeacherFilterEntity.DataBean.TagEntity> resultList = new ArrayList<>();
                for (TeacherFilterEntity.DataBean.TagEntity t : App.teacherFilterData.getGradeList().getList()) {
                    t.setParamName(App.teacherFilterData.getGradeList().getParamName());
                    // A grade tag whose keyword equals the teacher_list_filter_tip_1 string gets
                    // TYPE_TEACHER_FILTER_EMPTY. Every other grade tag gets
                    // TYPE_TEACHER_FILTER_GRADE.
                    if (App.getInstance().getString(R.string.teacher_list_filter_tip_1).equals(t.getKeyword())) {
                        t.setItemType(TeacherFilterEntity.TYPE_TEACHER_FILTER_EMPTY);
                    } else {
                        t.setItemType(TeacherFilterEntity.TYPE_TEACHER_FILTER_GRADE);
                    }
                    resultList.add(t);
                }
                App.teacherFilterData.setGradeListResultList(resultList);

            }

            if (App.teacherFilterData.getSubjectList() != null && !App.teacherFilterData.getSubjectList().isEmpty()) {
                List<TeacherFilterEntity.DataBean.TagEntity> resultList = buildTagList(App.teacherFilterData.getSubjectList(), 2);
                App.teacherFilterData.setSubjectResultList(resultList);
            }

            if (App.teacherFilterData.getMoreList() != null && !App.teacherFilterData.getMoreList().isEmpty()) {
                List<TeacherFilterEntity.DataBean.TagEntity> resultList = buildTagList(App.teacherFilterData.getMoreList(), 3);
                App.teacherFilterData.setMoreResultList(resultList);
            }
        }
    }

    /**
     * 短暂亮屏
     */
    @SuppressLint("InvalidWakeLockTag")
    public void wakeScreenBriefly() {
        // SCREEN_BRIGHT_WAKE_LOCK combined with ACQUIRE_CAUSES_WAKEUP turns the screen on when the
        // lock is acquired.
        PowerManager pm = (PowerManager) App.getInstance().getSystemService(Context.POWER_SERVICE);
        final PowerManager.WakeLock mWakelockScreen = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "");
        // The timeout is the system screen-off timeout in milliseconds, floored at 5000. For
        // example, 30000 stays 30000, and a failed read (0) becomes 5000.
        mWakelockScreen.acquire(Math.max(getScreenOffTimeout(), 5_000));
        mWakelockScreen.release();
        LogUtils.logError(TAG, "休眠时间" + getScreenOffTimeout());
    }

    /**
     * 检查package存在的方法
     */
    public boolean isPackageNotInstalled(Context context, String packageName) {
        // Returns true, meaning "not installed", when the name is empty or the user has not agreed
        // to the privacy terms. No package query is made before consent. Otherwise a found package
        // gives false and NameNotFoundException gives true.
        if (TextUtils.isEmpty(packageName)||!DataPreferences.getInstance().isAgreePrivacy()) {
            return true;
        }
        PackageManager manager = context.getPackageManager();
        try {
            manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /**
     * Each permission not seen before is recorded and requested through the system dialog. If
     * every denied permission has been seen before, a confirm dialog explains what is needed and
     * its "设置" button opens the app details page. For example, with [CAMERA, RECORD_AUDIO] where
     * only CAMERA was seen before, only RECORD_AUDIO is requested. On the next call with both, the
     * dialog shows the base text plus "相机，麦克风，".
     */
    public void requestPermissionsWithRationale(Activity activity, List<String> deniedRationalePermissions, int requestCode) {

        List<String> needShowPermissions = new ArrayList<>();
        // The message starts from the rationale_ask_again string, and permission labels are
        // appended to it.
        StringBuilder sb = new StringBuilder(activity.getString(R.string.rationale_ask_again));

        for(String permission:deniedRationalePermissions){
            // The record is saved immediately, so the next call for the same permission takes the
            // dialog path instead of the system request.
            String temp = DataPreferences.getInstance().getPermissionRecord(permission);
            if(TextUtils.isEmpty(temp)){
                needShowPermissions.add(permission);
                DataPreferences.getInstance().savePermissionRecord(permission);
            }

            // Every permission adds its label to the message, whether it is new or not. The
            // contains checks keep a label from repeating when both storage or both location
            // permissions appear. The checks also run against the base text itself. Permissions
            // not listed add nothing.
            switch (permission){
                case Manifest.permission.INTERNET:
                    if(!sb.toString().contains("网络")){
                        sb.append("网络，");
                    }
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    if(!sb.toString().contains("存储")){
                        sb.append("存储，");
                    }
                    break;
                case Manifest.permission.CAMERA:
                    if(!sb.toString().contains("相机")){
                        sb.append("相机，");
                    }
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    if(!sb.toString().contains("麦克风，")){
                        sb.append("麦克风，");
                    }
                    break;
                case Manifest.permission.READ_MEDIA_IMAGES:
                    if(!sb.toString().contains("读取图片")){
                        sb.append("读取图片，");
                    }
                    break;
                case Manifest.permission.READ_MEDIA_AUDIO:
                    if(!sb.toString().contains("读取音频")){
                        sb.append("读取音频，");
                    }
                    break;
                case Manifest.permission.READ_MEDIA_VIDEO:
                    if(!sb.toString().contains("读取视频")){
                        sb.append("读取视频，");
                    }
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    if(!sb.toString().contains("位置信息，")){
                        sb.append("位置信息，");
                    }
                    break;
                case Manifest.permission.BLUETOOTH_SCAN:
                    if(!sb.toString().contains("用于扫描附近其它蓝牙设备")){
                        sb.append("用于扫描附近其它蓝牙设备，");
                    }
                    break;
                case Manifest.permission.BLUETOOTH_CONNECT:
                    if(!sb.toString().contains("用于连接之前已经配对过的蓝牙设备")){
                        sb.append("用于连接之前已经配对过的蓝牙设备，");
                    }
                    break;
                case Manifest.permission.BLUETOOTH_ADVERTISE:
                    if(!sb.toString().contains("用于允许当前的设备被其它的蓝牙设备所发现")){
                        sb.append("用于允许当前的设备被其它的蓝牙设备所发现，");
                    }
                    break;
            }
        }

        // Requests only the first-time permissions; the dialog is shown only when none are new.
        if(!needShowPermissions.isEmpty()){
            ActivityCompat.requestPermissions(activity,needShowPermissions.toArray(new String[0]),requestCode);
        }else{
            new DialogConfirm.Builder(activity)
                    .message(sb.toString())
                    .sureText("设置")
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View view) {

                        }

                        @Override
                        public void onBtOkClick(View view) {
                            // The Application context works here because openAppDetailsSettings
                            // adds FLAG_ACTIVITY_NEW_TASK.
                            openAppDetailsSettings(App.getInstance());
                        }
                    })
                    .build()
                    .show();
        }

    }

    public String getCurrentProcessName() {
        // Finds the running process entry whose pid matches this process and returns its name.
        // Returns null when the list is null or no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = mActivityManager.getRunningAppProcesses();
        if (processInfoList == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfoList) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }

        return null;

    }

    public String toFullUrl(String url) {
        // Prefixes a relative path with the fixed file host base. These values are returned
        // unchanged: null or empty, the literal "null", http, https and file URLs, and paths under
        // the local images directory. For example, "avatar/1.png" gets the base prepended, while
        // an https URL passes through.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://") && !"null".equals(url) && !url.startsWith(PathUtil.getImagesDirPath())) {
            return "https://files.tutor.example/" + url;
        } else {
            return url;
        }
    }

    /**
     * 获取手机应用进程名字
     */
    public String getProcessName(Context context) {
        // Same pid lookup as getCurrentProcessName, but it uses the caller's Context and returns
        // null for a null Context.
        LogUtils.logError(TAG, "getProcessName");
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
        if (processInfoList == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public int getScreenOffTimeout() {
        // The caller identity is cleared for the settings read and restored in finally, even when
        // the read throws.
        long ident = Binder.clearCallingIdentity();
        try {
            return Settings.System.getInt(App.getInstance().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
        } finally {
            Binder.restoreCallingIdentity(ident);
        }
        // Reached only when the read throws, for example when the setting is missing. The result
        // is 0, which wakeScreenBriefly raises to 5000.
        return 0;
    }

    public void notifyMainActivity(String title, boolean isReNotify, boolean isAutoClose) {
        // Forwards the status only when MyActivityManager tracks a MainActivity; otherwise nothing
        // happens.
        if (MyActivityManager.getInstance().findActivity(MainActivity.class) != null) {
            MyActivityManager.getInstance().findActivity(MainActivity.class).handleUserStatus(title, isReNotify, isAutoClose);
        }
    }

    public void openAppDetails() {
        // Opens this app's details settings from the Application context. Failures are logged
        // only, with no toast, unlike openAppSettingsSafely.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", App.getInstance().getPackageName(), null));

        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getInstance().startActivity(intent);
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
        }
    }

    /**
     * 安全的打开权限设置界面
     */
    public void openAppSettingsSafely() {
        // Same target as openAppDetails, but a failure to open also shows a toast saying the
        // screen does not exist on this phone.
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", App.getInstance().getPackageName(), null);
            intent.setData(uri);
            App.getInstance().startActivity(intent);
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
            ToastUtil.showShortText("手机中没有该设置界面");
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    public void requestIgnoreBatteryOptimization(Activity activity,int requestCode) {
        try {
            // Opens the system prompt to exempt the literal package id from battery optimization.
            // The outcome comes back to the activity with requestCode. When no screen handles the
            // intent, a toast is shown.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("package:com.quaranex.android.jiajiao.user"));
            activity.startActivityForResult(intent, requestCode);

        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
            ToastUtil.showShortText("手机中没有该设置界面");
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    public void openNotificationSettings() {
        try {
            Intent intent = new Intent();
            // On O and later the package goes in EXTRA_APP_PACKAGE. The other branch passes
            // "app_package" and "app_uid" extras instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, App.getInstance().getPackageName());
            } else {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", App.getInstance().getPackageName());
                intent.putExtra("app_uid", App.getInstance().getApplicationInfo().uid);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getInstance().startActivity(intent);
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
        }
    }

    public boolean isAlipayNotInstalled() {
        // 判断是否安装支付宝客户端
        Uri alipayUri = Uri.parse("alipays://platformapi/startApp");
        // Resolves a VIEW intent for the payment scheme URI. A null component means no installed
        // app handles it, so the method returns true.
        Intent alipayIntent = new Intent(Intent.ACTION_VIEW, alipayUri);
        PackageManager packageManager = App.getInstance().getPackageManager();
        ComponentName componentName = alipayIntent.resolveActivity(packageManager);
        return componentName == null;
    }

    public boolean hasNoPendingCount() {
        // True when the App's pending count is zero or negative.
        return App.getInstance().getPendingCount() <= 0;
    }

    public boolean isFastClick() {

        // A click is fast when at most 500 ms have passed since the previous call. lastClickTime
        // is updated on every call, fast or not, so taps at 1000, 1400 and 2000 ms give fast (400)
        // and then slow (600). All callers share the one timestamp.
        long currentTimeMillis = System.currentTimeMillis();

        long deltaTime = currentTimeMillis - lastClickTime;

        lastClickTime = currentTimeMillis;

        return deltaTime <= 500L;
    }

    public boolean isFastClickByKey(String key) {

        // Same 500 ms rule, but timestamps are stored per key in DataPreferences, so taps on
        // different keys do not affect each other.
        long currentTimeMillis = System.currentTimeMillis();

        long deltaTime = currentTimeMillis - DataPreferences.getInstance().getLastClickTime(key);

        DataPreferences.getInstance().setLastClickTime(key, currentTimeMillis);

        return deltaTime <= 500L;
    }

    @SuppressLint("ObsoleteSdkInt")
    public boolean canInstallPackages(Context context) {
        // Returns false for a null Context and below O. On O and later it reports whether this app
        // may request package installs.
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().canRequestPackageInstalls();
        } else {
            return false;
        }
    }

    public boolean isAppInBackground() {
        // A null process list counts as background. Otherwise the app counts as foreground only
        // when some running process name equals the package name exactly; names with a ":suffix"
        // do not match.
        ActivityManager activityManager = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        if (processInfoList == null) {
            return true;
        }
        List<String> processNameList = new ArrayList<>();
        for (int i = 0; i < processInfoList.size(); i++) {
            processNameList.add(processInfoList.get(i).processName);
        }
        return !processNameList.contains(App.getInstance().getApplicationInfo().packageName);
    }

    public boolean isKeyguardLocked() {
        // Reports whether the keyguard's restricted input mode is active.
        KeyguardManager keyguardManager = (KeyguardManager) App.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }


    // 返回 true 表示已安装微信（无法检测时返回 false）
    public boolean isWeChatInstalled() {
        // Inherits the privacy gate of isPackageNotInstalled, so it returns false before the user
        // agrees to the privacy terms.
        return !isPackageNotInstalled(App.getInstance(), "com.tencent.mm");
    }

    // 正在充电或已关闭电池优化
    public boolean isChargingOrOptimizationIgnored() {
        // Only the BATTERY_STATUS_CHARGING value counts as charging. Any other stored status falls
        // through to the battery-optimization check.
        return ExtraDataConstant.batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING || isBatteryOptimizationIgnored();
    }

    // 通话提示每次运行只展示一次
    public boolean hasShownTip() {
        // Returns the previous flag value, then sets the flag. The first call returns false and
        // later calls return true.
        boolean shown = tipShown;
        tipShown = true;
        return shown;
    }

    public boolean hasOpenedCallPage() {
        // True while MyActivityManager tracks a TRTCVideoCallActivity.
        return MyActivityManager.getInstance().findActivity(TRTCVideoCallActivity.class) != null;
    }

    public void closeOpenedCallPage() {
        // Finishes any tracked TRTCVideoCallActivity through MyActivityManager.
        MyActivityManager.getInstance().finishActivityOfClass(TRTCVideoCallActivity.class);
    }

    @SuppressLint("ObsoleteSdkInt")
    public void sendPendingActivity(Class<?> tClass) {
        // Starts the activity by building a PendingIntent and sending it at once. REORDER_TO_FRONT
        // brings an existing instance forward instead of creating another.
        Intent finalIntent = new Intent(App.getInstance(), tClass);
        finalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Request code 2 with FLAG_UPDATE_CURRENT reuses one PendingIntent per target class.
            pendingIntent = PendingIntent.getActivity(App.getInstance(), 2, finalIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // Android 12 and later require a mutability flag, so FLAG_IMMUTABLE is added there. A
            // send failure is only logged.
            pendingIntent = PendingIntent.getActivity(App.getInstance(), 2, finalIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        try {
            pendingIntent.send();
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
        }
    }

    public boolean handleUrl(String url) {
        // Routes the URL with an empty fallback title.
        return handleUrlWithTitle(url, "");
    }

    public boolean handleUrlWithTitle(String url, String title) {

        // Returns true when the URL was consumed, which includes an empty URL and a matched prefix
        // with missing or invalid params. Prefixes are tested in order and the first match wins.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        LogUtils.logError(TAG, url);
        if (url.startsWith(App.getInstance().getString(R.string.url_recharge))) {
            LogUtils.logError(TAG, "充值页面");
            RechargeActivity.onStartActivity();
            return true;
        }


        if (url.startsWith(App.getInstance().getString(R.string.url_user_details))) {
            LogUtils.logError(TAG, "用户详情页面");
            // Only type 1 opens the teacher detail page, with the purchase flag set when gobuy is
            // "1". For example, uid=42&type=1&gobuy=1 opens teacher 42 ready to buy. Other types,
            // or a missing uid, are consumed without action.
            Map<String, String> params = StringUtil.parseUrlParams(url);
            if (!params.isEmpty()) {
                String id = params.get("uid");
                String type = params.get("type");
                String gobuy = params.get("gobuy");
                if (!TextUtils.isEmpty(id) && StringUtil.isNumeric(type)) {
                    int mType = Integer.parseInt(type);
                    if (mType == 1) {//老师详情
                        boolean isGoBuy = false;
                        if (!TextUtils.isEmpty(gobuy) && "1".equals(gobuy)) {
                            isGoBuy = true;
                        }
                        ArrayList<BaseUserEntity> list = new ArrayList<>();
                        list.add(new BaseUserEntity(id));
                        TeacherDetailListActivity.start(list, 0, isGoBuy);
                    }
                }
            }

            return true;
        }

        if (url.startsWith(App.getInstance().getString(R.string.url_chat))) {
            LogUtils.logError(TAG, "聊天页面");
            // A non-empty uid opens a conversation with a ChatInfo of type 1 for that id.
            Map<String, String> params = StringUtil.parseUrlParams(url);
            if (!params.isEmpty()) {
                String id = params.get("uid");
                if (!TextUtils.isEmpty(id)) {
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(1);
                    chatInfo.setId(id);
                    ConversationActivity.start(chatInfo);

                }
            }
            return true;
        }

        if (url.startsWith(App.getInstance().getString(R.string.url_web))) {
            LogUtils.logError(TAG, "跳转内部浏览器");
            // A missing url parameter is consumed without opening anything. The title query
            // parameter takes precedence over the caller's title.
            Map<String, String> params = StringUtil.parseUrlParams(url);
            WebLinkUrlEntity entity = new WebLinkUrlEntity();
            if (!params.isEmpty()) {
                String pagetitle = params.get("title");
                String applinkurl = params.get("url");

                if (TextUtils.isEmpty(applinkurl)) {
                    return true;
                }

                if (!TextUtils.isEmpty(pagetitle)) {
                    entity.pagetitle = pagetitle;
                } else if (!TextUtils.isEmpty(title)) {
                    entity.pagetitle = title;
                }

                try {
                    // The target is URL-decoded as UTF-8, so "%2Fpath%3Fa%3D1" becomes
                    // "/path?a=1". If decoding throws, the raw value is used.
                    entity.applinkurl = URLDecoder.decode(applinkurl, "UTF-8");
                } catch (Exception e) {
                    LogUtils.logError(TAG, e.getMessage());
                    entity.applinkurl = applinkurl;
                }
                entity.isShare = true;

                // Targets containing the psychological-test-detail marker get urlType 1; all
                // others keep the entity's default.
                if (!TextUtils.isEmpty(entity.applinkurl) && entity.applinkurl.contains(App.getInstance().getString(R.string.url_listener_psychological_test_detail))) {
                    entity.urlType = 1;
                }

                JsWebActivity.startWeb(entity, JsWebActivity.PAGE_TYPE_NORMAL, true);
            }
            return true;
        }

        if (url.startsWith(App.getInstance().getString(R.string.url_login))) {
            // The login prefix opens the login screen; no parameters are read.
            LoginFirstActivity.onStartActivity();
            return true;
        }

        if(url.startsWith(App.getInstance().getString(R.string.url_demand_detail))){
            LogUtils.logError(TAG, "需求详情页面");
            // A numeric id opens the demand detail list with a single entry built from the parsed
            // int.
            Map<String, String> params = StringUtil.parseUrlParams(url);
            if (!params.isEmpty()) {
                String id = params.get("id");
                if (!TextUtils.isEmpty(id) && StringUtil.isNumeric(id)) {
                    ArrayList<BaseDemandEntity> list = new ArrayList<>();
                    list.add(new BaseDemandEntity(Integer.parseInt(id)));
                    DemandDetailListActivity.start(list, 0);
                }
            }
            return true;
        }

        if(url.startsWith(App.getInstance().getString(R.string.url_teacher_detail))){
            LogUtils.logError(TAG, "老师详情页面");
            // A numeric id opens the teacher detail page without the purchase flag.
            Map<String, String> params = StringUtil.parseUrlParams(url);
            if (!params.isEmpty()) {
                String id = params.get("id");
                if (!TextUtils.isEmpty(id) && StringUtil.isNumeric(id)) {
                    ArrayList<BaseUserEntity> list = new ArrayList<>();
                    list.add(new BaseUserEntity(id));
                    TeacherDetailListActivity.start(list, 0, false);
                }
            }
            return true;
        }

        // False only when no known prefix matches, so the URL is left to the caller.
        return false;
    }

    public void openUserDetail(BaseUserEntity entity) {
        // A null entity is ignored. Otherwise the entity is always written to the friend info
        // database first. Only type 1 then opens the teacher detail page, using a new entity that
        // carries just the user id.
        if (entity == null) {
            return;
        }

        FriendInfoDataBaseManagerAbstract.getInstance().updateEntity(entity);
        //如果是老师，跳转到老师详情界面
        if (entity.getType() == 1) {
            ArrayList<BaseUserEntity> list = new ArrayList<>();
            list.add(new BaseUserEntity(entity.getUserid()));
            TeacherDetailListActivity.start(list, 0, false);
        }
    }


}
