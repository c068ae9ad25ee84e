package app.training.model;

import java.util.ArrayList;

/**
 * An exercise with one or several measures.
 */
public class ExerciseEntry {
    public int id;
    public String name;
    public ArrayList<SetMeasure> measures;

    /**
     * Starts with id -1 and an empty but non-null measure list.
     */
    public ExerciseEntry() {
        this.id = -1;
        this.name = "";
        this.measures = new ArrayList<SetMeasure>();
    }
}
