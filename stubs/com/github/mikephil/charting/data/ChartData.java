// Stand-in for MPAndroidChart 2.x (not served): the x labels and the data sets of a chart.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<D extends DataSet<? extends Entry>> {

    private List<String> xVals;
    private List<D> dataSets;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 9f;

    /**
     * The lists are kept as given, not copied.
     */
    public ChartData(List<String> xVals, List<D> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    /**
     * The x labels: one per x index, so their count is the chart's width in points.
     */
    public List<String> getXVals() {
        return xVals;
    }

    public int getXValCount() {
        return xVals.size();
    }

    public void addXValue(String xVal) {
        xVals.add(xVal);
    }

    /**
     * The live list of sets: changing it changes the chart's data.
     */
    public List<D> getDataSets() {
        return dataSets;
    }

    /**
     * The set at index, or null when there is none there.
     */
    public D getDataSetByIndex(int index) {
        if (index < 0 || index >= dataSets.size()) {
            return null;
        }
        return dataSets.get(index);
    }

    public void addDataSet(D set) {
        dataSets.add(set);
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /**
     * Size in dp of the values written by sets that draw their values.
     */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}
