/*
 * Holds one food row for a list: eating identifiers, a time of day, a product count and nutrient
 * totals, on top of the product data it inherits. Its getType returns 0, which tells it apart from
 * SummaryItem's 1 when both share a ListItem list.
 */
package app.model.food;

import app.nutrition2.ProductWithExtra;

public class FoodItemData extends ProductWithExtra implements ListItem {

    private String uid = "";
    public String name = "";
    public int globalEatingId = 0;
    public int eatingNum = 0;
    public int hour = 0;
    public int minute = 0;
    public int productCount = 0;

    public double protein = 0;
    public double fat = 0;
    public double carbs = 0;


    public double kcal = 0;
    public double weight = 0;

    public double amount;

    @Override
    public int getType() {
        return 0;
    }

    /**
     * Pads to two digits, so 7 gives "07" while 12 is returned as "12"; getMinuteText works the
     * same way.
     */
    public String getHourText() {
        if (hour < 10) {
            return "0" + hour;
        }
        return hour + "";
    }

    public String getMinuteText() {
        if (minute < 10) {
            return "0" + minute;
        }
        return minute + "";
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The text lists identity and time fields only, not the nutrient values, and then appends the
     * inherited toString.
     */
    @Override
    public String toString() {
        return "FoodTwoAdapterData{" +
                "name='" + name + '\'' +
                ", globalEatingId=" + globalEatingId +
                ", eatingNum=" + eatingNum +
                ", hour=" + hour +
                ", min=" + minute +
                ", productCount=" + productCount +
                ", uid='" + uid + '\'' +
                "} " + super.toString();
    }
}
