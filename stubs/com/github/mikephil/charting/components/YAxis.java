// Stand-in for MPAndroidChart (not served): a vertical value axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** The chart draws the labels left of the bars, the only position offered. */
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    public void setPosition(YAxisLabelPosition position) {
    }
}
