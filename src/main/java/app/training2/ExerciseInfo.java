/*
 * Plain holder for an exercise name and its sets, both starting empty.
 */
package app.training2;

import java.util.ArrayList;

public class ExerciseInfo {

    /**
     * FIELDS
     */
    public String name = "";
    public ArrayList sets = new ArrayList();

    /**
     * METHODS
     */
    public ExerciseInfo() {
    }
}
