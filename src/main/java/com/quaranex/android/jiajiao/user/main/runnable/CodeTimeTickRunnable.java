/*
 * Drives the login code countdown: it holds the login screen only through a weak reference. Each
 * run calls tickCountdown on that screen while it still exists, and does nothing once it is gone
 * or cleared.
 */
package com.quaranex.android.jiajiao.user.main.runnable;

import com.quaranex.android.jiajiao.user.main.ui.activity.LoginActivity;

import java.lang.ref.WeakReference;

public class CodeTimeTickRunnable implements Runnable {
    private LoginActivity activity;
    private WeakReference<LoginActivity> activityRef;

    public CodeTimeTickRunnable(LoginActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void clearActivity() {
        if (activityRef != null) {
            this.activity = null;
            activityRef.clear();
        }
        System.gc();
    }
    @Override
    public void run() {
        // A cleared or collected reference yields null here, which turns a still-queued run into a
        // no-op.
        LoginActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        activity.tickCountdown();
    }
}
