// Stand-in for MPAndroidChart 2.x (not served): a chart View drawing each LineDataSet as a line, or as its note symbol at each entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : mData.getDataSets()) {
            YAxis axis = getAxis(set.getAxisDependency());
            if (set.isDrawNoteEnabled()) {
                drawNotes(canvas, set, axis);
                continue;
            }
            Path path = new Path();
            float lastX = 0;
            float lastY = 0;
            boolean first = true;
            for (Entry e : set.getYVals()) {
                float x = getPixelX(e.getXIndex());
                float y = getPixelY(e.getVal(), axis);
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else if (set.isDrawCubicEnabled()) {
                    path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
                } else {
                    path.lineTo(x, y);
                }
                lastX = x;
                lastY = y;
            }
            if (!first && set.isDrawCubicEnabled()) {
                path.lineTo(lastX, lastY);
            }
            renderPaint.setStyle(Paint.Style.STROKE);
            renderPaint.setColor(set.getColor());
            renderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            canvas.drawPath(path, renderPaint);

            renderPaint.setStyle(Paint.Style.FILL);
            for (Entry e : set.getYVals()) {
                if (!isVisible(e.getXIndex())) {
                    continue;
                }
                float x = getPixelX(e.getXIndex());
                float y = getPixelY(e.getVal(), axis);
                if (set.isDrawCirclesEnabled()) {
                    canvas.drawCircle(x, y, Utils.convertDpToPixel(3f), renderPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, e, x, y);
                }
            }
        }
    }

    private void drawNotes(Canvas canvas, LineDataSet set, YAxis axis) {
        Paint notePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        notePaint.setColor(set.getColor());
        notePaint.setTextSize(set.getNoteSize());
        float centre = (notePaint.ascent() + notePaint.descent()) / 2;
        float dx = Utils.convertDpToPixel(set.getNoteDeviationX());
        float dy = Utils.convertDpToPixel(set.getNoteDeviationY());
        for (Entry e : set.getYVals()) {
            if (isVisible(e.getXIndex())) {
                canvas.drawText(set.getNoteSymbol(), getPixelX(e.getXIndex()) + dx,
                        getPixelY(e.getVal(), axis) - centre + dy, notePaint);
            }
        }
    }
}
