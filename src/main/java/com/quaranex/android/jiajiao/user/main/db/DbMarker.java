/*
 * Declares an empty final class with no fields or methods.
 */
package com.quaranex.android.jiajiao.user.main.db;

public final class DbMarker {

}
