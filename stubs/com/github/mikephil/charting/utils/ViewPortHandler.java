// Stand-in for MPAndroidChart (not served): the chart's view port, handed to value formatters; the
// formatters here do not read it.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
