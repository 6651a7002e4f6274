/*
 * Fills and edits a pair of begin and end date fields in "yyyy/MM/dd" form. initShowDate seeds
 * both fields from today. selectDate opens a date picker on one field and rejects a choice that
 * would put the begin date after the end date. Both methods rely on this zero-padded fixed-width
 * format, because the ordering check compares the text as strings.
 */
package com.exam.train.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SelectStartEndTimeUtil {
    public static final String TAG = "SelectStartEndTimeUtil";

    /**
     * Sets end to today and begin to seven days earlier; on the first of a month, begin is the
     * last day of the previous month instead.
     */
    public static void initShowDate(EditText et_date_begin,EditText et_date_end) {
        // 返回一个Calendar 对象，并获取本地国家时期设置为TimeZome
        Calendar rightNow = Calendar.getInstance();

        int y2 = rightNow.get(Calendar.YEAR);
        int m2 = rightNow.get(Calendar.MONTH);
        int d2 = rightNow.get(Calendar.DATE);

        int y1 = 0;
        int m1 = 0;
        int d1 = 0;

        if(d2 == 1){
            // Month minus one is normalized by the lenient GregorianCalendar, so in January this
            // yields December of the previous year; getActualMaximum then gives 28, 29, 30 or 31.
            Calendar calendar = new GregorianCalendar(rightNow.get(Calendar.YEAR), rightNow.get(Calendar.MONTH) - 1, 1);

            y1 = calendar.get(Calendar.YEAR);
            m1 = calendar.get(Calendar.MONTH);
            d1 = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }else{
            y1 = y2;
            m1 = m2;
            // On days 2 to 7 this gives zero or a negative day, which the lenient calendar rolls
            // into the previous month. For day 5, d1 is -2, which normalizes to the 28th of a
            // 30-day previous month, exactly seven days earlier.
            d1 = d2 - 7;
        }

        Calendar calendar1 = new GregorianCalendar(y1, m1, d1);
        Calendar calendar2 = new GregorianCalendar(y2, m2, d2);

        Date date1 = calendar1.getTime();
        Date date2 = calendar2.getTime();
        long time1 = date1.getTime();
        long time2 = date2.getTime();

        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String dateStr1 = mSimpleDateFormat.format(date1);
        String dateStr2 = mSimpleDateFormat.format(date2);

        et_date_begin.setText(dateStr1);
        et_date_end.setText(dateStr2);
    }

    /**
     * dateStr must parse with "yyyy/MM/dd"; if it does not, the method returns without opening any
     * picker.
     */
    public static void selectDate(final Activity aty,final EditText et_date_begin,final EditText et_date_end, String dateStr,final boolean isStartTime) {
        final SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = null;
        try {
            date = mSimpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }

        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(date);

        // The picker opens at the parsed date, and Calendar.MONTH is 0-based just like the
        // monthOfYear it reports back.
        new DatePickerDialog(aty, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar1 = new GregorianCalendar(year,  monthOfYear, dayOfMonth);
                Date date1 = calendar1.getTime();
                String dateStr1 = mSimpleDateFormat.format(date1);
                if(isStartTime){
                    // Plain string comparison orders dates correctly only because every part is
                    // zero-padded to a fixed width. An empty end field compares as smaller, so any
                    // start date is then rejected.
                    int result = dateStr1.compareTo(et_date_end.getText().toString());
                    LogUtil.d(TAG,"result:"+result);
                    if(result > 0){
                        Toast.makeText(aty,"开始时间不能大于结束时间",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    long time1 = date1.getTime();
                    et_date_begin.setText(dateStr1);
                }else{
                    // Equal dates are accepted on both sides. An empty begin field never blocks an
                    // end date, because any date string compares greater than "".
                    int result = dateStr1.compareTo(et_date_begin.getText().toString());
                    if(result < 0){
                        Toast.makeText(aty,"结束时间不能小于开始时间",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    long time1 = date1.getTime();
                    et_date_end.setText(dateStr1);
                }


            }
        }, rightNow.get(Calendar.YEAR), rightNow.get(Calendar.MONTH),
                rightNow.get(Calendar.DAY_OF_MONTH)).show();

    }
}
