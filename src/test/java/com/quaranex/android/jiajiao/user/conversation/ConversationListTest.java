/*
 * Checks the conversation list on the logged-in mine tab and what a row tap does. openList sends
 * two teacher messages, starts MainActivity and finds the list that is actually on screen. The
 * test then taps the row once with the teacher blocked and once unblocked. The block state is
 * changed straight in the local block database between taps, and the result is read from the toast
 * and from Screen.front.
 */
package com.quaranex.android.jiajiao.user.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.conversation.ui.activity.ConversationActivity;
import com.quaranex.android.jiajiao.user.main.db.UserBlackDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.tencent.imsdk.v2.IMServer;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J43: the logged-in mine tab lists the conversations; a tap asks /getUserBrief and opens the chat, but not with a user I blocked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ConversationListTest {
    /**
     * Set by openList. The test uses it for strings and to check that a blocked tap leaves it in
     * front.
     */
    private Activity main;

    @Test
    public void tapOpensTheChatUnlessBlocked() throws Exception {
        RecyclerView list = openList();
        // The row shows the teacher's id, the unread count of two, and the last message.
        assertEquals(Im.teacher + " (2)\nare you there\n", Screen.text(list));

        UserBlackDataBaseManagerAbstract.getInstance().addUser(Im.teacher);
        list.getChildAt(0).performClick();
        String blocked = main.getString(R.string.conversation_black_toast_2);
        Screen.until(() -> blocked.equals(ShadowToast.getTextOfLatestToast()));
        // A tap on a blocked user only shows the toast, and MainActivity stays in front.
        assertSame(main, Screen.front());

        UserBlackDataBaseManagerAbstract.getInstance().removeUser(Im.teacher);
        list.getChildAt(0).performClick();
        Screen.until(() -> Screen.front() instanceof ConversationActivity);
        // Screen.run(500) hands back an Activity, here the opened chat. Its list holds both
        // messages in the order they were sent.
        assertEquals("hello parent\nare you there\n", Im.messages(Screen.run(500)));
    }

    /** Two messages from the teacher, then the logged-in mine tab; returns the list the user sees there. */
    private RecyclerView openList() throws Exception {
        Im.parentWithTeacher();
        IMServer.get().sendTextMessage(Im.teacher, Im.me, "hello parent");
        IMServer.get().sendTextMessage(Im.teacher, Im.me, "are you there");
        main = Screen.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_mine).performClick();
        RecyclerView[] list = new RecyclerView[1];
        // A lambda cannot assign a local, so a one-slot array carries the found list out. The wait
        // ends once a visible list shows its single conversation row.
        Screen.until(() -> (list[0] = shownList(main.getWindow().getDecorView())) != null && list[0].getChildCount() == 1);
        return list[0];
    }

    /** The conversation list on screen (the logged-out mine page beside it uses the same layout). */
    private static RecyclerView shownList(View view) {
        // The hidden logged-out layout has no visible rect, so only the one on screen matches.
        if (view instanceof ConversationLayout && view.getGlobalVisibleRect(new Rect())) {
            return ((ConversationLayout) view).getConversationList();
        }
        // The instanceof test in the loop condition ends leaf views at once. The search is
        // depth-first, and the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = shownList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // Null tells the caller's wait loop to poll again.
        return null;
    }
}
