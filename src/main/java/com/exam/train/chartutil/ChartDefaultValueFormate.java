/*
 * Formats chart values as whole numbers followed by a fixed suffix, using one DecimalFormat built
 * in the constructor.
 */
package com.exam.train.chartutil;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class ChartDefaultValueFormate extends ValueFormatter {
    protected DecimalFormat mFormat;
    protected String endDesc;

    /**
     * 以 ### 加后缀的格式格式化数值
     */
    public ChartDefaultValueFormate(String endDesc) {
        this.endDesc = endDesc;
        this.mFormat = new DecimalFormat("###" + endDesc);
    }

    /**
     * @return 返回小数位数
     */
    public int getDecimalDigits() {
        return 1;
    }

    @Override
    public String getFormattedValue(float value) {
        // DecimalFormat rounds half-even by default, so 2.5 prints as 2 and 3.5 as 4, each
        // followed by the suffix.
        return mFormat.format(value);
    }
}
