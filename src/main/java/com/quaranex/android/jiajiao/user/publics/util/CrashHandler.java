/*
 * Installs itself as the process-wide default handler for uncaught exceptions. init stores the
 * context and registers the singleton. On a crash, uncaughtException marks the crash in
 * preferences and shows toasts with the app name and error text from a separate looper thread. It
 * then writes the stack trace to a timestamped log file, waits three seconds and ends the process.
 */
package com.quaranex.android.jiajiao.user.publics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;

import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.db.DataTRTCPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getName();
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance = new CrashHandler();
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyyMMddHHmm");

    private CrashHandler() {
    }

    private static String getAppName(Context cxt) {
        return getAppLabel(cxt);
    }

    // 获取应用名称
    private static String getAppLabel(Context cxt) {
        // Reads the label from the package manager. Any lookup failure is printed and returns
        // null, which handleException replaces with the package name.
        String applicationName = cxt.getPackageName();
        String appLabel;
        try {
            PackageManager packageManager = cxt.getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(applicationName,
                            PackageManager.GET_META_DATA);
            appLabel = packageManager.getApplicationLabel(applicationInfo)
                    .toString();
            return appLabel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    private static String getTimestamp() {
        return dateFormat.format(new Date());
    }

    /**
     * 发生异常后，给出提示，并收集有关信息
     *
     * @param throwable
     * @return
     */
    private boolean handleException(final Throwable throwable) {
        // A null throwable skips the toasts and the log file.
        if (throwable == null) {
            return false;
        }
        new Thread() {
            @Override
            public void run() {
                // Toasts need a Looper on the posting thread, so this thread prepares one and then
                // loops. That keeps it alive to show them until the process is killed.
                Looper.prepare();
                try {
                    String AppName = getAppName(context);
                    if (AppName != null) {
                        ToastUtil.showShortText(AppName + " will exit because of a program error");
                    } else {
                        ToastUtil.showShortText(context.getPackageName() + " will exit because of a program error");
                    }
                    if (!TextUtils.isEmpty(throwable.getMessage())) {
                        ToastUtil.showShortText(throwable.getMessage());
                    }
                    if (!TextUtils.isEmpty(throwable.toString())) {
                        ToastUtil.showShortText(throwable.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Looper.loop();
            }
        }.start();
        try {
            // Runs on the crashing thread while the toast thread starts. If clearing the
            // preferences data throws, the log file is not written, but the method still returns
            // true.
            DataTRTCPreferences.getInstance().clearAgoraData();
            saveCrashLog(throwable);
            formatStackTrace(throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 保存奔溃日志
     *
     * @param throwable
     */
    private void saveCrashLog(Throwable throwable) {
        try {
            // The file name has minute resolution, so a second crash in the same minute reuses the
            // path and FileOutputStream overwrites the earlier log.
            String filepath = PathUtil.getCacheDirPath()
                    + File.separator + getTimestamp() + ".log";
            File file = new File(filepath);
            file.createNewFile();
            PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(
                    new FileOutputStream(filepath)), true);
            throwable.printStackTrace(printWriter);
            LogUtils.logException(TAG, throwable);
            printWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void formatStackTrace(Throwable ex) {
        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
    }

    /**
     * Only exceptions thrown after this call reach the handler; the context supplies the app label
     * and package name for the toasts.
     */
    public void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The crash flag is written before the toasts and the log, so it does not depend on them
        // succeeding.
        LogUtils.logError(TAG, "uncaughtException");
        DataPreferences.getInstance().setAppCrashed(true);
        throwable.printStackTrace();
        handleException(throwable);
        try {
            // The three-second pause gives the toast thread time to show its messages before
            // killProcess ends the process.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

}
