/*
 * A FrameLayout with four NumberPickers, for start hour and minute and end hour and minute,
 * inflated from a layout. The initial values come from two millisecond timestamps read through
 * Calendar in the default time zone. Each spinner change copies its value into a cached field and
 * then reports all four cached values to the listener. The class is also the spinners' formatter,
 * which pads values to two digits.
 */
package com.exam.train.dialog;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.exam.train.R;

import java.util.Calendar;

public class DateTimePicker extends FrameLayout implements NumberPicker.Formatter {

    private final NumberPicker mHourSpinner1;
    private final NumberPicker mMinuteSpinner1;

    private final NumberPicker mHourSpinner2;
    private final NumberPicker mMinuteSpinner2;

    /**
     * These cache the current spinner values. Each change listener refreshes its own field, so
     * every callback carries all four values, including the ones that did not change.
     */
    private int mHour1, mMinute1, mHour2, mMinute2;


    /**
     * The Calendars are used only in the constructor, to extract hour and minute from the incoming
     * timestamps.
     */
    private Calendar mDate1 = Calendar.getInstance();
    private Calendar mDate2 = Calendar.getInstance();

    private OnDateTimeChangedListener mOnDateTimeChangedListener;


    /**
     * The callback used to indicate the user changes the time.
     */
    public interface OnDateTimeChangedListener {
        /**
         * This receives all four values on every change, not only the one that moved.
         */
        void onDateTimeChanged(DateTimePicker view, int hour1, int minute1, int hour2, int minute2);
    }


    private NumberPicker.OnValueChangeListener mOnHourChangedListener1 = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            // The value is read back from the spinner, which equals newVal here.
            mHour1 = mHourSpinner1.getValue();
            onDateTimeChanged();
        }
    };

    private NumberPicker.OnValueChangeListener mOnMinuteChangedListener1 = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            mMinute1 = mMinuteSpinner1.getValue();
            onDateTimeChanged();
        }
    };

    private NumberPicker.OnValueChangeListener mOnHourChangedListener2 = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            mHour2 = mHourSpinner2.getValue();
            onDateTimeChanged();
        }
    };

    private NumberPicker.OnValueChangeListener mOnMinuteChangedListener2 = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            mMinute2 = mMinuteSpinner2.getValue();
            onDateTimeChanged();
        }
    };

    /**
     * Creates the picker with start and end times given in milliseconds.
     */
    public DateTimePicker(Context context, long startTimeInMills, long endTimeInMills) {

        super(context);

        // The hour and minute follow the device's default time zone. Date parts are ignored by
        // this view.
        mDate1.setTimeInMillis(startTimeInMills);

        mDate2.setTimeInMillis(endTimeInMills);


        mHour1 = mDate1.get(Calendar.HOUR_OF_DAY);
        mMinute1 = mDate1.get(Calendar.MINUTE);


        mHour2 = mDate2.get(Calendar.HOUR_OF_DAY);
        mMinute2 = mDate2.get(Calendar.MINUTE);


        // The layout is attached to this view, so findViewById below can find the four pickers.
        // The layout must contain those ids.
        inflate(context, R.layout.dialog_choose_date, this);

        mHourSpinner1 = (NumberPicker) findViewById(R.id.np_hour1);
        mHourSpinner1.setFormatter(this);
        // The range is set before setValue, because NumberPicker clamps the value to its current
        // range. HOUR_OF_DAY is always within 0–23.
        mHourSpinner1.setMaxValue(23);
        mHourSpinner1.setMinValue(0);
        mHourSpinner1.setValue(mHour1);
        mHourSpinner1.setOnValueChangedListener(mOnHourChangedListener1);

        mMinuteSpinner1 = (NumberPicker) findViewById(R.id.np_minute1);
        mMinuteSpinner1.setFormatter(this);
        mMinuteSpinner1.setMaxValue(59);
        mMinuteSpinner1.setMinValue(0);
        mMinuteSpinner1.setValue(mMinute1);
        mMinuteSpinner1.setOnValueChangedListener(mOnMinuteChangedListener1);

        mHourSpinner2 = (NumberPicker) findViewById(R.id.np_hour2);
        mHourSpinner2.setFormatter(this);
        mHourSpinner2.setMaxValue(23);
        mHourSpinner2.setMinValue(0);
        mHourSpinner2.setValue(mHour2);
        mHourSpinner2.setOnValueChangedListener(mOnHourChangedListener2);

        mMinuteSpinner2 = (NumberPicker) findViewById(R.id.np_minute2);
        mMinuteSpinner2.setFormatter(this);
        mMinuteSpinner2.setMaxValue(59);
        mMinuteSpinner2.setMinValue(0);
        mMinuteSpinner2.setValue(mMinute2);
        mMinuteSpinner2.setOnValueChangedListener(mOnMinuteChangedListener2);

    }

    /**
     * Set the callback that indicates the time has been changed.
     *
     * @param callBack the callback, if null will do nothing
     */
    public void setOnDateTimeChangedListener(OnDateTimeChangedListener callBack) {

        // Null is allowed. onDateTimeChanged then skips notification.
        mOnDateTimeChangedListener = callBack;
    }


    private void onDateTimeChanged() {

        if (mOnDateTimeChangedListener != null) {
            mOnDateTimeChangedListener.onDateTimeChanged(this, mHour1, mMinute1, mHour2, mMinute2);
        }
    }

    @Override
    public String format(int value) {
        // Values under 10 get a leading zero, so 5 shows as "05" and 12 stays "12".
        String tmpStr = String.valueOf(value);
        if (value < 10) {
            tmpStr = "0" + tmpStr;
        }
        return tmpStr;
    }

}
