package app.nutrition;

/**
 * Per-measure macronutrient values. getRemoteId and setRemoteId read and write typeId.
 */
public class PfcMeasure {

    private int remoteId;
    private int measureId;
    private String name;
    private double protein;
    private double fat;
    private double carbs;
    private double fiber;
    private double calories;
    private String label;
    private int sortOrder;
    private int typeId;
    /**
     * Defaults to an empty string, so getUid returns non-null until setUid is given null.
     */
    private String uid = "";

    public int getRemoteId() {
        return typeId;
    }

    public double getCarbs() {
        return carbs;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public double getFat() {
        return fat;
    }

    public String getLabel() {
        return label;
    }

    public int getMeasureId() {
        return measureId;
    }

    public String getName() {
        return name;
    }

    public double getProtein() {
        return protein;
    }

    public String getUid() {
        return uid;
    }

    public double getFiber() {
        return fiber;
    }

    public void setRemoteId(int id) {
        this.typeId = id;
    }

    public void setCarbs(double carbs) {
        this.carbs = carbs;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMeasureId(int measureId) {
        this.measureId = measureId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setFiber(double fiber) {
        this.fiber = fiber;
    }

    @Override
    public String toString() {
        // Prints remoteId, measureId, name, the macros except fiber, calories and uid. Label,
        // sortOrder and typeId are not shown.
        return "PfcMeasure{" +
                "id=" + remoteId +
                ", measureId=" + measureId +
                ", name='" + name + '\'' +
                ", proteine=" + protein +
                ", fat=" + fat +
                ", carbs=" + carbs +
                ", kCal=" + calories +
                ", uid='" + uid + '\'' +
                '}';
    }

    /**
     * Calories has a setter only. It is readable through toString alone.
     */
    public void setCalories(double calories) {
        this.calories = calories;
    }
}
