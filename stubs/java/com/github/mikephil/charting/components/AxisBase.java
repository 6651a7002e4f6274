// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central):
// AxisBase, the base type of a chart axis, passed to ValueFormatter.getAxisLabel.
package com.github.mikephil.charting.components;

public class AxisBase {
}
