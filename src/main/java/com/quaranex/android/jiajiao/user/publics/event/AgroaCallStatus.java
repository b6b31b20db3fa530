/*
 * Wraps an integer call status set at construction and read through getStatus.
 */
package com.quaranex.android.jiajiao.user.publics.event;

public class AgroaCallStatus {
    int status;
    public AgroaCallStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
