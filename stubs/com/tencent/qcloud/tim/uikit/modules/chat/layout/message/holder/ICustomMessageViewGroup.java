// Stand-in for Tencent's TUIKit chat UI: the message row a custom-message drawer adds its view to.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

public interface ICustomMessageViewGroup {
    void addMessageContentView(View view);
}
