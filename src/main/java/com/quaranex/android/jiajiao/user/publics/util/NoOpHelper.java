/*
 * Holds one static method whose empty body does nothing when called.
 */
package com.quaranex.android.jiajiao.user.publics.util;

public final class NoOpHelper {

    public static void doNothing() {
    }
}
