package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Number wheel of NumPicker, on the platform NumberPicker; the listener hears every new value.
 */
public class NumPickView extends NumberPicker {

    public interface OnSelectNumListener {
        void onSelectNum(int value);
    }

    public NumPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectNumListener(OnSelectNumListener listener) {
        setOnValueChangedListener((picker, oldVal, newVal) -> listener.onSelectNum(newVal));
    }
}
