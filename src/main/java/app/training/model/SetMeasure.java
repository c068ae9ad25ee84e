/*
 * Holds one measured value with a kind, label, unit and value, and turns it into bold-marked HTML
 * text through toSpanned. Kinds 1 and 2 are durations in milliseconds, shown as hh:mm:ss followed
 * by the short seconds label; any other kind shows AppUtils.formatNumber of the value with the
 * unit. A value of -1 means there is no value, so only the label and the unit in parentheses are
 * shown.
 */
package app.training.model;

import android.text.Html;
import android.text.Spanned;

import app.common2.AppUtils;

public class SetMeasure {
    public int id;
    public int kind;
    public String label;
    public int unitId;
    public String unitLongName;
    public String unit;
    public double value;

    public SetMeasure(int id, int kind, String label, int unitId, String unitLongName, String unit, double value) {
        this.id = id;
        this.kind = kind;
        this.label = label;
        this.unitId = unitId;
        this.unitLongName = unitLongName;
        this.unit = unit;
        this.value = value;
    }

    /**
     * Single digits get a leading zero, so 5 becomes 05; negatives would come out as 0-5, so
     * formatDuration negates them first.
     */
    private String padTwo(int time) {
        if (time < 10) {
            return "0" + time;
        }
        return "" + time;
    }

    private String formatShortSuffix(String secondShortLabel) {
        String output;
        // The -1 sentinel is tested with exact double equality.
        if (value != -1) {
            output = ": <b>" + formatDuration(value) + " " + secondShortLabel.toLowerCase() + "</b>";
        } else {
            output = " (<b>" + secondShortLabel.toLowerCase() + "</b>)";
        }
        return output;
    }

    private String formatUnitSuffix() {
        String output;
        if (value != -1) {
            output = ": <b>" + AppUtils.formatNumber(value) + " " + unit.toLowerCase() + "</b>";
        } else {
            output = " (<b>" + unit.toLowerCase() + "</b>)";
        }
        return output;
    }

    public Spanned toSpanned(String timerLabel, String stopWatchLabel, String secondLongLabel, String secondShortLabel) {
        Spanned result;
        // kind 1 is shown with the stopwatch label, kind 2 with the timer label
        if (kind == 1) {
            result = Html.fromHtml(stopWatchLabel + formatShortSuffix(secondShortLabel));
        } else if (kind == 2) {
            result = Html.fromHtml(timerLabel + formatShortSuffix(secondShortLabel));
        } else {
            result = Html.fromHtml(label + formatUnitSuffix());
        }
        return result;
    }

    /**
     * For example, 3725000 ms gives 3725 % 60 = 5 seconds, 62.08 % 60 = 2 minutes and 1 hour,
     * which prints 01:02:05. Hours above 99 print with more digits, and anything under 1000 ms
     * prints 00:00:00.
     */
    public String formatDuration(double ms) {
        int seconds = (int) (ms / 1000) % 60;
        int minutes = (int) ((ms / 60000) % 60);
        int hours = (int) (ms / 3600000);

        if (hours > 0) {
            return padTwo(hours) + ":" + padTwo(minutes) + ":" + padTwo(seconds);
        } else if (minutes > 0) {
            return "00:" + padTwo(minutes) + ":" + padTwo(seconds);
        } else if (seconds > 0) {
            return "00:00:" + padTwo(seconds);
        } else {
            // Casts truncate toward zero and % keeps the sign, so -65000 ms gives hours 0, minutes
            // -1 and seconds -5, which prints -00:01:05.
            if (hours < 0) {
                hours *= -1;
                minutes *= -1;
                seconds *= -1;

                return "-" + padTwo(hours) + ":" + padTwo(minutes) + ":" + padTwo(seconds);
            } else if (minutes < 0) {
                minutes *= -1;
                seconds *= -1;

                return "-00:" + padTwo(minutes) + ":" + padTwo(seconds);
            } else if (seconds < 0) {
                seconds *= -1;
                return "-00:00:" + padTwo(seconds);
            } else {
                return "00:00:00";
            }
        }
    }
}
