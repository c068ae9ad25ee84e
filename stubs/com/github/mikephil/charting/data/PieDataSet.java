// Stand-in for MPAndroidChart's PieDataSet: the slices of a pie, with the slice spacing and
// selection shift the app sets.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {

    private float sliceSpace;
    private float selectionShift = 18f;
    private int valueLineColor = Color.BLACK;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    /** Gap between slices in dp. */
    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    @Override
    public float getSliceSpace() {
        return sliceSpace;
    }

    /** How far in dp a selected slice moves out. */
    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    @Override
    public float getSelectionShift() {
        return selectionShift;
    }

    /**
     * Colour of the line joining a slice to a value drawn outside it; the stand-in draws values
     * inside the slices, so it is only kept.
     */
    public void setValueLineColor(int color) {
        valueLineColor = color;
    }

    @Override
    public int getValueLineColor() {
        return valueLineColor;
    }
}
