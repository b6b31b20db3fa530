/*
 * Tests the demand tab as a teacher and also holds helpers the other demand tests share. agree
 * prepares the device. publish posts a demand through DataCenter. demandTab switches MainActivity
 * to the tab and returns its fragment. clickRow taps the list row whose text matches. The test
 * publishes twelve demands as a parent, then browses as a teacher. It covers paging, a refresh
 * while the server is down, search and a subject filter. The fragment's onLoadMore and onRefresh
 * are called directly instead of through gestures.
 */
package com.quaranex.android.jiajiao.user.demand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.demand.entity.BaseDemandEntity;
import com.quaranex.android.jiajiao.user.demand.ui.fragment.DemandListFragment;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.BackendServer;

/** J24: a teacher browses the demand tab, pages on, searches and filters; an empty result shows the empty view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DemandListTest {
    /**
     * A fresh backend for each test, stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        agree();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The user agreed to the privacy terms on a device with an id: the app then shows its toasts. */
    static void agree() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Without this agreement the app stays quiet, and the toast checks below would find
        // nothing.
        DataPreferences.getInstance().setAgreePrivacy(true);
    }

    /** Publishes a demand through DataCenter as the logged-in parent. */
    static void publish(String subject, String content) {
        BaseDemandEntity demand = new BaseDemandEntity();
        demand.setGrade("1");
        demand.setSubjects(Collections.singletonList(subject));
        demand.setClassAddress("Park Road 1");
        // A price of 150 with a negotiation range of 20. Grade, employment status and gender are
        // sent as id strings.
        demand.setPrice(150);
        demand.setNegotiationRange(20);
        demand.setTeacherEmploymentStatus("1");
        demand.setTeacherGender("1"); // 女 (my_friend_sex_0), as DemandPublishActivity's ids go
        demand.setRequestContent(content);
        com.quaranex.android.bean.ResBase res = DataCenter.getInstance().publishDemand(demand).blockingFirst();
        // Code 0 is success. Any other code fails the test, with the server's msg as the message.
        assertEquals(res.msg, 0, res.code);
    }

    static DemandListFragment demandTab(Activity main) {
        main.findViewById(R.id.tab_demand).performClick();
        Screen.run(500);
        // The tab is found among the support fragment manager's fragments, not by id. A missing
        // tab fails at once.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof DemandListFragment) return (DemandListFragment) f;
        }
        throw new AssertionError("no demand tab");
    }

    @Test
    public void browsePagesOnSearchesAndFilters() throws Exception {
        Backend.login(server, "13800000001", 2);
        // Twelve demands give a first page of ten plus a second page of two.
        for (int i = 1; i <= 12; i++) publish("Maths", "Demand " + i);
        Backend.login(server, "13800000002", 1);
        Activity main = Screen.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        DemandListFragment tab = demandTab(main);
        View root = tab.getView();
        RecyclerView list = root.findViewById(R.id.mRv);
        Screen.until(() -> list.getAdapter().getItemCount() == 10);
        Screen.run(200);
        // Demand 12 is on the first page, so the newest demands come first.
        assertTrue(Screen.text(list).contains("Demand 12"));
        // The gender id 1 given in publish is shown as the female-teacher label.
        assertTrue(Screen.text(list).contains("Female teacher"));
        // Publishing is hidden for a teacher.
        assertEquals(View.GONE, root.findViewById(R.id.mBtPublish).getVisibility());

        tab.onLoadMore(root.findViewById(R.id.mRefreshLayout));
        Screen.until(() -> list.getAdapter().getItemCount() == 12);
        // A third page is empty. It only raises the no-more-data toast, and the twelve listed rows
        // stay.
        tab.onLoadMore(root.findViewById(R.id.mRefreshLayout));
        Screen.until(() -> main.getString(R.string.common_none_more_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getAdapter().getItemCount());

        // a pull to refresh that can't reach the server keeps the listed demands
        server.stop();
        tab.onRefresh(root.findViewById(R.id.mRefreshLayout));
        Screen.until(() -> main.getString(R.string.net_empty_tip_2).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getAdapter().getItemCount());
        // Restarts on the same port. The greedy pattern removes everything up to the last colon of
        // the property, so "host:8080" becomes "8080".
        server.start(Integer.parseInt(System.getProperty("jiajiao.backend").replaceAll(".*:", "")));

        android.widget.EditText search = root.findViewById(R.id.mEt);
        search.setText("Demand 7");
        root.findViewById(R.id.mBtSearch).performClick();
        // A search for one title narrows the list to that single demand. The field is then emptied
        // so the filter below does not also match on it.
        Screen.until(() -> list.getAdapter().getItemCount() == 1);
        search.setText("");

        root.findViewById(R.id.mBtFilterSubjectTx).performClick();
        RecyclerView filters = root.findViewById(R.id.mRvFilter);
        Screen.run(500);
        Screen.until(() -> Screen.text(filters).contains("English"));
        // Every demand was published under Maths, so filtering on English leaves no rows and
        // brings up the empty view's tip.
        clickRow(filters, "English");
        Screen.until(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(Screen.text(root).contains(main.getString(R.string.demand_empty_tip_1)));
    }

    /**
     * Only rows that are laid out are children of the list, so the row must already be on screen.
     * The first matching row is clicked.
     */
    static void clickRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screen.text(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + Screen.text(list));
    }
}
