// Stand-in for the TRTC call demo module's tile layout (not served): one TRTCVideoLayout per user,
// the other user's filling the view and the user's own as a small tile at the top right.
package com.tencent.liteav.ui.videolayout;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

public class TRTCVideoLayoutManager extends FrameLayout {
    private String mySelfUserId;

    public TRTCVideoLayoutManager(Context context) {
        super(context);
    }

    public void setMySelfUserId(String userId) {
        mySelfUserId = userId;
    }

    public TRTCVideoLayout findCloudViewView(String userId) {
        return userId == null ? null : (TRTCVideoLayout) findViewWithTag(userId);
    }

    public TRTCVideoLayout allocCloudVideoView(String userId) {
        if (userId == null || findCloudViewView(userId) != null) {
            return null;
        }
        TRTCVideoLayout layout = new TRTCVideoLayout(getContext());
        layout.setTag(userId);
        if (userId.equals(mySelfUserId)) {
            float density = getResources().getDisplayMetrics().density;
            addView(layout, new LayoutParams((int) (100 * density), (int) (150 * density), Gravity.TOP | Gravity.END));
        } else {
            addView(layout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return layout;
    }
}
