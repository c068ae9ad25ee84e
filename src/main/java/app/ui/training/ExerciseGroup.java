/*
 * Groups exercises into one list row, with an order value.
 */
package app.ui.training;

import java.util.ArrayList;

public class ExerciseGroup {
    public ArrayList exercises = new ArrayList();
    public int order = 0;
}
