/*
 * Builds a NotificationChannel from the given id, name and importance, and applies no other
 * settings.
 */
package com.quaranex.android.jiajiao.user.publics.util;

import android.app.NotificationChannel;

public final class NotificationChannelFactory {

    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
