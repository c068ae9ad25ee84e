/*
 * Mutable container for meal screen data: food items, measure choices and activity entries,
 * together with the user's body values, today's intake figures and daily targets. Callers fill it
 * through setters and read it back through getters. No method computes or validates anything, and
 * the list setters keep the caller's list object rather than copying it.
 */
package app.model.meal;

import java.util.ArrayList;

import app.model.food.FoodItemData;
import spinner.SpinnerItemData;

public class MealModel {
    /**
     * All three lists stay null until their setters run, and toString needs all three set.
     */
    private ArrayList<FoodItemData> mealList;
    private ArrayList<SpinnerItemData> pfcMeasureList;
    /**
     * Raw type, so any element type can be stored.
     */
    private ArrayList activityList;

    /**
     * Only weight is a double; the other body values are ints.
     */
    private double weight;
    /**
     * These default to 0 until set.
     */
    private int sex, age, height, pfcMeasureID;
    private int todayValueWater = 0;
    private int todayValueProt = 0;
    private int todayValueFat = 0;
    private int todayValueCarbs = 0;
    private int todayValueCKal = 0;
    private int todayValueBurned = 0;
    private int todayValueBMR = 0;

    /**
     * Daily targets start at 0 until the matching setter runs.
     */
    private int dailyMeasureProt = 0;
    private int dailyMeasureFat = 0;
    private int dailyMeasureCarbs = 0;
    private int dailyMeasureCKal = 0;
    private int dailyMeasureWater = 0;

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTodayValueBMR(int todayValueBMR) {
        this.todayValueBMR = todayValueBMR;
    }

    /**
     * Stored as given, with no unit conversion or range check.
     */
    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setTodayValueWater(int todayValueWater) {
        this.todayValueWater = todayValueWater;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this model.
     */
    public ArrayList getActivityList() {
        return activityList;
    }


    public int getAge() {
        return age;
    }

    public int getDailyMeasureCKal() {
        return dailyMeasureCKal;
    }

    public int getDailyMeasureCarbs() {
        return dailyMeasureCarbs;
    }

    public int getDailyMeasureFat() {
        return dailyMeasureFat;
    }

    public int getDailyMeasureProt() {
        return dailyMeasureProt;
    }

    public int getDailyMeasureWater() {
        return dailyMeasureWater;
    }

    public int getHeight() {
        return height;
    }

    public ArrayList<FoodItemData> getMealList() {
        return mealList;
    }

    public int getPfcMeasureID() {
        return pfcMeasureID;
    }

    public ArrayList<SpinnerItemData> getPfcMeasureList() {
        return pfcMeasureList;
    }

    public int getSex() {
        return sex;
    }

    public int getTodayValueBMR() {
        return todayValueBMR;
    }

    public int getTodayValueWater() {
        return todayValueWater;
    }

    public double getWeight() {
        return weight;
    }

    public void setActivityList(ArrayList activityList) {
        this.activityList = activityList;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setDailyMeasureCKal(int dailyMeasureCKal) {
        this.dailyMeasureCKal = dailyMeasureCKal;
    }

    public void setDailyMeasureCarbs(int dailyMeasureCarbs) {
        this.dailyMeasureCarbs = dailyMeasureCarbs;
    }

    public void setDailyMeasureFat(int dailyMeasureFat) {
        this.dailyMeasureFat = dailyMeasureFat;
    }

    public void setDailyMeasureProt(int dailyMeasureProt) {
        this.dailyMeasureProt = dailyMeasureProt;
    }

    public void setDailyMeasureWater(int dailyMeasureWater) {
        this.dailyMeasureWater = dailyMeasureWater;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Takes a raw list, but getMealList returns ArrayList<FoodItemData>. An element of another
     * type therefore fails with ClassCastException only when it is read as FoodItemData.
     */
    public void setMealList(ArrayList mealList) {
        this.mealList = mealList;
    }

    public void setPfcMeasureID(int pfcMeasureID) {
        this.pfcMeasureID = pfcMeasureID;
    }

    /**
     * Same raw-to-typed pattern as setMealList, read back as SpinnerItemData.
     */
    public void setPfcMeasureList(ArrayList pfcMeasureList) {
        this.pfcMeasureList = pfcMeasureList;
    }


    /**
     * Prints list sizes rather than contents, so it throws NullPointerException if mealList,
     * pfcMeasureList or activityList is still null. With sizes 3, 2 and 0 the output starts
     * MealModel{mealList=3, pfcMeasureList=2, activityList=0, ...}.
     */
    @Override
    public String toString() {
        return "MealModel{" +
                "mealList=" + mealList.size() +
                ", pfcMeasureList=" + pfcMeasureList.size() +
                ", activityList=" + activityList.size() +
                ", weight=" + weight +
                ", sex=" + sex +
                ", age=" + age +
                ", height=" + height +
                ", pfcMeasureID=" + pfcMeasureID +
                ", todayValueWater=" + todayValueWater +
                ", todayValueProt=" + todayValueProt +
                ", todayValueFat=" + todayValueFat +
                ", todayValueCarbs=" + todayValueCarbs +
                ", todayValueCKal=" + todayValueCKal +
                ", todayValueBurned=" + todayValueBurned +
                ", todayValueBMR=" + todayValueBMR +
                ", dailyMeasureProt=" + dailyMeasureProt +
                ", dailyMeasureFat=" + dailyMeasureFat +
                ", dailyMeasureCarbs=" + dailyMeasureCarbs +
                ", dailyMeasureCKal=" + dailyMeasureCKal +
                ", dailyMeasureWater=" + dailyMeasureWater +
                '}';
    }
}
