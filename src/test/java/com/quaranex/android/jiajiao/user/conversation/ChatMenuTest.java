package com.quaranex.android.jiajiao.user.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.db.UserBlackDataBaseManagerAbstract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J45: the chat's "more" menu: remark name (a blank one is refused), block with reasons, unblock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ChatMenuTest {

    @Test
    public void remarkThenBlockAndUnblock() throws Exception {
        Im.parentWithTeacher();
        Activity chat = Im.openChat(Im.teacher);
        Screen.until(() -> chat.findViewById(R.id.mTvId) != null);

        chat.findViewById(R.id.iv_actionbar_right).performClick();
        Screen.root(chat).findViewById(R.id.ll_bak).performClick();
        View dialog = Screen.root(chat);
        ((EditText) dialog.findViewById(R.id.mEt)).setText("  ");
        dialog.findViewById(R.id.btn_sure).performClick();
        Screen.run(10);
        assertEquals(chat.getString(R.string.live_warning_not_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.mEt)).setText("Ms Li");
        dialog.findViewById(R.id.btn_sure).performClick();
        Screen.until(() -> Screen.text(chat.getWindow().getDecorView()).contains("Ms Li"));

        chat.findViewById(R.id.iv_actionbar_right).performClick();
        View more = Screen.root(chat);
        TextView black = more.findViewById(R.id.mTvBlack);
        assertEquals(chat.getString(R.string.share_bt_black), black.getText().toString());
        more.findViewById(R.id.ll_black).performClick();
        Screen.root(chat).findViewById(R.id.btn_sure).performClick();
        Screen.until(() -> UserBlackDataBaseManagerAbstract.getInstance().containsUser(Im.teacher));
        assertEquals(chat.getString(R.string.share_bt_un_black), black.getText().toString());

        // blocked: the chat refuses to send
        Im.type(chat, "hello");
        assertEquals(chat.getString(R.string.conversation_black_toast), ShadowToast.getTextOfLatestToast());

        more.findViewById(R.id.ll_black).performClick();
        Screen.until(() -> !UserBlackDataBaseManagerAbstract.getInstance().containsUser(Im.teacher));
        assertEquals(chat.getString(R.string.share_bt_black), black.getText().toString());
        Im.type(chat, "hello");
        assertTrue(Im.messages(chat).contains("hello"));
    }
}
