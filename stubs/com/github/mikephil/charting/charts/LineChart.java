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

import java.util.List;

/**
 * Draws each line data set as straight segments through its entries, or as its note symbol centred
 * on each entry; unlike MPAndroidChart, this stub draws no entry circles or value labels.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        renderPaint.setStyle(Paint.Style.STROKE);
        for (LineDataSet set : mData.getDataSets()) {
            YAxis axis = getAxis(set.getAxisDependency());
            if (set.isDrawNoteEnabled()) {
                drawNotes(canvas, set, axis);
                continue;
            }
            Path path = new Path();
            List<Entry> entries = set.getYVals();
            for (int i = 0; i < entries.size(); i++) {
                float x = getPixelX(entries.get(i).getXIndex());
                float y = getPixelY(entries.get(i).getVal(), axis);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            renderPaint.setColor(set.getColor());
            renderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            canvas.drawPath(path, renderPaint);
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
            canvas.drawText(set.getNoteSymbol(), getPixelX(e.getXIndex()) + dx,
                    getPixelY(e.getVal(), axis) - centre + dy, notePaint);
        }
    }
}
