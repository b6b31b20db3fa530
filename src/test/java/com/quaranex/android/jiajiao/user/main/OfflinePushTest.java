/*
 * Two Robolectric tests of the offline-push path. The first starts the push activity with an "ext"
 * string and checks that the same string reaches the welcome screen and that the push activity
 * closes itself. It swaps the package's reported signatures for DEBUG_CERT first, so the welcome
 * screen's signature check sees a certificate other than the release one. The second places a
 * parsed push entity on the App singleton, starts the main screen, and checks the conversation
 * intent built from that entity.
 */
package com.quaranex.android.jiajiao.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;

import com.google.gson.JsonParser;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.conversation.ui.activity.ConversationActivity;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.main.ui.activity.WelcomeActivity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.ui.activity.V2TIMOfflinePushMsgActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Base64;

/** J03: a tapped offline push opens the welcome screen with its payload; the main screen opens the chat it names. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePushTest {
    /** A self-signed debug certificate (DER), not the app's release certificate. */
    private static final String DEBUG_CERT = "MIIBOTCB4KADAgECAgkApRVfxFhpnAowCgYIKoZIzj0EAwIwEDEOMAwGA1UEAxMFZGVidWcwIBcNMjYxMjE2MTk0NTIyWhgPMjEyNjExMjIxOTQ1MjJaMBAxDjAMBgNVBAMTBWRlYnVnMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEXAt7PmFQibk7sYRfp+wUei66Ro3Cpxiy8u2WNce3LNsOgpv6a3eElfkOB8VfW8xm8gd8ZYGNd7f/Q5KSO1fKTKMhMB8wHQYDVR0OBBYEFJzCXkdEG+qgA3lIInMni+8/zfjkMAoGCCqGSM49BAMCA0gAMEUCIGX+a4tdQkNiKhmF6s4IvQTGtbcxiFQ90EL4ajujdnb4AiEAiBVBSJ571Y6RKlHhZ7gREOigmy2YzOzI+jhfnHEgJV0=";

    @Test
    public void pushGoesToWelcomeWhereTheSignatureCheckStaysInForce() {
        // Privacy is already agreed, so the welcome screen skips the first-run privacy prompt and
        // the latest dialog checked below is the signature one.
        DataPreferences.getInstance().setAgreePrivacy(true);
        // getInternalMutablePackageInfo lets the test overwrite the signatures Robolectric reports
        // for the app's own package with the base64-decoded DER bytes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[]{new Signature(Base64.getDecoder().decode(DEBUG_CERT))};
        // The payload is compared as a raw string on the welcome side, so the push screen must
        // forward the extra unchanged.
        String ext = "{\"entity\":{\"sender\":\"10001\"}}";
        // Screen.start returns the push activity itself; Screen.front then returns whatever it
        // brought to the front.
        Activity push = Screen.start(new Intent(RuntimeEnvironment.getApplication(), V2TIMOfflinePushMsgActivity.class).putExtra("ext", ext));
        Activity welcome = Screen.front();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertEquals(ext, welcome.getIntent().getStringExtra("ext"));
        // Finishing shows the push screen only hands off and does not stay in the back stack.
        assertTrue(push.isFinishing());
        // a debug build is not signed with the app's certificate: the blocking dialog shows and the payload is never read
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A null entity on App shows the welcome screen stopped before parsing the payload.
        assertNull(App.getInstance().getOfflineEntity());
    }

    @Test
    public void mainScreenOpensTheChatOfTheKeptPushOnce() {
        // The entity is set directly, as the welcome screen would leave it; its sender and
        // nickname are expected to become the chat id and chat name.
        App.getInstance().setOfflineEntity(JsonParser.parseString("{\"sender\":\"10001\",\"nickname\":\"Ann\"}").getAsJsonObject());
        Screen.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // getNextStartedActivity pops the first intent recorded after the main screen started, so
        // the conversation must be the first activity it launched.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The chat target travels as a ChatInfo parcelable under "msg_content".
        ChatInfo info = chat.getParcelableExtra("msg_content");
        assertEquals("10001", info.getId());
        assertEquals("Ann", info.getChatName());
        // The entity is cleared after use, so a later main screen would not open the chat again.
        assertNull(App.getInstance().getOfflineEntity());
    }
}
