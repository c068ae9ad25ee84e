/*
 * Accumulates four raw totals and four percentage-weighted sums for one year and month. Each
 * nutrient getter returns a total minus its weighted sum. Both adders scale by percent / 100, and
 * only addTotals also grows the totals.
 */
package app.model;

import java.util.Calendar;

public class MonthlyDelta {
    private int month;
    private double totalA = 0.0d;
    private double totalB = 0.0d;
    private double totalC = 0.0d;
    private double totalD = 0.0d;
    private double weightedA = 0.0d;
    private double weightedB = 0.0d;
    private double weightedC = 0.0d;
    private double weightedD = 0.0d;
    private int year;

    /**
     * Adds only to the weighted sums, so it lowers every getter without raising any total.
     * Example: valueA 20 with percent 25 adds 5 to weightedA.
     */
    public void addWeighted(double valueA, double valueB, double valueC, double valueD, double percent) {
        this.weightedA += (valueA * percent) / 100.0d;
        this.weightedB += (valueB * percent) / 100.0d;
        this.weightedC += (valueC * percent) / 100.0d;
        this.weightedD += (valueD * percent) / 100.0d;
    }

    /**
     * Adds the same weighted shares as addWeighted plus the raw amounts. Example on a fresh
     * object: valueA 20, percent 25 and amountA 30 give getProtein 30 - 5 = 25.
     */
    public void addTotals(double valueA, double valueB, double valueC, double valueD, double percent, double amountA, double amountB, double amountC, double amountD) {
        this.weightedA += (valueA * percent) / 100.0d;
        this.weightedB += (valueB * percent) / 100.0d;
        this.weightedC += (valueC * percent) / 100.0d;
        this.weightedD += (valueD * percent) / 100.0d;
        this.totalA += amountA;
        this.totalB += amountB;
        this.totalC += amountC;
        this.totalD += amountD;
    }

    /**
     * The letters map to nutrients as the getters show: A is protein, B fat, C carbs and D kcal.
     */
    public double getCarbs() {
        return this.totalC - this.weightedC;
    }

    public double getFat() {
        return this.totalB - this.weightedB;
    }

    public double getKcal() {
        return this.totalD - this.weightedD;
    }

    public double getProtein() {
        return this.totalA - this.weightedA;
    }

    public long getTime() {
        Calendar instance = Calendar.getInstance();
        // Day is fixed at 1 and month is zero-based per Calendar.set. The time of day comes from
        // the current clock.
        instance.set(this.year, this.month, 1);
        return instance.getTimeInMillis();
    }

    public int getMonth() {
        return this.month;
    }

    public int getYear() {
        return this.year;
    }

    /**
     * Year and month stay 0 until this is called.
     */
    public void setYearMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }
}
