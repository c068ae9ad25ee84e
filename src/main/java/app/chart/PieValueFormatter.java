package app.chart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

/**
 * Pie slice value text: the value rounded to a whole number and put into a format with one %s,
 * e.g. "%s g" shows 12.6 as "13 g".
 */
public class PieValueFormatter implements IValueFormatter {

    private final String format;

    public PieValueFormatter(String format) {
        this.format = format;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return String.format(Locale.getDefault(), format, String.valueOf(Math.round(value)));
    }
}
