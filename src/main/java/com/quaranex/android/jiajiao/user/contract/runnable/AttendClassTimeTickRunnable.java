/*
 * Runs one time-tick update on an AttendClassActivity that is held only through a WeakReference,
 * so a pending runnable does not keep the activity reachable. Once the activity has been
 * collected, run does nothing.
 */
package com.quaranex.android.jiajiao.user.contract.runnable;

import com.quaranex.android.jiajiao.user.contract.ui.activity.AttendClassActivity;

import java.lang.ref.WeakReference;

public class AttendClassTimeTickRunnable implements Runnable {
    private WeakReference<AttendClassActivity> activityRef;

    public AttendClassTimeTickRunnable(AttendClassActivity activity) {
        activityRef = new WeakReference<>(activity);
    }


    @Override
    public void run() {
        AttendClassActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        activity.updateTimeTick();
    }
}
