/*
 * Chart series whose description joins a label with two parts and whose values are printed with
 * AppUtils.formatNumber. getEntries returns the same list that was passed to the constructor.
 */
package chart;

import app.common2.AppUtils;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

import com.github.mikephil.charting.formatter.IValueFormatter;

import com.github.mikephil.charting.utils.ViewPortHandler;

public class CompositeSeries implements ChartSeries {

    private ArrayList entries;
    private String label;
    private String firstPart;
    private String secondPart;
    private boolean showLabel;

    public CompositeSeries(ArrayList entries, String label, String firstPart, String secondPart, boolean showLabel) {
        this.entries = entries;
        this.label = label;
        this.firstPart = firstPart;
        this.secondPart = secondPart;
        this.showLabel = showLabel;
    }

    private String formatDecimal(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return AppUtils.formatNumber(value);
    }

    @Override
    public IValueFormatter getValueFormatter() {
        // The formatter ignores the entry, data-set index and viewport, and formats only the
        // value.
        return (value, entry, dataSetIndex, viewPortHandler) -> formatDecimal(value, entry, dataSetIndex, viewPortHandler);
    }

    @Override
    public String getDescription() {
        // With showLabel, label "Weight" and parts "Fat" and "Muscle" give "Weight, fat, muscle";
        // without it they give "Fat, muscle", keeping the first part's case. Both parts must be
        // non-null.
        if (showLabel) {
            return String.format("%s, %s, %s", label, firstPart.toLowerCase(), secondPart.toLowerCase());
        } else {
            return String.format("%s, %s", firstPart, secondPart.toLowerCase());
        }
    }

    @Override
    public ArrayList getEntries() {
        return entries;
    }
}
