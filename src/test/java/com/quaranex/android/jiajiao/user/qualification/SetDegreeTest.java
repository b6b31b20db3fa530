/*
 * Fills a teacher's education form through several steps. It adds a custom school through
 * SearchSchoolActivity's dialog and hands the result back by hand. It chooses the graduation
 * status and qualification in list dialogs, saves a draft, reopens the screen to see the draft
 * restored, then adds the grade and a proof and commits. The final check reads the saved education
 * back and makes sure the server holds both photos it names. The pick, footer and text helpers
 * keep the dialog and view lookups short.
 */
package com.quaranex.android.jiajiao.user.qualification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherVerifiedImageEntity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.SearchSchoolActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.SetDegreeActivity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * J69: a teacher enters a school of their own (name and abbreviation of 2 or more characters), major,
 * graduation status and qualification, and saves them as a draft; commit waits for the diploma and a proof image, whose
 * photos are uploaded to the stand-in under the keys the education is saved with.
 */
@RunWith(RobolectricTestRunner.class)
public class SetDegreeTest {

    @Test
    public void customSchoolDraftSaves() throws Exception {
        BackendServer server = Teacher.login("13800000069");
        SetDegreeActivity.onStartActivity();
        Activity screen = Screen.front();

        screen.findViewById(R.id.mEtSchool).performClick();
        Activity search = Screen.front();
        assertEquals(SearchSchoolActivity.class, search.getClass());
        // Gives the search screen time to load before its views are searched for the add-a-school
        // button.
        Screen.run(300);
        footer(search.getWindow().getDecorView()).performClick();
        View dialog = Screen.root(search);
        ((EditText) dialog.findViewById(R.id.mEtSchool)).setText("Capital Normal University");
        ((EditText) dialog.findViewById(R.id.mEtSchoolShort)).setText("C");
        dialog.findViewById(R.id.btn_sure).performClick();
        Screen.run(100);
        // A one-character abbreviation is below the two-character minimum, so the sure button only
        // shows a toast and the dialog stays open.
        assertEquals(search.getString(R.string.set_subject_toast_2), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.mEtSchoolShort)).setText("CNU");
        dialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(search.isFinishing());
        // Robolectric does not deliver the result by itself, so the search screen's result code
        // and intent are fed into the degree screen.
        shadowOf(screen).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("CNU", text(screen, R.id.mEtSchoolShort));

        ((EditText) screen.findViewById(R.id.mEtMajor)).setText("Mathematics");
        // Position 1 in the status list is the second status, and the check below confirms it is
        // set_degree_graduation_status_2; position 0 in the qualification list gives degree type
        // 1.
        pick(screen, R.id.mEtGraduationStatus, 1);
        pick(screen, R.id.mEtQualification, 0);
        assertEquals(screen.getString(R.string.set_degree_graduation_status_2), text(screen, R.id.mEtGraduationStatus));
        // Commit stays off while the diploma and proof image are still missing.
        assertFalse(screen.findViewById(R.id.mBtCommit).isEnabled());

        // The action bar's right button saves a draft and closes the screen.
        screen.findViewById(R.id.tv_actionbar_right).performClick();
        Screen.until(screen::isFinishing);
        SetDegreeActivity.onStartActivity();
        Activity again = Screen.front();
        // The reopened screen loads the draft asynchronously, so the test waits for the school
        // name before reading the other fields.
        Screen.until(() -> "Capital Normal University".equals(text(again, R.id.mEtSchool)));
        assertEquals("Mathematics", text(again, R.id.mEtMajor));
        assertEquals(screen.getString(R.string.set_degree_graduation_status_2), text(again, R.id.mEtGraduationStatus));
        assertEquals(screen.getString(R.string.set_degree_degree_type_1), text(again, R.id.mEtQualification));

        // The grade picker's rows come from App.teacherFilterData, so the test waits until it has
        // loaded before opening the picker.
        Screen.until(() -> App.teacherFilterData != null);
        pick(again, R.id.mEtGrade, 1);
        assertEquals("Master", text(again, R.id.mEtGrade)); // the second of two diplomas
        Teacher.addProof(again, R.id.mBtAdd);
        assertTrue(again.findViewById(R.id.mBtCommit).isEnabled());
        again.findViewById(R.id.mBtCommit).performClick();
        Screen.until(again::isFinishing);
        // Reads the saved education back and takes its first image; both of its photo keys must
        // name non-empty objects on the server.
        TeacherVerifiedImageEntity proof = DataCenter.getInstance().getEducation().blockingFirst().getData().getImglist().get(0);
        assertTrue(server.object(proof.getReviewPhotoName()).length > 0);
        assertTrue(server.object(proof.getDisplayPhotoName()).length > 0);
    }

    /**
     * Opens the field's dialog, waits for its list, taps the row at that position among the
     * visible children, then confirms with sure.
     */
    private static void pick(Activity screen, int field, int position) {
        screen.findViewById(field).performClick();
        View dialog = Screen.root(screen);
        Screen.run(100);
        ((RecyclerView) dialog.findViewById(R.id.mRecyclerView)).getChildAt(position).performClick();
        dialog.findViewById(R.id.btn_sure).performClick();
    }

    /** The add-a-school button SearchSchoolActivity lays over the list's bottom-end corner. */
    private static View footer(View view) {
        // A match needs a click listener and FrameLayout params whose gravity is exactly
        // END|BOTTOM; otherwise the search goes depth-first into children and returns null if
        // nothing matches.
        if (view.hasOnClickListeners() && view.getLayoutParams() instanceof FrameLayout.LayoutParams
                && ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity == (Gravity.END | Gravity.BOTTOM)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = footer(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
