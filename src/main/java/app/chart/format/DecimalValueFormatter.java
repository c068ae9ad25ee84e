/*
 * Formats chart values as text with a fixed count of decimal places and comma-grouped whole
 * digits; setDecimalDigits builds the DecimalFormat once, and each getFormattedValue call reuses
 * it.
 */
package app.chart.format;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

import com.github.mikephil.charting.utils.ViewPortHandler;

public class DecimalValueFormatter implements ValueFormatter {

    protected DecimalFormat format;
    protected int digits;

    public DecimalValueFormatter(int digits) {
        setDecimalDigits(digits);
    }


    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format.format(value);
    }

    public void setDecimalDigits(int decimals) {

        this.digits = decimals;
        // Example: digits 2 appends ".00", giving the pattern "###,###,###,##0.00", so 1234.5
        // prints as "1,234.50"; digits 0 or below appends nothing and yields whole numbers.
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < digits; i++) {
            if (i == 0)
                b.append(".");
            b.append("0");
        }


        format = new DecimalFormat("###,###,###,##0" + b.toString());
    }
}
