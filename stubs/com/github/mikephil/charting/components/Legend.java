// Stand-in for MPAndroidChart (not served): the chart's legend. Its entries would be the data sets'
// labels and forms; the only form offered is EMPTY and the sets carry no label, so it draws nothing.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendForm {
        EMPTY
    }

    public void setEnabled(boolean enabled) {
    }

    public void setForm(LegendForm form) {
    }
}
