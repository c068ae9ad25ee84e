/*
 * Holds one dated measurement value, optionally named, as separate calendar fields. getTime
 * converts the date to epoch milliseconds on demand.
 */
package app.model;

import java.util.Calendar;

public class AnthropometricData {
    private int hour;
    private double value;
    private int minute;
    private String name;
    private int month;
    private int monthDay;
    private int year;

    /**
     * Leaves name null, so getName returns null and toString prints name='null'.
     */
    public AnthropometricData(int year, int month, int monthDay, int hour, int minute, double value) {
        this.year = year;
        this.month = month;
        this.monthDay = monthDay;
        this.hour = hour;
        this.minute = minute;
        this.value = value;
    }

    public AnthropometricData(int year, int month, int monthDay, int hour, int minute, double value, String name) {
        this.year = year;
        this.month = month;
        this.monthDay = monthDay;
        this.hour = hour;
        this.minute = minute;
        this.value = value;
        this.name = name;
    }

    public long getTime() {
        Calendar instance = Calendar.getInstance();
        // month goes straight to Calendar.set, so it is zero-based: 0 is January and 11 is
        // December. Only the date is set, and hour, minute, second and millisecond keep the
        // current clock time from getInstance, so two calls can return different results. The
        // stored hour and minute appear only in toString.
        instance.set(this.year, this.month, this.monthDay);
        return instance.getTimeInMillis();
    }

    public double getValue() {
        return this.value;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return "ChartDataCydebex{year=" + this.year + ", month=" + this.month + ", monthDay=" + this.monthDay + ", hour=" + this.hour + ", min=" + this.minute + ", value=" + this.value + ", name='" + this.name + '\'' + '}';
    }
}
