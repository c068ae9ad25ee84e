// Stand-in for MPAndroidChart's LineDataProvider: a line chart as seen by fill formatters.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider {

    LineData getLineData();

    float getYChartMin();

    float getYChartMax();
}
