/*
 * Forwards whatever launched it to WelcomeActivity: copies every extra of its own intent onto a
 * new intent, starts it and finishes itself.
 */
package com.quaranex.android.jiajiao.user.publics.ui.activity;

import android.content.Intent;

import com.quaranex.android.jiajiao.user.main.ui.activity.WelcomeActivity;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;

public class V2TIMOfflinePushMsgActivity extends BaseActivity {

    @Override
    protected void initView() {
        LogUtils.logError(TAG, "initView");
        Intent welcomeActivity = new Intent(this, WelcomeActivity.class);
        if (getIntent() != null) {
            welcomeActivity.putExtras(getIntent());
        }
        // NEW_TASK with CLEAR_TASK removes the existing task's activities so the welcome screen
        // starts as the new root.
        welcomeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(welcomeActivity);
        finish();
    }
}
