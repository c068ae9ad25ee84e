/*
 * Callbacks for editing, copying or deleting a meal chosen by its value index.
 */
package app.listener;

public interface ValueListener {

    void onEditMeal(int valueIndex);

    void onCopyMealForPeriod(int valueIndex);

    void onCopyMealToDay(int valueIndex);

    void onDeleteMeal(int valueIndex);
}
