/*
 * Covers the teacher detail pager against a backend that setUp seeds with two teachers and a
 * signed-in user of type 2. One teacher is marked online and the other offers one service. Most
 * tests open the pager directly through open, which converts the backend maps into BaseUserEntity
 * objects, then wait in page until the follow button is enabled. Each action is checked both on
 * screen and in the backend's teacher records. Dialog steps act on ShadowDialog's latest dialog,
 * and pause spaces out taps that the share dialog would otherwise ignore.
 */
package com.quaranex.android.jiajiao.user.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.conversation.ui.activity.ConversationActivity;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.teacher.ui.activity.TeacherDetailListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import backend.BackendServer;

/** J17-J22: the teacher detail pages, follow, remind, block, chat and buying a service. */
@RunWith(RobolectricTestRunner.class)
public class TeacherDetailTest {
    private BackendServer server;
    private Map<String, Object> lee;
    private Map<String, Object> wang;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        lee = server.teachers.addTeacher("Ms Lee");
        wang = server.teachers.addTeacher("Mr Wang");
        // Marks Mr Wang online; the remind test expects his page to hide the notify button.
        wang.put("online_status", 1);
        // Only Ms Lee has a product, so the buy tests use her page and expect exactly one row.
        server.teachers.addService(lee, "Maths, one hour", 150f, 60);
        TeacherListTest.signIn(server, 2);
    }

    /** Opens the detail pager on the teachers as the list hands them over, and returns the page shown. */
    private static View open(int index, Map<String, Object>... teachers) {
        ArrayList<BaseUserEntity> list = new ArrayList<>();
        // Round-trips each map through Gson so the entity carries the same fields the backend's
        // JSON would.
        for (Map<String, Object> t : teachers) list.add(new Gson().fromJson(new Gson().toJson(t), BaseUserEntity.class));
        TeacherDetailListActivity.start(list, index, false);
        return page(Screen.front());
    }

    private static View page(Activity detail) {
        ViewPager pager = detail.findViewById(R.id.vp);
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        // Waiting for the follow button to become enabled is how every caller knows the page is
        // ready for taps.
        Screen.until(() -> page.findViewById(R.id.mBtFollow).isEnabled());
        return page;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Lets a toast posted after a background answer reach the main thread before the latest
        // one is read.
        Screen.run(100);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The share dialog ignores a tap within 500 ms (wall clock) of the one before. */
    private static void pause() {
        Screen.run(100);
        try {
            // A real sleep is used because the window is measured in wall-clock time; 600 ms
            // leaves 100 ms of margin over the 500 ms limit.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // Turning an interrupt into an AssertionError fails the test instead of silently
            // cutting the wait short.
            throw new AssertionError(e);
        }
    }

    private String me() {
        // The signed-in user's id, used as the follower, reminder or blocker key in the backend
        // checks.
        return DataUserPreferences.getInstance().getUserId();
    }

    @Test
    public void tappingATeacherOpensTheDetailAndSwipingShowsTheNext() {
        View tab = TeacherListTest.teacherTab();
        Screen.until(() -> TeacherListTest.teachers(tab).getItemCount() == 2);
        RecyclerView list = tab.findViewById(R.id.mRv);
        // Taps the first row, which is Ms Lee, the teacher added first.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = Screen.front();
        assertEquals(TeacherDetailListActivity.class, detail.getClass());
        assertEquals("Ms Lee", text(page(detail), R.id.mTvNameTeacher));

        ((ViewPager) detail.findViewById(R.id.vp)).setCurrentItem(1);
        // Gives the pager time to settle on the second page before it is read.
        Screen.run(100);
        assertEquals("Mr Wang", text(page(detail), R.id.mTvNameTeacher));
    }

    @Test
    public void followTogglesTheLabelAndTheServerState() {
        View page = open(0, lee);
        String follow = page.getContext().getString(R.string.teacher_detail_bt_4);
        assertEquals(follow, text(page, R.id.mBtFollow));
        page.findViewById(R.id.mBtFollow).performClick();
        // Both the backend relation and the label must change; each is polled because the request
        // is asynchronous.
        Screen.until(() -> server.teachers.follows(me(), (String) lee.get("userid")));
        Screen.until(() -> text(page, R.id.mBtFollow).equals(page.getContext().getString(R.string.teacher_detail_bt_5)));
        page.findViewById(R.id.mBtFollow).performClick();
        Screen.until(() -> text(page, R.id.mBtFollow).equals(follow));
        // After the second tap the follow relation is gone on the backend, not just in the label.
        assertFalse(server.teachers.follows(me(), (String) lee.get("userid")));
    }

    @Test
    public void remindAnOfflineTeacher() {
        assertEquals(View.GONE, open(0, wang).findViewById(R.id.mBtNotify).getVisibility());
        View page = open(0, lee);
        // Counting toasts first lets the wait below detect a new one instead of one left from
        // setUp or an earlier step.
        int toasts = ShadowToast.shownToastCount();
        page.findViewById(R.id.mBtNotify).performClick();
        Screen.until(() -> server.teachers.reminders((String) lee.get("userid")).contains(me()));
        Screen.until(() -> ShadowToast.shownToastCount() > toasts); // shown once the server's answer reaches the app
        assertEquals(page.getContext().getString(R.string.teacher_detail_toast_1), toast());
    }

    @Test
    public void blockWithNoReasonTickedThenUnblock() {
        View page = open(0, lee);
        page.findViewById(R.id.mBtMoreTeacher).performClick();
        pause();
        // Sharing to WeChat without the app installed only gives the not-installed toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx).performClick();
        assertEquals(page.getContext().getString(R.string.weixin_tip_not_installed), toast());
        pause();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_black).performClick();
        pause();
        // Confirms blocking without ticking any reason.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        Screen.until(() -> server.teachers.blocks(me(), (String) lee.get("userid")));
        Screen.until(() -> page.findViewById(R.id.mLlBlackTip).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.mBtMoreTeacher).performClick();
        pause();
        // When the teacher is already blocked, the same option unblocks without a confirm dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_black).performClick();
        Screen.until(() -> page.findViewById(R.id.mLlBlackTip).getVisibility() == View.GONE);
        assertFalse(server.teachers.blocks(me(), (String) lee.get("userid")));
    }

    @Test
    public void chatOpensTheConversation() {
        open(0, lee).findViewById(R.id.mBtPrivateChat).performClick();
        // The started conversation is read from the application's shadow, not from the detail
        // activity's.
        assertEquals(ConversationActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps "buy" on the teacher's product and, if asked, takes the quick route to the pay dialog. */
    private static void buy(View page, boolean toPayDialog) {
        RecyclerView products = page.findViewById(R.id.mRvServiceOrder);
        Screen.until(() -> products.getAdapter().getItemCount() == 1);
        products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mBtBuy).performClick();
        // A teacher account stops at the buy tap, so that caller passes false to skip the dialogs.
        if (!toPayDialog) return;
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // The pay dialog is recognised by its amount view, polled for until it is the latest
        // dialog.
        Screen.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.mTvAmount) != null);
    }

    private static void pay(int method) {
        ShadowDialog.getLatestDialog().findViewById(method).performClick();
        // Picks the payment method, then confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
    }

    @Test
    public void buyingWithoutAPaymentAppEndsUnpaid() {
        View page = open(0, lee);
        buy(page, true);
        pay(R.id.mTvAlipay);
        assertEquals(page.getContext().getString(R.string.ali_tip_not_installed), toast());
        // The pay dialog is still the latest one after the Alipay toast, so WeChat is tried from
        // it next.
        pay(R.id.mTvWx);
        assertEquals(page.getContext().getString(R.string.weixin_tip_not_installed), toast());
    }

    @Test
    public void alipayAnswerNotPaidShowsPaymentFailed() throws Exception {
        // With Alipay installed, the toast expected is pay_failed instead of the not-installed
        // one.
        Backend.installAlipay();
        View page = open(0, lee);
        buy(page, true);
        pay(R.id.mTvAlipay);
        String failed = page.getContext().getString(R.string.pay_failed);
        Screen.until(() -> ShadowToast.showedToast(failed));
    }

    @Test
    public void aTeacherCannotBuy() {
        // Signing in again as user type 1 replaces the session that setUp created.
        TeacherListTest.signIn(server, 1);
        View page = open(0, lee);
        buy(page, false);
        // Because buy was called with false, this toast follows the buy tap directly.
        assertEquals(page.getContext().getString(R.string.contract_done_toast_1), toast());
    }
}
