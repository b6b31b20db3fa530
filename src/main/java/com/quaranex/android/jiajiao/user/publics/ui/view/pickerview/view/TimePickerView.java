/*
 * Dialog for picking a date and time, with one wheel per chosen field, kept within a start and an
 * end time. The constructor clamps the initial time, builds a button bar and a row of wheels for
 * the fields whose type flag is set, and fills the wheels from current. Each wheel change runs
 * onWheelChanged, which rebuilds the time from all the wheels, clamps it and writes it back to
 * every wheel through refreshWheels. Confirm passes current to the listener and closes the dialog.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Bottom dialog with one platform NumberPicker wheel per shown date/time field. The picked time
 * always stays inside the range; confirm hands it to the listener.
 */
public class TimePickerView extends Dialog {
    /**
     * An index into this array is the column index shared by type, LABELS and wheels; indices 3 to
     * 5 are the time fields.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] LABELS = {R.string.pickerview_year, R.string.pickerview_month,
            R.string.pickerview_day, R.string.pickerview_hours, R.string.pickerview_minutes,
            R.string.pickerview_seconds};

    /**
     * A slot stays null for a hidden column, and every reader skips nulls.
     */
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar start;
    private final Calendar end;
    private final boolean cyclic;
    private Calendar current;

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar date,
                          Calendar startDate, Calendar endDate, boolean cyclic, boolean centerLabel,
                          boolean outSideCancelable, float lineSpacingMultiplier) {
        super(context);
        this.cyclic = cyclic;
        // Cloned, so later changes to the caller's calendars do not move the range. Without a
        // range, it runs from 1900-01-01 00:00 to 2100-12-31 23:59:59.
        start = startDate != null ? (Calendar) startDate.clone() : new GregorianCalendar(1900, 0, 1);
        end = endDate != null ? (Calendar) endDate.clone() : new GregorianCalendar(2100, 11, 31, 23, 59, 59);
        // current is assigned only from clamp, here and in onWheelChanged, so it lies within
        // start..end.
        current = clamp(date != null ? (Calendar) date.clone() : Calendar.getInstance());

        TextView cancel = new TextView(context);
        cancel.setText(R.string.cancel);
        TextView confirm = new TextView(context);
        confirm.setText(R.string.ok);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        cancel.setPadding(padding, padding, padding, padding);
        confirm.setPadding(padding, padding, padding, padding);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(cancel);
        // A zero-width spacer with weight 1 pushes confirm to the right end.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        float textHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics());
        // NumberPicker shows three rows and spreads them over its height.
        int wheelHeight = (int) (3 * textHeight * lineSpacingMultiplier);
        for (int i = 0; i < FIELDS.length; i++) {
            // A null or short type array hides the columns it does not cover.
            if (type == null || i >= type.length || !type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(context);
            // Blocks focus on the wheel's inner text field, so values are picked by scrolling
            // rather than typing.
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            String label = context.getString(LABELS[i]);
            String suffix = centerLabel ? "" : label;
            // Time columns are zero-padded to two digits (7 minutes shows 07); date columns are
            // plain numbers.
            String pattern = i >= 3 ? "%02d" : "%d";
            // With centerLabel false the unit follows every row's number; otherwise a separate
            // label view is added after the wheel.
            wheel.setFormatter(value -> String.format(Locale.getDefault(), pattern, value) + suffix);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged());
            wheels[i] = wheel;
            // Equal weights share the row width among the shown wheels.
            row.addView(wheel, new LinearLayout.LayoutParams(0, wheelHeight, 1));
            if (centerLabel) {
                TextView labelView = new TextView(context);
                labelView.setText(label);
                row.addView(labelView);
            }
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        setCanceledOnTouchOutside(outSideCancelable);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                // current is already clamped, so the listener gets a time in range.
                listener.onTimeSelect(current.getTime(), v);
            }
            dismiss();
        });
        refreshWheels();
    }

    private Calendar clamp(Calendar calendar) {
        if (calendar.before(start)) {
            // Clones are returned so that current never shares an object with start or end.
            return (Calendar) start.clone();
        }
        return calendar.after(end) ? (Calendar) end.clone() : calendar;
    }

    /**
     * Reads all wheels into one time; a day past the month's end becomes its last day.
     */
    private void onWheelChanged() {
        Calendar picked = (Calendar) current.clone();
        int day = wheels[2] != null ? wheels[2].getValue() : picked.get(Calendar.DAY_OF_MONTH);
        // The day is set to 1 before the year and month change, so a lenient Calendar cannot roll
        // over: Jan 31 moved to February would otherwise land in early March. The saved day is
        // then capped at the new month's length, so 31 in February 2023 becomes 28.
        picked.set(Calendar.DAY_OF_MONTH, 1);
        if (wheels[0] != null) {
            picked.set(Calendar.YEAR, wheels[0].getValue());
        }
        if (wheels[1] != null) {
            // The wheel shows months 1-12, while Calendar.MONTH counts from 0.
            picked.set(Calendar.MONTH, wheels[1].getValue() - 1);
        }
        picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < FIELDS.length; i++) {
            if (wheels[i] != null) {
                picked.set(FIELDS[i], wheels[i].getValue());
            }
        }
        current = clamp(picked);
        // Writing back can move wheels, e.g. after clamping or when the day range shrinks.
        // NumberPicker.setValue does not call the change listener, so this does not loop.
        refreshWheels();
    }

    /**
     * Sets each shown wheel's bounds before its value; the day wheel's maximum follows current's
     * month, e.g. 29 in February 2024.
     */
    private void refreshWheels() {
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = wheels[i];
            if (wheel == null) {
                continue;
            }
            int min;
            int max;
            switch (i) {
                case 0:
                    // Only the year wheel is bounded by the range; months, days and times span
                    // their full ranges, and a pick outside the range is clamped in
                    // onWheelChanged.
                    min = start.get(Calendar.YEAR);
                    max = end.get(Calendar.YEAR);
                    break;
                case 1:
                    min = 1;
                    max = 12;
                    break;
                case 2:
                    min = 1;
                    max = current.getActualMaximum(Calendar.DAY_OF_MONTH);
                    break;
                case 3:
                    min = 0;
                    max = 23;
                    break;
                // Minutes and seconds.
                default:
                    min = 0;
                    max = 59;
                    break;
            }
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
            // The month wheel gets Calendar's 0-based month plus 1.
            wheel.setValue(current.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheel.setWrapSelectorWheel(cyclic);
        }
    }
}
