/*
 * Exercises the chat screen through its input and message layouts. Typed text is listed, an answer
 * sent through IMServer appears after it, and revoking a message from its long-press menu removes
 * it. A photo picked through the picture action reaches the teacher as an image message, and the
 * notice chat refuses to send. Im.messages reads the message layout back as screen text, one line
 * per message, each ending in a newline.
 */
package com.quaranex.android.jiajiao.user.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.tencent.imsdk.v2.IMServer;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J44: the chat sends typed text and picked photos to the other user and shows their answers; blank text and the system notice chat send nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ChatTest {

    @Test
    public void sendTextAndReceiveAnswerThenRevoke() throws Exception {
        Im.parentWithTeacher();
        Activity chat = Im.openChat(Im.teacher);
        Im.type(chat, "   ");
        // Text of only spaces is dropped, so the message list stays empty.
        assertEquals("", Im.messages(chat));

        Im.type(chat, "hi teacher");
        // The answer is injected on the server side as if the teacher sent it, and the looper is
        // then run so it arrives.
        IMServer.get().sendTextMessage(Im.teacher, Im.me, "hi parent");
        Screen.run(100);
        // Both messages show in the order they were sent: mine first, then the answer.
        assertEquals("hi teacher\nhi parent\n", Im.messages(chat));

        // long press on my message, then its menu's third entry (copy, delete, revoke)
        ArrayList<View> found = new ArrayList<>();
        ((ChatLayout) chat.findViewById(R.id.chat_layout)).getMessageLayout().findViewsWithText(found, "hi teacher", View.FIND_VIEWS_WITH_TEXT);
        // A long press on the first view showing my text opens the message's popup menu.
        found.get(0).performLongClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(3, menu.getAdapter().getCount());
        // A null view with position and id 2 selects the third row, counting from zero.
        menu.performItemClick(null, 2, 2);
        Screen.run(100);
        assertFalse(Im.messages(chat).contains("hi teacher"));
        // Only the revoked message goes. The teacher's answer remains at the end of the list.
        assertTrue(Im.messages(chat).endsWith("hi parent\n"));
    }

    @Test
    public void sendPickedPhoto() throws Exception {
        Im.parentWithTeacher();
        Activity chat = Im.openChat(Im.teacher);
        assertNull(Im.button(chat, "文件")); // ChatFragment turns the file action off
        Im.button(chat, "图片").performClick();
        // The picture action starts the picker for a result. The intent recorded here is the key
        // that receiveResult matches below.
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the platform picker, answered below as the user's pick
        // The result hands the chat a media content URI, just as a gallery choice would.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Screen.run(100);

        // the teacher's phone
        TUIKit.login(Im.teacher, IMServer.genUserSig(Im.teacher), null);
        List<V2TIMMessage> got = new ArrayList<>();
        // Logs in as the teacher and asks for the single latest C2C message with the parent. A
        // null last message means the history starts from the newest.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(Im.me, 1, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                got.addAll(messages);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        // got is read straight after the call, so this relies on onSuccess having run before
        // getC2CHistoryMessageList returned.
        assertEquals(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, got.get(0).getElemType());
    }

    @Test
    public void systemNoticeChatRefusesToSend() throws Exception {
        Im.parentWithTeacher();
        // In this chat, pressing send shows the system-notice toast and lists nothing.
        Activity chat = Im.openChat("80000100");
        Im.type(chat, "hello");
        assertEquals(chat.getString(R.string.conversation_system_notice_toast), ShadowToast.getTextOfLatestToast());
        assertEquals("", Im.messages(chat));
    }
}
