// Stand-in for the chart library (its 2.x calls): only the members this app calls. Not the published library.
package com.github.mikephil.charting.highlight;

/** Which entry (by x-index) of which data set was selected. */
public class Highlight {
    private final int xIndex;
    private final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex() { return xIndex; }

    public int getDataSetIndex() { return dataSetIndex; }
}
