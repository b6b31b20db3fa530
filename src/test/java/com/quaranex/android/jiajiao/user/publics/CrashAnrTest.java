/*
 * Checks the two failure hooks that App installs at privacy agreement. An uncaught exception on a
 * worker thread is written as a .log file under PathUtil's cache directory, and the ANR broadcast
 * finishes MainActivity and starts a new instance of it. The crash test runs under a temporary
 * SecurityManager, so the handler's process exit becomes a SecurityException inside the crashing
 * thread instead of ending the JVM.
 */
package com.quaranex.android.jiajiao.user.publics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.util.PathUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

/** CrashHandler installed at the privacy agreement writes the crash log; AnrReceiver's broadcast restarts MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class CrashAnrTest {

    @Test
    @SuppressWarnings("removal")
    public void uncaughtExceptionIsLoggedToTheCacheDirectory() throws Exception {
        DataPreferences.getInstance().setAgreePrivacy(true);
        // The flag is set before onPrivacyAgreed, so the hooks are installed in the agreed state.
        App.getInstance().onPrivacyAgreed();
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() { // the handler ends the process: keep the test's
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // An empty checkPermission allows everything else, including setSecurityManager in the
            // finally block.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom in a worker");
            });
            crashing.start();
            // join waits for the handler to finish on the crashing thread, so the log exists
            // before the directory is listed.
            crashing.join();
        } finally {
            // Restored in finally so the exit check does not outlive this test even if the thread
            // misbehaves.
            System.setSecurityManager(previous);
        }
        File[] logs = new File(PathUtil.getCacheDirPath()).listFiles((d, n) -> n.endsWith(".log"));
        // Exactly one .log file is expected, so the cache directory must hold no earlier log.
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("IllegalStateException: boom in a worker"));
    }

    @Test
    public void anrBroadcastRestartsMain() {
        DataPreferences.getInstance().setAgreePrivacy(true);
        // main is reached past the first-run guide
        DataPreferences.getInstance().setGuideShown(true);
        App.getInstance().onPrivacyAgreed();
        Activity main = Screen.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ACTION_APP_NOT_RESPONDING_JIA_JIAO"));
        // Running the looper delivers the broadcast and the restart it triggers.
        Screen.run(100);
        assertTrue(main.isFinishing());
        Activity restarted = Screen.front();
        assertEquals(MainActivity.class, restarted.getClass());
        // assertNotSame shows the front MainActivity is a new instance, not the finished one.
        assertNotSame(main, restarted);
    }
}
