// Stand-in for Tencent's TUIKit chat UI: click callback of one pop-menu action.
package com.tencent.qcloud.tim.uikit.component.action;

public interface PopActionClickListener {
    void onActionClick(int position, Object data);
}
