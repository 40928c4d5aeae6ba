// Stand-in for MPAndroidChart 2.x (not served): base of LineChart and BarChart, a View drawing axes, grid and data over a scrollable x range.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The chart shows visible-range x indices across its content width, starting at a first index that
 * moveViewToX and onPullEvent change. It takes no touches of its own.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected T mData;

    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);

    private String description = "";
    private String noDataTextDescription = "";
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawGridBackgroundCustom;
    private float[] gridBackgroundDividers = new float[0];
    private int[] gridCustomColors = new int[0];
    private int borderColor = Color.TRANSPARENT;
    private float extraBottomOffset;

    private float visibleXRangeMaximum;
    /**
     * First x index at the content's left edge; fractional while dragged.
     */
    private float viewX;
    private float lastTouchX;

    protected final RectF content = new RectF();
    protected final Paint renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(Utils.convertDpToPixel(10f));
        gridPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Text drawn at the bottom right of the chart when not empty.
     */
    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    /**
     * Text drawn in the middle while the chart has no data.
     */
    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
        invalidate();
    }

    /**
     * The chart does not zoom; kept for callers.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    /**
     * The chart does not zoom; kept for callers.
     */
    public void setPinchZoom(boolean enabled) {
    }

    /**
     * The chart takes no touches of its own (it scrolls through onPullEvent); kept for callers.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    /**
     * The chart highlights no values; kept for callers.
     */
    public void setHighlightEnabled(boolean enabled) {
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /**
     * To be called after the data changed: keeps the first visible index inside the new data and
     * redraws.
     */
    public void notifyDataSetChanged() {
        moveViewToX(viewX);
    }

    public int getXValCount() {
        return mData == null ? 0 : mData.getXValCount();
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
        invalidate();
    }

    /**
     * Whether the grid background is painted in bands (see the divider and colour setters) instead
     * of one colour.
     */
    public void setDrawGridBackgroundCustom(boolean enabled) {
        drawGridBackgroundCustom = enabled;
        invalidate();
    }

    /**
     * Left-axis values bounding the bands: the band between dividers[i] and dividers[i + 1] gets
     * colors[i].
     */
    public void setDrawGridBackgroundDivider(float[] dividers) {
        gridBackgroundDividers = dividers;
        invalidate();
    }

    /**
     * Band colours; the last one paints the rest of the grid background.
     */
    public void setDrawGridCustomColor(int[] colors) {
        gridCustomColors = colors;
        invalidate();
    }

    /**
     * Colour of the line around the content area (transparent until set).
     */
    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    /**
     * Extra space in dp below the content.
     */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
        invalidate();
    }

    /**
     * At most this many x indices are shown across the width; fewer x values fill the width.
     */
    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        moveViewToX(viewX);
    }

    /**
     * Shows the data from x index x on, kept between 0 and the last full screen.
     */
    public void moveViewToX(float x) {
        float max = Math.max(0, getXValCount() - getVisibleCount());
        viewX = Math.max(0, Math.min(x, max));
        invalidate();
    }

    /**
     * The first whole x index shown at the left edge.
     */
    public int getLowestVisibleXIndex() {
        return (int) Math.ceil(viewX);
    }

    /**
     * A touch from outside the chart: a drag scrolls the x range with the finger.
     */
    public void onPullEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                calculateOffsets();
                float dx = event.getX() - lastTouchX;
                lastTouchX = event.getX();
                moveViewToX(viewX - dx / getStep());
                break;
            default:
                break;
        }
    }

    protected int getVisibleCount() {
        int count = getXValCount();
        if (visibleXRangeMaximum > 0 && count > visibleXRangeMaximum) {
            count = (int) visibleXRangeMaximum;
        }
        return Math.max(1, count);
    }

    /**
     * Pixels between two x indices.
     */
    protected float getStep() {
        return content.width() / getVisibleCount();
    }

    protected float getPixelX(float xIndex) {
        return content.left + (xIndex - viewX) * getStep();
    }

    protected float getPixelY(float value, YAxis axis) {
        float min = axis.getAxisMinimum();
        float max = axis.getAxisMaximum();
        return content.bottom - (value - min) / (max - min) * content.height();
    }

    protected YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
    }

    /**
     * Whether the x index lies in the shown range (with one index spare on each side).
     */
    protected boolean isVisible(int xIndex) {
        return xIndex >= viewX - 1 && xIndex <= viewX + getVisibleCount() + 1;
    }

    protected abstract void drawData(Canvas canvas);

    private void calculateAxes() {
        calculateAxis(axisLeft);
        calculateAxis(axisRight);
    }

    private void calculateAxis(YAxis axis) {
        float min = Float.NaN;
        float max = Float.NaN;
        if (mData != null) {
            for (DataSet<? extends Entry> set : mData.getDataSets()) {
                if (set.getAxisDependency() != axis.getAxisDependency()) {
                    continue;
                }
                for (Entry e : set.getYVals()) {
                    if (Float.isNaN(min) || e.getVal() < min) {
                        min = e.getVal();
                    }
                    if (Float.isNaN(max) || e.getVal() > max) {
                        max = e.getVal();
                    }
                }
            }
        }
        axis.calculate(min, max);
    }

    private boolean hasLegendEntries() {
        if (!legend.isEnabled() || mData == null) {
            return false;
        }
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() != null && set.getLabel().length() > 0) {
                return true;
            }
        }
        return false;
    }

    private boolean hasInsideLabels(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled() && axis.isDrawTopYLabelEntryEnabled()
                && axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()
                || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0;
        }
        float width = 0;
        for (float value : axis.getLabelValues()) {
            width = Math.max(width, textPaint.measureText(axis.getFormattedLabel(value)));
        }
        return width + Utils.convertDpToPixel(4f);
    }

    private void calculateOffsets() {
        calculateAxes();
        float line = textPaint.getTextSize() * 1.5f;
        float left = getPaddingLeft() + labelWidth(axisLeft);
        float right = getWidth() - getPaddingRight() - labelWidth(axisRight);
        float top = getPaddingTop() + Utils.convertDpToPixel(2f);
        if (hasInsideLabels(axisLeft) || hasInsideLabels(axisRight)) {
            // Room for the top label, which sits above its line.
            top += textPaint.getTextSize();
        }
        float bottom = getHeight() - getPaddingBottom() - Utils.convertDpToPixel(extraBottomOffset)
                - Utils.convertDpToPixel(2f);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= line;
            } else {
                top += line;
            }
        }
        if (hasLegendEntries()) {
            bottom -= line;
        }
        content.set(left, top, right, Math.max(top, bottom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            if (noDataTextDescription.length() > 0) {
                textPaint.setColor(Color.GRAY);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        calculateOffsets();
        drawGridBackground(canvas);
        drawGrid(canvas);

        canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restore();

        drawAxisLabels(canvas);
        if (borderColor != Color.TRANSPARENT) {
            gridPaint.setColor(borderColor);
            gridPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
            canvas.drawRect(content, gridPaint);
        }
        textPaint.setColor(Color.GRAY);
        if (description.length() > 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, content.right - 4, content.bottom - 4, textPaint);
        }
        if (hasLegendEntries()) {
            drawLegend(canvas);
        }
    }

    private void drawGridBackground(Canvas canvas) {
        Paint fill = new Paint();
        if (!drawGridBackgroundCustom || gridCustomColors.length == 0) {
            fill.setColor(gridBackgroundColor);
            canvas.drawRect(content, fill);
            return;
        }
        fill.setColor(gridCustomColors[gridCustomColors.length - 1]);
        canvas.drawRect(content, fill);
        for (int i = 0; i + 1 < gridBackgroundDividers.length && i < gridCustomColors.length - 1; i++) {
            float y1 = getPixelY(gridBackgroundDividers[i], axisLeft);
            float y2 = getPixelY(gridBackgroundDividers[i + 1], axisLeft);
            fill.setColor(gridCustomColors[i]);
            canvas.drawRect(content.left, Math.max(content.top, Math.min(y1, y2)),
                    content.right, Math.min(content.bottom, Math.max(y1, y2)), fill);
        }
    }

    private void drawGrid(Canvas canvas) {
        gridPaint.setColor(Color.rgb(210, 210, 210));
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (axis.isEnabled() && axis.isDrawGridLinesEnabled()) {
                gridPaint.setStrokeWidth(Utils.convertDpToPixel(axis.getGridLineWidth()));
                for (float value : axis.getLabelValues()) {
                    float y = getPixelY(value, axis);
                    canvas.drawLine(content.left, y, content.right, y, gridPaint);
                }
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            gridPaint.setStrokeWidth(Utils.convertDpToPixel(xAxis.getGridLineWidth()));
            int every = xAxis.getLabelsToSkip() + 1;
            for (int i = firstLabelIndex(every); i < getXValCount() && i <= viewX + getVisibleCount(); i += every) {
                float x = getPixelX(i);
                if (x >= content.left && x <= content.right) {
                    canvas.drawLine(x, content.top, x, content.bottom, gridPaint);
                }
            }
        }
        gridPaint.setColor(Color.GRAY);
        gridPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, gridPaint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, gridPaint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, gridPaint);
        }
    }

    /**
     * First labelled index (a multiple of every) at or before the left edge.
     */
    private int firstLabelIndex(int every) {
        int first = (int) Math.floor(viewX);
        return Math.max(0, first - first % every);
    }

    private void drawAxisLabels(Canvas canvas) {
        float gap = Utils.convertDpToPixel(2f);
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
                continue;
            }
            boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
            boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            float x;
            if (left) {
                textPaint.setTextAlign(inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
                x = inside ? content.left + gap : content.left - gap;
            } else {
                textPaint.setTextAlign(inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
                x = inside ? content.right - gap : content.right + gap;
            }
            textPaint.setColor(axis.getTextColor());
            float[] values = axis.getLabelValues();
            int count = axis.isDrawTopYLabelEntryEnabled() ? values.length : values.length - 1;
            for (int i = 0; i < count; i++) {
                float y = getPixelY(values[i], axis);
                // Inside labels sit just above their line, outside ones level with it.
                float baseline = inside ? y - gap : y + textPaint.getTextSize() / 3;
                canvas.drawText(axis.getFormattedLabel(values[i]), x, baseline, textPaint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                    ? content.bottom + textPaint.getTextSize() + gap : content.top - gap * 2;
            List<String> xVals = mData.getXVals();
            if (xVals.isEmpty()) {
                return;
            }
            // Labels too wide for the skip set go on a multiple of it, so they never overlap.
            int skip = xAxis.getLabelsToSkip() + 1;
            float width = textPaint.measureText(xAxis.getLabel(0, xVals.get(0))) + gap * 4;
            int every = skip * Math.max(1, (int) Math.ceil(width / (skip * getStep())));
            for (int i = firstLabelIndex(every); i < xVals.size() && i <= viewX + getVisibleCount(); i += every) {
                float x = getPixelX(i);
                if (x >= content.left && x <= content.right) {
                    canvas.drawText(xAxis.getLabel(i, xVals.get(i)), x, y, textPaint);
                }
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        float size = textPaint.getTextSize();
        float x = content.left;
        float y = getHeight() - getPaddingBottom() - size / 2;
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(legend.getTextColor());
        Paint square = new Paint();
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().length() == 0) {
                continue;
            }
            square.setColor(set.getColor());
            canvas.drawRect(x, y - size * 0.8f, x + size * 0.8f, y, square);
            x += size;
            canvas.drawText(set.getLabel(), x, y, textPaint);
            x += textPaint.measureText(set.getLabel()) + size;
        }
    }

    /**
     * Writes the entry's value above its point, for sets that draw their values.
     */
    protected void drawValue(Canvas canvas, Entry e, float x, float y) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(mData.getValueTextColor());
        float size = textPaint.getTextSize();
        textPaint.setTextSize(Utils.convertDpToPixel(mData.getValueTextSize()));
        canvas.drawText(new DecimalFormat("#0.#").format(e.getVal()), x, y - Utils.convertDpToPixel(3f), textPaint);
        textPaint.setTextSize(size);
    }
}
