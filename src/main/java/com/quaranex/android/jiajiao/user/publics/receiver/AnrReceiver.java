/*
 * On any broadcast it receives, this logs an error and asks MyActivityManager to finish
 * MainActivity. It then calls MainActivity.onStartActivity, so the main screen is closed before
 * being started again. The intent's action and extras are never read.
 */
package com.quaranex.android.jiajiao.user.publics.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.MyActivityManager;

public class AnrReceiver extends BroadcastReceiver {
    private String logTag = AnrReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.logError(logTag, "程序停止响应了");

        MyActivityManager.getInstance().finishActivityOfClass(MainActivity.class);

        // This runs after the finish request, so the start is not undone by the finish.
        MainActivity.onStartActivity();

    }
}
