package chart;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

import app.chart.format.f_2;

import t2.g_2;

public class IntegerSeries implements ChartSeries {

    private ArrayList entries;
    private String label;
    private String unit;

    public IntegerSeries(ArrayList entries, String label, String unit) {
        this.entries = entries;
        this.label = label;
        this.unit = unit;
    }

    private String formatInteger(float value, Entry entry, int dataSetIndex, g_2 viewPortHandler) {
        // The cast truncates toward zero, so 2.9 shows "2" and -2.9 shows "-2".
        return String.valueOf((int) value);
    }

    @Override
    public f_2 getValueFormatter() {
        return (value, entry, dataSetIndex, viewPortHandler) -> formatInteger(value, entry, dataSetIndex, viewPortHandler);
    }

    @Override
    public String getDescription() {
        // unit must not be null. An empty unit leaves just the label, otherwise "label, unit".
        return label + (unit.length() > 0 ? ", " + unit : "");
    }

    @Override
    public ArrayList getEntries() {
        // Returns the same list given to the constructor, not a copy.
        return entries;
    }
}
