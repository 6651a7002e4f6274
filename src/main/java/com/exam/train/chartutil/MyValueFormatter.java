/*
 * Formats chart values as rounded whole numbers, adding a fixed suffix to value labels and to
 * positive labels on non-x axes.
 */
package com.exam.train.chartutil;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class MyValueFormatter extends ValueFormatter {

    private final DecimalFormat mFormat;

    private String suffix;

    public MyValueFormatter(String suffix) {
        mFormat = new DecimalFormat("###");
        this.suffix = suffix;
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + suffix;
    }

    /**
     * X-axis labels never get the suffix. On other axes only values above zero do, so 0 reads "0"
     * while 20 reads "20" plus the suffix.
     */
    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        if (axis instanceof XAxis) {
            return mFormat.format(value);
        } else if (value > 0) {
            return mFormat.format(value) + suffix;
        } else {
            return mFormat.format(value);
        }
    }

}
