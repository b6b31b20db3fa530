// Stand-in for Tencent's TUIKit chat UI: emoji rendering. The stand-in has no emoji pictures, so
// text is shown as written (emoji codes stay text).
package com.tencent.qcloud.tim.uikit.component.face;

public class FaceManager {

    public static CharSequence handlerEmojiText(String text) {
        return text == null ? "" : text;
    }
}
