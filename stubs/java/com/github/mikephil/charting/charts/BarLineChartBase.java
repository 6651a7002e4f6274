// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central):
// BarLineChartBase, the base of charts with x and y axes; here only the visible x range that the
// axis formatters read.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BarLineChartBase<T> extends ViewGroup {
    protected float mXChartMin;
    protected float mXChartMax;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Width of the x range on screen: the data's x span divided by the zoom. */
    public float getVisibleXRange() {
        return Math.abs(mXChartMax - mXChartMin) / mViewPortHandler.getScaleX();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
