// Stand-in for MPAndroidChart 2.x (not served): the x axis; its labels are the x values or clock times from a start.
package com.github.mikephil.charting.components;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XAxis extends AxisBase {

    /**
     * Time between two x indices: the monitor records 75 points a minute.
     */
    public static final long MILLIS_PER_INDEX = 60000L / 75;

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private int labelsToSkip;
    private XAxisPosition position = XAxisPosition.TOP;
    private long startTime = -1;

    /**
     * A label (and grid line) goes at every (skip + 1)th index, starting at 0.
     */
    public void setLabelsToSkip(int skip) {
        labelsToSkip = Math.max(0, skip);
    }

    public int getLabelsToSkip() {
        return labelsToSkip;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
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
     * The label of x index: the clock time there when a start is set, else the x value.
     */
    public String getLabel(int index, String xVal) {
        if (startTime < 0) {
            return xVal;
        }
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(startTime + index * MILLIS_PER_INDEX));
    }
}
