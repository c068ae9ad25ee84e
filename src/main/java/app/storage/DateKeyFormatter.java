package app.storage;

/**
 * Builds the key that names one day in the per-day maps, for example "2024-0-31" for 31 January
 * 2024. month is 0-based, like the stored food dates.
 */
public final class DateKeyFormatter {

    public static final DateKeyFormatter INSTANCE = new DateKeyFormatter();

    private DateKeyFormatter() {
    }

    public String format(int year, int month, int monthDay) {
        return year + "-" + month + "-" + monthDay;
    }
}
