/*
 * Parses numbers from strings; on a NumberFormatException it reports the error to
 * Xbb.getInstance().onError and returns a fallback instead of throwing. The one-argument forms
 * fall back to zero, and the two-argument forms fall back to the given default, which for the
 * Integer form may be null.
 */
package app.common2;

import bridetec.ui.Xbb;

public abstract class NumberParser {
    public static double parseDouble(String string) {
        double result = 0L;
        try {
            // Double.valueOf and Float.valueOf throw NullPointerException for null input, which is
            // not caught here, while "abc" returns 0 after reporting.
            result = Double.valueOf(string);
        } catch (NumberFormatException e) {
            Xbb.getInstance().onError(e);
        }

        return result;
    }

    public static double parseDouble(String string, double defValue) {
        double result = defValue;
        try {
            result = Double.valueOf(string);
        } catch (NumberFormatException e) {
            Xbb.getInstance().onError(e);
        }

        return result;
    }

    public static float parseFloat(String string) {
        float result = 0F;
        try {
            result = Float.valueOf(string);
        } catch (NumberFormatException e) {
            Xbb.getInstance().onError(e);
        }

        return result;
    }

    public static int parseInt(String string) {
        int result = 0;
        try {
            // Integer.valueOf rejects decimals, so "12.5" reports an error and returns 0. A null
            // string raises a NumberFormatException and gives the same result.
            result = Integer.valueOf(string);
        } catch (NumberFormatException e) {
            Xbb.getInstance().onError(e);
        }

        return result;
    }

    public static Integer parseInt(String string, Integer defValue) {
        Integer result = defValue;
        try {
            result = Integer.valueOf(string);
        } catch (NumberFormatException e) {
            Xbb.getInstance().onError(e);
        }

        return result;
    }
}
