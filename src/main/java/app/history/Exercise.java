/*
 * Groups the measures of one exercise by id and keeps, for each one, the smallest and largest
 * value recorded so far.
 */
package app.history;

import java.util.ArrayList;

public class Exercise {

    public int id;
    public String name;
    public ArrayList approaches;

    public Exercise() {
        this.id = -1;
        this.name = "";
        approaches = new ArrayList();
    }

    /**
     * A matching id only widens the stored range. With 30 to 60 stored, 90 raises the max, 10
     * lowers the min, and 45 or -1 change nothing. Only the first match is updated.
     */
    public void recordValue(ApproachDetail subItem, double value) {
        boolean isFound = false;

        for (int i = 0; i < approaches.size() && !isFound; i++) {
            if (subItem.id == ((ApproachDetail) approaches.get(i)).id) {
                if (value > ((ApproachDetail) approaches.get(i)).maxValue && value != -1) {
                    ((ApproachDetail) approaches.get(i)).maxValue = value;

                    if (((ApproachDetail) approaches.get(i)).minValue == -1) {
                        ((ApproachDetail) approaches.get(i)).minValue = value;
                    }
                } else if (value < ((ApproachDetail) approaches.get(i)).minValue && value != -1) {
                    ((ApproachDetail) approaches.get(i)).minValue = value;

                    if (((ApproachDetail) approaches.get(i)).maxValue == -1) {
                        ((ApproachDetail) approaches.get(i)).maxValue = value;
                    }
                }

                isFound = true;
            }
        }

        // A new id stores subItem itself with both bounds set to value, so the caller's object is
        // changed and kept.
        if (!isFound) {
            subItem.maxValue = value;
            subItem.minValue = value;

            approaches.add(subItem);
        }
    }

}
