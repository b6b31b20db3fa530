// Stand-in for Tencent's TUIKit chat UI: the JSON of an offline push's "ext" extra; entity is the
// push's payload object, kept as parsed.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.google.gson.JsonObject;

public class OfflineMessageBean {
    public JsonObject entity;
}
