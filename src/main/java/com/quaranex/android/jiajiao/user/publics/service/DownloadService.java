/*
 * Downloads an update APK in a foreground service and hands it to the installer. onStartCommand
 * resets state, resolves the target folder and file, shows a progress notification and starts
 * updateRunnable on a new thread. That thread uses downloadApk to stream the URL from
 * MainActivity.updateData into the file, updating the notification as the percentage rises. The
 * result goes back through the handler as message 0 for success or 1 for failure, and the handler
 * does the installing, the redirect to settings or the stopping. The static
 * ExtraDataConstant.downloading flag stops a second start from launching a parallel download while
 * one is running.
 */
package com.quaranex.android.jiajiao.user.publics.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.entity.AppUpdateEntity;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ExtraDataConstant;
import com.quaranex.android.jiajiao.user.publics.util.FileUtil;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.MyActivityManager;
import com.quaranex.android.jiajiao.user.publics.util.NotifyUtil;
import com.quaranex.android.jiajiao.user.publics.util.PathUtil;
import com.quaranex.android.jiajiao.user.publics.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {
    private static final String TAG = "DownloadService";

    private Notification.Builder notificationBuilder;
    // 获取跟Apk相关的的文件夹和文件句柄

    private File apkDir = null;
    private File apkFile = null;
    int progressPercent = 0;
    // 已下载的长度
    long downloadedSize = 0;
    int notifyCount = 0;
    // 软件启动Intent
    private Intent launchIntent = null;
    private PendingIntent contentIntent = null;
    /**
     * Created in the constructor without an explicit Looper, so it binds to the constructing
     * thread, the main thread for a service. Results from the download thread are therefore
     * handled there.
     */
    private Handler handler;

    public DownloadService() {
        this.handler = new MyHandler(this);
    }

    class MyHandler extends Handler {
        private DownloadService downloadService;

        public MyHandler(DownloadService downloadService) {
            this.downloadService = downloadService;
        }

        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            // what 0 means at least one byte was downloaded, 1 means failure; any other value only
            // stops the service.
            switch (msg.what) {
                case 0:
                    /** 下载完成，安装 */
                    ExtraDataConstant.downloading = false;
                    // From API 26, installing needs the unknown-sources permission. Without it the
                    // user is sent to settings instead, and the service stops in both cases.
                    if (Build.VERSION.SDK_INT >= 26) {
                        if (!AppUtil.getInstance().canInstallPackages(App.getInstance())) {
                            openUnknownSourceSettings();
                        } else {
                            AppUtil.getInstance().installApk(apkFile);
                        }
                    } else {
                        AppUtil.getInstance().installApk(apkFile);
                    }
                    downloadService.stopSelf();
                    break;
                // Failure does not stop the service. It replaces the notification text with the
                // failure message and clears the flag so that a new start can retry.
                case 1:
                    // 下载失败
                    showForegroundNotification(getString(R.string.app_name), getString(R.string.no_network_download_fail_toast));
                    ExtraDataConstant.downloading = false;
                    break;
                default:
                    downloadService.stopSelf();
                    break;
            }
        }
    }


    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopForeground(true);
    }

    @Override
    @SuppressLint("NewApi")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or a download already in progress, makes this call do nothing beyond the
        // default handling.
        if (intent != null && !ExtraDataConstant.downloading) {
            ExtraDataConstant.downloading = true;
            ToastUtil.showShortRes(R.string.update_start_toast);
            downloadedSize = 0;
            notifyCount = 0;
            progressPercent = 0;
            // 获取跟Apk相关的的文件夹和文件句柄
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                apkDir = new File(PathUtil.getDownloadsDirPath());
                apkFile = new File(FileUtil.getApkPath());
            }
            // 软件启动Intent
            notificationBuilder = new Notification.Builder(getApplicationContext());
            launchIntent = new Intent();
            contentIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
            showForegroundNotification(getString(R.string.app_name), getString(R.string.update_ing));
            new Thread(new updateRunnable()).start();
            return super.onStartCommand(intent, flags, startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    // 下载线程
    class updateRunnable implements Runnable {
        /**
         * Obtained when the runnable is constructed, on the thread calling onStartCommand, and
         * sent once on whichever path run takes.
         */
        Message message = handler.obtainMessage();

        @Override
        public void run() {
            /** 状态码0表示下载完成，1表示下载失败 */
            message.what = 0;
            try {
                if (!apkDir.exists()) {
                    apkDir.mkdirs();
                }
                if (!apkFile.exists()) {
                    apkFile.createNewFile();
                }

                AppUpdateEntity.BaseData updateData = MainActivity.updateData;
                if (updateData != null && !TextUtils.isEmpty(updateData.getDownloadUrl())) {
                    long fileSize = downloadApk(MainActivity.updateData.getDownloadUrl(), apkFile);
                    // A zero-byte result, such as an empty response body, counts as failure.
                    if (fileSize > 0) {
                        /** 下载完成，安装 */
                        handler.sendMessage(message);
                    } else {
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                } else {
                    message.what = 1;
                    handler.sendMessage(message);
                }
            } catch (Exception ex) {
                LogUtils.logErrorRaw(TAG, "发生异常: " + ex.getMessage());
                message.what = 1;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * 以前台服务的形式显示通知
     *
     * @param title 提示标题
     * @param body  提示正文
     */
    private void showForegroundNotification(String title, String body) {
        // From Android 12 a foreground service may not be started while the app is in the
        // background, so the call is skipped then. The id 2 is reused, so each call replaces the
        // same notification.
        if (App.getInstance().isForeground() || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            startForeground(2, NotifyUtil.getInstance().createMainNotification(title, body));
        }
    }


    @RequiresApi
    private void openUnknownSourceSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);

        // The settings screen is opened only through a live MainActivity, with request code 177 so
        // its result can be told apart; if none is found, nothing is shown.
        if (null != MyActivityManager.getInstance().findActivity(MainActivity.class)) {
            MyActivityManager.getInstance().findActivity(MainActivity.class).startActivityForResult(intent, 177);
        }
    }

    /**
     * 下载APK并显示通知
     *
     * @param downloadUrl 下载地址
     * @param saveFile    保存的文件
     * @return 已下载的字节数
     */
    @SuppressLint("NewApi")
    public long downloadApk(String downloadUrl, File saveFile) throws Exception {
        // currentSize holds the next percentage at which a notification is shown.
        int currentSize = 0;
        long totalSize = 0;
        int updateTotalSize = 0;
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        int percentcount = 0;
        try {
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);
            // Content-Length from the response headers, used as the denominator for the
            // percentage.
            updateTotalSize = httpConnection.getContentLength();
            // For a 404 a failure message is sent here. getInputStream then throws for the error
            // status, so the caller's catch sends a second one.
            if (httpConnection.getResponseCode() == 404) {
                Message message = handler.obtainMessage();
                message.what = 1;
                handler.sendMessage(message);
            }
            is = httpConnection.getInputStream();
            fos = new FileOutputStream(saveFile, false);
            // Reads in 4 KB chunks until read signals end of stream with -1.
            byte buffer[] = new byte[4096];
            int readsize = 0;
            while ((readsize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readsize);
                totalSize += readsize;
                // 不足10%时百分比每增加1通知一次，之后每增加10才通知一次
                percentcount = (int) ((totalSize * 100) / updateTotalSize);
                // Trace: at 3% currentSize becomes 4. A jump to 25% notifies and adds 10 to give
                // 14, so 26% notifies again and gives 24, and 27% gives 34. It catches up over a
                // few reads and then notifies once per ten percent.
                if (percentcount >= currentSize) {
                    if (percentcount < 10) {
                        currentSize = percentcount + 1;
                    } else {
                        currentSize = currentSize + 10;
                    }
                    showForegroundNotification(getString(R.string.update_ing), (percentcount + "%"));
                }

            }
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        // The count of bytes written, which updateRunnable treats as success when positive.
        return totalSize;
    }
}
