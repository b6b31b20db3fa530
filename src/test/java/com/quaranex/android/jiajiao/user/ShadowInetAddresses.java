package com.quaranex.android.jiajiao.user;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test helper: under Robolectric, InetAddresses.isNumericAddress resolves the name, so "localhost"
 * counts as an IP literal; on a device only literals do. The OSS client asks it to pick its URL style.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    public static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+") || address.contains(":");
    }
}
