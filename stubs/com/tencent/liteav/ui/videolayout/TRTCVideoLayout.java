// Stand-in for the TRTC call demo module's video tile (not served): a plain video view (no media is
// drawn on this host), the user's head image and name; the head shows while video is unavailable.
package com.tencent.liteav.ui.videolayout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class TRTCVideoLayout extends FrameLayout {
    private final View videoView;
    private final SimpleDraweeView headImg;
    private final TextView userNameTv;

    public TRTCVideoLayout(Context context) {
        super(context);
        videoView = new View(context);
        videoView.setBackgroundColor(Color.BLACK);
        addView(videoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int size = (int) (60 * context.getResources().getDisplayMetrics().density);
        headImg = new SimpleDraweeView(context);
        addView(headImg, new LayoutParams(size, size, Gravity.CENTER));
        userNameTv = new TextView(context);
        userNameTv.setTextColor(Color.WHITE);
        addView(userNameTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public View getVideoView() {
        return videoView;
    }

    public SimpleDraweeView getHeadImg() {
        return headImg;
    }

    public TextView getUserNameTv() {
        return userNameTv;
    }

    public void setVideoAvailable(boolean available) {
        videoView.setVisibility(available ? VISIBLE : INVISIBLE);
        headImg.setVisibility(available ? GONE : VISIBLE);
    }
}
