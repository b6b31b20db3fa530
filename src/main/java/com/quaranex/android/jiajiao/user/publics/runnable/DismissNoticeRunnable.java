package com.quaranex.android.jiajiao.user.publics.runnable;

import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;

import java.lang.ref.WeakReference;

//隐藏消息通知栏Runnable
public class DismissNoticeRunnable implements Runnable {

    private WeakReference<BaseActivity> activityRef;
    private BaseActivity currentActivity;

    public DismissNoticeRunnable(BaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        currentActivity = this.activityRef.get();
        if (currentActivity == null) {
            return;
        }

        this.currentActivity.dismissNoticePop();
    }
}
