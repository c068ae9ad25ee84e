package app.chart.format;

import p2.LineDataProvider;
import q2.c_2;

public interface FillFormatter {


    /**
     * Returns the y value the filled area of the data set reaches.
     */
    public float getFillLinePosition(c_2 dataSet, LineDataProvider dataProvider);
}
