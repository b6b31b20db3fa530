/*
 * Wraps an integer share type, held privately and read through getShareType.
 */
package com.quaranex.android.jiajiao.user.publics.event;

public class ShareSuccessEvent {
    private int shareType;

    public ShareSuccessEvent(int shareType) {
        this.shareType = shareType;
    }

    public int getShareType() {
        return shareType;
    }
}
