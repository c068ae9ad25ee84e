/*
 * Declares turning one chart value into display text, with its entry, data set index and view port
 * handler available for context.
 */
package app.chart.format;

import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.utils.ViewPortHandler;

public interface ValueFormatter {


    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    ViewPortHandler handler);

}
