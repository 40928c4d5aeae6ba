// Stand-in for MPAndroidChart 2.x (not served): a chart View drawing each BarDataSet as bars from 0 (or the axis minimum).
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

    public BarChart(Context context) {
        super(context);
    }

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
            float base = getPixelY(Math.max(axis.getAxisMinimum(), Math.min(0f, axis.getAxisMaximum())), axis);
            renderPaint.setColor(set.getColor());
            for (BarEntry e : set.getYVals()) {
                if (!isVisible(e.getXIndex())) {
                    continue;
                }
                float x = getPixelX(e.getXIndex());
                float y = getPixelY(e.getVal(), axis);
                canvas.drawRect(x - half, Math.min(y, base), x + half, Math.max(y, base), renderPaint);
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, e, x, Math.min(y, base));
                }
            }
        }
    }
}
