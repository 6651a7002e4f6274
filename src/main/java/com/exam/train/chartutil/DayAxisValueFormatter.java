/*
 * Turns an x value holding a running day count into an axis label; days up to 366 fall in 2016.
 * The label is month and year when more than 180 days are visible, otherwise day of month with an
 * ordinal suffix and month. Year, month and day are all found by adding month lengths forward from
 * day 0.
 */
package com.exam.train.chartutil;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class DayAxisValueFormatter extends ValueFormatter {

    private final String[] mMonths = new String[]{
            "Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
    };
    private final BarLineChartBase<?> chart;

    public DayAxisValueFormatter(BarLineChartBase<?> chart) {
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value) {
        int days = (int) value;
        int year = determineYear(days);
        int month = determineMonth(days);
        String mm = mMonths[month % mMonths.length];
        String yy = String.valueOf(year);
        // getVisibleXRange is measured in x units, which are days here, so more than 180 visible
        // days switches to month and year labels.
        if (chart.getVisibleXRange() > 30 * 6) {
            return mm + " " + yy;
        } else {
            // The second argument is whole months since the start of 2016. For example, day 400
            // gives year 2017 and month 1, so 13 is passed, dayOfMonth is 400 - 397 = 3, and the
            // label is "3rd Feb".
            int dayOfMonth = determineDayOfMonth(days, month + 12 * (year - 2016));
            String appendix = "th";
            switch (dayOfMonth) {
                case 1:
                case 21:
                case 31:
                    appendix = "st";
                    break;
                case 2:
                case 22:
                    appendix = "nd";
                    break;
                case 3:
                case 23:
                    appendix = "rd";
                    break;
            }

            // Day count 0 leaves both the month and the month start at 0, so dayOfMonth is 0 and
            // the label is empty.
            return dayOfMonth == 0 ? "" : dayOfMonth + appendix + " " + mm;
        }
    }

    /**
     * returns the number of days for the given month (0 = January, 11 =
     * December)
     */
    private int getDaysForMonth(int month, int year) {
        // month is 0-based

        if (month == 1) {
            boolean is29Feb = false;

            // Years before 1582 are leap every fourth year, shifted by one below year 1. Later
            // years use the century rule, and 1582 itself is never leap.
            if (year < 1582)
                is29Feb = (year < 1) ? (year + 1) % 4 == 0 : year % 4 == 0;
            else if (year > 1582)
                is29Feb = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);

            return is29Feb ? 29 : 28;
        }

        // Indexes 3, 5, 8 and 10 are April, June, September and November; every other non-February
        // month gets 31.
        if (month == 3 || month == 5 || month == 8 || month == 10)
            return 30;
        else
            return 31;
    }

    /**
     * Years change at fixed day counts and anything past 1461 is 2020. Example: day 400 gives
     * 2017.
     */
    private int determineYear(int days) {
        // The thresholds add up year lengths: 366 for leap 2016, then 365 more for each following
        // year (731, 1096, 1461).
        if (days <= 366)
            return 2016;
        else if (days <= 731)
            return 2017;
        else if (days <= 1096)
            return 2018;
        else if (days <= 1461)
            return 2019;
        else
            return 2020;
    }

    /**
     * Takes the overall day count, not a day within one year, and adds month lengths until the
     * total reaches it. The index wraps from 11 back to 0 at each year change.
     */
    private int determineMonth(int dayOfYear) {
        int month = -1;
        int days = 0;

        while (days < dayOfYear) {
            month = month + 1;

            // month cannot be greater than 12
            if (month >= 12)
                month = 0;

            // The year comes from the total at the start of the month, so the February that begins
            // at day 397 counts as 2017 and gets 28 days.
            int year = determineYear(days);
            days += getDaysForMonth(month, year);
        }

        // For 0 or a negative count the loop never runs, and -1 is clamped to January.
        return Math.max(month, 0);
    }

    /**
     * Subtracts the total length of the first `month` months from days, which gives a 1-based day
     * within the matching month.
     */
    private int determineDayOfMonth(int days, int month) {
        int count = 0;
        int daysForMonths = 0;

        while (count < month) {
            int year = determineYear(daysForMonths);
            daysForMonths += getDaysForMonth(count % 12, year);
            count++;
        }

        return days - daysForMonths;
    }
}
