// Stand-in for MPAndroidChart's ChartData: the data sets a chart shows, with their combined
// ranges and setters that apply to every set.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    protected List<T> dataSets;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets)
            count += set.getEntryCount();
        return count;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T set : dataSets)
            if (set.getEntryCount() > 0)
                min = Math.min(min, set.getXMin());
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T set : dataSets)
            if (set.getEntryCount() > 0)
                max = Math.max(max, set.getXMax());
        return max;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T set : dataSets)
            if (set.getEntryCount() > 0)
                min = Math.min(min, set.getYMin());
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T set : dataSets)
            if (set.getEntryCount() > 0)
                max = Math.max(max, set.getYMax());
        return max;
    }

    /**
     * Removes every data set.
     */
    public void clearValues() {
        dataSets.clear();
    }

    public void setValueFormatter(IValueFormatter formatter) {
        for (T set : dataSets)
            set.setValueFormatter(formatter);
    }

    public void setValueTextColor(int color) {
        for (T set : dataSets)
            set.setValueTextColor(color);
    }

    public void setValueTextSize(float size) {
        for (T set : dataSets)
            set.setValueTextSize(size);
    }

    public void setValueTypeface(Typeface typeface) {
        for (T set : dataSets)
            set.setValueTypeface(typeface);
    }
}
