// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): PieChart,
// the view that holds a pie chart. The app's ChartStyle draws the slices, legend and center text
// itself (as the view's background), so the view needs no data API of its own.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class PieChart extends ViewGroup {

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
