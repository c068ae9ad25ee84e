/*
 * Holds one measure's nutrition values with its id, display name, note, group id and two int
 * dates, exposed through plain getters and setters. Protein, fat and carbs are floats, while kcal
 * and water are whole ints. The copy constructor lets one measure's numbers, ids and dates seed a
 * new model while the text fields start fresh.
 */
package app.dish2;

/**
 * PfcMeasure model
 */
public class PfcMeasureModel {
    private int measureId;
    private String measureName;
    /**
     * Starts as an empty string rather than null, so getNote returns "" until setNote is called;
     * setNote itself accepts null.
     */
    private String note = "";

    private float protein;
    private float fat;
    private float carbs;
    private int kcal;
    private int water;

    private String groupId;

    /**
     * Both dates are plain ints that are stored and returned unchanged, so their encoding is
     * whatever the caller sets.
     */
    private int activateDate;
    private int createdDate;

    public PfcMeasureModel() {

    }

    // Копирует все поля, кроме measureName и note
    public PfcMeasureModel(PfcMeasureModel measureModel) {
        // The copy therefore has a null measureName and the empty default note. A null argument
        // throws NullPointerException at this first field read.
        this.measureId = measureModel.measureId;
        this.protein = measureModel.protein;
        this.fat = measureModel.fat;
        this.carbs = measureModel.carbs;
        this.kcal = measureModel.kcal;
        this.water = measureModel.water;
        this.groupId = measureModel.groupId;
        this.activateDate = measureModel.activateDate;
        this.createdDate = measureModel.createdDate;
    }

    public int getActivateDate() {
        return activateDate;
    }

    public float getCarbs() {
        return carbs;
    }

    public int getCreatedDate() {
        return createdDate;
    }

    public float getFat() {
        return fat;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getMeasureId() {
        return measureId;
    }

    public String getMeasureName() {
        return measureName;
    }

    public float getProtein() {
        return protein;
    }

    public String getNote() {
        return note;
    }

    public int getWater() {
        return water;
    }

    public int getKcal() {
        return kcal;
    }

    public void setActivateDate(int activateDate) {
        this.activateDate = activateDate;
    }

    public void setCarbs(float carbs) {
        this.carbs = carbs;
    }

    public void setCreatedDate(int createdDate) {
        this.createdDate = createdDate;
    }

    public void setFat(float fat) {
        this.fat = fat;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMeasureId(int measureId) {
        this.measureId = measureId;
    }

    public void setMeasureName(String measureName) {
        this.measureName = measureName;
    }

    public void setProtein(float pro) {
        this.protein = pro;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public String toString() {
        // The note is not part of this string, so two models that differ only in note print the
        // same.
        return "PfcMeasureModel{" +
                "measureId=" + measureId +
                ", measureName='" + measureName + '\'' +
                ", protein=" + protein +
                ", fat=" + fat +
                ", carbs=" + carbs +
                ", kCal=" + kcal +
                ", water=" + water +
                ", groupId='" + groupId + '\'' +
                ", activateDate=" + activateDate +
                ", createdDate=" + createdDate +
                '}';
    }

    public void setWater(int water) {
        this.water = water;
    }

    public void setKcal(int kcal) {
        this.kcal = kcal;
    }
}
