/*
 * Holds one training plan's name, id and training count, an end date-time kept as separate fields
 * (month zero-based, as GregorianCalendar expects) and a start Calendar filled by setStart; the
 * nested comparator orders plans by end time, latest first, and breaks ties by start time, latest
 * first.
 */
package app.training.plans;

import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;

public class TrainingPlanItem
{
    public int year = 0;
    public int month = 0;
    public int day = 0;
    public int hour = 0;
    public int minute = 0;
    public int planId;
    private Calendar startCalendar;
    private Calendar endCalendar;
    public String name = "";
    public int trainingCount = 1;
    public long lastUpdated = 0;

    public long getStartMillis()
    {
        return startCalendar.getTimeInMillis();
    }

    public long getEndMillis()
    {
        // A year of 0 means no end date, so 0 is returned and such plans sort after dated ones.
        if (year == 0)
            return 0;

        endCalendar = new GregorianCalendar(year, month, day, hour, minute);
        return endCalendar.getTimeInMillis();
    }

    public void setStart(int year, int month, int day, int hour, int minute)
    {
        this.startCalendar = new GregorianCalendar(year, month, day, hour, minute);
    }

    public static class PlanComparator implements Comparator
    {
        @Override
        public int compare(Object p1, Object p2)
        {
            return comparePlans((TrainingPlanItem) p1, (TrainingPlanItem) p2);
        }

        public int comparePlans(TrainingPlanItem p1, TrainingPlanItem p2)
        {
            int compare = 0;
            // A -1 result puts p1 first: ends of 200 for p1 and 100 for p2 give -1, and equal ends
            // with p1 starting at 50 and p2 at 40 also give -1.
            if (p2.getStartMillis() == p1.getStartMillis() && p2.getEndMillis() == p1.getEndMillis())
                return 0;
            else if ((p2.getEndMillis() <= p1.getEndMillis())
                    && !((p2.getEndMillis() == p1.getEndMillis()) && (p2.getStartMillis() > p1.getStartMillis())))
                compare = -1;
            else
                compare = 1;
            return compare;
        }
    }
}
