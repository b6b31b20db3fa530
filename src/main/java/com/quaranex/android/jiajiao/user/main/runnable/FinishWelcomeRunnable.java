/*
 * When run, opens the main screen, then asks the activity manager to finish the welcome screen, so
 * the welcome page closes after handing off to the main page.
 */
package com.quaranex.android.jiajiao.user.main.runnable;

import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.main.ui.activity.WelcomeActivity;
import com.quaranex.android.jiajiao.user.publics.util.MyActivityManager;

public class FinishWelcomeRunnable implements Runnable {

    @Override
    public void run() {
        //主页
        MainActivity.onStartActivity( );
        MyActivityManager.getInstance( ).finishActivityOfClass(WelcomeActivity.class);
    }
}
