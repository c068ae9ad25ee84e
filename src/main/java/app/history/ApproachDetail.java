/*
 * Holds one measure of an exercise, with a minimum-maximum range that Exercise.recordValue fills,
 * and turns it into a bold HTML line for the history list. Kinds 1 and 2 print the stopwatch or
 * timer label, then the range as clock times read from milliseconds. Any other kind prints its own
 * label, then the range as plain numbers with its unit. A -1 in maxValue or minValue means no
 * reading, and then only the label or unit is shown, in parentheses.
 */
package app.history;

import android.text.Html;
import android.text.Spanned;

import app.common2.AppUtils;

public class ApproachDetail {
    public int id;
    public String label;
    public int kind;
    public String note;
    public String unit;
    public int position;
    public double maxValue;
    public double minValue;
    public double value;

    public ApproachDetail() {
        this.id = -1;
        this.label = "";
        this.kind = -1;
        this.note = "";
        this.unit = "";
        this.position = -1;

        this.maxValue = -1;
        this.minValue = -1;
        this.value = -1;
    }

    /**
     * Uses the label parameter, not the field. Two different known bounds give "min - max", equal
     * bounds give one time, and any -1 leaves only the lowercased label; min 65000 and max 125000
     * give ": <b>00:01:05 - 00:02:05" followed by the label.
     */
    private String describeRange(String label) {
        String reValue = "";

        if (this.maxValue != this.minValue && this.maxValue != -1 && this.minValue != -1) {
            reValue = ": <b>" + formatTime(this.minValue) + " - " + formatTime(this.maxValue) + " " + label.toLowerCase() + "</b>";
        } else if (this.maxValue == this.minValue && this.maxValue != -1) {
            reValue = ": <b>" + formatTime(this.maxValue) + " " + label.toLowerCase() + "</b>";
        } else {
            reValue = " (<b>" + label.toLowerCase() + "</b>)";
        }

        return reValue;
    }

    /**
     * Same three cases as describeRange, but the numbers go through AppUtils.formatNumber with no
     * spaces around the dash and are followed by the lowercased unit.
     */
    private String describeTimeRange() {
        String reValue = "";

        if (this.maxValue != this.minValue && this.maxValue != -1 && this.minValue != -1) {
            reValue = ": <b>" + AppUtils.formatNumber(this.minValue) + "-" + AppUtils.formatNumber(this.maxValue) + " " + this.unit.toLowerCase() + "</b>";
        } else if (this.maxValue == this.minValue && this.maxValue != -1) {
            reValue = ": <b>" + AppUtils.formatNumber(this.maxValue) + " " + this.unit.toLowerCase() + "</b>";
        } else {
            reValue = " (<b>" + this.unit.toLowerCase() + "</b>)";
        }

        return reValue;
    }

    public Spanned toHtml(String timerLabel, String stopWatchLabel, String secondLongLabel, String secondShortLabel) {
        String html = "";

        if (this.kind == 1) {
            html = stopWatchLabel + describeRange(secondShortLabel);
        } else if (this.kind == 2) {
            html = timerLabel + describeRange(secondShortLabel);
        } else {
            html = this.label + describeTimeRange();
        }

        return Html.fromHtml(html);
    }

    /**
     * Reads value as milliseconds and does not wrap hours, so 3725000 gives 1, 2 and 5, printed as
     * "01:02:05". Java's % keeps the sign, so a negative value makes every part zero or negative
     * and the later branches add a leading minus: -65000 gives "-00:01:05". Anything under one
     * second prints "00:00:00".
     */
    public String formatTime(double value) {
        int hour;
        int minute;
        int second;
        String reValue = "";

        hour = (int) (value / 3600000.0d);
        minute = (int) ((value / 60000.0d) % 60);
        second = (int) (value / 1000.0d) % 60;

        if (hour > 0) {
            reValue = String.valueOf(padTwoDigits(hour)) + ":" + String.valueOf(padTwoDigits(minute)) + ":" + String.valueOf(padTwoDigits(second));
        } else if (minute > 0) {
            reValue = "00:" + String.valueOf(padTwoDigits(minute)) + ":" + String.valueOf(padTwoDigits(second));
        } else if (second > 0) {
            reValue = "00:00:" + String.valueOf(padTwoDigits(second));
        } else {
            if (hour < 0) {
                reValue = "-" + String.valueOf(padTwoDigits(hour * -1)) + ":" + String.valueOf(padTwoDigits(minute * -1)) + ":" + String.valueOf(padTwoDigits(second * -1));
            } else if (minute < 0) {
                reValue = "-00:" + String.valueOf(padTwoDigits(minute * -1)) + ":" + String.valueOf(padTwoDigits(second * -1));
            } else if (second < 0) {
                reValue = "-00:00:" + String.valueOf(padTwoDigits(second * -1));
            } else {
                reValue = "00:00:00";
            }
        }

        return reValue;
    }

    /**
     * Callers pass only non-negative values, because the negative branches of formatTime flip the
     * sign first.
     */
    private String padTwoDigits(int value) {
        String reValue = "";

        if (value < 10) {
            reValue = "0" + String.valueOf(value);
        } else {
            reValue = String.valueOf(value);
        }

        return reValue;
    }

    /**
     * Leaves the range fields as they are; Exercise.recordValue sets them.
     */
    public void set(int id, int kind, String label, int position, String note, String unit) {
        this.id = id;
        this.kind = kind;
        this.label = label;
        this.position = position;
        this.note = note;
        this.unit = unit;
    }

}
