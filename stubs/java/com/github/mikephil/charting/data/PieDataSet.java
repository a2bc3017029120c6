// Stand-in for the chart library (its 2.x calls): only the members this app calls. Not the published library.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/** The slices' values, their colours (cycled) and a label. */
public class PieDataSet {
    final List<Entry> entries;
    final String label;
    List<Integer> colors = new ArrayList<>();
    Typeface valueTypeface;

    public PieDataSet(List<Entry> yVals, String label) {
        this.entries = yVals != null ? yVals : new ArrayList<Entry>();
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public void setColors(List<Integer> colors) { this.colors = colors; }

    public void setValueTypeface(Typeface typeface) { this.valueTypeface = typeface; }

    public List<Entry> getYVals() { return entries; }

    public int getColor(int index) { return colors.get(index % colors.size()); }

    public Typeface getValueTypeface() { return valueTypeface; }
}
