/*
 * Holds one dated workout with a group id and code, and gathers exercise entries into
 * ExerciseGroup objects keyed by an integer. Names, labels, units and the entry count come from
 * the first group only, while getValue reads any group and entry by position.
 */
package app.model;

import java.util.ArrayList;
import java.util.Calendar;

public class WorkoutDay {
    private ArrayList exercises;
    private int code;
    private int day;
    private int groupId;
    private int month;
    private int year;

    public WorkoutDay(int year, int month, int day, int groupId, int code) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.groupId = groupId;
        this.code = code;
        this.exercises = new ArrayList();
    }

    // Adds the entry to the group with the same key, or starts a new group.
    public void addExercise(int groupKey, int entryId, String firstText, String secondText, double value, String thirdText) {
        boolean found = false;
        // Stops at the first group with this key, so keys stay unique while only this method adds
        // groups. Example: keys 1, 1, 2 give two groups, the first holding two entries.
        for (int index = 0; index < this.exercises.size() && !found; index++) {
            if (((ExerciseGroup) this.exercises.get(index)).getKey() == groupKey) {
                ((ExerciseGroup) this.exercises.get(index)).addEntry(entryId, firstText, secondText, value, thirdText);
                found = true;
            }
        }
        if (!found) {
            this.exercises.add(new ExerciseGroup(groupKey, new ExerciseEntry(entryId, firstText, secondText, value, thirdText)));
        }
    }

    /**
     * Counts groups, not entries.
     */
    public int getApproachCount() {
        return this.exercises.size();
    }

    public String getSubName(int index) {
        // Reads the first group only. With no group yet, get(0) throws IndexOutOfBoundsException,
        // as in getParamCount, getFirstSubLabel and getFirstSubUnit.
        return ((ExerciseGroup) this.exercises.get(0)).getNameAt(index);
    }

    public int getGroupId() {
        return this.groupId;
    }

    public long getTime() {
        Calendar instance = Calendar.getInstance();
        // month is zero-based per Calendar.set, and the time of day comes from the current clock.
        instance.set(this.year, this.month, this.day);
        return instance.getTimeInMillis();
    }

    public int getParamCount() {
        return ((ExerciseGroup) this.exercises.get(0)).getCount();
    }

    public String getFirstSubLabel(int index) {
        return ((ExerciseGroup) this.exercises.get(0)).getLabelAt(index);
    }

    public int getCode() {
        return this.code;
    }

    public int getMonth() {
        return this.month;
    }

    public int getDay() {
        return this.day;
    }

    public String getFirstSubUnit(int index) {
        return ((ExerciseGroup) this.exercises.get(0)).getUnitAt(index);
    }

    // Negative values are reported as zero.
    public double getValue(int groupIndex, int entryIndex) {
        // Both indices must be in range, or ArrayList throws. For example, -2.5 gives 0.0 and 3.0
        // gives 3.0. NaN fails the >= test and also yields 0.0.
        return ((ExerciseGroup) this.exercises.get(groupIndex)).getValueAt(entryIndex) >= 0.0d ? ((ExerciseGroup) this.exercises.get(groupIndex)).getValueAt(entryIndex) : 0.0d;
    }

    public int getYear() {
        return this.year;
    }
}
