package com.dalnoren.daishu.view.mytimeview;

import android.content.Context;

import com.dalnoren.daishu.view.timeview.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 在开始、结束时间（"yyyy-MM-dd HH:mm"）之间选择日期时间，选好后 handle("yyyy-MM-dd HH:mm")。
 */
public class CustomDatePicker {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context mContext;
    private final ResultHandler mHandler;
    private final Date mStart;
    private final Date mEnd;
    private boolean mShowTime = true;
    private boolean mLoop;

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        mContext = context;
        mHandler = handler;
        mStart = parse(startDate);
        mEnd = parse(endDate);
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 是否显示时、分
     */
    public void showSpecificTime(boolean show) {
        mShowTime = show;
    }

    /**
     * 是否循环滚动
     */
    public void setIsLoop(boolean loop) {
        mLoop = loop;
    }

    /**
     * 以 time（"yyyy-MM-dd HH:mm"）为初始值弹出选择框
     */
    public void show(String time) {
        TimePickerView picker = new TimePickerView(mContext,
                mShowTime ? TimePickerView.Type.ALL : TimePickerView.Type.YEAR_MONTH_DAY);
        Date date = parse(time);
        picker.setTime(date != null ? date : mStart);
        picker.setRange(mStart, mEnd);
        picker.setCyclic(mLoop);
        picker.setCancelable(true);
        picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                if (mHandler != null) {
                    mHandler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(date));
                }
            }
        });
        picker.show();
    }

    public interface ResultHandler {
        void handle(String time);
    }
}
