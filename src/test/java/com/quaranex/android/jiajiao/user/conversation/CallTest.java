/*
 * Tests voice calls between the parent and teacher that Im.parentWithTeacher sets up, watching the
 * IM server's signalling and the TRTC call engine through their shared instances. setUp grants the
 * call permissions and starts MainActivity. The outgoing test calls from the chat and follows the
 * call through invitation, acceptance, time reports to the backend and hang-up. The incoming test
 * injects an invitation from the teacher, answers, mutes and turns on hands-free, then lets the
 * teacher cancel. Screen.run advances simulated time so posted timers fire.
 */
package com.quaranex.android.jiajiao.user.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.db.DataTRTCPreferences;
import com.tencent.imsdk.v2.IMServer;
import com.tencent.liteav.model.TRTCAVCallImpl;
import com.tencent.liteav.ui.TRTCVideoCallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J47 and J48: calling another user (not oneself) from the chat over the IM signalling, and answering an incoming call. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    @Before
    public void setUp() throws Exception {
        // Audio, camera, storage and foreground microphone permissions are granted to the
        // application before MainActivity starts.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.FOREGROUND_SERVICE_MICROPHONE);
        Im.parentWithTeacher();
        Screen.start(new Intent(App.getInstance(), MainActivity.class));
    }

    @Test
    public void callFromTheChatRingsTheTeacherThenHangUp() {
        // Calling Im.me, the logged-in user, is refused with the call_me_toast.
        TRTCVideoCallActivity.onStartCallOutActivity(Im.me, "me", "", "", 1);
        assertEquals(App.getInstance().getString(R.string.call_me_toast), ShadowToast.getTextOfLatestToast());

        // the parent's voice button in the chat calls on their contract: /agroacall gives the call id the teacher is invited with
        Im.contract();
        Activity chat = Im.openChat(Im.teacher);
        Screen.until(() -> chat.findViewById(R.id.mTvId) != null);
        // The voice button is found by its label; tapping it opens TRTCVideoCallActivity, and the
        // test waits until the server holds an invitation pending for the teacher.
        Im.button(chat, "语音").performClick();
        Activity call = Screen.front();
        assertTrue(call instanceof TRTCVideoCallActivity);
        Screen.until(() -> IMServer.get().pendingInvitation(Im.teacher) != null);
        assertTrue(TRTCAVCallImpl.sharedInstance().isOnCalling());

        // A second tap while the call is on gives the voice_call_int toast instead of a second
        // call.
        Im.button(chat, "语音").performClick();
        assertEquals(App.getInstance().getString(R.string.voice_call_int), ShadowToast.getTextOfLatestToast());

        // Accepting for the teacher and running 100 ms of posted work puts the local engine in the
        // room.
        IMServer.get().accept(IMServer.get().pendingInvitation(Im.teacher), null);
        Screen.run(100);
        assertTrue(TRTCAVCallImpl.sharedInstance().isInRoom());
        // the call's time reaches the backend every 10 s, and its end is reported there
        String callId = DataTRTCPreferences.getInstance().getRoomId();
        Screen.until(() -> Im.server.call(callId) != null);
        // 10500 ms passes one full 10 s tick, so the time stored for this call id reaches at least
        // 10.
        Screen.run(10500);
        Screen.until(() -> Im.server.call(callId) >= 10);
        // Ending the call clears the pending invitation and the engine's calling state; the
        // backend record for the call id then disappears and the stored room id becomes empty.
        call.findViewById(R.id.bt_end).performClick();
        Screen.run(500);
        assertNull(IMServer.get().pendingInvitation(Im.teacher));
        assertFalse(TRTCAVCallImpl.sharedInstance().isOnCalling());
        Screen.until(() -> Im.server.call(callId) == null && DataTRTCPreferences.getInstance().getRoomId().isEmpty());
    }

    @Test
    public void incomingCallAnsweredMutedThenEndedByCaller() {
        // An av_call invitation with call_type 1 from the teacher to Im.me; 100 ms of simulated
        // time lets it bring up the call screen.
        String invite = IMServer.get().invite(Im.teacher, Im.me, "{\"businessID\":\"av_call\",\"action\":1,\"call_id\":7,\"call_type\":1}");
        Screen.run(100);
        Activity call = Screen.front();
        assertTrue(call instanceof TRTCVideoCallActivity);

        call.findViewById(R.id.bt_answer).performClick();
        Screen.run(100);
        assertTrue(TRTCAVCallImpl.sharedInstance().isInRoom());
        call.findViewById(R.id.bt_mute).performClick();
        assertTrue(TRTCAVCallImpl.sharedInstance().isMute());
        call.findViewById(R.id.bt_hans_free).performClick();
        assertTrue(TRTCAVCallImpl.sharedInstance().isHandsFree());

        // The teacher's cancel returns 0; after 500 ms the engine has left the call and the call
        // screen is finishing.
        assertEquals(0, IMServer.get().cancel(Im.teacher, invite, "hangup"));
        Screen.run(500);
        assertFalse(TRTCAVCallImpl.sharedInstance().isOnCalling());
        assertTrue(call.isFinishing());
    }
}
