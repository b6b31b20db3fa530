/*
 * Covers the IM events that every screen reacts to while MainActivity is open. In the first test,
 * a message injected through IMServer raises a popup notice. A tap on the notice opens that chat.
 * In the second test, IMServer reports a login of the same user on another device. The
 * remote-login tip then appears in the top window, and the stored login is cleared.
 */
package com.quaranex.android.jiajiao.user.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.conversation.ui.activity.ConversationActivity;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.tencent.imsdk.v2.IMServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** BaseActivity's IM listener: a new message shows the in-app notice, whose tap opens the chat; a login elsewhere logs this phone out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ImEventsTest {

    @Test
    public void newMessageNoticeOpensTheChat() throws Exception {
        Im.parentWithTeacher();
        Screen.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        IMServer.get().sendTextMessage(Im.teacher, Im.me, "hello parent");
        // The notice is a popup window, found through the application's latest popup. The wait
        // ends when it shows the message text.
        Screen.until(() -> {
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop != null && pop.isShowing() && Screen.text(pop.getContentView()).contains("hello parent");
        });
        View notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_root);
        // A down event and an up event at the same point, 50 ms apart, make a tap that goes
        // through the notice's own touch handling.
        long now = SystemClock.uptimeMillis();
        notice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        notice.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Screen.until(() -> Screen.front() instanceof ConversationActivity);
        // The chat opened from the notice already lists the message that raised it.
        assertEquals("hello parent\n", Im.messages(Screen.run(500)));
    }

    @Test
    public void loginOnAnotherPhoneLogsThisOneOut() throws Exception {
        Im.parentWithTeacher();
        Activity main = Screen.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Logged in before the event, so the false value below is the listener's doing.
        assertTrue(DataUserPreferences.getInstance().isLoggedIn(null));
        IMServer.get().loginFromOtherDevice(Im.me);
        String tip = main.getString(R.string.remote_login_dialog_tip);
        Screen.until(() -> Screen.text(Screen.root(main)).contains(tip));
        // Once the tip shows, the stored login has been dropped.
        assertFalse(DataUserPreferences.getInstance().isLoggedIn(null));
    }
}
