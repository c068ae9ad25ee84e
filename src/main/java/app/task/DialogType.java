/*
 * Names which startup dialog the app should show, if any.
 */
package app.task;

public enum DialogType {
    CHANGE_PFC_MEASURE,
    CALCULATE_PFC_MEASURE,
    NOTHING,
    SHOW_GUIDE,
    SHOW_PIRATE,

}
