package app.listener;

/**
 * Receives a day's eaten totals and goals. dateMillis is the start of the day the values belong
 * to.
 */
public interface NutritionUpdateListener {

    void onNutritionUpdated(long dateMillis,
                            int prot,
                            int fats,
                            int carbs,
                            int energy,
                            int water,
                            int bmr,
                            int burn,
                            int protGoal,
                            int fatGoal,
                            int carbGoal,
                            int energyGoal,
                            int drinkGoal);
}
