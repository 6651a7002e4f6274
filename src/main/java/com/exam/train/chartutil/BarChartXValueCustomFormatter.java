/*
 * Maps bar-chart x values to titles from a list, with x value 1 showing the first title.
 */
package com.exam.train.chartutil;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class BarChartXValueCustomFormatter extends ValueFormatter {
    private List<String> titleList;

    private final BarLineChartBase<?> chart;

    public BarChartXValueCustomFormatter(BarLineChartBase<?> chart, List<String> titleList) {
        this.chart = chart;
        this.titleList = titleList;
    }

    @Override
    public String getFormattedValue(float value) {
        // Truncation toward zero gives index 0 for 1.0 to 1.99, and also for 0.5 because (int)
        // -0.5 is 0. A value of 0 or lower, or one past the list end, gives an empty label.
        int forwardIndex = (int) (value - 1);
        return forwardIndex >= 0 && forwardIndex <= titleList.size() - 1 ?
                titleList.get(forwardIndex) : "";
    }
}
