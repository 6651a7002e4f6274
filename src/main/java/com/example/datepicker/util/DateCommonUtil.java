/*
 * Computes month lengths, formats the values selected on WheelView pickers as zero-padded date and
 * time strings, and reads calendar fields either from the platform clock or from a time string.
 * The getSelect* methods turn a wheel's current index into a value by adding its adapter's
 * minimum, and the get*Str methods build their text from them. Calendar fields are read through
 * Calendar.getInstance, so they follow the default time zone. Minute selection has a second path:
 * when the adapter's getLimit15MinuteSpaceFlag() is true, the minute is parsed from the digits of
 * the item's rendered TextView instead of computed from the index.
 */
package com.example.datepicker.util;

import android.widget.TextView;

import com.exam.train.util.FormatUtil;
import com.exam.train.util.PrefereUtil;
import com.exam.train.util.RegexManager;
import com.example.datepicker.view.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间相关通用方法
 */
public class DateCommonUtil {
    //系统支持的最小年份
    public static int minYear = 1900;
    //系统支持的最大年份
    public static int maxYear = 2036;

    /**
     * 根据年 月 获取对应的月份 天数
     * */
    public static int getDayCountByMonth(int year,int month) {
        // The starting 31 is always overwritten, because the switch's default branch covers every
        // month not listed.
        int dayCount = 31;
        // Gregorian rule: a year divisible by 4 is a leap year unless it is divisible by 100 but
        // not by 400, so 2024 and 2000 are leap years and 1900 is not.
        boolean isLeap = (year%4 == 0 && year%100 != 0) || year%400 == 0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                dayCount = 31;
                break;
            case 2:
                dayCount = isLeap ? 29 : 28;
                break;
            // Catches 4, 6, 9 and 11, and also any out-of-range month such as 0 or 13, which gets
            // 30.
            default:
                dayCount = 30;
                break;
        }
        return dayCount;
    }


    /**
     *@param year 年选择器
     *@param month 月选择器
     * 当只显示年和月时，获取当前时间
     */
    public static String getYmStr(WheelView year, WheelView month){
        //数组下标加起始年份就是当前选中的年份
        int currentYear = getSelectYear(year);
        int currentMonth = getSelectMonth(month);
        // The year is not padded but the month is, so year 2024 and month 3 give "2024-03".
        return currentYear+"-"
                +(currentMonth >= 10 ? currentMonth : ("0"+currentMonth));
    }

    /**
     *@param year 年选择器
     *@param month 月选择器
     *@param day 日选择器
     * 当显示到年月日时，获取当前时间
     */
    public static String getYmdStr(WheelView year, WheelView month,WheelView day){
        //数组下标加起始年份就是当前选中的年份
        int currentYear = getSelectYear(year);
        int currentMonth = getSelectMonth(month);
        int currentDay = getSelectDay(day);
        // For ints, `>= 10` and `> 9` are the same test; 2024, 3 and 5 give "2024-03-05".
        return currentYear+"-"
                +(currentMonth >= 10 ? currentMonth : ("0"+currentMonth))+"-"
                +(currentDay > 9 ? currentDay : ("0"+currentDay));
    }

    /**
     * 当显示 到年月日时分时，获取当前时间
     */
    public static String getYmdHmStr(WheelView year, WheelView month, WheelView day, WheelView hour, WheelView minute){

        int currentYear = getSelectYear(year);
        int currentMonth = getSelectMonth(month);
        int currentDay = getSelectDay(day);
        int currentHour = getSelectHour(hour);
        int currentMinute = getSelectMinute(minute);
        // For example, 2024-03-05 at 8:07 gives "2024-03-05 08:07".
        return currentYear+"-"
                +(currentMonth >= 10 ? currentMonth : ("0"+currentMonth))+"-"
                +(currentDay > 9 ? currentDay : ("0"+currentDay)) + " "
                + (currentHour > 9 ? currentHour : ("0"+currentHour)) + ":"
                + (currentMinute > 9 ? currentMinute : ("0"+currentMinute));
    }

    /**
     * 当显示 到年月日时时，获取当前时间
     */
    public static String getYmdHStr(WheelView year, WheelView month, WheelView day, WheelView hour){

        int currentYear = getSelectYear(year);
        int currentMonth = getSelectMonth(month);
        int currentDay = getSelectDay(day);
        int currentHour = getSelectHour(hour);
        // Same as getYmdHmStr without the minute part, so 8 o'clock gives "2024-03-05 08".
        return currentYear+"-"
                +(currentMonth >= 10 ? currentMonth : ("0"+currentMonth))+"-"
                +(currentDay > 9 ? currentDay : ("0"+currentDay)) + " "
                + (currentHour > 9 ? currentHour : ("0"+currentHour));
    }

    /**
     * 获取当前是哪一年
     */
    public static int getCurrentYear(){
        Calendar cal = Calendar.getInstance();
        // Each getCurrent* call builds its own Calendar and reads
        // PrefereUtil.getPlatformTimeMillis() again, so values from separate calls are not taken
        // from one shared instant.
        cal.setTime(new Date(PrefereUtil.getPlatformTimeMillis()));//取当前日期
        int year = cal.get(Calendar.YEAR);
        return year;
    }

    /**
     * 获取当前是哪个月 注：+1
     */
    public static int getCurrentMonth(){
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(PrefereUtil.getPlatformTimeMillis()));//取当前日期
        // Calendar.MONTH counts from 0 for January, so adding 1 gives 1-12.
        int month = cal.get(Calendar.MONTH)+1;  //获取当前月份
        return month;
    }

    /**
     * 获取当前是哪天
     */
    public static int getCurrentDay(){
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(PrefereUtil.getPlatformTimeMillis()));//取当前日期
        int day = cal.get(Calendar.DATE);//获取天数
        return day;
    }

    /**
     * 获取当前是几点
     */
    public static int getCurrentHour(){
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(PrefereUtil.getPlatformTimeMillis()));//取当前日期
        // HOUR_OF_DAY gives 0-23, not the 12-hour value.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        return hour;
    }

    /**
     * 获取当前多少分钟
     */
    public static int getCurrentMinute(){
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(PrefereUtil.getPlatformTimeMillis()));//取当前日期
        int minute = cal.get(Calendar.MINUTE);//获取分钟
        return minute;
    }

    /**
     * 获取选中年份
     */
    public static int getSelectYear(WheelView year){
        // The wheel index is relative to the adapter's minimum: with a minimum of 1900 and item
        // 124, this returns 2024.
        return year.getCurrentItem()+year.getViewAdapter().getMinValue();
    }

    /**
     * 获取选中的月份
     */
    public static int getSelectMonth(WheelView month){
        return month.getCurrentItem()+month.getViewAdapter().getMinValue();
    }

    /**
     * 获取选中的日期
     */
    public static int getSelectDay(WheelView day){
        return day.getCurrentItem()+day.getViewAdapter().getMinValue();
    }

    /**
     * 获取选中的小时
     */
    public static int getSelectHour(WheelView hour){
        return hour.getCurrentItem()+hour.getViewAdapter().getMinValue();
    }

    /**
     * 获取选中的分钟
     */
    public static int getSelectMinute(WheelView min){
        // Stays 0 when the text path below cannot produce a number.
        int minute = 0;
        int currentItem = min.getCurrentItem();
        if (min.getViewAdapter().getLimit15MinuteSpaceFlag()) {
            // In this mode the value is taken from the displayed item text rather than from index
            // plus minimum.
            TextView tv = (TextView)min.getViewAdapter().getItem(currentItem, null,null);
            if (tv != null) {
                // Keeps only the digits found by RegexManager and parses them only when isNum
                // accepts the result; otherwise the method falls through and returns 0.
                String minStr = RegexManager.getAllNumberByStr(tv.getText().toString());
                if (RegexManager.isNum(minStr)) {
                    return Integer.valueOf(minStr);
                }
            }
        } else {
            minute = currentItem+min.getViewAdapter().getMinValue();
        }
        return minute;
    }



    /**
     * 获取传入时间，年
     */
    public static int getStartYear(String time){
        Calendar cal = Calendar.getInstance();
        // The getStart* methods convert the string to milliseconds with FormatUtil.convertToLong
        // and read one field in the default time zone.
        cal.setTime(new Date(FormatUtil.convertToLong(time)));//取传入时间
        int year = cal.get(Calendar.YEAR);
        return year;
    }

    /**
     * 获取传入时间，月
     */
    public static int getStartMonth(String time){
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(FormatUtil.convertToLong(time)));//取传入时间
        // Adds 1 to the zero-based Calendar.MONTH, as getCurrentMonth does.
        int month = cal.get(Calendar.MONTH)+1;  //获取月份
        return month;
    }

    /**
     * 获取传入时间，日
     */
    public static int getStartDay(String time){
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(FormatUtil.convertToLong(time)));//取传入时间
        int day = cal.get(Calendar.DATE);//获取天数
        return day;
    }

    /**
     * 获取传入时间，时
     */
    public static int getStartHour(String time){
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(FormatUtil.convertToLong(time)));//取传入时间
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        return hour;
    }

    /**
     * 获取传入时间，分
     */
    public static int getStartMinute(String time){
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(FormatUtil.convertToLong(time)));//取传入时间
        int minute = cal.get(Calendar.MINUTE);//获取分钟
        return minute;
    }
}
