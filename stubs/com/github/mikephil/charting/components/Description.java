// Stand-in for MPAndroidChart (not served): the chart's description. No text can be set on it here,
// so there is nothing to draw whether it is on or off.
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) {
    }
}
