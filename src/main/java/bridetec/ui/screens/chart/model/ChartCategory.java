package bridetec.ui.screens.chart.model;

/**
 * The chart screen's top tabs, in tab order.
 */
public enum ChartCategory {
    EATING,
    MEASUREMENT,
    TRAINING;

    public static ChartCategory fromPosition(int position) {
        return values()[position];
    }
}
