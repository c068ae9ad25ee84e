package app.common2;

public abstract class NumberFormatter {

    /**
     * Up to two decimals without trailing zeros and with '.', as AppUtils.formatNumber: 0.5 gives
     * "0.5", 249.1666 gives "249.17".
     */
    public static String format(double value) {
        return AppUtils.formatNumber(value);
    }
}
