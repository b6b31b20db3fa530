package com.quaranex.android.jiajiao.user.publics.ui.view.pickerview.builder;

import android.content.Context;

import com.quaranex.android.jiajiao.user.publics.ui.view.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Collects the options of a date/time picker dialog; build() makes the dialog.
 */
public class TimePickerBuilder {
    final Context context;
    final TimePickerView.OnTimeSelectListener listener;
    /**
     * Shown columns: year, month, day, hour, minute, second.
     */
    boolean[] type = {true, true, true, false, false, false};
    Calendar date;
    Calendar startDate;
    Calendar endDate;
    boolean cyclic;
    boolean centerLabel = true;
    boolean outSideCancelable = true;
    float lineSpacingMultiplier = 1.6f;

    public TimePickerBuilder(Context context, TimePickerView.OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /**
     * Whether each wheel wraps around from its last row to its first.
     */
    public TimePickerBuilder isCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    /**
     * true: one unit label beside each wheel; false: the unit after every row.
     */
    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    /**
     * Row height as a multiple of the text height.
     */
    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        this.lineSpacingMultiplier = multiplier;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, type, date, startDate, endDate, cyclic, centerLabel,
                outSideCancelable, lineSpacingMultiplier);
    }
}
