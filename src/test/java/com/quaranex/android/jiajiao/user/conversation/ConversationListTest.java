package com.quaranex.android.jiajiao.user.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.conversation.ui.activity.ConversationActivity;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.tencent.imsdk.v2.IMServer;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J43: the logged-in mine tab lists the conversations with unread counts; a tap opens the chat and reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ConversationListTest {

    @Test
    public void incomingMessagesListedThenTapOpensChat() throws Exception {
        Im.parentWithTeacher();
        IMServer.get().sendTextMessage(Im.teacher, Im.me, "hello parent");
        IMServer.get().sendTextMessage(Im.teacher, Im.me, "are you there");

        Activity main = Screen.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_mine).performClick();
        Screen.run(500);
        RecyclerView list = ((ConversationLayout) main.findViewById(R.id.mConversationLayout)).getConversationList();
        Screen.until(() -> list.getChildCount() == 1);
        assertEquals(Im.teacher + " (2)\nare you there\n", Screen.text(list));

        list.getChildAt(0).performClick();
        Screen.until(() -> Screen.front() instanceof ConversationActivity);
        Activity chat = Screen.front();
        Screen.run(500);
        assertEquals("hello parent\nare you there\n", Im.messages(chat));

        IMServer.get().sendTextMessage(Im.teacher, Im.me, "third");
        Screen.run(100);
        assertTrue(Im.messages(chat).endsWith("third\n"));
        chat.finish();
        Screen.run(500);
        Screen.until(() -> Screen.text(list).equals(Im.teacher + "\nthird\n"));
    }
}
