/*
 * Declares a final class with no members.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view.viewpage.adapter;

public final class LoopAdapterUtils {
}
