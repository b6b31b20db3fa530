/*
 * Declares an empty final class with no members in this package.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

public final class ActivityUtils{
}
