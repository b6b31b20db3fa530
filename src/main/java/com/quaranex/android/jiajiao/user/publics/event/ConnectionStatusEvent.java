/*
 * Wraps an integer connection status set at construction and read back through getStatus.
 */
package com.quaranex.android.jiajiao.user.publics.event;

public class ConnectionStatusEvent {
    int status;

    public ConnectionStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
