// Stand-in for MPAndroidChart 2.x (not served): a y axis (left or right) with its range, labels and grid.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private final AxisDependency side;
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private float customMax = Float.NaN;
    private float customMin = Float.NaN;
    private boolean startAtZero = true;
    private int labelCount = 6;
    private boolean forceLabels;
    private boolean drawTopYLabelEntry = true;
    private YAxisValueFormatter valueFormatter;

    /**
     * Range in use, worked out by the chart from the custom values or its data.
     */
    private float axisMin;
    private float axisMax = 1f;

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    public AxisDependency getAxisDependency() {
        return side;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }

    public void setAxisMaxValue(float max) {
        customMax = max;
    }

    public void setAxisMinValue(float min) {
        customMin = min;
    }

    /**
     * Without a custom minimum, whether the range reaches down (or up) to 0.
     */
    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    /**
     * count labels; forced, they are evenly spread from the minimum to the maximum, else they fall
     * on round steps inside the range.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, count);
        forceLabels = force;
    }

    /**
     * Whether the highest label is drawn.
     */
    public void setDrawTopYLabelEntry(boolean enabled) {
        drawTopYLabelEntry = enabled;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return drawTopYLabelEntry;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        return new DecimalFormat("#0.#").format(value);
    }

    /**
     * Sets the range in use from the data's lowest and highest values (NaN when the axis has no
     * data); custom values win.
     */
    public void calculate(float dataMin, float dataMax) {
        if (Float.isNaN(dataMin)) {
            dataMin = 0f;
            dataMax = 1f;
        }
        axisMin = Float.isNaN(customMin) ? (startAtZero ? Math.min(0f, dataMin) : dataMin) : customMin;
        axisMax = Float.isNaN(customMax) ? (startAtZero ? Math.max(0f, dataMax) : dataMax) : customMax;
        if (axisMax <= axisMin) {
            axisMax = axisMin + 1f;
        }
    }

    public float getAxisMinimum() {
        return axisMin;
    }

    public float getAxisMaximum() {
        return axisMax;
    }

    /**
     * The values that get a label and a grid line, lowest first.
     */
    public float[] getLabelValues() {
        float range = axisMax - axisMin;
        if (forceLabels) {
            float[] values = new float[labelCount];
            for (int i = 0; i < labelCount; i++) {
                values[i] = axisMin + range * i / (labelCount - 1);
            }
            return values;
        }
        double raw = range / (labelCount - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = Math.ceil(raw / magnitude) * magnitude;
        double first = Math.ceil(axisMin / step) * step;
        int n = (int) Math.floor((axisMax - first) / step) + 1;
        float[] values = new float[Math.max(0, n)];
        for (int i = 0; i < values.length; i++) {
            values[i] = (float) (first + i * step);
        }
        return values;
    }
}
