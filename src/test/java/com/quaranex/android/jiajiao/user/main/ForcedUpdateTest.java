/*
 * The fake backend announces version 1.0.8 as a forced update. After launch consent, the test
 * waits for a single update dialog and checks that it has no cancel button, then runs the
 * DownloadService start the app requested, because Robolectric does not run services by itself.
 * The service writes the package to FileUtil.getApkPath; without permission to install unknown
 * apps, it asks for the settings screen that grants it.
 */
package com.quaranex.android.jiajiao.user.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.publics.service.DownloadService;
import com.quaranex.android.jiajiao.user.publics.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.BackendServer;

/** J09: a forced update can't be declined; DownloadService fetches it and asks to install. */
@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateTest {

    @Test
    public void forcedUpdateIsDownloadedAndInstallAsked() throws Exception {
        BackendServer server = Backend.start();
        // The second argument marks the announced version as forced.
        server.setLatestVersion("1.0.8", true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Steps.agreeAtLaunch();
        // MainWorkTest.updates lists the update dialogs on screen; exactly one must appear.
        Screen.until(() -> MainWorkTest.updates().size() == 1);
        assertEquals(View.GONE, MainWorkTest.updates().get(0).findViewById(R.id.btn_cancel).getVisibility());

        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // Runs the recorded intent through the service's create and onStartCommand, with flags 0
        // and start id 1.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // No permission to install unknown apps yet: the settings screen for it is asked for.
        Screen.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getAction());
        // The written file must hold exactly the bytes the fake server serves for version 1.0.8.
        assertEquals("package 1.0.8", new String(Files.readAllBytes(Paths.get(FileUtil.getApkPath())), StandardCharsets.UTF_8));
    }
}
