/*
 * Declares how a line chart finds the y value that a data set's filled area reaches, given the set
 * and the chart's data provider.
 */
package app.chart.format;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public interface FillFormatter {


    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider);
}
