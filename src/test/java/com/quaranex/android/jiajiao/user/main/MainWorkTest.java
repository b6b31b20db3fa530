/*
 * Runs the main screen against a local test backend in one Robolectric test. First a launch whose
 * server advertises a newer version, with the update dialog cancelled. Then a login and a second
 * main screen, whose account row and black list are read back from the local databases. updates()
 * filters every dialog Robolectric has recorded as shown down to DialogUpdate instances, so its
 * count adds up over the whole test. That running count staying at one is what proves the
 * cancelled prompt is not shown again.
 */
package com.quaranex.android.jiajiao.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.db.UserBlackDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.main.db.UserDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogUpdate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** J09: the main screen's background work: the update prompt (once declined, not again), the user's own account and black list. */
@RunWith(RobolectricTestRunner.class)
public class MainWorkTest {

    @Test
    public void updatePromptAndOwnAccountSync() throws Exception {
        BackendServer server = Backend.start();
        server.setLatestVersion("1.0.7", false);
        Steps.agreeAtLaunch();
        // updates() also counts dialogs already dismissed, so waiting for a size of exactly one
        // also fails if the prompt were shown twice at launch.
        Screen.until(() -> updates().size() == 1);
        Dialog update = updates().get(0);
        assertTrue(Screen.text(update.getWindow().getDecorView()).contains("Version 1.0.7 is available"));
        // Steps.tap is used rather than performClick so the click lands after the app's fast-click
        // window and is not dropped.
        Steps.tap(update.findViewById(R.id.btn_cancel));
        assertFalse(update.isShowing());

        // Type 2 is the value SetUserTypeTest stores for a parent, so this main screen does not
        // divert to the type chooser as it does for type 0.
        Backend.login(server, "13500135000", 2);
        // A new main screen started after the login; its startup work is what is expected to write
        // the user's row to the local database.
        Screen.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        String userId = DataUserPreferences.getInstance().getUserId();
        // The id is read once after login, and the wait polls because the row is written
        // asynchronously.
        Screen.until(() -> UserDataBaseManagerAbstract.getInstance().queryUserById(userId) != null);
        // A zero delta demands exactly 0.0 for the fresh account's money.
        assertEquals(0.0, UserDataBaseManagerAbstract.getInstance().queryUserById(userId).getMoney(), 0);
        // Still one after the second main screen: the cancelled prompt was not raised again.
        assertEquals(1, updates().size());

        // The black list is synced when the login screen broadcasts, as it does after a login.
        String teacherId = (String) server.teachers.addTeacher("Lee").get("userid");
        // blockingFirst waits for the server's answer, so the teacher is already on the server's
        // list when the broadcast below triggers the sync.
        DataCenter.getInstance().blockUser(teacherId, new int[]{1}).blockingFirst();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ACTION_UPDATE_BLACK_LIST_JIA_JIAO"));
        // Passes only once the local black-list table holds the teacher added on the server.
        Screen.until(() -> UserBlackDataBaseManagerAbstract.getInstance().containsUser(teacherId));
    }

    /**
     * Returns the shown DialogUpdate instances in the order Robolectric recorded them, including
     * dismissed ones; an empty list means none was ever shown.
     */
    static List<Dialog> updates() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof DialogUpdate) {
                shown.add(d);
            }
        }
        return shown;
    }
}
