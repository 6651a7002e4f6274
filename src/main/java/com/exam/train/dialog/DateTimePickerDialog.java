/*
 * A dialog that hosts a DateTimePicker and keeps two Calendars starting at the given start and end
 * times. Each picker change overwrites hour and minute on both Calendars and zeroes the seconds,
 * while the date parts stay as passed in. The title TextViews are refreshed after each change. OK
 * passes both times in milliseconds to the listener and dismisses; cancel only dismisses.
 */
package com.exam.train.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.exam.train.R;

import java.util.Calendar;

public class DateTimePickerDialog extends BaseDialog implements DialogInterface.OnClickListener {

    private Calendar mDate1 = Calendar.getInstance();
    private Calendar mDate2 = Calendar.getInstance();
    private DateTimePicker mDateTimePicker;
    private OnDateTimeSetListener mOnDateTimeSetListener;

    /**
     * The callback used to indicate the user is done filling
     * in the date and time.
     */
    public interface OnDateTimeSetListener {
        void OnDateTimeSet(long startTimeInMills, long endTimeInMills);
    }

    // Constructor
    public DateTimePickerDialog(Context context, int theme, long startTimeInMills, long endTimeInMills) {

        super(context, theme);

        mDateTimePicker = new DateTimePicker(context, startTimeInMills, endTimeInMills);
        // The content view must be set before findViewById, because the buttons and title views
        // come from the picker's layout.
        setContentView(mDateTimePicker);
        //设置弹窗高度
        setDialogHeight(0.59f);
        // init callback
        mDateTimePicker.setOnDateTimeChangedListener(new DateTimePicker.OnDateTimeChangedListener() {
            // Both Calendars are rewritten on every change, even when only one side moved.
            // Milliseconds are not reset, so they keep whatever the constructor's timestamps
            // carried.
            @Override
            public void onDateTimeChanged(DateTimePicker view, int hour1, int minute1, int hour2, int minute2) {
                //目前无年月日修改，暂时对年月日设置为不变
                mDate1.set(Calendar.HOUR_OF_DAY, hour1);
                mDate1.set(Calendar.MINUTE, minute1);
                mDate1.set(Calendar.SECOND, 0);

                mDate2.set(Calendar.HOUR_OF_DAY, hour2);
                mDate2.set(Calendar.MINUTE, minute2);
                mDate2.set(Calendar.SECOND, 0);
                updateTitle(mDate1.getTimeInMillis(), mDate2.getTimeInMillis());
            }
        });

        Button b_cancel = (Button) findViewById(R.id.bt_cancel);
        b_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        Button b_ok = (Button) findViewById(R.id.bt_ok);
        b_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the user never touches a spinner, OK returns the original timestamps
                // unchanged, including their seconds.
                if (mOnDateTimeSetListener != null) {
                    mOnDateTimeSetListener.OnDateTimeSet(mDate1.getTimeInMillis(),
                            mDate2.getTimeInMillis());
                }
                dismiss();
            }
        });

        // This replaces the current-time defaults of the fields and fills in the titles before the
        // first show.
        mDate1.setTimeInMillis(startTimeInMills);
        mDate2.setTimeInMillis(endTimeInMills);
        updateTitle(mDate1.getTimeInMillis(), mDate2.getTimeInMillis());
    }

    /**
     * This is left empty. The buttons use View click listeners instead.
     */
    @Override
    public void onClick(DialogInterface arg0, int arg1) {

    }

    /**
     * FORMAT_SHOW_TIME shows only the time of day, so the date part of each timestamp is not
     * displayed.
     */
    private void updateTitle(long mStartTime, long mEndTime) {
        TextView tv_title1 = (TextView) findViewById(R.id.title_text1);
        tv_title1.setText(DateUtils.formatDateTime(getContext(),
                mStartTime, DateUtils.FORMAT_SHOW_TIME));
        TextView tv_title2 = (TextView) findViewById(R.id.title_text2);
        tv_title2.setText(DateUtils.formatDateTime(getContext(),
                mEndTime, DateUtils.FORMAT_SHOW_TIME));
    }

    /**
     * Set the callback that indicates the user is done filling in the date.
     *
     * @param callBack the callback that indicates the user is done filling in the date
     */
    public void setOnDateTimeSetListener(OnDateTimeSetListener callBack) {
        // Null is allowed. The OK button then only dismisses.
        mOnDateTimeSetListener = callBack;
    }

}
