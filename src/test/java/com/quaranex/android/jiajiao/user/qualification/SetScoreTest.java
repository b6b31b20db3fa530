/*
 * Walks the exam-score screen through one submission and a reload. It checks that an empty form is
 * refused and that the total-score field drops letters typed as key events. Picking a subject type
 * from the dialog must enable commit. It then adds one subject score through AddScoreActivity and
 * a proof through the Teacher helper, feeding each sub-screen's result back by hand. After commit
 * it reads the saved scores through DataCenter to find the proof's two photo keys on the backend,
 * and reopens the screen to see the saved values come back.
 */
package com.quaranex.android.jiajiao.user.qualification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherVerifiedImageEntity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.AddScoreActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.SetScoreActivity;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** J70: a teacher enters a total score (digits only), the subject type a subject score and a proof image, and submits them for review; the proof photos reach the stand-in under the keys saved. */
@RunWith(RobolectricTestRunner.class)
public class SetScoreTest {

    @Test
    public void submitExamScores() throws Exception {
        BackendServer server = Teacher.login("13800000070");
        SetScoreActivity.onStartActivity();
        Activity screen = Screen.front();
        screen.findViewById(R.id.tv_actionbar_right).performClick(); // an empty form is not saved
        assertFalse(screen.isFinishing());
        EditText total = screen.findViewById(R.id.mEtTotalScore);
        total.requestFocus();
        // Keys are dispatched one at a time so the field's input handling applies as in real
        // typing: A and X are dropped, which leaves 680 from 6, 8 and 0.
        for (int key : new int[]{KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_0}) {
            total.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            total.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("680", total.getText().toString());
        // A total alone is not enough; commit stays disabled until a subject type is chosen.
        assertFalse(screen.findViewById(R.id.mBtCommit).isEnabled());

        screen.findViewById(R.id.mEtDivision).performClick();
        View dialog = Screen.root(screen);
        RecyclerView types = dialog.findViewById(R.id.mRecyclerView);
        // Lets the dialog's list lay out its rows before the first child is tapped.
        Screen.run(100);
        types.getChildAt(0).performClick();
        dialog.findViewById(R.id.btn_sure).performClick();
        // Choosing the first row and confirming writes the first subject-type string into the
        // field.
        assertEquals(screen.getString(R.string.set_score_subject_type_1), ((TextView) screen.findViewById(R.id.mEtDivision)).getText().toString());
        assertTrue(screen.findViewById(R.id.mBtCommit).isEnabled());

        screen.findViewById(R.id.mBtAddScore).performClick();
        Activity add = Screen.front();
        assertEquals(AddScoreActivity.class, add.getClass());
        ((EditText) add.findViewById(R.id.mEtName)).setText("Maths");
        ((EditText) add.findViewById(R.id.mEtPrice)).setText("135");
        add.findViewById(R.id.mBtAdd).performClick();
        // The result is handed back to the score screen explicitly, using the code and intent the
        // finished screen set.
        assertTrue(add.isFinishing());
        shadowOf(screen).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Teacher.addProof(screen, R.id.mBtAddProve);

        screen.findViewById(R.id.mBtCommit).performClick();
        // Waits for the screen to finish before the saved scores are read back.
        Screen.until(screen::isFinishing);
        // Reads the saved record back through DataCenter; the first entry of imglist is the proof
        // added above.
        TeacherVerifiedImageEntity proof = DataCenter.getInstance().getExamScores().blockingFirst().getData().getImglist().get(0);
        // Both the review and the display photo must exist on the backend under the names stored
        // in the record.
        assertTrue(server.object(proof.getReviewPhotoName()).length > 0);
        assertTrue(server.object(proof.getDisplayPhotoName()).length > 0);

        SetScoreActivity.onStartActivity();
        Activity again = Screen.front();
        // The reopened screen fills its fields after a load, so the total is polled for instead of
        // read once.
        Screen.until(() -> "680".equals(((EditText) again.findViewById(R.id.mEtTotalScore)).getText().toString()));
        assertEquals(screen.getString(R.string.set_score_subject_type_1), ((TextView) again.findViewById(R.id.mEtDivision)).getText().toString());
        assertTrue(Screen.text(again.findViewById(R.id.mRvDivisionScore)).contains("Maths"));
    }
}
