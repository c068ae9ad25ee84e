/*
 * Chart series that prints each value as a whole number and describes itself by its label and an
 * optional unit.
 */
package chart;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

import com.github.mikephil.charting.formatter.IValueFormatter;

import com.github.mikephil.charting.utils.ViewPortHandler;

public class IntegerSeries implements ChartSeries {

    private ArrayList entries;
    private String label;
    private String unit;

    public IntegerSeries(ArrayList entries, String label, String unit) {
        this.entries = entries;
        this.label = label;
        this.unit = unit;
    }

    private String formatInteger(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // The int cast truncates toward zero: 7.9 shows as "7" and -2.5 as "-2".
        return String.valueOf((int) value);
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return (value, entry, dataSetIndex, viewPortHandler) -> formatInteger(value, entry, dataSetIndex, viewPortHandler);
    }

    @Override
    public String getDescription() {
        // An empty unit leaves the label alone; otherwise "Weight" and "kg" give "Weight, kg". The
        // unit must not be null.
        return label + (unit.length() > 0 ? ", " + unit : "");
    }

    @Override
    public ArrayList getEntries() {
        return entries;
    }
}
