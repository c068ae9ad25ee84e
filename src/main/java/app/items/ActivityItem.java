package app.items;

import app.cardio.CardioExercise;
import app.cardio.CardioExerciseHistory;

/**
 * Cardio history entry shown as a list row of type 0, with a usage state kept beside the inherited
 * minutes.
 */
public class ActivityItem extends CardioExerciseHistory implements TypedItem {

    /**
     * Состояние элемента
     */
    public enum UsageState {
        DEFAULT,
        USED,
        USER
    }

    /**
     * Состояние элемента
     */
    private UsageState usage;

    /**
     * Создаёт новый элемент
     */
    public ActivityItem(String nameEn, String nameRu, double coef, int minutes) {
        // Passes null as the fourth argument, since there is no source exercise here.
        super(nameEn, nameRu, coef, null, minutes);
        this.usage = UsageState.DEFAULT;
    }

    /**
     * Создаёт новый элемент
     * @param item Базовое упражнение
     */
    public ActivityItem(CardioExercise item) {
        // Minutes are not copied; this uses the superclass constructor without minutes.
        super(item.getKey(), item.getName(), item.getValue(), item.getIsCreate());
        this.usage = UsageState.DEFAULT;
    }

    /**
     * Создаёт новый элемент
     * @param item Базовое упражнение
     * @param usage Состояние
     */
    public ActivityItem(CardioExercise item, UsageState usage) {
        super(item.getKey(), item.getName(), item.getValue(), item.getIsCreate());
        this.usage = UsageState.DEFAULT;
        // The given state is the one kept, and a null state is stored as it is.
        this.usage = usage;
    }

    /**
     * Создаёт новый элемент
     * @param item Базовое упражнение
     */
    public ActivityItem(CardioExerciseHistory item) {
        // Copies the minutes as well, unlike the two CardioExercise constructors.
        super(item.getKey(), item.getName(), item.getValue(), item.getIsCreate(), item.getMinute());
        this.usage = UsageState.DEFAULT;
    }

    @Override
    public int getType() {
        // Row type 0 must stay distinct from ValueItem (1) and HeaderItem (2).
        return 0;
    }

    public void resetMinutes() {
        minute = 0;
    }

    /**
     * Возвращает состояние
     * @return Вернёт состояние
     */
    public UsageState getUsage() {
        return usage;
    }

    /**
     * @return Вернёт true, если число минут больше нуля, false в противном случае
     */
    public boolean hasMinutes() {
        // Zero and negative minutes both count as no minutes.
        return (minute) > 0;
    }

    /**
     * Устанавливает состояние
     * @param usage Состояние
     */
    public void setUsage(ActivityItem.UsageState usage) {
        this.usage = usage;
    }

    @Override
    public String toString() {
        return "ActivityItem{" +
                "minute=" + minute +
                ", getBurnedValue=" + getBurnedValue() +
                "} " + super.toString();
    }

}
