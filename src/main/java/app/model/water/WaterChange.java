/*
 * Carries the result of a water edit: the model before and after the edit, and whether anything
 * changed.
 */
package app.model.water;

public class WaterChange {

    private WaterModel before;
    private WaterModel after;
    private boolean changed;

    public WaterChange(WaterModel before, WaterModel after, boolean changed) {
        this.before = before;
        this.after = after;
        this.changed = changed;
    }

    /**
     * Used when there are no models to report, so both getters then return null.
     */
    public WaterChange(boolean changed) {
        before = null;
        after = null;
        this.changed = changed;
    }

    public WaterModel getBefore() {
        return before;
    }

    public WaterModel getAfter() {
        return after;
    }

    public boolean isChanged() {
        return changed;
    }
}
