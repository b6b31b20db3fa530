/*
 * Wraps the platform NumberPicker so it shows a list of strings and reports moves by index and
 * text. A value change is routed by the last recorded scroll state: while the wheel is scrolling
 * it goes to selecting, otherwise to endSelect. The scroll listener also sends endSelect with the
 * current row whenever motion comes to rest.
 */
package com.quaranex.android.jiajiao.user.mine.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Text wheel of the address picker, on the platform NumberPicker. The listener hears selecting
 * while the wheel moves and endSelect once it rests on a row.
 */
public class AddressScrollerNumberPicker extends NumberPicker {
    private List<String> data = new ArrayList<>();
    private OnSelectListener onSelectListener;
    /**
     * Starts idle, so a value change before any scroll counts as an end of selection.
     */
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    public AddressScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocks focus to the picker's inner text field so rows cannot be typed into.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (onSelectListener == null) {
                return;
            }
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                onSelectListener.endSelect(newVal, getSelectedText());
            } else {
                onSelectListener.selecting(newVal, getSelectedText());
            }
        });
        setOnScrollListener((view, state) -> {
            scrollState = state;
            if (state == OnScrollListener.SCROLL_STATE_IDLE && onSelectListener != null) {
                onSelectListener.endSelect(getValue(), getSelectedText());
            }
        });
    }

    /**
     * Replaces the rows and selects the first one.
     */
    public void setData(List<String> list) {
        data = list == null ? new ArrayList<>() : list;
        // Cleared first so the old array, which may be shorter than the new range, is not indexed
        // while min, value and max change.
        setDisplayedValues(null);
        setMinValue(0);
        setValue(0);
        setMaxValue(Math.max(0, data.size() - 1));
        // An empty list still shows one blank row at value 0, and getSelectedText returns "" for
        // it.
        setDisplayedValues(data.isEmpty() ? new String[]{""} : data.toArray(new String[0]));
        setWrapSelectorWheel(false);
    }

    public void setDefault(int index) {
        setValue(index);
    }

    /**
     * "" when there are no rows.
     */
    public String getSelectedText() {
        return data.isEmpty() ? "" : data.get(getValue());
    }

    public int getListSize() {
        return data.size();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }
}
