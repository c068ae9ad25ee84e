/*
 * Keeps ExerciseGroup entries under one integer key and exposes each entry's name, label, unit and
 * value by position. The constructor adds the first entry, so getCount starts at 1, and addEntry
 * appends in call order.
 */
package app.model;

import java.util.ArrayList;

public class ExerciseGroup {
    private ArrayList entries;
    private int key;

    public ExerciseGroup(int key, ExerciseEntry exerciseEntry) {
        this.key = key;
        this.entries = new ArrayList();
        this.entries.add(exerciseEntry);
    }

    public void addEntry(int entryId, String firstText, String secondText, double value, String thirdText) {
        this.entries.add(new ExerciseEntry(entryId, firstText, secondText, value, thirdText));
    }

    public int getKey() {
        return this.key;
    }

    /**
     * index must be between 0 and getCount() - 1, or ArrayList throws IndexOutOfBoundsException.
     * The same holds for getLabelAt, getUnitAt and getValueAt.
     */
    public String getNameAt(int index) {
        return ((ExerciseEntry) this.entries.get(index)).getName();
    }

    public String getLabelAt(int index) {
        return ((ExerciseEntry) this.entries.get(index)).getLabel();
    }

    public int getCount() {
        return this.entries.size();
    }

    public String getUnitAt(int index) {
        return ((ExerciseEntry) this.entries.get(index)).getUnit();
    }

    public double getValueAt(int index) {
        return ((ExerciseEntry) this.entries.get(index)).getValue();
    }
}
