/*
 * Runnable that asks a weakly held BaseActivity to scroll to its top; releaseActivity drops the
 * activity early so that later runs do nothing.
 */
package com.quaranex.android.jiajiao.user.publics.runnable;

import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;

import java.lang.ref.WeakReference;

//滚动到顶部Runnable
public class ScrollToTopRunnable implements Runnable {

    private BaseActivity currentActivity;
    private WeakReference<BaseActivity> activityRef;

    public ScrollToTopRunnable(BaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Clears both the weak reference and the strong copy that an earlier run may have left in
     * currentActivity.
     */
    public void releaseActivity() {
        if (this.activityRef != null) {
            currentActivity = null;
            this.activityRef.clear();
        }
        System.gc();
    }

    @Override
    public void run() {

        currentActivity = this.activityRef.get();
        if (currentActivity == null) {
            return;
        }

        this.currentActivity.onScrollToTop();
    }
}
