package com.example.datepicker.adapter;

import android.content.Context;

import com.exam.train.view.wheelview.view.wheelview.AbstractWheelTextAdapter;

/**
 * Wheel items for the numbers minValue to maxValue, each written with format (if any) and
 * followed by the label (if any), e.g. "05月". With limit15MinuteSpaceFlag only the multiples of
 * 15 in that range are shown.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    /** Minutes between two items when limit15MinuteSpaceFlag is set */
    public static final int MINUTE_SPACE = 15;

    private int minValue;
    private int maxValue;
    private String format;
    private String label;
    private boolean limit15MinuteSpaceFlag;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this(context, minValue, maxValue, format, false);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format, boolean limit15MinuteSpaceFlag) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.limit15MinuteSpaceFlag = limit15MinuteSpaceFlag;
    }

    private int getFirstValue() {
        if (!limit15MinuteSpaceFlag) {
            return minValue;
        }
        // The first multiple of 15 not below minValue, e.g. 12 gives 15.
        return (int) Math.ceil(minValue / (double) MINUTE_SPACE) * MINUTE_SPACE;
    }

    private int getStep() {
        return limit15MinuteSpaceFlag ? MINUTE_SPACE : 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = getFirstValue() + index * getStep();
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        return label != null ? text + label : text;
    }

    @Override
    public int getItemsCount() {
        int first = getFirstValue();
        if (first > maxValue) {
            return 0;
        }
        return (maxValue - first) / getStep() + 1;
    }

    public int getMinValue() {
        return minValue;
    }

    public boolean getLimit15MinuteSpaceFlag() {
        return limit15MinuteSpaceFlag;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
