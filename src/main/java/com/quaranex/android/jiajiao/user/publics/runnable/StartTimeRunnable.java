/*
 * Call timer that does one tick per run: it adds one to the session time stored in
 * DataTRTCPreferences and shows the formatted value on the floating view. It then either hangs up
 * or keeps the timer going. Because the count lives in that shared preferences singleton, each run
 * continues from the last one. While a call is still active, TRTCAVCallImpl.startTimer is called
 * again after a StartTimeRunnableEvent is posted.
 */
package com.quaranex.android.jiajiao.user.publics.runnable;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.db.DataTRTCPreferences;
import com.quaranex.android.jiajiao.user.publics.event.CallKeepAliveEvent;
import com.quaranex.android.jiajiao.user.publics.event.StartTimeRunnableEvent;
import com.quaranex.android.jiajiao.user.publics.ui.view.floatingview.FloatingView;
import com.quaranex.android.jiajiao.user.publics.util.DateUtils;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.ToastUtil;
import com.tencent.liteav.model.TRTCAVCallImpl;

import org.greenrobot.eventbus.EventBus;

//计时Runnable
public class StartTimeRunnable implements Runnable {
    private static final String TAG = "StartTimeRunnable";

    public void collectGarbage() {
        System.gc();
    }

    @Override
    public void run() {
        LogUtils.logError(TAG, "run");
        DataTRTCPreferences.getInstance().setSessionTime(DataTRTCPreferences.getInstance().getSessionTime() + 1);
        FloatingView.getInstance().setTimeText(DateUtils.formatDuration(DataTRTCPreferences.getInstance().getSessionTime()));
        // Every tenth tick, for example at 10, 20 and 30, a keep-alive event is posted.
        if (DataTRTCPreferences.getInstance().getSessionTime() % 10 == 0) {
            EventBus.getDefault().post(new CallKeepAliveEvent());
        }
        // The check is strictly greater than: with a maximum of 600 the call hangs up when the
        // count reaches 601, not at 600.
        if (DataTRTCPreferences.getInstance().getSessionTime() > DataTRTCPreferences.getInstance().getMaxSessionTime()) {
            ToastUtil.showShortRes(R.string.voice_call_time_out);
            LogUtils.logError(TAG, "endCall " + App.getInstance().getString(R.string.voice_call_time_out));
            TRTCAVCallImpl.sharedInstance().hangup();
        } else {
            EventBus.getDefault().post(new StartTimeRunnableEvent());
            if (TRTCAVCallImpl.sharedInstance().isOnCalling()) {
                TRTCAVCallImpl.sharedInstance().startTimer();
            }
        }
    }
}
