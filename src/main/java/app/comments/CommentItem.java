/*
 * Holds one comment: its body text, a date and time, up to two labels and a type that picks the
 * label layout. getLabel builds the caption shown under the comment by joining the labels with
 * formatDate, which adds formatTime. Setters fill the fields one at a time. Numeric fields start
 * at -1 and strings start empty until they are set.
 */
package app.comments;

public class CommentItem
{
    private String firstLabel = "";
    private String secondLabel = "";
    private int type;
    private int entryId = -1;
    private int sortOrder = -1;
    private int rank = -1;
    private int day = -1;
    private int month = -1;
    private int year = -1;
    private int hour = -1;
    private int minute = -1;
    private String text = "";
    private int position = -1;

    public CommentItem()
    {

    }

    private String formatDate()
    {
        // The month is stored zero-based and printed plus one, so month 0 prints as 1; the day is
        // not zero-padded.
        String result = year+ "." + (month+1) +"." + day + ", " + formatTime();
        return result;
    }

    private String formatTime()
    {
        StringBuilder dateString = new StringBuilder();
        // Pads single digits to two, so hour 7 and minute 5 give "07:05".
        if(hour < 10){
            dateString.append("0" + hour);
        } else {
            dateString.append(hour);
        }
        dateString.append(':');
        if(minute < 10){
            dateString.append("0" + minute);
        } else {
            dateString.append(minute);
        }
        return dateString.toString();
    }

    public int getPosition()
    {
        return position;
    }

    public String getLabel()
    {
        String result = "";
        // Types 0 and 3 show the date only, type 1 shows "first: date" and type 2 shows "first,
        // second: date"; any other type gives an empty string.
        switch(type)
        {
            case 0:
                result = formatDate();
                break;
            case 1:
                result = firstLabel+": " + formatDate();
                break;
            case 2:
                result = firstLabel+", " + secondLabel+": " + formatDate();
                break;
            case 3:
                result = formatDate();
                break;
        }
        return result;
    }

    public String getText()
    {
        return text;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setDateTime(int day,int month,int year,int hour,int minute)
    {
        this.day = day;
        this.month = month;
        this.year = year;
        this.hour = hour;
        this.minute = minute;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setSecondLabel(String secondLabel)
    {
        this.secondLabel = secondLabel;
    }

    public void setFirstLabel(String firstLabel)
    {
        this.firstLabel = firstLabel;
    }
}
