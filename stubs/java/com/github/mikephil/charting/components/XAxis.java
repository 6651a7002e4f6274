// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): XAxis,
// the horizontal axis of a chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
