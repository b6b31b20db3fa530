/*
 * Exercises the teacher-side personal centre in MineActivity against a local backend. openCentre
 * logs in, saves a nickname and waits until MineActivity shows it, so every test starts from a
 * loaded screen. The fields server and mine carry that setup into the tests. Each test acts
 * through the UI and then reads the stored result back with saved(), polling where the save is
 * asynchronous.
 */
package com.quaranex.android.jiajiao.user.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.entity.TeacherUserEntity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.MineActivity;
import com.quaranex.android.jiajiao.user.publics.body.ConfirmContractBody;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** J50-J53: the teacher's personal centre, its contracts, online status, timetable and platform application. */
@RunWith(RobolectricTestRunner.class)
public class MineCentreTest {
    /**
     * Kept so a test can log in a second account on the same server and then switch back.
     */
    private BackendServer server;
    private Activity mine;

    @Before
    public void openCentre() throws Exception {
        server = Backend.start();
        Backend.login(server, "13800000001", 1);
        DataCenter.getInstance().updateUserInfo("nickname", "Anna").blockingFirst();
        mine = Screen.start(new Intent(RuntimeEnvironment.getApplication(), MineActivity.class));
        TextView name = mine.findViewById(R.id.mTvNameTeacher);
        // Waiting for the name ensures the teacher info has loaded before any test touches the
        // screen.
        Screen.until(() -> "Anna".contentEquals(name.getText()));
    }

    /**
     * Fetches afresh on every call, so each poll in Screen.until sees the latest stored state.
     */
    private static TeacherUserEntity.DataBean saved() {
        return DataCenter.getInstance().getTeacherInfo().blockingFirst().getData();
    }

    @Test
    public void tappingACellSavesTheTimetable() {
        RecyclerView grid = mine.findViewById(R.id.mRvTimetable);
        assertEquals(21, grid.getAdapter().getItemCount());
        // Only cell 3 is tapped; the checks below expect status 1 at index 3 and 0 at index 2, so
        // a tap changes only its own cell.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Waits until the hours list is non-empty before indexing into it, which would otherwise
        // throw.
        Screen.until(() -> !saved().getAvailableHours().isEmpty());
        assertEquals(1, saved().getAvailableHours().get(3).getStatus());
        assertEquals(0, saved().getAvailableHours().get(2).getStatus());
    }

    @Test
    public void aSignedContractShowsInTheContractSection() {
        // The teacher adds a service first; the second account then confirms the contract, and the
        // teacher logs back in to see it.
        DataCenter.getInstance().addService("Maths", "120", "90").blockingFirst();
        Backend.login(server, "13800000002", 2);
        DataCenter.getInstance().updateUserInfo("nickname", "Ben").blockingFirst();
        DataCenter.getInstance().confirmContract(new ConfirmContractBody(1, 1)).blockingFirst();
        Backend.login(server, "13800000001", 1);
        // A new MineActivity is started because the one from setup loaded before the contract
        // existed.
        Activity again = Screen.start(new Intent(RuntimeEnvironment.getApplication(), MineActivity.class));
        RecyclerView contracts = again.findViewById(R.id.mRvContractsTeacher);
        Screen.until(() -> Screen.text(contracts).contains("Ben"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.mClContractsTeacher).getVisibility());
        assertTrue(Screen.text(contracts).contains(again.getString(R.string.teacher_personal_center_tip_10, 0)));
    }

    @Test
    public void statusDialogSetsInvisible() {
        mine.findViewById(R.id.mIvOnlineStatusTeacher).performClick();
        // The status choices live in a dialog window, so the view is found through Screen.root
        // instead of the activity.
        Screen.root(mine).findViewById(R.id.mTvStatus2).performClick();
        Screen.until(() -> saved().getInfo().getInvisible() == 1);
    }

    @Test
    public void applyNeedsAllFourBoxesAndTheCountdown() {
        mine.findViewById(R.id.mBtIntoTeacher).performClick();
        Screen.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView sure = dialog.findViewById(R.id.btn_sure);
        // Only three of the four boxes are checked here.
        for (int id : new int[]{R.id.mCb1, R.id.mCb2, R.id.mCb3}) ((CheckBox) dialog.findViewById(id)).setChecked(true);
        // Advancing 31 seconds lets the countdown run out, so the button stays disabled only
        // because the fourth box is unchecked.
        Screen.run(31000);
        assertFalse(sure.isEnabled());
        ((CheckBox) dialog.findViewById(R.id.mCb4)).setChecked(true);
        assertTrue(sure.isEnabled());
        sure.performClick();
        Screen.until(() -> saved().getInfo().getPlatformContractVerified() == 1);
        // A successful apply also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
