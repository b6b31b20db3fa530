package com.quaranex.android.jiajiao.user.publics.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quaranex.android.jiajiao.user.publics.util.NotifyUtil;

/**
 * Keeps the app in the foreground while a class is running, with the ongoing "in class"
 * notification that leads back to AttendClassActivity.
 */
public class AttendClassService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NotifyUtil.NOTIFICATION_ID, NotifyUtil.getInstance().createForegroundNotification());
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }
}
