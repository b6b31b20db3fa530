// Stand-in for the TRTC call demo module's keep-alive service (not served): a foreground service
// showing the ongoing-call notification while a call runs; the call module stops it at call end.
package com.tencent.liteav.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quaranex.android.jiajiao.user.publics.util.NotifyUtil;

public class CallService extends Service {
    private static CallService instance;

    public static CallService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        startForeground(NotifyUtil.NOTIFICATION_ID, NotifyUtil.getInstance().createCallNotification());
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
