/*
 * Runnable that hides the notice popup on a BaseActivity when run. It holds the activity only
 * weakly, so a queued instance does not keep it alive.
 */
package com.quaranex.android.jiajiao.user.publics.runnable;

import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;

import java.lang.ref.WeakReference;

//隐藏消息通知栏Runnable
public class DismissNoticeRunnable implements Runnable {

    private WeakReference<BaseActivity> activityRef;

    public DismissNoticeRunnable(BaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        // Once the activity has been collected, the run does nothing.
        BaseActivity currentActivity = this.activityRef.get();
        if (currentActivity == null) {
            return;
        }

        currentActivity.dismissNoticePop();
    }
}
