/*
 * Runnable that, on each run, tells the MineActivity to continue its countdown. It holds the
 * activity only through a weak reference, so a pending tick does not keep a closed screen in
 * memory.
 */
package com.quaranex.android.jiajiao.user.mine.runnable;

import com.quaranex.android.jiajiao.user.mine.ui.activity.MineActivity;

import java.lang.ref.WeakReference;

/**
 * 申请认证后用于处理认证状态下的倒计时的
 */
public class TeacherApplyTimeTickRunnable implements Runnable{

    private WeakReference<MineActivity> activityRef;

    public TeacherApplyTimeTickRunnable(MineActivity activity){
        activityRef = new WeakReference<>(activity);
    }
    @Override
    public void run() {
        MineActivity activity = activityRef.get();
        // Once the activity has been collected, the tick does nothing and schedules nothing
        // further.
        if(activity == null){
            return;
        }
        activity.startCountdown();
    }
}
