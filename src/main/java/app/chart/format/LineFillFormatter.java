/*
 * Chooses the y value where a line data set's fill ends: zero when the set itself spans both
 * signs, otherwise zero or the chart's own y bound, depending on the signs in the whole chart
 * data.
 */
package app.chart.format;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineFillFormatter implements FillFormatter {

    @Override
    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
        float fillMin = 0f;
        float chartMaxY = dataProvider.getYChartMax();
        float chartMinY = dataProvider.getYChartMin();

        LineData data = dataProvider.getLineData();

        // A set with both positive and negative values always fills to zero.
        if (dataSet.getYMax() > 0 && dataSet.getYMin() < 0)
            fillMin = 0f;
        else {
            float max, min;

            if (data.getYMax() > 0)
                max = 0f;
            else
                max = chartMaxY;
            if (data.getYMin() < 0)
                min = 0f;
            else
                min = chartMinY;


            // Example: a set with all values at or above zero, and chart data whose minimum is 5,
            // fills down to chartMinY; if the chart data has a negative minimum, it fills to 0
            // instead. An all-negative set uses max, which is 0 when the chart data has a positive
            // maximum.
            fillMin = dataSet.getYMin() >= 0 ? min : max;
        }
        return fillMin;
    }
}
