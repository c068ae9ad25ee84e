package chart;

import java.util.ArrayList;

import app.chart.format.f_2;

/**
 * A plottable series: its value formatter, legend text and entry list.
 */
public interface ChartSeries {

    f_2 getValueFormatter();

    String getDescription();

    ArrayList getEntries();
}
