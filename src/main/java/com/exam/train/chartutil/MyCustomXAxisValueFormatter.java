/*
 * Gives x-axis labels that depend on the chart's horizontal zoom: the fixed strings "4", "3" or
 * "2" above zoom thresholds, otherwise the value with one decimal and grouping separators.
 */
package com.exam.train.chartutil;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

@Deprecated
public class MyCustomXAxisValueFormatter extends ValueFormatter {
    private final ViewPortHandler mViewPortHandler;
    private final DecimalFormat mFormat;

    public MyCustomXAxisValueFormatter(ViewPortHandler mViewPortHandler) {
        this.mViewPortHandler = mViewPortHandler;
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value) {
        // Checks run from the highest threshold down, so scale 6 gives "4" and scale 4 gives "3".
        // A scale of exactly 1 or below falls through to number formatting.
        float scalePX = mViewPortHandler.getScaleX();
        if (scalePX > 5) {
            return "4";
        }
        if (scalePX > 3) {
            return "3";
        }
        if (scalePX > 1) {
            return "2";
        }

        return mFormat.format(value);
    }
}
