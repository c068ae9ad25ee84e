/*
 * Describes one measurement of an exercise, which is a repeat count, a stopwatch or a timer, with
 * a value range and a unit. It formats the measurement as styled text for the training list.
 */
package app.ui.training;

import android.text.Html;
import android.text.Spanned;

import app.common2.AppUtils;

public class ExerciseMeasure {
    public String label = "";
    // 0 == REPEAT
    // 1 == STOP_WATCH
    // 2 == TIMER
    public int type = 0;
    public String unit = "";

    /**
     * A value of -1 in either bound means the range is not set, and formatValue then shows only
     * the label and unit.
     */
    public double endValue = 0;
    public double startValue = 0;

    // NOTE sample: "Таймер(м/c)" or "112.3 - 112.5 кг"
    public Spanned formatValue(String timer, String stopWatch, String second, String secondShort) {
        if ((startValue != -1) && (endValue != -1)) {
            switch (type) {
                case 1:
                    /*
                     * STOP_WATCH
                     * */
                    return Html.fromHtml(stopWatch + "(<b>" + secondShort.toLowerCase() + "</b>)");

                // Timer values are divided by 1000 before formatting, so start 30000 and end 60000
                // reach formatNumber as 30 and 60 and show as a range; equal bounds show a single
                // number.
                case 2:
                    /*
                     * TIMER
                     * */
                    if (endValue == startValue) {
                        return Html.fromHtml(timer + ": <b>" + AppUtils.formatNumber(endValue / 1000) + " " + secondShort.toLowerCase() + "</b>");
                    } else {
                        return Html.fromHtml(timer + ": <b>" + AppUtils.formatNumber(startValue / 1000) + " - " + AppUtils.formatNumber(endValue / 1000) + " " + secondShort.toLowerCase() + "</b>");
                    }

                default:
                    /*
                     * REPEAT
                     * */
                    if (endValue == startValue) {
                        return Html.fromHtml(label + ": <b>" + AppUtils.formatNumber(endValue) + " " + unit.toLowerCase() + "</b>");
                    } else {
                        return Html.fromHtml(label + ": <b>" + AppUtils.formatNumber(startValue) + " - " + AppUtils.formatNumber(endValue) + " " + unit.toLowerCase() + "</b>");
                    }
            }
        } else {
            // With a bound missing, every type shows its label followed by its unit in bold
            // parentheses.
            switch (type) {
                case 1:
                    /*
                     * STOP_WATCH
                     * */
                    return Html.fromHtml(stopWatch + "(<b>" + secondShort.toLowerCase() + "</b>)");

                case 2:
                    /*
                     * TIMER
                     * */
                    return Html.fromHtml(timer + "(<b>" + secondShort.toLowerCase() + "</b>)");

                default:
                    /*
                     * REPEAT
                     * */
                    return Html.fromHtml(label + "(<b>" + unit.toLowerCase() + "</b>)");
            }
        }
    }
}
