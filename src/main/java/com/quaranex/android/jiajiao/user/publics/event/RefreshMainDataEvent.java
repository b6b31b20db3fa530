/*
 * Wraps an integer type code set at construction and read through getType.
 */
package com.quaranex.android.jiajiao.user.publics.event;

public class RefreshMainDataEvent {
    int type;

    public RefreshMainDataEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
