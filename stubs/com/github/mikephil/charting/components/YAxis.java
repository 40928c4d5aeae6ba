// Stand-in for MPAndroidChart 2.x (not served): a y axis (left or right) with its range, labels and grid.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        INSIDE_CHART
    }

    private final AxisDependency side;
    private float customMax = Float.NaN;
    private float customMin = Float.NaN;
    private boolean startAtZero = true;
    private int labelCount;
    private YAxisValueFormatter valueFormatter;

    /**
     * Range in use, worked out by the chart from the custom values or its data.
     */
    private float axisMin;
    private float axisMax;

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    public AxisDependency getAxisDependency() {
        return side;
    }

    /**
     * The labels are always drawn inside the chart, just above their lines; kept for callers.
     */
    public void setPosition(YAxisLabelPosition position) {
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
     * count labels, evenly spread from the minimum to the maximum (they always are, forced or not).
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }

    /**
     * The highest label is always drawn; kept for callers.
     */
    public void setDrawTopYLabelEntry(boolean enabled) {
    }

    /**
     * Gives the label texts; an axis whose labels are drawn needs one.
     */
    public void setValueFormatter(YAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        return valueFormatter.getFormattedValue(value, this);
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
        float[] values = new float[labelCount];
        for (int i = 0; i < labelCount; i++) {
            values[i] = axisMin + (axisMax - axisMin) * i / (labelCount - 1);
        }
        return values;
    }
}
