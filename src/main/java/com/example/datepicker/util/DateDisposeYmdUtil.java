/*
 * Builds a three-wheel year, month and day picker view and keeps the picked value in ymdTime.
 * getDataPickYmd parses the start values, inflates the layout and sets the year range. It attaches
 * the shared scroll listener to all wheels and change listeners to year and month, then calls
 * initMonthDay before it places each wheel. initMonthDay swaps the month adapter first and the day
 * adapter second, because the day range reads the month wheel. The wheel fields are null until
 * getDataPickYmd runs, so it must be called before initMonthDay or any listener.
 */
package com.example.datepicker.util;

import android.content.Context;
import android.view.View;

import com.exam.train.R;
import com.example.datepicker.adapter.NumericWheelAdapter;
import com.example.datepicker.view.OnWheelChangedListener;
import com.example.datepicker.view.OnWheelScrollListener;
import com.example.datepicker.view.WheelView;

/**
 * 说明：日期选择
 */
public class DateDisposeYmdUtil {

    private static final String TAG = "DateDisposeYmdUtil";

    /**
     * Inflates the layout and builds each adapter.
     */
    public Context context;
    public WheelView year;
    public WheelView month;
    public WheelView day;
    /**
     * When true, the year starts at the current year, and month and day start at their current
     * values while the wheels above them show the current date; indices then count from those
     * values.
     */
    public boolean isOnlySelectFuture = false; //只能选择当前及以后的日期
    /**
     * Formatted selection from DateCommonUtil.getYmdStr, set by getDataPickYmd and refreshed after
     * each finished scroll; null before that.
     */
    public String ymdTime;

    public DateDisposeYmdUtil(Context context) {
        this.context = context;
    }

    public DateDisposeYmdUtil(Context context, boolean isOnlySelectFuture) {
        this.context = context;
        this.isOnlySelectFuture = isOnlySelectFuture;
    }

    /**
     * After any wheel stops scrolling, it reapplies the month and day ranges for the shown year
     * and month, then reads back ymdTime so the value includes any index reset to 0.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
        }

        public void onScrollingFinished(WheelView wheel) {
            int n_year = DateCommonUtil.getSelectYear(year);
            int n_month = DateCommonUtil.getSelectMonth(month);
            int n_day_of_month = DateCommonUtil.getSelectDay(day);

            initMonthDay(n_year, n_month);

            ymdTime = DateCommonUtil.getYmdStr(year, month, day);
        }
    };

    /**
     * Integer.parseInt throws NumberFormatException on a null or non-numeric argument before
     * anything is inflated.
     */
    public View getDataPickYmd(String yearStr, String monthStr, String dayStr) {
        int year_old = Integer.parseInt(yearStr);

        int month_old = Integer.parseInt(monthStr);

        int day_old = Integer.parseInt(dayStr);

        View view = View.inflate(context, R.layout.wheel_date_picker_y_m_d, null);
        year = (WheelView) view.findViewById(R.id.year);
        NumericWheelAdapter numericWheelAdapter1 = null;
        if (isOnlySelectFuture) {
            numericWheelAdapter1 = new NumericWheelAdapter(context, DateCommonUtil.getCurrentYear(), DateCommonUtil.maxYear);
        } else {
            numericWheelAdapter1 = new NumericWheelAdapter(context, DateCommonUtil.minYear, DateCommonUtil.maxYear);
        }
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCyclic(false);// 是否可循环滑动
        year.addScrollingListener(scrollListener);

        month = (WheelView) view.findViewById(R.id.month);
        month.setCyclic(false);
        month.addScrollingListener(scrollListener);

        day = (WheelView) view.findViewById(R.id.day);
        day.setCyclic(false);
        day.addScrollingListener(scrollListener);

        year.setVisibleItems(5);
        month.setVisibleItems(5);
        day.setVisibleItems(5);

        // Only year and month changes rebuild ranges, because no wheel depends on the day.
        year.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                initMonthDay(DateCommonUtil.getSelectYear(year), DateCommonUtil.getSelectMonth(month));
            }
        });

        month.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                initMonthDay(DateCommonUtil.getSelectYear(year), DateCommonUtil.getSelectMonth(month));
            }
        });


        // Sizing first keeps the indices set below inside the new adapters; the day count uses the
        // requested year and month.
        initMonthDay(year_old, month_old);

        // 只能选未来时，各滚轮从当前日期开始，位置需减去当前值
        if (isOnlySelectFuture) {
            // Each index is the requested value minus its adapter start. With current month 5 and
            // requested month 8 in the current year, the month index is 3, and the day gets day
            // minus 1, the 1-based range used for a non-current month.
            if (year_old == DateCommonUtil.getCurrentYear()) {
                year.setCurrentItem(0);
                if (month_old == DateCommonUtil.getCurrentMonth()) {
                    month.setCurrentItem(0); // 月
                    if (day_old == DateCommonUtil.getCurrentDay()) {
                        day.setCurrentItem(0); //天
                    } else {
                        day.setCurrentItem(day_old - DateCommonUtil.getCurrentDay());
                    }
                } else {
                    month.setCurrentItem(month_old - DateCommonUtil.getCurrentMonth());// 月
                    day.setCurrentItem(day_old - 1); //天
                }
            } else {
                year.setCurrentItem(year_old - DateCommonUtil.getCurrentYear()); // 年
                month.setCurrentItem(month_old - 1);// 月
                day.setCurrentItem(day_old - 1); //天
            }
        } else {
            // Full ranges: the year counts from minYear, month and day from 1.
            year.setCurrentItem(year_old - DateCommonUtil.minYear); // 年
            month.setCurrentItem(month_old - 1);// 月
            day.setCurrentItem(day_old - 1); //天
        }

        ymdTime = DateCommonUtil.getYmdStr(year, month, day);
        return view;
    }

    /**
     * Swaps the month adapter, then the day adapter, and resets either index to 0 when it falls
     * past the new item count. The day count comes from n_year and n_month, while the range starts
     * are read from the wheels. Example: day index 30 (day 31) resets to 0 after moving to a
     * 30-day month.
     */
    public void initMonthDay(final int n_year, final int n_month) {
        NumericWheelAdapter numericWheelAdapter2 = null;
        if(isOnlySelectFuture){
            if ((DateCommonUtil.getSelectYear(year) == DateCommonUtil.getCurrentYear()) ) {
                numericWheelAdapter2 = new NumericWheelAdapter(context, DateCommonUtil.getCurrentMonth(), 12, "%02d");
            } else {
                numericWheelAdapter2 = new NumericWheelAdapter(context, 1, 12, "%02d");
            }
        }else {
            numericWheelAdapter2 = new NumericWheelAdapter(context, 1, 12, "%02d");
        }
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        int numTemp = numericWheelAdapter2.getItemsCount();
        if (month.getCurrentItem() >= numTemp) {
            month.setCurrentItem(0);
        }

        NumericWheelAdapter numericWheelAdapter3 = null;
        if (isOnlySelectFuture) {
            if ((DateCommonUtil.getSelectYear(year) == DateCommonUtil.getCurrentYear())
                    && (DateCommonUtil.getSelectMonth(month) == DateCommonUtil.getCurrentMonth())) {
                numericWheelAdapter3 = new NumericWheelAdapter(context, DateCommonUtil.getCurrentDay(), DateCommonUtil.getDayCountByMonth(
                        n_year, n_month), "%02d");
                numericWheelAdapter3.setLabel("日");
                day.setViewAdapter(numericWheelAdapter3);
                // The restricted range holds days in month minus current day plus 1 items: a
                // 30-day month with current day 25 offers days 25 to 30, 6 items.
                if (day.getCurrentItem() >= (DateCommonUtil.getDayCountByMonth(n_year, n_month) - DateCommonUtil.getCurrentDay() + 1)) {
                    day.setCurrentItem(0);
                }
            } else {
                numericWheelAdapter3 = new NumericWheelAdapter(context, 1, DateCommonUtil.getDayCountByMonth(
                        n_year, n_month), "%02d");
                numericWheelAdapter3.setLabel("日");
                day.setViewAdapter(numericWheelAdapter3);
                if (day.getCurrentItem() >= DateCommonUtil.getDayCountByMonth(n_year, n_month)) {
                    day.setCurrentItem(0);
                }
            }
        } else {
            numericWheelAdapter3 = new NumericWheelAdapter(context, 1, DateCommonUtil.getDayCountByMonth(
                    n_year, n_month), "%02d");
            numericWheelAdapter3.setLabel("日");
            day.setViewAdapter(numericWheelAdapter3);
            if (day.getCurrentItem() >= DateCommonUtil.getDayCountByMonth(n_year, n_month)) {
                day.setCurrentItem(0);
            }
        }
    }
}
