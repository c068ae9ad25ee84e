package app.goal;

/**
 * One row of a nutrition plan: the daily protein, fat, carbs, kcal and water for a run of weeks.
 * The kcal are counted from the grams (4 per gram of protein and carbs, 9 per gram of fat) unless
 * the server gives them.
 */
public class PfcWeekResult {

    public final String name;
    public final String label;
    public final int weeks;
    public final int protein;
    public final int fat;
    public final int carbs;
    public final int kcal;
    public final int weight;
    public final int water;

    public PfcWeekResult(String name, String label, int weeks, int protein, int fat, int carbs, int kcal, int weight, int water) {
        this.name = name;
        this.label = label;
        this.weeks = weeks;
        this.protein = protein;
        this.fat = fat;
        this.carbs = carbs;
        this.kcal = kcal;
        this.weight = weight;
        this.water = water;
    }

    public PfcWeekResult(String name, int weeks, int protein, int fat, int carbs, int weight, int water) {
        this(name, String.valueOf(weeks), weeks, protein, fat, carbs, protein * 4 + fat * 9 + carbs * 4, weight, water);
    }

    public PfcWeekResult(String name, int weeks, int protein, int fat, int carbs, int weight) {
        this(name, weeks, protein, fat, carbs, weight, 0);
    }

    public String getLabel() {
        return label;
    }

    public int getProteinGrams() {
        return protein;
    }

    public int getFatGrams() {
        return fat;
    }

    public int getCarbsGrams() {
        return carbs;
    }

    public int getKcalTotal() {
        return kcal;
    }

    public int getWaterGrams() {
        return water;
    }
}
