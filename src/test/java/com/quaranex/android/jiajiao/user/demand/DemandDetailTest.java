/*
 * Follows a demand from its owner's side and from a teacher's side, against a backend started
 * fresh for each test. The parent publishes a demand and opens it from My Demands. The parent then
 * edits its price through both publish steps, closes it and finally deletes it. In between, a
 * teacher opens the closed demand. Status text on the detail screen is compared with string
 * resources, and each result is also checked through DataCenter's first page of the parent's
 * demands.
 */
package com.quaranex.android.jiajiao.user.demand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.demand.entity.BaseDemandEntity;
import com.quaranex.android.jiajiao.user.demand.ui.activity.DemandDetailListActivity;
import com.quaranex.android.jiajiao.user.demand.ui.activity.DemandPublishActivity;
import com.quaranex.android.jiajiao.user.demand.ui.activity.DemandPublishContentActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.MyDemandListActivity;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** J25, J28, J29: the owner opens a demand from My Demands, edits it, closes it and deletes it; a teacher sees a closed demand without chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DemandDetailTest {
    /**
     * Started before and stopped after each test, so demands never carry over between tests.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Sets the device id and the privacy agreement, which the app needs before it shows its
        // toasts.
        DemandListTest.agree();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<BaseDemandEntity> myDemands() {
        // Page 1 of the demands of whoever is logged in, fetched synchronously.
        return DataCenter.getInstance().getMyDemands(1).blockingFirst().getData();
    }

    private static String status(Activity detail) {
        return ((TextView) detail.findViewById(R.id.mTvStatus)).getText().toString();
    }

    @Test
    public void ownerEditsClosesAndDeletesTeacherCannotChatOnClosed() {
        // User type 2 logs in the parent, and type 1 the teacher, as in Im.
        Backend.login(server, "13800000001", 2);
        DemandListTest.publish("Maths", "Maths twice a week");
        MyDemandListActivity.onStartActivity();
        Activity mine = Screen.front();
        Screen.until(() -> Screen.text(mine.getWindow().getDecorView()).contains("twice a week"));
        // Gives the list rows time to bind before clickRow reads their text.
        Screen.run(100);
        DemandListTest.clickRow(findList(mine.getWindow().getDecorView()), "twice a week");
        Activity detail = Screen.front();
        assertEquals(DemandDetailListActivity.class, detail.getClass());
        // tip_9 is the status label the newly published, open demand shows.
        Screen.until(() -> detail.getString(R.string.demand_list_item_tip_9).equals(status(detail)));

        detail.findViewById(R.id.btn_edit).performClick();
        Activity edit = Screen.front();
        assertEquals(DemandPublishActivity.class, edit.getClass());
        // Editing starts from the saved demand, with its grade filled in.
        assertEquals("Grade 1", ((TextView) edit.findViewById(R.id.mEtGrade)).getText().toString());
        ((TextView) edit.findViewById(R.id.mEtPrice)).setText("180");
        edit.findViewById(R.id.btn_sure).performClick();
        Activity content = Screen.front();
        assertEquals(DemandPublishContentActivity.class, content.getClass());
        content.findViewById(R.id.btn_sure).performClick();
        // Saving from the second step finishes it.
        Screen.until(content::isFinishing);
        // The edit updated the demand in place. There is still one demand, now priced 180.
        assertEquals(1, myDemands().size());
        assertEquals(180f, myDemands().get(0).getPrice(), 0f);

        // Restarting the detail with its first intent reloads the demand after the edit.
        Screen.start(detail.getIntent());
        Activity owner = Screen.front();
        Screen.until(() -> owner.getString(R.string.demand_list_item_tip_9).equals(status(owner)));
        owner.findViewById(R.id.btn_open).performClick();
        Screen.until(() -> owner.getString(R.string.demand_list_item_tip_10).equals(status(owner)));
        // After btn_open the label becomes tip_10, and the backend stores status 1.
        assertEquals(1, myDemands().get(0).getStatus());

        // A copy of the current list, in the type DemandDetailListActivity.start takes, opened at
        // index 0.
        ArrayList<BaseDemandEntity> closed = new ArrayList<>(myDemands());
        Backend.login(server, "13800000002", 1);
        DemandDetailListActivity.start(closed, 0);
        Activity teacher = Screen.front();
        Screen.until(() -> teacher.getString(R.string.demand_list_item_tip_10).equals(status(teacher)));
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.btn_chat).getVisibility());
        // On a closed demand the teacher still sees the chat button, but it is disabled, and the
        // edit button is gone.
        assertFalse(teacher.findViewById(R.id.btn_chat).isEnabled());
        assertEquals(View.GONE, teacher.findViewById(R.id.btn_edit).getVisibility());

        Backend.login(server, "13800000001", 2);
        Screen.start(detail.getIntent());
        Activity again = Screen.front();
        Screen.until(() -> again.getString(R.string.demand_list_item_tip_10).equals(status(again)));
        again.findViewById(R.id.iv_actionbar_right).performClick();
        Screen.run(100);
        // This dialog button is what deletes: the screen finishes and My Demands comes back empty.
        Screen.root(again).findViewById(R.id.btn_cancel).performClick();
        Screen.until(again::isFinishing);
        assertTrue(myDemands().isEmpty());
    }

    /**
     * Depth-first search for the first RecyclerView under view, or null when there is none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
