// Stand-in for MPAndroidChart 2.x (not served): the data of a LineChart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData extends ChartData<LineDataSet> {

    public LineData() {
        super(new ArrayList<String>(), new ArrayList<LineDataSet>());
    }

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        super(xVals, dataSets);
    }

    /**
     * Adds the entry to the set at dataSetIndex.
     */
    public void addEntry(Entry e, int dataSetIndex) {
        getDataSets().get(dataSetIndex).addEntry(e);
    }
}
