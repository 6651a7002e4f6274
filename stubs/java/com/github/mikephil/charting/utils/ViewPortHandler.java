// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central):
// ViewPortHandler, holds the chart's zoom along x (1 = not zoomed).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    protected float mScaleX = 1f;

    public float getScaleX() {
        return mScaleX;
    }
}
