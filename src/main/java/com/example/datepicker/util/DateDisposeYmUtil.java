/*
 * Builds a year-month picker from two WheelViews and keeps the chosen value in ymTime as a
 * "yyyy-MM" string. getDataPickYm inflates the layout and gives the year wheel a range up to
 * maxYear. That range starts at the current year when isOnlySelectFuture is set and at minYear
 * otherwise. It then fills the month wheel through initMonth and places both selections from the
 * given strings. A year-change listener rebuilds the month list. The shared scroll listener also
 * rebuilds it when scrolling ends and refreshes ymTime. The public wheel fields are shared by
 * these callbacks, so getDataPickYm must run before initMonth or any listener uses them.
 */
package com.example.datepicker.util;

import android.content.Context;
import android.view.View;

import com.exam.train.R;
import com.example.datepicker.adapter.NumericWheelAdapter;
import com.example.datepicker.view.OnWheelChangedListener;
import com.example.datepicker.view.OnWheelScrollListener;
import com.example.datepicker.view.WheelView;

// 年月
public class DateDisposeYmUtil {

    private static final String TAG = "DateDisposeYmUtil";

    public Context context;
    public WheelView year;
    public WheelView month;
    /**
     * Set at the end of getDataPickYm and after each finished scroll, but not by the year-change
     * listener.
     */
    public String ymTime;
    //如果只能选择当前及未来的月份
    public boolean isOnlySelectFuture = false;

    public DateDisposeYmUtil(Context context) {
        this.context = context;
    }

    public DateDisposeYmUtil(Context context, boolean isOnlySelectFuture) {
        this.context = context;
        this.isOnlySelectFuture = isOnlySelectFuture;
    }

    /**
     *@param yearStr 年字符串
     *@param monthStr 月字符串，1-12
     */
    public View getDataPickYm(String yearStr,String monthStr) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric text.
        int year_num = Integer.parseInt(yearStr);
        //月份中国跟系统统一 1-12月
        int month_num = Integer.parseInt(monthStr);
        View view = View.inflate(context, R.layout.wheel_date_picker_y_m, null);

        // 年
        year = (WheelView) view.findViewById(R.id.year);
        NumericWheelAdapter numericWheelAdapter1;
        // 月
        month = (WheelView) view.findViewById(R.id.month);

        // In future mode index 0 of the year wheel is the current year, which the index arithmetic
        // below relies on.
        if (isOnlySelectFuture) {
            //设置只能选择当前及未来年
            numericWheelAdapter1 = new NumericWheelAdapter(context,
                    DateCommonUtil.getCurrentYear(), DateCommonUtil.maxYear);
        } else {
            numericWheelAdapter1 = new NumericWheelAdapter(context,
                    DateCommonUtil.minYear, DateCommonUtil.maxYear);
        }

        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCyclic(false);
        year.addScrollingListener(scrollListener);
        month.setCyclic(false);
        month.addScrollingListener(scrollListener);
        year.setVisibleItems(5);// 设置显示行数
        month.setVisibleItems(5);// 设置显示行数

        year.addChangingListener(new OnWheelChangedListener() {

            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // day_num holds the selected year here, not a day.
                int day_num = DateCommonUtil.getSelectYear(year);
                initMonth(day_num);
            }
        });

        // initMonth picks the month range from the year wheel's current selection, and here that
        // runs before the year selection below is applied.
        initMonth(year_num);

        if (isOnlySelectFuture) {
            //只能选择当前及未来日期
            if (year_num == DateCommonUtil.getCurrentYear()) {
                //如果传入的时间是选的当前时间的年，第一项为当前时间的年
                year.setCurrentItem(0);
                //如果传入的时间是选的当前的月，则显示选中项为当前月
                if (month_num == DateCommonUtil.getCurrentMonth()) {
                    //如果传入的时间是选的当前的月，则显示为当前月
                    month.setCurrentItem(0);
                } else {
                    //月份中国跟系统统一 1-12月
                    month.setCurrentItem(month_num - DateCommonUtil.getCurrentMonth());
                }
            } else {
                //如果year_num不是当前年，则year的下标为year_num和当前年相差的数
                year.setCurrentItem(year_num - DateCommonUtil.getCurrentYear());
                //月份中国跟系统统一 1-12月
                month.setCurrentItem(month_num-1);
            }
        } else {
            // For example, 2024 - 1900 gives index 124.
            year.setCurrentItem(year_num - DateCommonUtil.minYear);
            //月份中国跟系统统一 1-12月
            month.setCurrentItem(month_num-1);
        }

        // Read back from the wheels, so it reflects the indices just set.
        ymTime = DateCommonUtil.getYmStr(year,month);

        return view;
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
        }
        // Shared by both wheels, so finishing a scroll on either one rebuilds the month range for
        // the selected year and refreshes ymTime.
        public void onScrollingFinished(WheelView wheel) {
            int n_year = DateCommonUtil.getSelectYear(year);
            int n_month = DateCommonUtil.getSelectMonth(month);
            initMonth(n_year);
            ymTime = DateCommonUtil.getYmStr(year,month);
        }
    };

    /**
     * 初始化月数
     */
    public void initMonth(int year_num) {
        // In future mode with the current year selected, the months start at the current month;
        // every other case lists 1-12, padded by "%02d".
        NumericWheelAdapter numericWheelAdapter2;
        // 月份
        if (isOnlySelectFuture) {
            //只能选择当前及未来日期
            if (DateCommonUtil.getSelectYear(year) == DateCommonUtil.getCurrentYear()) {
                //如果选中的是当前年，显示当前及未来月份
                numericWheelAdapter2 = new NumericWheelAdapter(context,
                        DateCommonUtil.getCurrentMonth(), 12, "%02d");
            } else {
                numericWheelAdapter2 = new NumericWheelAdapter(context, 1, 12, "%02d");
            }
        } else {
            numericWheelAdapter2 = new NumericWheelAdapter(context, 1, 12, "%02d");
        }

        numericWheelAdapter2.setLabel("月");
        // The first call has no month list yet.
        int oldMonthNum = month.getViewAdapter() != null ? DateCommonUtil.getSelectMonth(month) : 1;
        month.setViewAdapter(numericWheelAdapter2);
        int monthCount = numericWheelAdapter2.getItemsCount();

        // Keep the previously selected month where the new list still offers it; otherwise
        // fall back to the first item.
        int monthIndex = oldMonthNum - numericWheelAdapter2.getMinValue();
        if (monthIndex < 0 || monthIndex >= monthCount) {
            monthIndex = 0;
        }
        month.setCurrentItem(monthIndex);
    }
}
