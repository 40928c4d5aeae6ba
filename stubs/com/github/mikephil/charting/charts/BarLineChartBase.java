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

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Utils;

/**
 * The chart shows visible-range x indices across its content width, starting at a first index that
 * moveViewToX and onPullEvent change. It takes no touches of its own, and draws no legend,
 * description or entry values.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected T mData;

    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);

    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawGridBackgroundCustom;
    private float[] gridBackgroundDividers;
    private int[] gridCustomColors;
    private int borderColor = Color.TRANSPARENT;
    private float extraBottomOffset;

    private float visibleXRangeMaximum;
    /**
     * First x index at the content's left edge; fractional while dragged.
     */
    private float viewX;
    private float lastTouchX;

    private final RectF content = new RectF();
    protected final Paint renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(Utils.convertDpToPixel(10f));
        gridPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * The chart draws no description; kept for callers.
     */
    public void setDescription(String description) {
    }

    /**
     * The chart draws nothing while it has no data; kept for callers.
     */
    public void setNoDataTextDescription(String text) {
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

    private int getVisibleCount() {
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

    protected abstract void drawData(Canvas canvas);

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

    private static boolean hasLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private void calculateOffsets() {
        calculateAxis(axisLeft);
        calculateAxis(axisRight);
        float top = getPaddingTop() + Utils.convertDpToPixel(2f);
        if (hasLabels(axisLeft) || hasLabels(axisRight)) {
            // Room for the top label, which sits above its line.
            top += textPaint.getTextSize();
        }
        float bottom = getHeight() - getPaddingBottom() - Utils.convertDpToPixel(extraBottomOffset)
                - Utils.convertDpToPixel(2f);
        if (hasLabels(xAxis)) {
            bottom -= textPaint.getTextSize() * 1.5f;
        }
        content.set(getPaddingLeft(), top, getWidth() - getPaddingRight(), Math.max(top, bottom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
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
    }

    private void drawGridBackground(Canvas canvas) {
        Paint fill = new Paint();
        if (!drawGridBackgroundCustom) {
            fill.setColor(gridBackgroundColor);
            canvas.drawRect(content, fill);
            return;
        }
        fill.setColor(gridCustomColors[gridCustomColors.length - 1]);
        canvas.drawRect(content, fill);
        for (int i = 0; i + 1 < gridBackgroundDividers.length; i++) {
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
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, gridPaint);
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
            if (!hasLabels(axis)) {
                continue;
            }
            // Labels sit inside the content, on the axis's side, just above their line.
            boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            textPaint.setTextAlign(left ? Paint.Align.LEFT : Paint.Align.RIGHT);
            float x = left ? content.left + gap : content.right - gap;
            textPaint.setColor(axis.getTextColor());
            for (float value : axis.getLabelValues()) {
                canvas.drawText(axis.getFormattedLabel(value), x, getPixelY(value, axis) - gap, textPaint);
            }
        }
        if (hasLabels(xAxis)) {
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            float y = content.bottom + textPaint.getTextSize() + gap;
            // Labels too wide for the skip set go on a multiple of it, so they never overlap.
            int skip = xAxis.getLabelsToSkip() + 1;
            float width = textPaint.measureText(xAxis.getLabel(0)) + gap * 4;
            int every = skip * Math.max(1, (int) Math.ceil(width / (skip * getStep())));
            for (int i = firstLabelIndex(every); i < getXValCount() && i <= viewX + getVisibleCount(); i += every) {
                float x = getPixelX(i);
                if (x >= content.left && x <= content.right) {
                    canvas.drawText(xAxis.getLabel(i), x, y, textPaint);
                }
            }
        }
    }
}
