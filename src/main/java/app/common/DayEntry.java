package app.common;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One day of the meal calendar: the day's date, its eaten totals, the measure that was set for it
 * and the meals eaten that day. month is 0-based, like the stored food dates.
 */
public class DayEntry {

    public int year;
    public int month;
    public int monthDay;
    public int weekDay;
    /**
     * Number of meals eaten that day.
     */
    public int eatingNum;
    public double protein;
    public double fat;
    public double carbs;
    public double kcal;
    public int water;

    public boolean hasMeasure;
    public int pfcMeasureId = -1;
    public int measureId = -1;
    /**
     * What is left of the day's measure after the eaten totals.
     */
    public double proteinLeft;
    public double fatLeft;
    public double carbsLeft;
    public double kcalLeft;
    /**
     * The day's measure, the goal the calendar bars are drawn against.
     */
    public double measureProtein;
    public double measureFat;
    public double measureCarbs;
    public double measureKcal;
    public int measureWater;

    public boolean isCurrentMonth;
    public int markedDay;

    /**
     * Meal uid of each eating of the day, keyed by its foodEatingId.
     */
    private final Map<Integer, String> meals = new LinkedHashMap<>();

    public Map<Integer, String> getMeals() {
        return meals;
    }

    /**
     * The day at midnight, in milliseconds.
     */
    public long getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, monthDay);
        return calendar.getTimeInMillis();
    }

    /**
     * Clears the totals, the measure and the meals, so the entry stands for a day with nothing
     * eaten. The date fields are kept.
     */
    public void reset() {
        eatingNum = 0;
        protein = 0;
        fat = 0;
        carbs = 0;
        kcal = 0;
        water = 0;
        hasMeasure = false;
        pfcMeasureId = -1;
        measureId = -1;
        proteinLeft = 0;
        fatLeft = 0;
        carbsLeft = 0;
        kcalLeft = 0;
        measureProtein = 0;
        measureFat = 0;
        measureCarbs = 0;
        measureKcal = 0;
        measureWater = 0;
        markedDay = 0;
        meals.clear();
    }
}
