// Stand-in for MPAndroidChart 2.x (not served): a series drawn as a line, or as a note symbol at each entry.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    private float lineWidth;
    private boolean drawNote;
    private String noteSymbol;
    private int noteDeviationX;
    private int noteDeviationY;
    private float noteSize;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * Line width in dp.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * The line marks no entries with circles; kept for callers.
     */
    public void setDrawCircles(boolean enabled) {
    }

    /**
     * The line is drawn straight between entries; kept for callers.
     */
    public void setDrawCubic(boolean enabled) {
    }

    /**
     * A note set draws its symbol at each entry and no line.
     */
    public void setDrawNote(boolean enabled) {
        drawNote = enabled;
    }

    public boolean isDrawNoteEnabled() {
        return drawNote;
    }

    /**
     * The note's text, and its shift in dp from the entry's point (the symbol is centred on the
     * point's height before the shift).
     */
    public void setNoteSymbol(String symbol, int deviationX, int deviationY) {
        noteSymbol = symbol;
        noteDeviationX = deviationX;
        noteDeviationY = deviationY;
    }

    public String getNoteSymbol() {
        return noteSymbol;
    }

    public int getNoteDeviationX() {
        return noteDeviationX;
    }

    public int getNoteDeviationY() {
        return noteDeviationY;
    }

    /**
     * Text size of the note symbol in pixels.
     */
    public void setNoteSize(float size) {
        noteSize = size;
    }

    public float getNoteSize() {
        return noteSize;
    }
}
