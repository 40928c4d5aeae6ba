// Stand-in for MPAndroidChart 2.x (not served): the entries of one drawn series, with its colour and axis.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<E extends Entry> {

    private List<E> yVals;
    private int color = Color.rgb(64, 89, 128);
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    /**
     * A null list starts the set empty. The label would name the set in the legend, which the
     * charts do not draw.
     */
    public DataSet(List<E> yVals, String label) {
        this.yVals = yVals == null ? new ArrayList<E>() : yVals;
    }

    public List<E> getYVals() {
        return yVals;
    }

    public int getEntryCount() {
        return yVals.size();
    }

    public void addEntry(E e) {
        yVals.add(e);
    }

    /**
     * Removes all entries; the set itself stays in its data.
     */
    public void clear() {
        yVals.clear();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * The charts write no values on their entries; kept for callers.
     */
    public void setDrawValues(boolean enabled) {
    }

    /**
     * The y axis whose range places this set's values.
     */
    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }
}
