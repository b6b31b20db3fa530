/*
 * Four Robolectric tests of a parent's children pages, each preceded by a new backend and a login
 * with type 2. editTom adds a child straight through DataCenter, opens the children list, and
 * waits for exactly one row showing Tom. It then opens that row and checks that the edit page is
 * filled with the name. Deleting, renaming and chip removal are driven on that page and checked by
 * reading the children back from the server. The add-page test needs no saved child. find walks
 * the view tree depth first and returns the first RecyclerView it meets, or null when there is
 * none.
 */
package com.quaranex.android.jiajiao.user.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.Steps;
import com.quaranex.android.jiajiao.user.mine.entity.ChildEntity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.AddChildActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.ChildManagerActivity;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** J65-J66: a parent's children: the list, the edit page, renaming, deleting, and the add page's required fields. */
@RunWith(RobolectricTestRunner.class)
public class ChildrenTest {

    @Before
    public void parent() throws Exception {
        // Runs before each test: Backend.start is called again and its server is passed straight
        // to the login.
        Backend.login(Backend.start(), "13800000003", 2);
    }

    /** Tom, saved with every field the page needs, opened from the children list. */
    private static Activity editTom(String... subjects) {
        ChildEntity.DataBean tom = new ChildEntity.DataBean();
        // Subjects are set only when given, so a plain editTom() saves the child without an
        // expected-subject list.
        if (subjects.length > 0) {
            tom.setExpectedSubjects(Arrays.asList(subjects));
        }
        tom.setName("Tom");
        tom.setGrade("1");
        tom.setGradeStr("Grade 1");
        tom.setBirthYear("2015");
        tom.setAddress("北京市朝阳区");
        // blockingFirst waits for the server's answer, so the list opened next already has Tom to
        // fetch.
        DataCenter.getInstance().addChild(tom).blockingFirst();
        Activity list = Screen.start(new Intent(RuntimeEnvironment.getApplication(), ChildManagerActivity.class));
        RecyclerView rows = find(list.getWindow().getDecorView());
        // The wait checks both the count and the text, since the row can exist before its name is
        // bound.
        Screen.until(() -> rows.getAdapter().getItemCount() == 1 && Screen.text(rows).contains("Tom"));

        // Position 0 has a view holder because the wait above ran until the row was laid out.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity edit = Screen.front();
        assertEquals(AddChildActivity.class, edit.getClass());
        assertEquals("Tom", ((EditText) edit.findViewById(R.id.mEtName)).getText().toString());
        return edit;
    }

    @Test
    public void listOpensTheChildWhichCanBeDeleted() {
        Activity edit = editTom();
        edit.findViewById(R.id.tv_actionbar_right).performClick();
        // The confirm button sits in the delete dialog on the window root.
        Screen.root(edit).findViewById(R.id.btn_sure).performClick();
        Screen.until(edit::isFinishing);
        // Zero children on the server shows the delete was sent, not only the page closed.
        assertEquals(0, DataCenter.getInstance().getChildren().blockingFirst().getData().size());
    }

    @Test
    public void editingRenamesTheSameChild() {
        Activity edit = editTom();
        ((EditText) edit.findViewById(R.id.mEtName)).setText("Tim");
        // Steps.tap is needed so the save click lands after the fast-click window.
        Steps.tap(edit.findViewById(R.id.btn_sure));
        Screen.until(edit::isFinishing);
        List<ChildEntity.DataBean> children = DataCenter.getInstance().getChildren().blockingFirst().getData();
        // Still one child, named Tim: the save updated Tom rather than adding a second child.
        assertEquals(1, children.size());
        assertEquals("Tim", children.get(0).getName());
    }

    /** Subjects that no filter tag names are shown as chips; deleting one drops only it, saving keeps the rest. */
    @Test
    public void editingKeepsSubjectsNoTagNames() {
        Activity edit = editTom("Chess", "Go");
        RecyclerView chips = edit.findViewById(R.id.mRvExpectedSubjects);
        // Two chips, since neither "Chess" nor "Go" matches a filter tag.
        Screen.until(() -> chips.getAdapter().getItemCount() == 2);
        // Extra looper time lets the chip rows get laid out, so a view holder exists at position
        // 0.
        Screen.run(100);
        // Position 0 is "Chess", the first subject saved, so only "Go" should remain.
        chips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mBtDelete).performClick();
        Steps.tap(edit.findViewById(R.id.btn_sure));
        Screen.until(edit::isFinishing);
        assertEquals(Arrays.asList("Go"), DataCenter.getInstance().getChildren().blockingFirst().getData().get(0).getExpectedSubjects());
    }

    @Test
    public void confirmNeedsMoreThanAName() {
        Activity add = Screen.start(new Intent(RuntimeEnvironment.getApplication(), AddChildActivity.class));
        View confirm = add.findViewById(R.id.btn_sure);
        // An empty form leaves confirm disabled.
        assertFalse(confirm.isEnabled());
        ((EditText) add.findViewById(R.id.mEtName)).setText("Tom");
        // A name alone still leaves confirm disabled; the other required fields are empty.
        assertFalse(confirm.isEnabled());
    }

    /**
     * Depth-first search that returns the view itself if it is a RecyclerView, otherwise the first
     * one found among its children in index order, or null.
     */
    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
