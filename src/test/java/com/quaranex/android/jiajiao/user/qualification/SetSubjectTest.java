/*
 * Exercises the teaching-subject list. The add helper types a value into the dialog and confirms
 * it, and the test checks which values are refused, trimmed, kept as duplicates or cut to length.
 * After it removes one row and saves, it reopens the screen and checks that the two saved subjects
 * come back in order.
 */
package com.quaranex.android.jiajiao.user.qualification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.mine.ui.activity.SetSubjectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J68: a teacher adds teaching subjects of 2-6 characters and saves them; "a" is refused, blank is ignored. */
@RunWith(RobolectricTestRunner.class)
public class SetSubjectTest {

    @Test
    public void addAndSaveSubjects() throws Exception {
        Teacher.login("13800000068");
        SetSubjectActivity.onStartActivity();
        Activity screen = Screen.front();
        RecyclerView rows = screen.findViewById(R.id.mRecyclerView);

        add(screen, "a");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.set_subject_toast_2), ShadowToast.getTextOfLatestToast());
        add(screen, "   ");
        // Neither the too-short value nor the blank one was added.
        assertEquals(0, rows.getAdapter().getItemCount());
        add(screen, " Maths ");
        add(screen, "Chemistry");
        add(screen, "Maths");
        // The second Maths is kept as a row of its own, giving three; row 2 is that duplicate,
        // which is deleted next.
        assertEquals(3, rows.getAdapter().getItemCount());
        rows.getChildAt(2).findViewById(R.id.mBtDelete).performClick();

        screen.findViewById(R.id.mBtSave).performClick();
        Screen.until(screen::isFinishing);

        SetSubjectActivity.onStartActivity();
        RecyclerView saved = Screen.front().findViewById(R.id.mRecyclerView);
        Screen.until(() -> saved.getChildCount() == 2);
        // Chemistry comes back as its first six characters, and the padded Maths comes back
        // without its spaces.
        assertTrue(Screen.text(saved).startsWith("Maths\nChemis\n"));
    }

    private static void add(Activity screen, String subject) {
        screen.findViewById(R.id.mBtAdd).performClick();
        View dialog = Screen.root(screen);
        ((EditText) dialog.findViewById(R.id.mEt)).setText(subject);
        dialog.findViewById(R.id.btn_sure).performClick();
        // Gives the dialog's handling 100 ms before the next add calls Screen.root again.
        Screen.run(100);
    }
}
