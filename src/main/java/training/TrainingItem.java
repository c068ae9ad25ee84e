/*
 * Holds one training's display data and appends its dates and muscle groups as HTML fragments
 * after label text already set on list row views.
 */
package training;

import android.text.Html;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class TrainingItem
{
    public int id;

    public String name = "";
    public int exerciseCount = 1;
    public int repeatPeriodDays = 0;

    public ArrayList muscleGroups = new ArrayList();
    public Time lastTrainingDate = new Time();
    public Time nextTrainingDate = new Time();

    /**
     * Appends a bold day.month.year, hh:mm after the view's existing text and shows the view; a
     * year of 1990 or earlier hides the view. Time.month is zero-based, hence the +1, so month 2
     * prints as 3.
     */
    private void setDateText(Time time, TextView view)
    {
        if(time.year > 1990)
        {
            view.append(Html.fromHtml(": <b>" + time.monthDay + "." + (time.month + 1) + "." + time.year + ", " + formatTime(time) + "</b>"));
            view.setVisibility(View.VISIBLE);
        }
        else view.setVisibility(View.GONE);
    }

    /**
     * Pads hour and minute to two digits, so 9 and 5 become 09:05.
     */
    private String formatTime(Time time)
    {
        StringBuilder builder = new StringBuilder();
        if(time.hour < 10)
            builder.append("0" + time.hour);
        else
            builder.append(time.hour);
        builder.append(':');
        if(time.minute < 10)
            builder.append("0" + time.minute);
        else
            builder.append(time.minute);
        return builder.toString();
    }

    public void bindLastDate(TextView view)
    {
        setDateText(lastTrainingDate, view);
    }

    public String getMuscleGroupsText()
    {
        StringBuilder strBuilder = new StringBuilder();
        // Html.fromHtml turns the numeric entity &#32; into a space, which keeps one space between
        // the colon and the names.
        strBuilder.append("&#32;");

        for(int i = 0; i < muscleGroups.size(); i++)
        {
            strBuilder.append((String)muscleGroups.get(i));
            // The backslash separator goes only between names; an empty list yields just the
            // entity.
            if(i + 1 < muscleGroups.size())strBuilder.append("\\");
        }

        return strBuilder.toString();
    }

    public void bindNextDate(TextView view)
    {
        setDateText(nextTrainingDate, view);
    }
}
