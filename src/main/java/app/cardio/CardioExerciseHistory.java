/*
 * Extends a cardio exercise with minutes, a local database id and a bonus, and derives a burned
 * value as minutes times the inherited value, rounded. Each constructor fills a different subset
 * of these fields, and any int field it skips stays at Java's default of 0.
 */
package app.cardio;

public class CardioExerciseHistory extends CardioExercise {
    protected int minute;
    protected int localDbId;
    protected int bonus;

    public CardioExerciseHistory(int localDbId, int bonus, String key, String name, double time, int minute) {
        super(key, name, time, null);
        this.minute = minute;
        this.localDbId = localDbId;
        this.bonus = bonus;
    }

    /**
     * Like the constructor above, this passes a null isCreate to the parent, and it leaves bonus
     * at 0.
     */
    public CardioExerciseHistory(int localDbId, String key, String name, double time, int minute) {
        super(key, name, time, null);
        this.minute = minute;
        this.localDbId = localDbId;
    }

    public CardioExerciseHistory(String key, String name, double time, Boolean isCreate) {
        super(key, name, time, isCreate);
        this.minute = 0;
    }


    public CardioExerciseHistory(String key, String name, double time, Boolean isCreate, int minute) {
        super(key, name, time, isCreate);
        this.minute = minute;
    }

    public String getBurnedValueText() {
        int value = getBurnedValue();
        return String.valueOf(value);
    }

    /**
     * Math.round rounds halves up, so 3 minutes at a value of 2.5 gives 7.5 and returns 8, while
     * 30 minutes at 7.5 gives 225.
     */
    public int getBurnedValue() {
        return (int) Math.round(minute * getValue());
    }

    public int getBonus() {
        return bonus;
    }

    public int getLocalDbId() {
        return localDbId;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    @Override
    public String toString() {
        return "CardioExerciseHistory{" +
                "localDbId=" + localDbId +
                ", minute=" + minute +
                ", getBurnedValue=" + getBurnedValue() +
                "} " + super.toString();
    }
}
