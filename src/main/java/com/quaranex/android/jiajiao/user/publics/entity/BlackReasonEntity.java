/*
 * Pairs a reason label with a numeric type from the EXPERT_BLACK_REASON constants, 1 to 4.
 */
package com.quaranex.android.jiajiao.user.publics.entity;

public class BlackReasonEntity {

    public static final int EXPERT_BLACK_REASON_SEXUALLY_HARASS = 1;
    public static final int EXPERT_BLACK_REASON_CURSE = 2;
    public static final int EXPERT_BLACK_REASON_ADV = 3;
    public static final int EXPERT_BLACK_REASON_FRAUD = 4;

    /**
     * 性骚扰  1
     * 詈骂   2
     * 广告   3
     * 欺诈   4
     */
    private String reasonStr;
    /**
     * No check limits blackType to the four constants; any int passed to the constructor or setter
     * is kept.
     */
    private int blackType;//同上

    /**
     * Sets both fields at once so the label and its code arrive together.
     */
    public BlackReasonEntity(String reasonStr, int blackType) {
        this.reasonStr = reasonStr;
        this.blackType = blackType;
    }

    public int getBlackType() {
        return blackType;
    }

    public String getReasonStr() {
        return reasonStr;
    }

    public void setBlackType(int blackType) {
        this.blackType = blackType;
    }

    public void setReasonStr(String reasonStr) {
        this.reasonStr = reasonStr;
    }
}
