package app.common2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Nutrition values (grams and kcal per 100 g, daily norms), which the app keeps to one decimal.
 */
public abstract class RateFormatter {

    /**
     * One decimal at most, no trailing zero, '.' whatever the locale: 12.0 gives "12", 3.46 gives
     * "3.5".
     */
    public static String format(double value) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        DecimalFormat format = new DecimalFormat("0.#", symbols);
        format.setGroupingUsed(false);
        return format.format(value);
    }
}
