package app.chart.format;

import com.github.mikephil.charting.data.Entry;

import t2.g_2;

public interface ValueFormatter {


    /**
     * Returns the text for one value; dataSetIndex identifies its data set.
     */
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    g_2 handler);

}
