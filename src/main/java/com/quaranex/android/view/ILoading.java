package com.quaranex.android.view;

/**
 * Loading indicator and message callbacks a screen offers to requests.
 */
public interface ILoading {

    void showLoading();

    /**
     * Shows the loading indicator with a text; a screen without a text variant shows it plain.
     */
    default void showLoading(String msg) {
        showLoading();
    }

    void dismissLoading();

    void showMsg(String msg);

    void showMsg(int resId);
}
