/*
 * Collects training measurements into a tree of workouts, exercises, sets, variants and
 * measurements, then renders that tree as indented plain text. Callers feed one row at a time to
 * addEntry, which walks the tree by workout id, exercise id, set number and variant id and appends
 * whichever levels are missing, so insertion order decides display order. buildText walks the same
 * tree depth first, writing one line per level with deeper levels indented by more tabs, and
 * rewrites kind 1 and 2 measurements in place.
 */
package training;

import app.common2.AppUtils;

import java.util.ArrayList;

//класс для экспорта плана тренировок в виде
//текстовых данных
public class PlanExporter
{
    /**
     * One recorded value of a variant; buildText prints its label, value and unit, and for kinds 1
     * and 2 overwrites label, unit, comment and value.
     */
    public class Measurement
    {
        /**
         * Only 1 and 2 get special handling in buildText; any other kind keeps the label and unit
         * given to addEntry.
         */
        int kind;
        private String label;
        private String unit;
        private String comment;
        private double value;
        /**
         * Never reassigned, so buildText always derives value from the original number: a second
         * buildText call still turns 2500 into 2.5 instead of dividing 2.5 again to 0.0025.
         */
        private final double storedValue;

        public Measurement(int kind, String label, String unit, String comment, double value)
        {
            this.kind = kind;
            this.label = label;
            this.unit = unit;
            this.comment = comment;
            this.value = value;
            this.storedValue = value;
        }
    }

    /**
     * A variant's name comes only from the addEntry call that created it; later calls with the
     * same id do not change it.
     */
    public class Variant
    {
        int id;
        String name;

        ArrayList entries; //измерения

        public Variant(int id, String name)
        {
            this.id = id;
            this.name = name;
            entries = new ArrayList();
        }
    }

    /**
     * number is the key addEntry matches on, but buildText prints the set's position instead, so
     * sets added as 3 then 1 appear as 1 and 2.
     */
    public class Set
    {
        int number; //номер подхода по порядку
        ArrayList variants; //варианты упражнения в данном подходе

        public Set(int number)
        {
            this.number = number;
            variants = new ArrayList();
        }
    }

    public class Exercise
    {
        int id;
        ArrayList sets; //подходы

        public Exercise(int id)
        {
            this.id = id;
            sets = new ArrayList();
        }

        /**
         * Joins the variant names of the first set with a single backslash, e.g. Squat and Lunge
         * give Squat\Lunge; get(0) throws on an exercise with no sets, which addEntry never
         * creates.
         */
        public String getNamesText()
        {
            StringBuilder strBuilder  = new StringBuilder();
            for(int j = 0; j < ((Set)sets.get(0)).variants.size(); j++)
            {
                strBuilder.append(((Variant) ((Set) sets.get(0)).variants.get(j)).name);
                // The separator goes only between names, so one variant yields its name alone.
                if(j + 1 < ((Set)sets.get(0)).variants.size())strBuilder.append('\\');
            }
            return strBuilder.toString();
        }
    }

    public class Workout
    {
        int id;
        String name;

        ArrayList exercises;

        public Workout(int id, String name)
        {
            this.id = id;
            this.name = name;
            exercises = new ArrayList();
        }
    }

    String title;
    /**
     * Workouts in order of first appearance in addEntry; buildText reads it and mutates the
     * measurements inside it.
     */
    ArrayList workouts;

    public PlanExporter(String title)
    {
        this.title = title;
        this.workouts = new ArrayList();
    }

    /**
     * exercisesLabel and setLabel head the exercise and set lines; the four timing strings are
     * written into kind 1 and 2 measurements and stay there after the call. With no workouts the
     * result is the title alone.
     */
    public String buildText(String exercisesLabel,
                            String setLabel,
                            String timerLabel,
                            String stopwatchLabel,
                            String secondsUnit,
                            String secondsShortUnit)
    {
        StringBuilder strBuilder = new StringBuilder();

        strBuilder.append(title);

        for(int i = 0; i < workouts.size(); i++)
        {
            // Every workout after the first gets an extra newline, leaving one blank line between
            // workouts.
            if(i > 0)strBuilder.append('\n');
            strBuilder.append("\n"+((Workout)workouts.get(i)).name);

            for(int j = 0; j < ((Workout)workouts.get(i)).exercises.size(); j++)
            {
                strBuilder.append("\n\t\t"+exercisesLabel+": "+((Exercise)((Workout)workouts.get(i)).exercises.get(j)).getNamesText());

                for(int g = 0; g < ((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.size(); g++)
                {
                    // Ids of variants already named in this set; recreated for each set so a
                    // variant present in several sets is named again in each.
                    ArrayList strings = new ArrayList();
                    strBuilder.append("\n\t\t\t"+setLabel+": "+(g+1));

                    for(int k = 0; k < ((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.size(); k++)
                    {
                        for(int e = 0; e < ((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.size(); e++)
                        {
                            // Kind 1 and kind 2 entries are changed in place, with value set to
                            // the stored value divided by 1000, so 2500 becomes 2.5.
                            if(((Measurement) ((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.get(e)).kind == 1)
                            {
                                ((Measurement)((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.get(e)).label = stopwatchLabel;
                                ((Measurement)((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.get(e)).unit = secondsUnit;
                                ((Measurement)((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.get(e)).comment = secondsShortUnit;
                                ((Measurement)((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.get(e)).value = ((Measurement)((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.get(e)).storedValue/1000.;
                            }
                            else if(((Measurement)((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.get(e)).kind == 2)
                            {
                                ((Measurement)((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.get(e)).label = timerLabel;
                                ((Measurement)((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.get(e)).unit = secondsUnit;
                                ((Measurement)((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.get(e)).comment = secondsShortUnit;
                                ((Measurement)((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.get(e)).value = ((Measurement)((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.get(e)).storedValue/1000.;
                            }

                            // With more than one variant, each variant's name goes on its own line
                            // at four tabs and its measurements at five; a set with one variant
                            // prints no name and its measurements at four tabs.
                            if(((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.size() > 1)
                            {
                                // wuc becomes true when an earlier entry of this same variant
                                // already printed the name.
                                boolean wuc = false;
                                //показ вариантов (если их больше 1 и нет в списке)
                                for(int k2 = 0; k2 < strings.size() && wuc == false; k2++)if(((int)strings.get(k2)) == ((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).id)wuc = true;

                                if(wuc == false)
                                {
                                    // Recording the id makes the check above skip the name for
                                    // later measurements, e.g. a variant with two entries gets one
                                    // name line followed by two measurement lines.
                                    strings.add(((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).id);
                                    strBuilder.append("\n\t\t\t\t" + ((Variant) ((Set) ((Exercise) ((Workout) workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).name);
                                }

                                //показ измерения; при отрицательном значении - только подпись и единица
                                if(((Measurement)((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.get(e)).value >= 0.)
                                    strBuilder.append("\n\t\t\t\t\t" + ((Measurement) ((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.get(e)).label + ": " + AppUtils.formatNumber(((Measurement) ((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.get(e)).value) + " " + ((Measurement) ((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.get(e)).unit.toLowerCase());
                                else
                                    strBuilder.append("\n\t\t\t\t\t" + ((Measurement) ((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.get(e)).label + "(" + ((Measurement) ((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.get(e)).unit.toLowerCase() + ")");
                            }
                            else
                            {
                                //показ измерения; при отрицательном значении - только подпись и единица
                                if(((Measurement)((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.get(e)).value >= 0.)
                                    strBuilder.append("\n\t\t\t\t" + ((Measurement) ((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.get(e)).label + ": " + AppUtils.formatNumber(((Measurement) ((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.get(e)).value) + " " + ((Measurement) ((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.get(e)).unit.toLowerCase());
                                else
                                    strBuilder.append("\n\t\t\t\t" + ((Measurement) ((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.get(e)).label + "(" + ((Measurement) ((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.get(e)).unit.toLowerCase() + ")");
                            }
                        }
                    }
                }
            }
        }

        return strBuilder.toString();
    }

    //добавление измерения в список
    public void addEntry(int w_id, String w_name, int e_id, int v_id, String v_name, int num, int kind, String label, String unit, String comment, double value)
    {
        // A negative set number is used as its absolute value, so -2 and 2 reach the same set;
        // Integer.MIN_VALUE stays negative because its negation overflows.
        if(num < 0)num *= -1;

        // added, neop, neop2 and neop3 mark a match at the workout, exercise, set and variant
        // level; each is flipped from false to true at most once, ending its loop, and a level
        // still false afterwards gets a new branch built from there down.
        boolean added = false;
        for(int i = 0; i < workouts.size() && added == false; i++)
        {
            if(((Workout)workouts.get(i)).id == w_id)
            {
                boolean neop = false;
                for(int j = 0; j < ((Workout)workouts.get(i)).exercises.size() && neop == false; j++)
                {
                    if(((Exercise)((Workout)workouts.get(i)).exercises.get(j)).id == e_id)
                    {
                        boolean neop2 = false;
                        for(int g = 0; g < ((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.size() && neop2 == false; g++)
                        {
                            if(((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).number == num)
                            {
                                boolean neop3 = false;
                                //добавление в существующий
                                for(int k = 0; k < ((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.size() && neop3 == false; k++)
                                {
                                    // Matching variant: the measurement is appended after its
                                    // earlier ones and all four flags are raised so every
                                    // enclosing fallback is skipped.
                                    if(((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).id == v_id)
                                    {
                                        Measurement m = new Measurement(kind, label, unit, comment, value);

                                        ((Variant)((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.get(k)).entries.add(m);

                                        neop3 = !neop3;
                                        neop2 = !neop2;
                                        neop = !neop;
                                        added = !added;
                                    }
                                }

                                // The set exists but lacks v_id, so a new variant with this one
                                // measurement is appended to that set.
                                if(neop3 == false)
                                {
                                    Measurement m = new Measurement(kind, label, unit, comment, value);
                                    Variant v = new Variant(v_id, v_name);
                                    v.entries.add(m);

                                    ((Set)((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.get(g)).variants.add(v);

                                    neop2 = !neop2;
                                    neop = !neop;
                                    added = !added;
                                }
                            }
                        }

                        // No set with this number: a new one-variant set is appended at the end of
                        // the exercise, not in number order.
                        if(neop2 == false)
                        {
                            Measurement m = new Measurement(kind, label, unit, comment, value);
                            Variant v = new Variant(v_id, v_name);
                            v.entries.add(m);
                            Set set = new Set(num);
                            set.variants.add(v);

                            ((Exercise)((Workout)workouts.get(i)).exercises.get(j)).sets.add(set);

                            neop = !neop;
                            added = !added;
                        }
                    }
                }

                // Workout found but no exercise with e_id: a full exercise branch with one set is
                // appended.
                if(neop == false)
                {
                    Measurement m = new Measurement(kind, label, unit, comment, value);
                    Variant v = new Variant(v_id, v_name);
                    v.entries.add(m);
                    Set set = new Set(num);
                    set.variants.add(v);
                    Exercise e = new Exercise(e_id);
                    e.sets.add(set);

                    ((Workout)workouts.get(i)).exercises.add(e);

                    added = !added;
                }
            }
        }

        // No workout with w_id: a complete branch is appended; w_name is used only here, so later
        // calls with another name keep the first.
        if(added == false)
        {
            Measurement m = new Measurement(kind, label, unit, comment, value);
            Variant v = new Variant(v_id, v_name);
            v.entries.add(m);
            Set set = new Set(num);
            set.variants.add(v);
            Exercise e = new Exercise(e_id);
            e.sets.add(set);
            Workout w = new Workout(w_id, w_name);
            w.exercises.add(e);

            workouts.add(w);
        }
    }
}
