/*
 * Holds one named food item's weight with its protein, fat, carbs and kcal values, and carries it
 * between Android components as a Parcelable. The ...ByWeight getters scale each nutrient by
 * weight / 100, so the stored nutrient values act as amounts per 100 units of weight. The Parcel
 * constructor must read in the same order writeToParcel writes: first a five-float array, then the
 * name string.
 */
package bridetec.ui.screens.food.dailyStatistic.tabsFragment;

import android.os.Parcel;
import android.os.Parcelable;

public class DailyMicroModel implements Parcelable {
    private String name;
    private float weight,
            protein,
            fat,
            carbs,
            kcal;

    /**
     * Restores fields in the fixed order weight, protein, fat, carbs, kcal, then name; the array
     * has exactly five slots to match the five floats writeToParcel writes.
     */
    public DailyMicroModel(Parcel in) {
        float[] floats = new float[5];
        in.readFloatArray(floats);
        weight = floats[0];
        protein = floats[1];
        fat = floats[2];
        carbs = floats[3];
        kcal = floats[4];
        name = in.readString();
    }

    public DailyMicroModel(String name, float weightValue, float proteinValue, float fatValue, float carbsValue, float kCalValue) {
        this.name = name;
        this.weight = weightValue;
        this.protein = proteinValue;
        this.fat = fatValue;
        this.carbs = carbsValue;
        this.kcal = kCalValue;
    }

    /**
     * Copies every field through the getters; the name string is shared, which is harmless because
     * Java strings are immutable.
     */
    public DailyMicroModel(DailyMicroModel product) {
        this.name = product.getName();
        this.weight = product.getWeight();
        this.protein = product.getProtein();
        this.fat = product.getFat();
        this.carbs = product.getCarbs();
        this.kcal = product.getKcal();
    }

    public float getCarbs() {
        return carbs;
    }

    /**
     * Example: carbs 20 and weight 150 give 20 * (150 / 100) = 30; a weight of 0 gives 0 for every
     * ...ByWeight getter.
     */
    public float getCarbsByWeight() {
        return carbs * (weight / 100f);
    }

    public float getFat() {
        return fat;
    }

    public float getFatByWeight() {
        return fat * (weight / 100f);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public float getKcal() {
        return kcal;
    }

    public float getKcalByWeight() {
        return kcal * (weight / 100f);
    }

    public float getProtein() {
        return protein;
    }

    public float getProteinByWeight() {
        return protein * (weight / 100f);
    }

    public float getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        return "DailyMicroModel{" +
                "name='" + name + '\'' +
                ", weight=" + weight +
                ", protein=" + protein +
                ", fat=" + fat +
                ", carbs=" + carbs +
                ", kCal=" + kcal +
                '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeFloatArray(new float[]{weight, protein, fat, carbs, kcal});
        out.writeString(name);
    }

    /**
     * Android looks up this static field by the name CREATOR when it rebuilds the object from a
     * Parcel.
     */
    public final static Creator CREATOR = new Creator() {
        public DailyMicroModel createFromParcel(Parcel source) {
            return new DailyMicroModel(source);
        }

        public DailyMicroModel[] newArray(int size) {
            return new DailyMicroModel[size];
        }
    };
}
