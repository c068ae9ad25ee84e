/*
 * Contract for a chart data series: a value formatter, a description label and the raw entry list.
 */
package chart;

import java.util.ArrayList;

import com.github.mikephil.charting.formatter.IValueFormatter;

public interface ChartSeries {

    IValueFormatter getValueFormatter();

    String getDescription();

    ArrayList getEntries();
}
