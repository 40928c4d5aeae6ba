// Stand-in for MPAndroidChart 2.x (not served): the x labels and the data sets of a chart.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class ChartData<D extends DataSet<? extends Entry>> {

    private List<String> xVals;
    private List<D> dataSets;

    /**
     * The lists are kept as given, not copied.
     */
    public ChartData(List<String> xVals, List<D> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    /**
     * One x label per x index, so their count is the chart's width in points.
     */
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
        if (index >= dataSets.size()) {
            return null;
        }
        return dataSets.get(index);
    }

    public void addDataSet(D set) {
        dataSets.add(set);
    }

    /**
     * The charts write no values on their entries; kept for callers.
     */
    public void setValueTextColor(int color) {
    }

    /**
     * The charts write no values on their entries; kept for callers.
     */
    public void setValueTextSize(float size) {
    }
}
