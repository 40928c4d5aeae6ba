// Stand-in for MPAndroidChart 2.x (not served): the legend, a colour square and label per labelled data set.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
