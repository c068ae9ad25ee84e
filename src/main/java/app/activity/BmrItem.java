package app.activity;

/**
 * The BMR row of a day's burned-energy history (list type 0): the day's BMR, the share of the day
 * passed, and the day's total of BMR plus activities.
 */
public class BmrItem implements ActivityTyped {
    private int bmr;
    private float dayProgress;
    private int total;
    private boolean burned;
    private boolean unlocked;

    public BmrItem(int bmr, float dayProgress, int total, boolean burned, boolean unlocked) {
        this.bmr = bmr;
        this.dayProgress = dayProgress;
        this.total = total;
        this.burned = burned;
        this.unlocked = unlocked;
    }

    @Override
    public int getType() {
        return 0;
    }

    /**
     * The part of the BMR burned so far: all of it for a past day, the passed share of it today.
     */
    public int getBurnedValue() {
        return Math.round(bmr * dayProgress);
    }

    /**
     * As in ActivityModel: the day's total when unlocked, otherwise the BMR alone.
     */
    public int getResolvedValue() {
        return unlocked ? total : bmr;
    }

    public boolean isBurned() {
        return burned;
    }

    public boolean isUnlocked() {
        return unlocked;
    }
}
