/*
 * Describes one water entry with an id, a name, a value and the food entries added to it, and
 * builds a readable text of those additions.
 */
package app.model.water;

import app.food.FoodEntry;

import java.util.ArrayList;

public class WaterModel {

    private int id;
    private String name;
    private int value;
    private ArrayList<FoodEntry> additions;

    public WaterModel(int id, String name, int value, ArrayList<FoodEntry> additions) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.additions = additions;
    }

    /**
     * Both arguments are format patterns. Each entry adds its lowercase product name and its
     * weight text put into weightUnit, with ", " between all parts, and the joined text is then
     * put into label. With weightUnit "%s g", entries Sugar and Milk whose weights print as 5 and
     * 30 give "sugar, 5 g, milk, 30 g". With no entries, label gets an empty string.
     */
    public String formatAdditions(String label, String weightUnit) {
        StringBuilder descriptionBuilder = new StringBuilder();
        for (FoodEntry entry : additions) {
            if (descriptionBuilder.length() > 0) {
                descriptionBuilder.append(", ");
            }
            descriptionBuilder.append(entry.productName.toLowerCase());
            descriptionBuilder.append(", ");
            descriptionBuilder.append(String.format(weightUnit, String.valueOf(entry.getTotalProductWeight())));
        }
        return String.format(label, descriptionBuilder.toString());
    }

    public ArrayList<FoodEntry> getAdditions() {
        return additions;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public boolean hasAdditions() {
        return additions.size() > 0;
    }

    @Override
    public String toString() {
        return "WaterModel{" +
                "name='" + name + '\'' +
                ", value=" + value +
                ", additions=" + additions +
                '}';
    }
}
