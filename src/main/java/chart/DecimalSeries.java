/*
 * Chart series that prints values with AppUtils.formatNumber and describes itself by its label,
 * followed by the unit when one is given. getEntries returns the list passed to the constructor.
 */
package chart;

import app.common2.AppUtils;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

import com.github.mikephil.charting.formatter.IValueFormatter;

import com.github.mikephil.charting.utils.ViewPortHandler;

public class DecimalSeries implements ChartSeries {

    private ArrayList entries;
    private String label;
    private String unit;

    public DecimalSeries(ArrayList entries, String label, String unit) {
        this.entries = entries;
        this.label = label;
        this.unit = unit;
    }

    private String formatDecimal(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return AppUtils.formatNumber(value);
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return (value, entry, dataSetIndex, viewPortHandler) -> formatDecimal(value, entry, dataSetIndex, viewPortHandler);
    }

    @Override
    public String getDescription() {
        // Label "Weight" with unit "kg" gives "Weight, kg", and an empty unit gives just "Weight";
        // the unit must not be null.
        return label + (unit.length() > 0 ? ", " + unit : "");
    }

    @Override
    public ArrayList getEntries() {
        return entries;
    }
}
