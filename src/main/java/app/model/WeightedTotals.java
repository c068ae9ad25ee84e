/*
 * Accumulates four percentage-weighted sums for one date. getProtein, getFat, getCarbs and getKcal
 * return the sums built from addEntry's value, first, second and third arguments, in that order.
 */
package app.model;

import java.util.Calendar;

public class WeightedTotals {
    private int day = 0;
    private double firstSum = 0.0d;
    private int hour = 0;
    private int minute = 0;
    private int month = 0;
    private double secondSum = 0.0d;
    private double thirdSum = 0.0d;
    private double total = 0.0d;
    private int year = 0;


    public void addEntry(double value, double first, double second, double third, double percent) {
        // percent is turned into a fraction first. For example, 150 becomes 1.5, so value 10 adds
        // 15 to total and first 4 adds 6 to firstSum.
        double ratio = percent / 100.0d;
        this.total += value * ratio;
        this.firstSum += first * ratio;
        this.secondSum += second * ratio;
        this.thirdSum += third * ratio;
    }

    public double getKcal() {
        return this.thirdSum;
    }

    public double getCarbs() {
        return this.secondSum;
    }

    public double getFat() {
        return this.firstSum;
    }

    public long getTime() {
        Calendar instance = Calendar.getInstance();
        // Uses year, zero-based month and day only. The hour and minute from setDateTime are
        // stored but not read here, and the time of day comes from the current clock.
        instance.set(this.year, this.month, this.day);
        return instance.getTimeInMillis();
    }

    public int getMonth() {
        return this.month;
    }

    public int getDay() {
        return this.day;
    }

    public double getProtein() {
        return this.total;
    }

    public int getYear() {
        return this.year;
    }

    /**
     * All date fields stay 0 until this is called.
     */
    public void setDateTime(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }
}
