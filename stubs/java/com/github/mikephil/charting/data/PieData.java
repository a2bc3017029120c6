// Stand-in for the chart library (its 2.x calls): only the members this app calls. Not the published library.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

/** The x-labels, one data set, and how the slice values are written. */
public class PieData {
    final List<String> xVals;
    final PieDataSet dataSet;
    PercentFormatter valueFormatter;
    float valueTextSize = 13f; // dp
    int valueTextColor = Color.BLACK;
    Typeface valueTypeface;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals != null ? xVals : new ArrayList<String>();
        this.dataSet = dataSet;
    }

    public void setValueFormatter(PercentFormatter formatter) { this.valueFormatter = formatter; }

    public void setValueTextSize(float sizeDp) { this.valueTextSize = sizeDp; }

    public void setValueTextColor(int color) { this.valueTextColor = color; }

    public void setValueTypeface(Typeface typeface) { this.valueTypeface = typeface; }

    public List<String> getXVals() { return xVals; }

    public PieDataSet getDataSet() { return dataSet; }

    public PercentFormatter getValueFormatter() { return valueFormatter; }

    public float getValueTextSize() { return valueTextSize; }

    public int getValueTextColor() { return valueTextColor; }

    /** The data's own typeface, else the data set's. */
    public Typeface getValueTypeface() {
        return valueTypeface != null ? valueTypeface : dataSet.getValueTypeface();
    }
}
