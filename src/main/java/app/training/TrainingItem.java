/*
 * Builds the in-memory model of one training entry from flat rows. exerciseGroups gathers
 * exercises with their ExerciseMeasure entries, and setGroups gathers ApproachGroup objects keyed
 * by approach number, each with its Measurement list. Every add method searches its list for a
 * matching id and appends there, creating a group only when none matches, so groups keep the order
 * in which they first appeared. getDoneCountText and getGroupNamesText turn the result into
 * display text.
 */
package app.training;

import android.view.View;

import java.util.ArrayList;

/**
 * This silences the unchecked warnings from assigning raw ArrayList instances to the typed fields.
 */
@SuppressWarnings("unchecked")
public class TrainingItem
{
    public ArrayList<ExerciseGroup> exerciseGroups;
    public int index;
    public ArrayList<ApproachGroup> setGroups;
    public boolean done;
    public View view;

    public TrainingItem()
    {
        this.exerciseGroups = new ArrayList();
        this.index = -1;
        this.setGroups = new ArrayList();
        this.done = false;
        this.view = null;
    }

    public String getDoneCountText()
    {
        // Counts the groups whose completed flag is set and returns the number as text, so two
        // done out of three gives "2".
        int doneCount = 0;

        for(Object o : setGroups)
        {
            if(((ApproachGroup)o).completed)
            {
                doneCount++;
            }
        }

        return String.valueOf(doneCount);
    }

    public String getGroupNamesText()
    {
        StringBuilder groupNames = new StringBuilder();

        for(int i = 0; i < exerciseGroups.size(); i++)
        {
            groupNames.append(((ExerciseGroup)exerciseGroups.get(i)).name);

            // The separator goes only between names, so "Squat" and "Lunge" give "Squat/Lunge",
            // and a list with no groups gives an empty result.
            if(i + 1 < exerciseGroups.size())
            {
                groupNames.append("/");
            }
        }

        return groupNames.toString();
    }

    /**
     * Groups the measurement by approachNumber, which is used as groupId. The restTime is set only
     * when the group is created.
     */
    public void addMeasurement(int approachNumber, long restTime, Measurement m)
    {
        boolean groupFound = false;

        for(int i = 0; i < setGroups.size() && !groupFound; i++)
        {
            if(((ApproachGroup)setGroups.get(i)).groupId == approachNumber)
            {
                ((ApproachGroup)setGroups.get(i)).measurements.add(m);
                groupFound = true;
            }
        }

        if(!groupFound)
        {
            ApproachGroup g = new ApproachGroup();
            g.groupId = approachNumber;
            g.restTime = restTime;
            g.measurements.add(m);

            setGroups.add(g);
        }
    }

    /**
     * Unlike addMeasurement, this sets the completed flag on every call, so the last call for an
     * approach wins. Calls with 1 and then 0 for approach 3 leave that group incomplete. restTime
     * is still taken only when the group is created.
     */
    public void addMeasurementWithState(int approachNumber, long restTime, Measurement m, int completed)
    {
        boolean groupFound = false;

        for(int i = 0; i < setGroups.size() && !groupFound; i++)
        {
            if(((ApproachGroup)setGroups.get(i)).groupId == approachNumber)
            {
                ((ApproachGroup)setGroups.get(i)).measurements.add(m);

                // Any nonzero value counts as done.
                if(completed == 0)
                {
                    ((ApproachGroup)setGroups.get(i)).completed = false;
                }
                else
                {
                    ((ApproachGroup)setGroups.get(i)).completed = true;
                }

                groupFound = true;
            }
        }

        if(!groupFound)
        {
            ApproachGroup newGroup = new ApproachGroup();
            newGroup.groupId = approachNumber;
            newGroup.restTime = restTime;

            if(completed == 0)
            {
                newGroup.completed = false;
            }
            else
            {
                newGroup.completed = true;
            }

            newGroup.measurements.add(m);
            setGroups.add(newGroup);
        }
    }

    /**
     * Groups ExerciseMeasure entries by exercise id. Within a group, an entry whose getId()
     * matches an existing one is dropped, so repeated rows add each measure once. groupName is
     * used only when the group is first created.
     */
    public void addGroupItem(String groupName, int groupId, ExerciseMeasure a)
    {
        boolean groupFound = false;

        for(int i = 0; i < exerciseGroups.size() && !groupFound; i++)
        {
            if(((ExerciseGroup)exerciseGroups.get(i)).exerciseId == groupId)
            {
                boolean measurementFoundInGroup = false;

                for(int j = 0; j < ((ExerciseGroup)exerciseGroups.get(i)).sets.size() && !measurementFoundInGroup; j++)
                {
                    if(((ExerciseMeasure)((ExerciseGroup)exerciseGroups.get(i)).sets.get(j)).getId() == a.getId())
                    {
                        measurementFoundInGroup = true;
                    }
                }

                if(!measurementFoundInGroup)
                {
                    ((ExerciseGroup)exerciseGroups.get(i)).sets.add(a);
                }

                groupFound = true;
            }
        }

        if(!groupFound)
        {
            ExerciseGroup g = new ExerciseGroup();
            g.exerciseId = groupId;
            g.sets.add(a);
            g.name = groupName;

            exerciseGroups.add(g);
        }
    }
}
