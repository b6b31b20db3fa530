package com.quaranex.android.jiajiao.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.BackendServer;

/**
 * The program's start (README): Robolectric is the host. The backend stand-in is started on
 * 127.0.0.1, the launcher intent is resolved from the manifest and started, the main looper runs,
 * and the visible text of the screen reached is printed and saved as target/screen.png.
 * -Dstart.agree=true taps "agree" on the first-run privacy dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        BackendServer backend = new BackendServer();
        System.setProperty("jiajiao.backend", "http://localhost:" + backend.start(0));
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Screen.start(launcher);
            Activity activity = Screen.run(2000);
            if (Boolean.getBoolean("start.agree")) {
                Screen.root(activity).findViewById(R.id.btn_sure).performClick();
                activity = Screen.run(2000);
            }
            View root = Screen.root(activity);
            System.out.println("== " + activity.getClass().getSimpleName() + "\n" + Screen.text(root));
            Screen.png(root, new File("target/screen.png"));
        } finally {
            backend.stop();
        }
    }
}
