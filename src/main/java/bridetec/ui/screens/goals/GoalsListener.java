/*
 * A callback interface through which each goal step reports its choice to the screen that holds
 * the steps. There is one method per value, plus onDone.
 */
package bridetec.ui.screens.goals;

import java.util.ArrayList;

import units.HeightUnit;
import units.WeightUnit;

/**
 * What the goal steps report to the screen that holds them.
 */
public interface GoalsListener {

    void onDone();

    void onGoalSelected(int goal);

    void onSexSelected(int sex);

    void onAgeSelected(int age);

    void onActivityLevelSelected(int activityLevel);

    void onHeightSet(int height, HeightUnit heightUnit);

    /**
     * Carries an int weight and two float values, each with its own WeightUnit; onWantedWeightSet
     * has the same shape.
     */
    void onCurrentWeightSet(int weight, float firstValue, WeightUnit firstUnit, float secondValue, WeightUnit secondUnit);

    void onWantedWeightSet(int weight, float firstValue, WeightUnit firstUnit, float secondValue, WeightUnit secondUnit);

    void onWeightGoalSelected(double weightPerWeek, int weeksToGoal);

    void onHoldResult(String name, int protein, int fat, int carbs, int kcal, int water);

    void onWeeklyList(ArrayList results);
}
