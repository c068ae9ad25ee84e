package bridetec.ui.screens.chart.model;

import java.util.Calendar;

/**
 * Chart ranges ending now, in milliseconds. MANUAL's range comes from the period dialog instead.
 */
public enum TimePeriod {
    MONTH(1),
    MONTH_3(3),
    MONTH_6(6),
    MANUAL(0);

    private final int months;

    TimePeriod(int months) {
        this.months = months;
    }

    public long getStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -months);
        return calendar.getTimeInMillis();
    }

    public long getEnd() {
        return Calendar.getInstance().getTimeInMillis();
    }
}
