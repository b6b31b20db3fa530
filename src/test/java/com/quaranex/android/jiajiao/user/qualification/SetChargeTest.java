/*
 * Walks a teacher's priced-service list through adding, editing and deleting against the logged-in
 * backend. After each change the test reopens SetChargeActivity with onStartActivity and waits
 * with Screen.until for the list to reload, because saving and loading finish asynchronously. The
 * list already holds one row: one add makes the count 2, and one delete brings it back to 1.
 */
package com.quaranex.android.jiajiao.user.qualification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.mine.ui.activity.AddChargeActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.SetChargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J67: a teacher adds, edits and deletes a priced service; Add stays off until name, minutes and price are filled. */
@RunWith(RobolectricTestRunner.class)
public class SetChargeTest {

    @Test
    public void addEditAndDeleteService() throws Exception {
        Teacher.login("13800000067");
        SetChargeActivity.onStartActivity();
        Activity list = Screen.front();
        list.findViewById(R.id.mBtAdd).performClick();
        Activity add = Screen.front();
        assertEquals(AddChargeActivity.class, add.getClass());

        ((EditText) add.findViewById(R.id.mEtName)).setText("Maths, grade 9");
        ((EditText) add.findViewById(R.id.mEtMinute)).setText("90");
        // Name and minutes alone are not enough; Add turns on only once the price is also filled.
        assertFalse(add.findViewById(R.id.mBtAdd).isEnabled());
        ((EditText) add.findViewById(R.id.mEtPrice)).setText("150");
        assertTrue(add.findViewById(R.id.mBtAdd).isEnabled());
        add.findViewById(R.id.mBtAdd).performClick();
        // Waits until the save has closed the add screen, so the list is reopened only after the
        // new row exists.
        Screen.until(add::isFinishing);

        SetChargeActivity.onStartActivity();
        RecyclerView rows = Screen.front().findViewById(R.id.mRecyclerView);
        Screen.until(() -> rows.getAdapter().getItemCount() == 2);
        assertTrue(Screen.text(rows).contains("Maths, grade 9"));
        // A price typed as 150 is listed with two decimals.
        assertTrue(Screen.text(rows).contains("150.00"));

        // The first row is the service just added, which the edit form confirms by showing its
        // price.
        rows.getChildAt(0).findViewById(R.id.mBtEdit).performClick();
        Activity edit = Screen.front();
        // The edit form shows the stored price with one decimal, "150.0", unlike the list's
        // "150.00".
        assertEquals("150.0", ((EditText) edit.findViewById(R.id.mEtPrice)).getText().toString());
        ((EditText) edit.findViewById(R.id.mEtPrice)).setText("0");
        edit.findViewById(R.id.mBtAdd).performClick();
        Screen.until(edit::isFinishing);

        SetChargeActivity.onStartActivity();
        Activity again = Screen.front();
        RecyclerView rows2 = again.findViewById(R.id.mRecyclerView);
        Screen.until(() -> Screen.text(rows2).contains("0.00"));
        rows2.getChildAt(0).findViewById(R.id.mBtDelete).performClick();
        // Delete asks for confirmation in a dialog, reached through Screen.root, and nothing is
        // removed until its sure button is pressed.
        Screen.root(again).findViewById(R.id.btn_sure).performClick();
        Screen.until(() -> rows2.getAdapter().getItemCount() == 1);
    }
}
