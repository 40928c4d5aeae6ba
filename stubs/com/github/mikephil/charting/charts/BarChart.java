// Stand-in for MPAndroidChart 2.x (not served): a chart View drawing each BarDataSet as bars up from 0.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        // Bars fill 80% of the space of one x index, and are at least one pixel wide.
        float half = Math.max(1f, getStep() * 0.8f) / 2;
        renderPaint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : mData.getDataSets()) {
            YAxis axis = getAxis(set.getAxisDependency());
            float base = getPixelY(0f, axis);
            renderPaint.setColor(set.getColor());
            for (BarEntry e : set.getYVals()) {
                float x = getPixelX(e.getXIndex());
                canvas.drawRect(x - half, getPixelY(e.getVal(), axis), x + half, base, renderPaint);
            }
        }
    }
}
