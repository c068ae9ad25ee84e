/*
 * Holds one body-measurement record: fifteen public double measures, plus a date and time split
 * into five int fields. Callers read and write the fields directly. The full constructor sets only
 * the measures, and the empty one sets nothing.
 */
package cydebex;

/**
 * One body measurement entry (a row of cydebex): the fifteen measures and when they were taken.
 * month is 0-based.
 */
public class AnthropometricData {
    /**
     * Both constructors leave this at -1, so a caller has to assign the id itself.
     */
    public int id = -1;

    public double height;
    public double weight;
    public double neck;
    public double chestInhale;
    public double chestExhale;
    public double chestNormal;
    public double waist;
    public double shoulderLeft;
    public double shoulderRight;
    public double forearmLeft;
    public double forearmRight;
    public double thighLeft;
    public double thighRight;
    public double calfLeft;
    public double calfRight;

    /**
     * Date and time stay 0 after either constructor. month follows the 0-based rule, so March is
     * stored as 2.
     */
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;

    public AnthropometricData() {
    }

    public AnthropometricData(double height, double weight, double neck, double chestInhale, double chestExhale,
                              double chestNormal, double waist, double shoulderLeft, double shoulderRight,
                              double forearmLeft, double forearmRight, double thighLeft, double thighRight,
                              double calfLeft, double calfRight) {
        this.height = height;
        this.weight = weight;
        this.neck = neck;
        this.chestInhale = chestInhale;
        this.chestExhale = chestExhale;
        this.chestNormal = chestNormal;
        this.waist = waist;
        this.shoulderLeft = shoulderLeft;
        this.shoulderRight = shoulderRight;
        this.forearmLeft = forearmLeft;
        this.forearmRight = forearmRight;
        this.thighLeft = thighLeft;
        this.thighRight = thighRight;
        this.calfLeft = calfLeft;
        this.calfRight = calfRight;
    }
}
