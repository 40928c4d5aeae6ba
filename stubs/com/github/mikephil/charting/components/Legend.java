// Stand-in for MPAndroidChart 2.x (not served): the legend, which the callers switch off and the stand-in never draws.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
