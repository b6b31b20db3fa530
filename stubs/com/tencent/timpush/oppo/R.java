// Stand-in for the R class of Tencent's OPPO push AAR (not served): the one colour the app reads
// from it (TRTCVideoCallActivity), pointing at the platform's white.
package com.tencent.timpush.oppo;

public final class R {
    public static final class color {
        public static final int white = android.R.color.white;
    }
}
