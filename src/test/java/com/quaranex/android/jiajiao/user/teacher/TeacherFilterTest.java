/*
 * Tests the filter bar on the teacher tab. start seeds two teachers that differ in subject, gender
 * and area, clears the cached filter options, and waits until both the list and the options have
 * loaded, so each test begins from the same state. tap finds an entry by its shown text through
 * index and selects it with the adapter's click listener. waitForOnly polls until the list holds
 * just the named teacher. One test instead points the app at an unreachable backend to check the
 * message shown when no options exist.
 */
package com.quaranex.android.jiajiao.user.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.teacher.entity.TeacherFilterEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** J16: the filter bar narrows the teacher list by subject, "more" tags and area. */
@RunWith(RobolectricTestRunner.class)
public class TeacherFilterTest {

    private static View start() throws Exception {
        BackendServer server = Backend.start();
        // Clears any saved location so the first load is not narrowed by an area left from an
        // earlier test.
        DataPreferences.getInstance().saveCurrentLocation(null);
        Map<String, Object> lee = server.teachers.addTeacher("Ms Lee");
        lee.put("subject", List.of("Maths"));
        lee.put("gender", "Female");
        // Only Ms Lee gets an area code, so choosing that area should leave her alone in the list.
        lee.put("adcode", "440305");
        Map<String, Object> wang = server.teachers.addTeacher("Mr Wang");
        wang.put("subject", List.of("English"));
        wang.put("gender", "Male");
        TeacherListTest.signIn(server, 2);
        // the options of this start (not those an earlier test left in App) come by their own request, which can answer after the list
        App.teacherFilterData = null;
        // the app skips a filter request within 500 ms (wall clock) of the last one, which an earlier test here may have sent
        Thread.sleep(550);
        View page = TeacherListTest.teacherTab();
        // Waiting for moreResultList as well as the list ensures the "more" options exist before a
        // test opens that panel.
        Screen.until(() -> TeacherListTest.teachers(page).getItemCount() == 2
                && App.teacherFilterData != null && App.teacherFilterData.getMoreResultList() != null);
        return page;
    }

    /** Taps the row showing this name in one of the tab's lists, as the user would. */
    private static void tap(View page, int list, String name) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(list)).getAdapter();
        Screen.until(() -> index(adapter, name) >= 0);
        // Calls the listener directly with the found position, as a row tap would, without
        // depending on which rows are laid out.
        adapter.getOnItemClickListener().onItemClick(adapter, page, index(adapter, name));
    }

    private static int index(BaseQuickAdapter<?, ?> adapter, String name) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            Object item = adapter.getData().get(i);
            // The lists hold either tags or regions; anything that is not a tag is cast to
            // RegionEntity.
            String shown = item instanceof TeacherFilterEntity.DataBean.TagEntity ? ((TeacherFilterEntity.DataBean.TagEntity) item).getKeyword()
                    : ((com.quaranex.android.jiajiao.user.publics.entity.RegionEntity) item).getName();
            if (name.equals(shown)) {
                return i;
            }
        }
        // Returning -1 keeps tap polling until the row appears.
        return -1;
    }

    private static void waitForOnly(View page, String name) {
        Screen.until(() -> TeacherListTest.teachers(page).getItemCount() == 1
                && name.equals(((BaseUserEntity) TeacherListTest.teachers(page).getItem(0)).getNickname()));
    }

    @Test
    public void schoolFilterBeforeTheOptionsLoadSaysSo() {
        // a fresh start with no backend reachable: the filter options never arrive
        System.setProperty("jiajiao.backend", "http://127.0.0.1:9");
        // Cleared so that no options from an earlier test count as loaded.
        App.teacherFilterData = null;
        DataPreferences.getInstance().setAgreePrivacy(true);
        App.getInstance().onPrivacyAgreed();
        View page = TeacherListTest.teacherTab();
        page.findViewById(R.id.mBtFilterSchoolTx).performClick();
        Screen.run(100);
        assertTrue(ShadowToast.showedToast(page.getContext().getString(R.string.invalid_data_toast)));
        // Without options the filter panel stays closed.
        assertEquals(View.GONE, page.findViewById(R.id.mFilterView).getVisibility());
    }

    @Test
    public void aSubjectTapNarrowsTheList() throws Exception {
        View page = start();
        page.findViewById(R.id.mBtFilterSubjectTx).performClick();
        // Opening the subject filter shows the panel, and picking an entry closes it again.
        assertEquals(View.VISIBLE, page.findViewById(R.id.mFilterView).getVisibility());
        tap(page, R.id.mRvFilter, "English");
        waitForOnly(page, "Mr Wang");
        assertEquals(View.GONE, page.findViewById(R.id.mFilterView).getVisibility());
    }

    @Test
    public void moreTagsApplyOnOkAndResetClearsThem() throws Exception {
        View page = start();
        page.findViewById(R.id.mBtFilterTx).performClick();
        tap(page, R.id.mRvFilter, "Female");
        // A tag alone does not apply: half a second later the list still holds both teachers,
        // until OK is pressed.
        Screen.run(500);
        assertEquals(2, TeacherListTest.teachers(page).getItemCount());
        page.findViewById(R.id.mBtOk).performClick();
        waitForOnly(page, "Ms Lee");

        page.findViewById(R.id.mBtFilterTx).performClick();
        page.findViewById(R.id.mBtReset).performClick();
        // Reset followed by OK brings back the full list.
        page.findViewById(R.id.mBtOk).performClick();
        Screen.until(() -> TeacherListTest.teachers(page).getItemCount() == 2);
    }

    @Test
    public void aCountyTapStoresTheAreaAndReloads() throws Exception {
        View page = start();
        page.findViewById(R.id.mBtFilterLocationTx).performClick();
        // Province, then city, then county; each tap waits for its list to contain the name.
        tap(page, R.id.recycler_province, "广东省");
        tap(page, R.id.recycler_city, "深圳市");
        tap(page, R.id.recycler_area, "南山区");
        waitForOnly(page, "Ms Lee");
        // The chosen county's code is saved as the current location and matches the code given to
        // Ms Lee.
        assertEquals("440305", DataPreferences.getInstance().getCurrentLocation().getAdCode());
    }
}
