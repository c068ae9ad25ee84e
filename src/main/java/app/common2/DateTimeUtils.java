package app.common2;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as the screens show them, and the small conversions the screens and the
 * database helper make. Times of day are milliseconds since midnight; instants are epoch
 * milliseconds; months in Calendar are 0-based.
 */
public abstract class DateTimeUtils {

    private static final long MILLIS_IN_MINUTE = 60L * 1000L;
    private static final long MILLIS_IN_HOUR = 60L * MILLIS_IN_MINUTE;
    private static final long MILLIS_IN_DAY = 24L * MILLIS_IN_HOUR;

    /**
     * Adds one zero below 10 only: 7 gives "07", 100 stays "100".
     */
    public static String padTwoDigits(int num) {
        return (num < 10 ? "0" : "") + num;
    }

    public static int minutesToHours(int minutes) {
        return minutes / 60;
    }

    /**
     * Whole hours, not wrapped: 32400000 ms (09:00) gives 9, 26 hours give 26.
     */
    public static int millisToHours(long millis) {
        return (int) (millis / MILLIS_IN_HOUR);
    }

    /**
     * Whole minutes, not wrapped: 34200000 ms gives 570; callers take % 60 for the minute.
     */
    public static int millisToMinutes(long millis) {
        return (int) (millis / MILLIS_IN_MINUTE);
    }

    /**
     * Rounds to the nearest day, so a span that a daylight-saving change makes an hour longer or
     * shorter still counts as whole days. -3 days gives -3.
     */
    public static int millisToDays(long millis) {
        return (int) Math.round((double) millis / MILLIS_IN_DAY);
    }

    /**
     * Sets the calendar to the start of its day (00:00:00.000) and returns the same calendar.
     */
    public static Calendar truncateToDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Keeps the date and sets the time of day; the milliseconds become 0. (23, 59, 59) gives the
     * last second of the day.
     */
    public static void setTimeOfDay(Calendar calendar, int hour, int minute, int second) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Turns Calendar.DAY_OF_WEEK (SUNDAY = 1 ... SATURDAY = 7) into the week-day index the app
     * stores and passes as "weekDay": Sunday 0 ... Saturday 6, as android.text.format.Time.weekDay
     * and the database's weekDay column (DAY_OF_WEEK - 1). The weekDayLong and weekDayShort
     * arrays are indexed with it.
     */
    public static int previousWeekdayIndex(int dayOfWeek) {
        return dayOfWeek - 1;
    }

    /**
     * Same index as previousWeekdayIndex.
     */
    public static int toWeekDayIndex(int dayOfWeek) {
        return previousWeekdayIndex(dayOfWeek);
    }

    /**
     * Full years from the birth date to now; a birthday later this year is not counted yet.
     */
    public static int getAgeYears(long birthDateMillis) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthDateMillis);
        Calendar now = Calendar.getInstance();

        int years = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        return years;
    }

    /**
     * Always HH:MM:SS with hours uncapped: 3725000 ms gives "01:02:05", 65000 ms "00:01:05".
     * Negative input gives "00:00:00".
     */
    public static String formatDuration(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        int seconds = (int) (millis / 1000) % 60;
        int minutes = (int) ((millis / MILLIS_IN_MINUTE) % 60);
        int hours = (int) (millis / MILLIS_IN_HOUR);

        return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
    }

    /**
     * MM:SS with minutes not wrapped, as the rest timer shows it: 125000 ms gives "02:05",
     * 3725000 ms "62:05". Negative input gives "00:00".
     */
    public static String formatMinuteSecond(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        return padTwoDigits((int) (millis / MILLIS_IN_MINUTE)) + ":" + padTwoDigits((int) (millis / 1000) % 60);
    }

    /**
     * A remaining time, in the rest timer's MM:SS form.
     */
    public static String format(long millis) {
        return formatMinuteSecond(millis);
    }

    private static String formatPattern(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Day and month, e.g. "05.03"; used for chart labels.
     */
    public static String formatDayMonth(long millis) {
        return formatPattern("dd.MM", millis);
    }

    /**
     * Day, month and year, e.g. "05.03.2020".
     */
    public static String formatDayMonthYear(long millis) {
        return formatPattern("dd.MM.yyyy", millis);
    }

    /**
     * Day, month name and year with a comma before the year, e.g. "5 March, 2020".
     */
    public static String formatDayMonthYearComma(long millis) {
        return formatPattern("d MMMM, yyyy", millis);
    }

    /**
     * Short date with a two-digit year, e.g. "05.03.20".
     */
    public static String formatShortDate(long millis) {
        return formatPattern("dd.MM.yy", millis);
    }

    /**
     * 24-hour time, e.g. "07:05".
     */
    public static String formatHourMinute(long millis) {
        return formatPattern("HH:mm", millis);
    }

    /**
     * Stand-alone month name, e.g. "March".
     */
    public static String formatMonth(long millis) {
        return formatPattern("LLLL", millis);
    }

    /**
     * Both values must be times of day, from 0 (00:00) up to but not including 24:00.
     */
    public static boolean isWithinDay(long startMillis, long endMillis) {
        return startMillis >= 0 && startMillis < MILLIS_IN_DAY && endMillis >= 0 && endMillis < MILLIS_IN_DAY;
    }

    /**
     * Whether now falls in the night-mode window set in the notification settings (defaults 21:00
     * to 09:00). A start later than the end means the window runs over midnight; the end itself
     * is outside the window.
     */
    public static boolean isNightModeNow(Context context) {
        long start = AppPreferences.getLongWithDefault(context, "PREF_NOTIFY_NIGHT_MODE_START", 75600000L);
        long end = AppPreferences.getLongWithDefault(context, "PREF_NOTIFY_NIGHT_MODE_END", 32400000L);

        Calendar now = Calendar.getInstance();
        long nowTime = now.get(Calendar.HOUR_OF_DAY) * MILLIS_IN_HOUR + now.get(Calendar.MINUTE) * MILLIS_IN_MINUTE
                + now.get(Calendar.SECOND) * 1000L;

        if (start == end) {
            return false;
        } else if (start < end) {
            return nowTime >= start && nowTime < end;
        } else {
            return nowTime >= start || nowTime < end;
        }
    }
}
