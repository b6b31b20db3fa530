/*
 * Declares an empty utility class with no fields or methods.
 */
package com.quaranex.android.jiajiao.user.publics.util;

public class MarketUtils {
}
