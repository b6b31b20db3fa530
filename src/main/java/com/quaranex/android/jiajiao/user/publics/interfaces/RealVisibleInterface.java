/*
 * Declares only an empty nested listener interface with no methods.
 */
package com.quaranex.android.jiajiao.user.publics.interfaces;

public interface RealVisibleInterface {
    interface OnRealVisibleListener {

    }
}
