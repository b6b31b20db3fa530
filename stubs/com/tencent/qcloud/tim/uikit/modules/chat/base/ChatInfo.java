// Stand-in for Tencent's TUIKit chat UI (as customised by the app: Parcelable): which chat to open
// (type, peer id, title), any content waiting to be sent into it, and its group mentions.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.imsdk.v2.V2TIMGroupAtInfo;

import java.util.List;

public class ChatInfo implements Parcelable {
    private int type;
    private String id;
    private String chatName;
    private String content;
    private List<V2TIMGroupAtInfo> atInfoList;

    public ChatInfo() {
    }

    protected ChatInfo(Parcel in) {
        type = in.readInt();
        id = in.readString();
        chatName = in.readString();
        content = in.readString();
    }

    public static final Creator<ChatInfo> CREATOR = new Creator<ChatInfo>() {
        @Override
        public ChatInfo createFromParcel(Parcel in) {
            return new ChatInfo(in);
        }

        @Override
        public ChatInfo[] newArray(int size) {
            return new ChatInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(id);
        dest.writeString(chatName);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getContent() {
        return content;
    }

    public List<V2TIMGroupAtInfo> getAtInfoList() {
        return atInfoList;
    }

    public void setAtInfoList(List<V2TIMGroupAtInfo> atInfoList) {
        this.atInfoList = atInfoList;
    }
}
