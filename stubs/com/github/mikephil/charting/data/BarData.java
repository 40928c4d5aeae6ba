// Stand-in for MPAndroidChart 2.x (not served): the data of a BarChart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    public BarData(List<String> xVals) {
        super(xVals, new ArrayList<BarDataSet>());
    }

    public BarData(List<String> xVals, BarDataSet dataSet) {
        this(xVals);
        addDataSet(dataSet);
    }
}
