// Stand-in for MPAndroidChart (not served): the horizontal axis, one slot per x value.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** The chart draws this axis at the bottom, the only position offered. */
    public enum XAxisPosition {
        BOTTOM
    }

    private boolean avoidFirstLastClipping;

    public void setPosition(XAxisPosition position) {
    }

    /** Keeps the first and last labels inside the chart instead of centring them on their slot. */
    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }
}
