/*
 * Builds a five-wheel year, month, day, hour and minute picker view and keeps the picked value in
 * ymdHmTime. getDataPickYmdHm parses the start values, inflates the layout and sets the year
 * range. It then hooks every wheel to the shared scroll listener and to a change listener, and
 * calls initMonthDayAndHourMinute to size the lower wheels before it places each wheel.
 * initMonthDayAndHourMinute rebuilds the month, day, hour and minute adapters in that order,
 * because each stage reads the wheels above it. The wheel fields are null until getDataPickYmdHm
 * has run, so it must be called before initMonthDayAndHourMinute or any listener.
 */
package com.example.datepicker.util;

import android.content.Context;
import android.view.View;

import com.exam.train.R;
import com.example.datepicker.adapter.NumericWheelAdapter;
import com.example.datepicker.view.OnWheelChangedListener;
import com.example.datepicker.view.OnWheelScrollListener;
import com.example.datepicker.view.WheelView;

public class DateDisposeYmdHmUtil {

    private static final String TAG = "DateDisposeYmdHmUtil";

    /**
     * Used to inflate the layout and to build every wheel adapter.
     */
    public Context context;
    /**
     * Wheel references assigned by getDataPickYmdHm from the inflated layout; null before that
     * call.
     */
    public WheelView year;
    public WheelView month;
    public WheelView day;
    public WheelView hour;
    public WheelView minute;
    /**
     * When true, a wheel's adapter starts at the current value while the wheels above it show the
     * current time, so item indices then count from that current value instead of from the range
     * minimum.
     */
    public boolean isOnlySelectFuture = false; //只能选择当前及以后的时间
    /**
     * Handed to the minute adapter and to every minute setCurrentItem call.
     */
    public boolean limit15MinuteSpaceFlag = false;//限制分钟为15的整倍数

    /**
     * Formatted selection from DateCommonUtil.getYmdHmStr, set at the end of getDataPickYmdHm and
     * again after each finished scroll; null until the picker is built.
     */
    public String ymdHmTime;

    /**
     * Both flags stay false, so years span minYear to maxYear and the other wheels use their full
     * ranges.
     */
    public DateDisposeYmdHmUtil(Context context) {
        this.context = context;
    }

    public DateDisposeYmdHmUtil(Context context, boolean isOnlySelectFuture) {
        this.context = context;
        this.isOnlySelectFuture = isOnlySelectFuture;
    }

    public DateDisposeYmdHmUtil(Context context, boolean isOnlySelectFuture, boolean limit15MinuteSpaceFlag) {
        this.context = context;
        this.isOnlySelectFuture = isOnlySelectFuture;
        this.limit15MinuteSpaceFlag = limit15MinuteSpaceFlag;
    }

    /**
     * Shared by all five wheels: once scrolling stops it rebuilds the dependent ranges from what
     * the wheels now show, then reads the string back, so ymdHmTime reflects any index that
     * initMonthDayAndHourMinute reset to 0.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
        }

        public void onScrollingFinished(WheelView wheel) {
            int n_year = DateCommonUtil.getSelectYear(year);
            int n_month = DateCommonUtil.getSelectMonth(month);
            int n_day_of_month = DateCommonUtil.getSelectDay(day);
            int n_hour = DateCommonUtil.getSelectHour(hour);
            int n_minute_of_month = DateCommonUtil.getSelectMinute(minute);
            initMonthDayAndHourMinute(n_year, n_month, n_hour);

            ymdHmTime = DateCommonUtil.getYmdHmStr(year, month, day, hour, minute);
        }
    };

    /**
     * Integer.parseInt throws NumberFormatException on a null or non-numeric argument before any
     * view is built. Returns the inflated picker; the caller reads ymdHmTime for the selection.
     */
    public View getDataPickYmdHm(String yearStr, String monthStr, String dayStr, String hourStr, String minuteStr) {
        int year_old = Integer.parseInt(yearStr);

        int month_old = Integer.parseInt(monthStr);

        int day_old = Integer.parseInt(dayStr);

        int hour_old = Integer.parseInt(hourStr);

        int minute_old = Integer.parseInt(minuteStr);

        View view = View.inflate(context, R.layout.wheel_date_picker_y_m_d_h_m, null);
        year = (WheelView) view.findViewById(R.id.year);
        NumericWheelAdapter numericWheelAdapter1 = null;
        // In future-only mode year index 0 is the current year, which the position mapping below
        // relies on.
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

        hour = (WheelView) view.findViewById(R.id.hour);
        hour.setCyclic(false);
        hour.addScrollingListener(scrollListener);

        minute = (WheelView) view.findViewById(R.id.minute);
        minute.setCyclic(false);
        minute.addScrollingListener(scrollListener);

        year.setVisibleItems(5);
        month.setVisibleItems(5);
        day.setVisibleItems(5);
        hour.setVisibleItems(5);
        minute.setVisibleItems(5);
        // Any wheel change recomputes the dependent ranges, e.g. moving from a 31-day to a 30-day
        // month shrinks the day wheel and resets day index 30 to 0.
        year.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                initMonthDayAndHourMinute(DateCommonUtil.getSelectYear(year), DateCommonUtil.getSelectMonth(month), DateCommonUtil.getSelectHour(hour));
            }
        });

        month.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                initMonthDayAndHourMinute(DateCommonUtil.getSelectYear(year), DateCommonUtil.getSelectMonth(month), DateCommonUtil.getSelectHour(hour));
            }
        });

        day.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                initMonthDayAndHourMinute(DateCommonUtil.getSelectYear(year), DateCommonUtil.getSelectMonth(month), DateCommonUtil.getSelectHour(hour));
            }
        });

        hour.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                initMonthDayAndHourMinute(DateCommonUtil.getSelectYear(year), DateCommonUtil.getSelectMonth(month), DateCommonUtil.getSelectHour(hour));
            }
        });

        minute.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                initMonthDayAndHourMinute(DateCommonUtil.getSelectYear(year), DateCommonUtil.getSelectMonth(month), DateCommonUtil.getSelectHour(hour));
            }
        });
        // Sizes the lower wheels before positions are set, so the indices below fall inside the
        // new adapters; the day count comes from the requested year and month.
        initMonthDayAndHourMinute(year_old, month_old, hour_old);

        // 只能选未来时，各滚轮从当前时间开始，位置需减去当前值
        if (isOnlySelectFuture) {
            // Each index is the requested value minus its adapter's first value. Example: with
            // current day 10 and requested day 12 in the current year and month, the day index is
            // 12 - 10 = 2, while the hour index is the hour itself because a non-current day uses
            // the 0 to 23 range.
            if (year_old == DateCommonUtil.getCurrentYear()) {
                year.setCurrentItem(0);

                if (month_old == DateCommonUtil.getCurrentMonth()) {
                    month.setCurrentItem(0); // 月
                    if (day_old == DateCommonUtil.getCurrentDay()) {
                        day.setCurrentItem(0); //天
                        if (hour_old == DateCommonUtil.getCurrentHour()) {
                            hour.setCurrentItem(0);
                            if (minute_old == DateCommonUtil.getCurrentMinute()) {
                                minute.setCurrentItem(limit15MinuteSpaceFlag, 0);
                            } else {
                                if (limit15MinuteSpaceFlag) {
                                    // Example: current minute 20 and requested 50 give (30 / 15) *
                                    // 15 = 30; integer division drops the remainder, so requested
                                    // 44 gives (24 / 15) * 15 = 15.
                                    int tempPos = ((minute_old - DateCommonUtil.getCurrentMinute()) / 15) * 15;
                                    minute.setCurrentItem(limit15MinuteSpaceFlag, tempPos);
                                } else {
                                    minute.setCurrentItem(limit15MinuteSpaceFlag, minute_old - DateCommonUtil.getCurrentMinute());
                                }

                            }
                        } else {
                            // Hours here start at the current hour, but minutes use the full 0 to
                            // 59 range, so the raw minute is its index.
                            hour.setCurrentItem(hour_old - DateCommonUtil.getCurrentHour());
                            minute.setCurrentItem(limit15MinuteSpaceFlag, minute_old);
                        }
                    } else {
                        day.setCurrentItem(day_old - DateCommonUtil.getCurrentDay());
                        hour.setCurrentItem(hour_old);
                        minute.setCurrentItem(limit15MinuteSpaceFlag, minute_old);
                    }
                } else {
                    // Months start at the current month; days start at 1, hence day minus 1.
                    month.setCurrentItem(month_old - DateCommonUtil.getCurrentMonth());// 月
                    day.setCurrentItem(day_old - 1); //天
                    hour.setCurrentItem(hour_old);
                    minute.setCurrentItem(limit15MinuteSpaceFlag, minute_old);
                }
            } else {
                // Years start at the current year; month and day ranges start at 1.
                year.setCurrentItem(year_old - DateCommonUtil.getCurrentYear()); // 年
                month.setCurrentItem(month_old - 1);// 月
                day.setCurrentItem(day_old - 1); //天
                hour.setCurrentItem(hour_old);
                minute.setCurrentItem(limit15MinuteSpaceFlag, minute_old);
            }
        } else {
            // Full ranges: the year index counts from minYear, month and day from 1, hour and
            // minute from 0.
            year.setCurrentItem(year_old - DateCommonUtil.minYear); // 年
            month.setCurrentItem(month_old - 1);// 月
            day.setCurrentItem(day_old - 1); //天
            hour.setCurrentItem(hour_old);
            minute.setCurrentItem(limit15MinuteSpaceFlag, minute_old);
        }

        // Reads the string back from the wheels so ymdHmTime matches the positions after any
        // clamping.
        ymdHmTime = DateCommonUtil.getYmdHmStr(year, month, day, hour, minute);

        return view;
    }

    /**
     * Rebuilds the month, day, hour and minute adapters and resets each wheel's index to its first
     * item when it lies past the new item count. The day count comes from n_year and n_month,
     * while whether a range starts at the current value is read from the wheels themselves. The
     * order matters: the day check reads the month wheel after its adapter is swapped, and so on
     * down to minutes.
     */
    public void initMonthDayAndHourMinute(final int n_year, final int n_month,int nHour) {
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
        int numTemp2 = numericWheelAdapter2.getItemsCount();
        // A new adapter may leave the old index past its end, e.g. index 9 when only months 8 to
        // 12 remain (5 items); it then drops to 0, the first month offered.
        if (month.getCurrentItem() >= numTemp2) {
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
                // The restricted count is days in month minus current day plus 1: a 31-day month
                // with current day 20 offers days 20 to 31, 12 items, so any index of 12 or more
                // resets to 0.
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

        NumericWheelAdapter numericWheelAdapter4 = null;
        if(isOnlySelectFuture){
            // Hours start at the current hour only when year, month and day all show the current
            // date.
            if ((DateCommonUtil.getSelectYear(year) == DateCommonUtil.getCurrentYear()) && (DateCommonUtil.getSelectMonth(month) == DateCommonUtil.getCurrentMonth()) && (DateCommonUtil.getSelectDay(day) == DateCommonUtil.getCurrentDay())) {
                numericWheelAdapter4 = new NumericWheelAdapter(context, DateCommonUtil.getCurrentHour(), 23, "%02d");
            } else {
                numericWheelAdapter4 = new NumericWheelAdapter(context, 0, 23, "%02d");
            }
        }else {
            numericWheelAdapter4 = new NumericWheelAdapter(context, 0, 23, "%02d");
        }
        numericWheelAdapter4.setLabel("时");
        hour.setViewAdapter(numericWheelAdapter4);
        int numTemp4 = numericWheelAdapter4.getItemsCount();
        if (hour.getCurrentItem() >= numTemp4) {
            hour.setCurrentItem(0);
        }

        NumericWheelAdapter numericWheelAdapter5 = null;
        if(isOnlySelectFuture){
            // Minutes are cut the same way and also depend on the hour wheel just clamped; the
            // 15-minute flag goes to the adapter.
            if ((DateCommonUtil.getSelectYear(year) == DateCommonUtil.getCurrentYear()) && (DateCommonUtil.getSelectMonth(month) == DateCommonUtil.getCurrentMonth()) && (DateCommonUtil.getSelectDay(day) == DateCommonUtil.getCurrentDay()) && (DateCommonUtil.getSelectHour(hour) == DateCommonUtil.getCurrentHour())) {
                numericWheelAdapter5 = new NumericWheelAdapter(context, DateCommonUtil.getCurrentMinute(), 59, "%02d", limit15MinuteSpaceFlag);
            } else {
                numericWheelAdapter5 = new NumericWheelAdapter(context, 0, 59, "%02d", limit15MinuteSpaceFlag);
            }
        }else {
            numericWheelAdapter5 = new NumericWheelAdapter(context, 0, 59, "%02d", limit15MinuteSpaceFlag);
        }
        numericWheelAdapter5.setLabel("分");
        minute.setViewAdapter(numericWheelAdapter5);
        int numTemp5 = numericWheelAdapter5.getItemsCount();
        // An out-of-range minute index resets to the first item, passing the flag as
        // getDataPickYmdHm does.
        if (minute.getCurrentItem() >= numTemp5) {
            minute.setCurrentItem(limit15MinuteSpaceFlag,0);
        }
    }
}
