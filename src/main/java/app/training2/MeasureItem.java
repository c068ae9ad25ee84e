/*
 * One measure of an exercise, with the EditText used for its value and a label builder that picks
 * stopwatch, timer or the measure's own name.
 */
package app.training2;

import android.widget.EditText;

public class MeasureItem {

    /**
     * FIELDS
     */
    public String name = "";
    public String abbreviation = "";
    public int valueType = -1;
    public int unitKind = -1;
    public int valueIndex = -1;
    public EditText editText;

    /**
     * METHODS
     */
    public String formatValue(String timer, String stopWatch, String second, String secondAbbreviation) {
        if (this.unitKind == 1) { // 1-stop-watch, 2-timer
            return stopWatch + "(" + secondAbbreviation.toLowerCase() + ")";
        }
        if (this.unitKind == 2) { // 1-stop-watch, 2-timer
            return timer + "(" + secondAbbreviation.toLowerCase() + ")";
        }
        // Any other unitKind, including -1, uses the item's own name, for example "Weight" with
        // abbreviation "KG" gives "Weight(kg)", with no space before the parenthesis.
        return this.name + "(" + this.abbreviation.toLowerCase() + ")";
    }
}
