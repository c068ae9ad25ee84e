/*
 * Holds one exercise for the training list: its name, a count shown as approaches, and raw lists
 * of muscle group names and measures.
 */
package app.ui.training;

import java.util.ArrayList;

public class Exercise {
    public String name = "";
    public int count = -1;
    public int position = 0;

    public ArrayList muscleGroups = new ArrayList();
    public ArrayList measures = new ArrayList();

    /**
     * Returns the count as text when it is above zero, and the fallback otherwise, including the
     * default -1.
     */
    public String countOr(String str) {
        if ((count > 0)) {
            return "" + count;
        } else {
            return str;
        }
    }

    // Объединяет muscleGroups в одну строку
    public String joinMuscleGroups() {
        StringBuilder sl = new StringBuilder();
        for (int i = 0; i < muscleGroups.size(); i++) {
            sl.append((String) muscleGroups.get(i));
            if ((i + 1) < muscleGroups.size()) {
                // A single backslash goes between names, so Chest and Back give "Chest\Back"; the
                // list must hold only Strings.
                sl.append('\\');
            }
        }

        return sl.toString();
    }
}
