/*
 * Holds the icons and texts for one list row: a left icon and text, an optional right icon and
 * text, a bottom line, and whether an arrow shows. Each of the two constructors fills a different
 * subset, and setters fill the rest.
 */
package com.quaranex.android.jiajiao.user.publics.entity;

public class CommonItemViewEntity {

    private int iconLeftRes;
    /**
     * -1 marks no right icon; only the four-argument constructor or setIconRightRes replaces it.
     */
    private int iconRightRes=-1;
    private String leftTx;
    private String rightTx;
    private String bottomTx;
    private boolean isShowRightArrow;

    /**
     * Arrow-style row: rightTx and bottomTx stay null, and the right icon stays -1, until they are
     * set.
     */
    public CommonItemViewEntity(int iconLeftRes, String leftTx, boolean isShowRightArrow) {
        this.iconLeftRes = iconLeftRes;
        this.leftTx = leftTx;
        this.isShowRightArrow = isShowRightArrow;
    }

    public String getBottomTx() {
        return bottomTx;
    }

    public int getIconLeftRes() {
        return iconLeftRes;
    }

    public int getIconRightRes() {
        return iconRightRes;
    }

    public String getLeftTx() {
        return leftTx;
    }

    public String getRightTx() {
        return rightTx;
    }

    public boolean isShowRightArrow() {
        return isShowRightArrow;
    }

    public void setBottomTx(String bottomTx) {
        this.bottomTx = bottomTx;
    }

    public void setIconLeftRes(int iconLeftRes) {
        this.iconLeftRes = iconLeftRes;
    }

    public void setIconRightRes(int iconRightRes) {
        this.iconRightRes = iconRightRes;
    }

    public void setLeftTx(String leftTx) {
        this.leftTx = leftTx;
    }

    public void setRightTx(String rightTx) {
        this.rightTx = rightTx;
    }

    public void setShowRightArrow(boolean showRightArrow) {
        isShowRightArrow = showRightArrow;
    }

    /**
     * Row with a bottom line and a right icon; isShowRightArrow stays false because booleans
     * default to false.
     */
    public CommonItemViewEntity(int iconLeftRes, String leftTx, String bottomTx, int iconRightRes) {
        this.iconLeftRes = iconLeftRes;
        this.leftTx = leftTx;
        this.bottomTx = bottomTx;
        this.iconRightRes = iconRightRes;
    }

}
