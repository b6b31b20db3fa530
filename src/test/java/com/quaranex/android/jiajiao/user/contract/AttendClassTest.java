package com.quaranex.android.jiajiao.user.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.contract.entity.ContractEntity;
import com.quaranex.android.jiajiao.user.contract.ui.activity.AttendClassActivity;
import com.quaranex.android.jiajiao.user.contract.ui.activity.ContractDetailActivity;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.service.AttendClassService;
import com.quaranex.android.jiajiao.user.publics.util.PlayAudioListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/** J40-J41: a teacher starts, re-times and ends a class; recordings are listed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class AttendClassTest {
    /**
     * Started fresh before each test and stopped after it, so lessons and recordings never carry
     * over.
     */
    private BackendServer server;
    private int contractId;
    private List<ContractEntity.ClassEntity> classes;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        contractId = Contracts.running(server);
        // Contracts.running ends with the parent logged in; logging the teacher back in makes the
        // following requests and screens the teacher's.
        Contracts.login(server, Contracts.TEACHER, 1);
        DataCenter.getInstance().createClass(contractId, "", "90", "120").blockingFirst();
        // A second class gives an id to launch while the first is in progress.
        DataCenter.getInstance().createClass(contractId, "", "90", "120").blockingFirst();
        // Read back from the server for their ids; the tests take entry 0 to be the class behind
        // row 0 of the detail list.
        classes = DataCenter.getInstance().getContractDetail(contractId).blockingFirst().getData().getClassList();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the first class from its row in the contract detail, as the teacher reaches it. */
    private Activity openFirstClass() {
        ContractDetailActivity.start(contractId);
        RecyclerView rows = Contracts.rows(Screen.front(), R.id.mRvClasses);
        rows.getChildAt(0).performClick();
        Activity activity = Screen.front();
        assertTrue(activity instanceof AttendClassActivity);
        // Waits until the start-time field shows text, so the taps come after the screen has
        // filled it.
        Screen.until(() -> ((TextView) activity.findViewById(R.id.mTvStart)).getText().length() > 0);
        return activity;
    }

    @Test
    public void teacherStartsEditsAndEndsClass() {
        int first = classes.get(0).getId();
        Activity activity = openFirstClass();
        activity.findViewById(R.id.mBtStart).performClick();
        // Starting is complete once the stored attend-class id is the first class; the server then
        // holds status 1 and AttendClassService has been started.
        Screen.until(() -> DataUserPreferences.getInstance().getAttendClassId() == first);
        assertEquals(1, server.contracts.lesson(first).get("status"));
        assertEquals(AttendClassService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // With a class in progress, opening another one is answered with the attend_class_ing_2
        // toast.
        AttendClassActivity.launch(classes.get(1).getId());
        assertEquals(activity.getString(R.string.attend_class_ing_2), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.mBtEditDate).performClick();
        TextView start = Screen.root(activity).findViewById(R.id.mTvStartTime);
        // An empty start time is answered on OK with the comments_empty_toast toast.
        start.setText("");
        Contracts.ok(activity);
        assertEquals(activity.getString(R.string.comments_empty_toast), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.mBtEditDate).performClick();
        start.setText("2030-01-01 10:00:00");
        Contracts.ok(activity);
        // The new time counts as saved only once the server's lesson holds it.
        Screen.until(() -> "2030-01-01 10:00:00".equals(server.contracts.lesson(first).get("start_time")));

        // A second tap on the same button ends the class, moving the lesson to status 2.
        activity.findViewById(R.id.mBtStart).performClick();
        Screen.until(() -> (int) server.contracts.lesson(first).get("status") == 2);
    }

    @Test
    public void recordingIsListedAndDeleted() {
        int first = classes.get(0).getId();
        // Seeds one recording through the app's request so the record list has a row to delete.
        DataCenter.getInstance().submitClassRecording(first, "", "", 30, "http://127.0.0.1/AMR/a_1.amr").blockingFirst();
        Activity activity = openFirstClass();
        RecyclerView records = Contracts.rows(activity, R.id.rv_record);
        records.getChildAt(0).findViewById(R.id.btDelete).performClick();
        Contracts.ok(activity);
        // The row must leave the list, and the server's recordings for the lesson must be empty.
        Screen.until(() -> records.getAdapter().getItemCount() == 0);
        assertTrue(((List<?>) server.contracts.lesson(first).get("recordings")).isEmpty());
    }

    @Test
    public void recordingAsksForTheMicrophoneThenRecords() {
        int first = classes.get(0).getId();
        Activity activity = openFirstClass();
        activity.findViewById(R.id.mBtStart).performClick();
        // Starting the class brings up the recording prompt; its OK leads to a dialog whose cancel
        // is met with the permission_voice toast.
        Screen.until(() -> Screen.text(Screen.root(activity)).contains(activity.getString(R.string.open_record_dialog_tips)));
        Contracts.ok(activity);
        Screen.root(activity).findViewById(R.id.btn_cancel).performClick();
        assertEquals(activity.getString(R.string.permission_voice), ShadowToast.getTextOfLatestToast());
        // Granting these through the shadow application lets the record button start recording at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.FOREGROUND_SERVICE_MICROPHONE, Manifest.permission.READ_MEDIA_AUDIO);
        activity.findViewById(R.id.mBtRecord).performClick();
        assertTrue(PlayAudioListener.getInstance().isRecording());
        // Ending the class also stops the recording.
        activity.findViewById(R.id.mBtStart).performClick();
        Screen.until(() -> (int) server.contracts.lesson(first).get("status") == 2);
        assertFalse(PlayAudioListener.getInstance().isRecording());
    }
}
