// Stand-in for MPAndroidChart 2.x (not served): the x axis; its labels are clock times from a start, below the chart.
package com.github.mikephil.charting.components;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XAxis extends AxisBase {

    /**
     * Time between two x indices: the monitor records 75 points a minute.
     */
    private static final long MILLIS_PER_INDEX = 60000L / 75;

    public enum XAxisPosition {
        BOTTOM
    }

    private int labelsToSkip;
    private long startTime;

    /**
     * A label (and grid line) goes at every (skip + 1)th index, starting at 0.
     */
    public void setLabelsToSkip(int skip) {
        labelsToSkip = skip;
    }

    public int getLabelsToSkip() {
        return labelsToSkip;
    }

    /**
     * The labels are always drawn below the chart; kept for callers.
     */
    public void setPosition(XAxisPosition position) {
    }

    /**
     * Labels become clock times from the time written in the id as yyMMddHHmmss; an id that does
     * not read as one starts at the current time.
     */
    public void setStartTime(String id) {
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss", Locale.US);
        format.setLenient(false);
        try {
            startTime = format.parse(id).getTime();
        } catch (ParseException e) {
            setStartCurrentTime();
        }
    }

    /**
     * Labels become clock times starting now.
     */
    public void setStartCurrentTime() {
        startTime = System.currentTimeMillis();
    }

    /**
     * The label of x index: the clock time there.
     */
    public String getLabel(int index) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(startTime + index * MILLIS_PER_INDEX));
    }
}
