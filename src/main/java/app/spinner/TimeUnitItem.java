/*
 * Holds a time unit's label and abbreviation and builds its "label, abbreviation" text, with
 * unitType 1 using labels supplied by the caller.
 */
package app.spinner;

public class TimeUnitItem {

    /**
     * FIELDS
     */
    public String label = "";
    public String abbreviation = "";
    public int unitType = -1;


    /**
     * METHODS
     */
    public String formatLabel(String longLabel, String shortLabel) {
        if (this.unitType == 1) {
            return longLabel + ", " + shortLabel.toLowerCase();
        }
        // For example label "Minute" and abbreviation "MIN" give "Minute, min".
        return this.label + ", " + this.abbreviation.toLowerCase();
    }
}
