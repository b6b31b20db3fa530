/*
 * Drives the chat's "more" menu end to end. The first test sets a remark name and toggles
 * blocking, checking that sending is refused while the other user is blocked. The second builds a
 * contract that the teacher confirms and the parent pays, and only then opens the chat to copy the
 * teacher's WeChat account. Each test opens the menu with the action bar's right icon. Each then
 * reaches whatever window is on top through Screen.root, so the menu and the dialogs it opens are
 * found by id in that window.
 */
package com.quaranex.android.jiajiao.user.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.db.UserBlackDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J45: the chat's "more" menu: remark name (a blank one is refused), block with reasons, unblock, and the other user's WeChat to copy. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ChatMenuTest {

    @Test
    public void remarkThenBlockAndUnblock() throws Exception {
        Im.parentWithTeacher();
        Activity chat = Im.openChat(Im.teacher);
        // The menu clicks below need the chat's views in place, so this polls until mTvId has been
        // inflated.
        Screen.until(() -> chat.findViewById(R.id.mTvId) != null);

        chat.findViewById(R.id.iv_actionbar_right).performClick();
        Screen.root(chat).findViewById(R.id.ll_bak).performClick();
        View dialog = Screen.root(chat);
        ((EditText) dialog.findViewById(R.id.mEt)).setText("  ");
        // A remark of only spaces is refused. The dialog stays open, so the same EditText is
        // reused for the second try.
        dialog.findViewById(R.id.btn_sure).performClick();
        // The toast is posted on the main looper, so it must run briefly before the latest toast
        // can be read.
        Screen.run(10);
        assertEquals(chat.getString(R.string.live_warning_not_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.mEt)).setText("Ms Li");
        dialog.findViewById(R.id.btn_sure).performClick();
        // The saved remark is looked for anywhere in the chat window's text, not in one fixed
        // view.
        Screen.until(() -> Screen.text(chat.getWindow().getDecorView()).contains("Ms Li"));

        chat.findViewById(R.id.iv_actionbar_right).performClick();
        View more = Screen.root(chat);
        // This one TextView is held across clicks. Its label flips between block and unblock, so
        // reading it after each click shows the menu's state.
        TextView black = more.findViewById(R.id.mTvBlack);
        assertEquals(chat.getString(R.string.share_bt_black), black.getText().toString());
        more.findViewById(R.id.ll_black).performClick();
        // Blocking asks for confirmation in a dialog. Unblocking below is done by the row click
        // alone.
        Screen.root(chat).findViewById(R.id.btn_sure).performClick();
        // The check goes to the local block database that the conversation list also consults, not
        // to the screen.
        Screen.until(() -> UserBlackDataBaseManagerAbstract.getInstance().containsUser(Im.teacher));
        assertEquals(chat.getString(R.string.share_bt_un_black), black.getText().toString());

        // blocked: the chat refuses to send
        Im.type(chat, "hello");
        // While blocked, pressing send only shows this toast. Nothing is added to the message
        // list.
        assertEquals(chat.getString(R.string.conversation_black_toast), ShadowToast.getTextOfLatestToast());

        // The menu view captured earlier is clicked again without reopening it.
        more.findViewById(R.id.ll_black).performClick();
        Screen.until(() -> !UserBlackDataBaseManagerAbstract.getInstance().containsUser(Im.teacher));
        assertEquals(chat.getString(R.string.share_bt_black), black.getText().toString());
        Im.type(chat, "hello");
        assertTrue(Im.messages(chat).contains("hello"));
    }

    @Test
    public void addWechatCopiesTheTeachersId() throws Exception {
        Im.parentWithTeacher();
        // The order matters because every DataCenter call acts as whoever logged in last. The
        // parent starts the contract, the teacher sets a WeChat account and confirms, then the
        // parent logs back in to pay, and the server marks the contract paid.
        int id = Im.contract();
        Im.login("13900000002", 1);
        DataCenter.getInstance().updateUserInfo("wechat_acount", "li_maths").blockingFirst();
        DataCenter.getInstance().confirmTeacherContract(id).blockingFirst();
        Im.login("13900000001", 2);
        DataCenter.getInstance().createContractPayment(id, 1).blockingFirst();
        Im.server.contracts.markPaid(id);
        Activity chat = Im.openChat(Im.teacher);
        Screen.until(() -> chat.findViewById(R.id.mTvId) != null);

        chat.findViewById(R.id.iv_actionbar_right).performClick();
        View wx = Screen.root(chat).findViewById(R.id.ll_wx);
        // After the contract reaches the paid state the WeChat row is visible. The test opens the
        // chat only after all of that.
        assertEquals(View.VISIBLE, wx.getVisibility());
        wx.performClick();
        View dialog = Screen.root(chat);
        TextView account = dialog.findViewById(R.id.mTvWx);
        assertTrue(account.isEnabled());
        // Tapping the enabled account copies it as the first item of the primary clip.
        account.performClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("li_maths", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        dialog.findViewById(R.id.btn_sure).performClick();
        // The sure button dismisses the WeChat dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
