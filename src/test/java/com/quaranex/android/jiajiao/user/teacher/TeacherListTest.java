/*
 * Tests the teacher tab's paging and search against twelve seeded teachers, and supplies the
 * sign-in and tab helpers that the other teacher tests share. teacherTab starts MainActivity,
 * switches to the teacher tab and returns the view of the fragment tagged f1. teachers and
 * scrollToEnd then reach that fragment's list. The paging test expects ten rows first, all twelve
 * after one scroll to the end, and after another scroll a none-more toast with the count
 * unchanged.
 */
package com.quaranex.android.jiajiao.user.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.teacher.ui.adapter.TeacherAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** J15: the teacher tab pages the teachers (load-more at the end) and searches them by name. */
@RunWith(RobolectricTestRunner.class)
public class TeacherListTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Twelve teachers fill one page of ten and part of a second, so a third request returns
        // nothing.
        for (int i = 1; i <= 12; i++) server.teachers.addTeacher("Teacher " + i);
        signIn(server, 2);
    }

    /** A device with an id, privacy agreed (and what agreeing sets up), signed in as userType. */
    static void signIn(BackendServer server, int userType) {
        // The privacy flag is set before onPrivacyAgreed, which runs the set-up tied to agreeing.
        DataPreferences.getInstance().setAgreePrivacy(true);
        App.getInstance().onPrivacyAgreed();
        // A fixed device id is written into secure settings before login.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Backend.login(server, "13800000009", userType);
    }

    /** Starts the tabs, opens the teacher tab and returns its page. */
    static View teacherTab() {
        Activity main = Screen.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_teacher).performClick();
        // Lets the tab switch add its fragment before it is looked up by tag.
        Screen.run(100);
        // The teacher tab's fragment is found by the tag f1; if it is missing, getView is called
        // on null and throws.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("f1").getView();
    }

    static TeacherAdapter teachers(View page) {
        return (TeacherAdapter) ((RecyclerView) page.findViewById(R.id.mRv)).getAdapter();
    }

    /**
     * Scrolls far past any content in one call so the list reaches its end and asks for more.
     */
    static void scrollToEnd(View page) {
        ((RecyclerView) page.findViewById(R.id.mRv)).scrollBy(0, 100000);
    }

    @Test
    public void pagesTeachersAndLoadsMoreAtTheEnd() {
        View page = teacherTab();
        Screen.until(() -> teachers(page).getItemCount() == 10);
        scrollToEnd(page);
        Screen.until(() -> teachers(page).getItemCount() == 12);
        // The last row is the twelfth teacher, so the second page was appended in order.
        assertEquals("Teacher 12", ((BaseUserEntity) teachers(page).getItem(11)).getNickname());

        // page 3 is empty: the end is announced and the list stays as it was
        String none = page.getContext().getString(R.string.common_none_more_data);
        scrollToEnd(page);
        Screen.until(() -> ShadowToast.showedToast(none));
        // The end-of-data toast leaves all twelve rows in place.
        assertEquals(12, teachers(page).getItemCount());
    }

    @Test
    public void searchForANameNoTeacherHasShowsTheSearchEmptyView() {
        View page = teacherTab();
        Screen.until(() -> teachers(page).getItemCount() == 10);
        ((EditText) page.findViewById(R.id.mEt)).setText("Teacher 7");
        page.findViewById(R.id.mBtSearch).performClick();
        // A name search narrows the list to the single match.
        Screen.until(() -> teachers(page).getItemCount() == 1);

        ((EditText) page.findViewById(R.id.mEt)).setText("Nobody");
        page.findViewById(R.id.mBtSearch).performClick();
        Screen.until(() -> teachers(page).getItemCount() == 0);
        // Gives the status view time to switch to its empty layout before its text is read.
        Screen.run(100);
        String shown = Screen.text(page.findViewById(R.id.multiple_status_view));
        // The shown text is passed as the message so a failure reports what was on screen.
        assertTrue(shown, shown.contains(page.getContext().getString(R.string.search_empty_tip_1)));
    }
}
