/*
 * Holds an exercise's name, its id, and its ExerciseMeasure entries. An id of -1 means the id has
 * not been set.
 */
package app.training;

import java.util.ArrayList;

public class ExerciseGroup
{
    public String name;
    public int exerciseId;
    public ArrayList<ExerciseMeasure> sets;

    public ExerciseGroup()
    {
        name = "";
        exerciseId = -1;
        sets = new ArrayList();
    }
}
