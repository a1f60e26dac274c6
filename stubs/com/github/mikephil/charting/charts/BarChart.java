// Stand-in for MPAndroidChart (not served): a bar chart view. It draws one bar per entry over a value
// grid, with the x labels and the value labels that the formatters give, or the no-data text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * In MPAndroidChart, BarChart builds on BarLineChartBase with zooming, highlighting and animation.
 * This stub is a plain View that only draws.
 */
public class BarChart extends View {

    /** Share of a slot that its bar fills. */
    private static final float BAR_WIDTH = 0.85f;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private BarData data;
    /**
     * The no-data text defaults to "No data" here; MPAndroidChart's default reads "No chart data
     * available.".
     */
    private String noDataText = "No data";
    private int noDataTextColor = Color.BLACK;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Bar shadows are not drawn here. */
    public void setDrawBarShadow(boolean enabled) {
    }

    /** Borders are not drawn here. */
    public void setDrawBorders(boolean enabled) {
    }

    /** The grid background is not drawn here; the view's own background shows. */
    public void setDrawGridBackground(boolean enabled) {
    }

    /** No touch handling here: the chart only displays. */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /**
     * The description is ignored in this stub. MPAndroidChart draws the description's text in a
     * corner of the chart unless it is disabled.
     */
    public void setDescription(Description description) {
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /** Drawn by no chart here: callers switch it off. */
    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        if (data == null || data.getEntryCount() == 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(noDataTextColor);
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMax = 0;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                yMax = Math.max(yMax, entry.getY());
            }
        }
        xMin = xAxis.getAxisMinimum(xMin);
        float yMin = axisLeft.getAxisMinimum(0f);
        float yStep = niceStep((yMax - yMin) / Math.max(1, axisLeft.getLabelCount() - 1), axisLeft.getGranularity());
        float yTop = yMin + yStep * Math.max(1, (float) Math.ceil((yMax - yMin) / yStep));

        float gap = 4 * density;
        Paint xLabels = xAxis.getLabelPaint(density);
        Paint yLabels = axisLeft.getLabelPaint(density);
        yLabels.setTextAlign(Paint.Align.RIGHT);
        float maxValueTextSize = 0;
        for (BarDataSet set : data.getDataSets()) {
            maxValueTextSize = Math.max(maxValueTextSize, set.getValueTextSize() * density);
        }
        float left = getPaddingLeft();
        float top = getPaddingTop() + maxValueTextSize + gap;
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom() - (xAxis.isEnabled() ? xLabels.getTextSize() + gap : 0);
        if (axisLeft.isEnabled()) {
            float widest = 0;
            for (float value = yMin; value <= yTop + yStep / 2; value += yStep) {
                widest = Math.max(widest, yLabels.measureText(axisLeft.getFormattedLabel(value)));
            }
            left += widest + gap;
        }

        // Value axis: dashed grid and labels.
        if (axisLeft.isEnabled()) {
            Paint grid = axisLeft.getGridPaint(density);
            for (float value = yMin; value <= yTop + yStep / 2; value += yStep) {
                float y = yOf(value, yMin, yTop, top, bottom);
                if (axisLeft.isDrawGridLinesEnabled()) {
                    canvas.drawLine(left, y, right, y, grid);
                }
                canvas.drawText(axisLeft.getFormattedLabel(value), left - gap, y + yLabels.getTextSize() / 3, yLabels);
            }
            if (axisLeft.isDrawAxisLineEnabled()) {
                canvas.drawLine(left, top, left, bottom, axisLeft.getAxisLinePaint(density));
            }
        }

        // One slot per x value from xMin to xMax, each bar centred in its slot.
        float slot = (right - left) / (xMax - xMin + 1);
        if (xAxis.isEnabled()) {
            float labelStep = Math.max(xAxis.getGranularity(), (float) Math.ceil((xMax - xMin + 1) / xAxis.getLabelCount()));
            xLabels.setTextAlign(Paint.Align.CENTER);
            Paint grid = xAxis.getGridPaint(density);
            for (float value = xMin; value <= xMax; value += labelStep) {
                float x = left + (value - xMin + 0.5f) * slot;
                if (xAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(x, top, x, bottom, grid);
                }
                String label = xAxis.getFormattedLabel(value);
                float half = xLabels.measureText(label) / 2;
                float labelX = xAxis.isAvoidFirstLastClippingEnabled() ? Math.max(half, Math.min(getWidth() - half, x)) : x;
                canvas.drawText(label, labelX, bottom + gap + xLabels.getTextSize(), xLabels);
            }
        }

        Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint valueText = new Paint(Paint.ANTI_ALIAS_FLAG);
        valueText.setTextAlign(Paint.Align.CENTER);
        float base = yOf(Math.max(yMin, 0), yMin, yTop, top, bottom);
        for (int index = 0; index < data.getDataSets().size(); index++) {
            BarDataSet set = data.getDataSets().get(index);
            bar.setColor(set.getColor());
            valueText.setColor(set.getValueTextColor());
            valueText.setTextSize(set.getValueTextSize() * density);
            for (BarEntry entry : set.getEntries()) {
                float x = left + (entry.getX() - xMin + 0.5f) * slot;
                float y = yOf(entry.getY(), yMin, yTop, top, bottom);
                canvas.drawRect(x - slot * BAR_WIDTH / 2, Math.min(y, base), x + slot * BAR_WIDTH / 2, Math.max(y, base), bar);
                String label = set.isDrawValuesEnabled() ? set.getValueFormatter().getFormattedValue(entry.getY(), entry, index, viewPortHandler) : "";
                if (!label.isEmpty()) {
                    canvas.drawText(label, x, drawValueAboveBar ? y - gap : y + gap + valueText.getTextSize(), valueText);
                }
            }
        }

        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, bottom, right, bottom, xAxis.getAxisLinePaint(density));
        }
    }

    private static float yOf(float value, float yMin, float yTop, float top, float bottom) {
        return bottom - (value - yMin) / (yTop - yMin) * (bottom - top);
    }

    /** The smallest of 1, 2 or 5 times a power of ten that is at least raw and granularity. */
    private static float niceStep(float raw, float granularity) {
        double step = Math.max(raw, granularity);
        double magnitude = Math.pow(10, Math.floor(Math.log10(step)));
        double normal = step / magnitude;
        return (float) (magnitude * (normal <= 1 ? 1 : normal <= 2 ? 2 : normal <= 5 ? 5 : 10));
    }
}
