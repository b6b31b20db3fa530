/*
 * Runnable whose run method does nothing, so scheduling it has no effect.
 */
package com.quaranex.android.jiajiao.user.publics.runnable;

public class CheckOnlineRunnable implements Runnable {

    @Override
    public void run() {

    }
}
