/*
 * Publishes a demand as a parent through both screens. Step one fills grade, subjects, address,
 * price, employment status and gender, using choose and clickRow on dialogs and lists. Step two
 * takes the content and submits it. The draft is kept in DataPreferences between the steps and is
 * cleared after submitting. Submitting finishes both steps. The new demand then shows in the
 * demand tab after a refresh, and in My Demands.
 */
package com.quaranex.android.jiajiao.user.demand;

import static com.quaranex.android.jiajiao.user.demand.DemandListTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.demand.ui.activity.DemandPublishActivity;
import com.quaranex.android.jiajiao.user.demand.ui.activity.DemandPublishContentActivity;
import com.quaranex.android.jiajiao.user.demand.ui.fragment.DemandListFragment;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.MyDemandListActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import backend.BackendServer;

/** J26, J27, J30: a parent publishes a demand in two steps; it then shows in the demand tab and in My Demands. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DemandPublishTest {
    /**
     * A fresh backend for each test, stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        DemandListTest.agree();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Picks a row of the dialog in front and confirms it. */
    static void choose(Activity activity, int opener, String row) {
        activity.findViewById(opener).performClick();
        Screen.run(100);
        View dialog = Screen.root(activity);
        clickRow(dialog.findViewById(R.id.mRecyclerView), row);
        dialog.findViewById(R.id.btn_sure).performClick();
    }

    @Test
    public void publishInTwoStepsThenListedAndInMyDemands() {
        Activity main = Screen.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        DemandListFragment tab = DemandListTest.demandTab(main);
        View publish = tab.getView().findViewById(R.id.mBtPublish);
        publish.performClick();
        // Logged out, the publish button opens no publish screen, so MainActivity stays in front.
        assertEquals(MainActivity.class, Screen.front().getClass()); // login required

        Backend.login(server, "13800000001", 2);
        // After logging in, onResume is called by hand so the tab re-reads who is logged in and
        // shows the button.
        tab.onResume();
        assertEquals(View.VISIBLE, publish.getVisibility()); // parents only
        publish.performClick();
        Activity step1 = Screen.front();
        assertEquals(DemandPublishActivity.class, step1.getClass());
        View next = step1.findViewById(R.id.btn_sure);
        Screen.run(500);
        choose(step1, R.id.mEtGrade, "Grade 2");
        step1.findViewById(R.id.mEtExpectedSubjects).performClick();
        Screen.run(100);
        ((EditText) Screen.root(step1).findViewById(R.id.mEt)).setText("Chess");
        Screen.root(step1).findViewById(R.id.btn_sure).performClick();
        step1.findViewById(R.id.mEtExpectedSubjects).performClick();
        Screen.run(100);
        ((EditText) Screen.root(step1).findViewById(R.id.mEt)).setText(""); // the custom subject is cleared again
        clickRow(Screen.root(step1).findViewById(R.id.mRecyclerView), "Physics");
        Screen.root(step1).findViewById(R.id.btn_sure).performClick();
        step1.findViewById(R.id.mEtAddress).performClick();
        ((EditText) Screen.root(step1).findViewById(R.id.mEt)).setText("Lake Street 5");
        Screen.root(step1).findViewById(R.id.btn_sure).performClick();
        ((EditText) step1.findViewById(R.id.mEtPrice)).setText("200");
        Screen.run(100);
        clickRow(step1.findViewById(R.id.mRvEmployment), step1.getString(R.string.publish_demand_tip_10));
        // Every choice except gender is made, and the next button stays disabled until gender is
        // chosen too.
        assertFalse(next.isEnabled()); // a required choice (gender) still empty
        clickRow(step1.findViewById(R.id.mRvGender), step1.getString(R.string.my_friend_sex_1));
        assertTrue(next.isEnabled());
        next.performClick();
        // The draft is saved when moving on, and it holds just the one list subject.
        assertEquals(Arrays.asList("Physics"), DataPreferences.getInstance().getDemandDraft().getSubjects());

        Activity step2 = Screen.front();
        assertEquals(DemandPublishContentActivity.class, step2.getClass());
        EditText content = step2.findViewById(R.id.mEt);
        // Step two opens with the content tag label and a full-width colon already filled in.
        assertTrue(content.getText().toString().startsWith(step2.getString(R.string.publish_demand_tag_content) + "："));
        View submit = step2.findViewById(R.id.btn_sure);
        content.setText("   ");
        // Content of only spaces keeps submit disabled.
        assertFalse(submit.isEnabled());
        content.setText("Physics for the exam, two evenings a week");
        submit.performClick();
        Screen.until(step2::isFinishing);
        assertTrue(step1.isFinishing());
        // A successful submit finishes both steps and drops the saved draft.
        assertEquals(null, DataPreferences.getInstance().getDemandDraft());

        // The tab kept its earlier data, so a refresh is needed to fetch the new demand.
        tab.onRefresh(tab.getView().findViewById(R.id.mRefreshLayout));
        RecyclerView list = tab.getView().findViewById(R.id.mRv);
        Screen.until(() -> Screen.text(list).contains("two evenings"));
        assertTrue(Screen.text(list).contains("Physics"));

        MyDemandListActivity.onStartActivity();
        Activity mine = Screen.front();
        assertEquals(MyDemandListActivity.class, mine.getClass());
        // My Demands lists the same demand for its owner.
        Screen.until(() -> Screen.text(mine.getWindow().getDecorView()).contains("two evenings"));
    }
}
