/*
 * Data for one exercise row, with helpers that build its display name and its sub-item count.
 */
package app.training2;

import java.util.ArrayList;

public class ExerciseItem {

    /**
     * FIELDS
     */
    public ArrayList<String> names = new ArrayList();
    public int exerciseNumber = -1;
    public ArrayList<ChildHolder> subItems = new ArrayList();
    public ArrayList<Integer> summaryExerciseIds = new ArrayList();

    /**
     * METHODS
     */
    public String getName() {
        // Names are joined with a single backslash and none trails after the last, so ["A", "B"]
        // gives "A\B" and an empty list gives "".
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < this.names.size(); i++) {
            buffer.append((String) (this.names.get(i)));
            if (i + 1 < this.names.size()) {
                buffer.append("\\");
            }
        }
        return buffer.toString();
    }

    public String getSummary(String undefinedText) {
        // No sub-items returns the caller's placeholder text; otherwise it returns the count as
        // text, for example 2 gives "2".
        if (this.subItems.size() == 0) {
            return undefinedText;
        }
        return "" + this.subItems.size();
    }
}
