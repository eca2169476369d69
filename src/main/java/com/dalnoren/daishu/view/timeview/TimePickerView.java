/*
 * Shows a dialog for picking a date, or a date and time, built from plain NumberPickers laid side
 * by side in a horizontal LinearLayout and seeded from one shared Calendar. The start time, cyclic
 * and cancelable settings only take effect if set before show(), which reads them while building
 * the pickers and the dialog. The range and the listener are read only when the positive button is
 * clicked. confirm() builds a Date from the picker values, clamps it to the range, and writes it
 * back into mCalendar so a later show() starts from it.
 */
package com.dalnoren.daishu.view.timeview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期（时间）选择对话框：年、月、日（Type.ALL 再加时、分）几个系统 NumberPicker，
 * 点“确定”回调 onTimeSelect(Date)。
 */
public class TimePickerView {
    public enum Type {
        ALL, YEAR_MONTH_DAY
    }

    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private final Context mContext;
    private final Type mType;
    /**
     * Holds the first selection and, after each confirm, the last result. confirm() works on a
     * clone of it, so fields with no picker carry over unchanged: seconds and milliseconds always,
     * and hour and minute too in YEAR_MONTH_DAY mode.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    private boolean mCyclic;
    private boolean mCancelable = true;
    private Date mStart;
    private Date mEnd;
    private OnTimeSelectListener mListener;

    /**
     * These pickers are created anew by each show(). mHour and mMinute are null in YEAR_MONTH_DAY
     * mode, and confirm() checks that to decide whether to set the time fields.
     */
    private NumberPicker mYear, mMonth, mDay, mHour, mMinute;

    public TimePickerView(Context context, Type type) {
        mContext = context;
        mType = type;
    }

    /**
     * 初始选中的时间
     */
    public void setTime(Date date) {
        // Calling this after show() does not move pickers that already exist.
        mCalendar.setTime(date == null ? new Date() : date);
    }

    /**
     * 是否循环滚动
     */
    public void setCyclic(boolean cyclic) {
        // Used when show() builds the pickers and again whenever updateDays() runs.
        mCyclic = cyclic;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    /**
     * 可选范围（任一可为 null），确定时结果限制在范围内
     */
    public void setRange(Date start, Date end) {
        mStart = start;
        mEnd = end;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);
        mYear = addPicker(root, MIN_YEAR, MAX_YEAR, mCalendar.get(Calendar.YEAR));
        mMonth = addPicker(root, 1, 12, mCalendar.get(Calendar.MONTH) + 1);
        // The day picker starts with the real length of the calendar's month, e.g. 29 for February
        // 2024.
        mDay = addPicker(root, 1, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener dayUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        // Only the year and month pickers get this listener, since a change of day never changes
        // the month's length.
        mYear.setOnValueChangedListener(dayUpdater);
        mMonth.setOnValueChangedListener(dayUpdater);
        if (mType == Type.ALL) {
            mHour = addPicker(root, 0, 23, mCalendar.get(Calendar.HOUR_OF_DAY));
            mMinute = addPicker(root, 0, 59, mCalendar.get(Calendar.MINUTE));
        } else {
            mHour = null;
            mMinute = null;
        }

        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(root)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirm();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        // Cancelling by the back key or an outside tap calls no listener, and neither does the
        // negative button.
        dialog.setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mCancelable);
        dialog.show();
    }

    private NumberPicker addPicker(LinearLayout root, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(mContext);
        // Blocking the picker's inner text field from taking focus stops values from being typed
        // and keeps the soft keyboard shut.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(mCyclic);
        root.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return picker;
    }

    /**
     * 年、月变化后更新当月天数
     */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // clear() drops the time and day fields so the month is set alone. Example: 2023 and month
        // 2 give a maximum of 28, so a selected 31 becomes 28.
        c.clear();
        c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(mDay.getValue(), max);
        mDay.setMaxValue(max);
        mDay.setValue(day);
        // Wrapping is set again after setMaxValue, because changing the range can change the
        // picker's wrapping.
        mDay.setWrapSelectorWheel(mCyclic);
    }

    private void confirm() {
        Calendar c = (Calendar) mCalendar.clone();
        c.set(Calendar.YEAR, mYear.getValue());
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.MONTH, mMonth.getValue() - 1);
        // updateDays() keeps mDay within the chosen month's length, so this day does not roll into
        // the next month.
        c.set(Calendar.DAY_OF_MONTH, mDay.getValue());
        if (mHour != null) {
            c.set(Calendar.HOUR_OF_DAY, mHour.getValue());
            c.set(Calendar.MINUTE, mMinute.getValue());
        }
        Date date = c.getTime();
        // An early result is replaced by the mStart object itself. If start is after end, both
        // checks can fire and the result is mEnd.
        if (mStart != null && date.before(mStart)) {
            date = mStart;
        }
        if (mEnd != null && date.after(mEnd)) {
            date = mEnd;
        }
        mCalendar.setTime(date);
        if (mListener != null) {
            mListener.onTimeSelect(date);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
