// Stand-in for the Tencent IM SDK: an "@" mention in a group conversation. The stand-in server has
// one-to-one conversations only, so no conversation carries one.
package com.tencent.imsdk.v2;

public class V2TIMGroupAtInfo {
    public static final int AT_TYPE_AT_ME = 1;
    public static final int AT_TYPE_AT_ALL = 2;
    public static final int AT_TYPE_AT_ALL_AT_ME = 3;

    private long seq;
    private int atType;

    public long getSeq() {
        return seq;
    }

    public int getAtType() {
        return atType;
    }
}
