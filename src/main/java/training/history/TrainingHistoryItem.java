/*
 * Plain data record for one training history entry, with helpers that turn its stored date fields
 * and millisecond duration into the text the history list shows.
 */
package training.history;

public class TrainingHistoryItem {
    /**
     * Status codes read by the adapter's colour switch; new items start as done.
     */
    public static final byte STATUS_DONE = 0;
    public static final byte STATUS_HALF_DONE = 1;
    public static final byte STATUS_NOT_DONE = 2;

    public int trainingId;
    public String trainingName;
    public String planName;
    public long durationMillis;
    public byte status = STATUS_DONE;

    /// день месяца
    public int day;

    /// месяц (январь - 0)
    public int month;
    public int year;
    public int hour;
    public int minute;

    public int trainingNumber;

    public int planNumber;

    public int exerciseCount = 1;

    /**
     * Pads single digits with one zero, e.g. 5 gives "05" while 12 stays "12"; negative numbers
     * are left unpadded.
     */
    private String padTwoDigits(int num) {
        return (num < 10 ? "0" : "") + num;
    }

    /**
     * Month is stored from zero, so 1 is added. Year, month and day are not padded: month 2, day
     * 7, hour 9 and minute 5 give the year followed by ".3.7, 09:05".
     */
    public String formatDate() {
        return year + "." + (month + 1) + "." + day + ", "
                + padTwoDigits(hour) + ":"
                + padTwoDigits(minute);
    }

    public String formatDuration() {
        // Example: 3,725,000 ms gives 3725 s mod 60 = 5 seconds, 62 min mod 60 = 2 minutes and 1
        // hour, shown as "01:02:05"; hours are not wrapped at 24.
        int seconds = (int) (durationMillis / 1000) % 60 ;
        int minutes = (int) ((durationMillis / (1000*60)) % 60);
        int hours = (int) ((durationMillis / (1000*60*60)));

        String result;

        if (hours > 0) {
            result = padTwoDigits(hours) + ":"
                    + padTwoDigits(minutes) + ":"
                    + padTwoDigits(seconds);
        } else if (minutes > 0) {
            result = "00:"
                    + padTwoDigits(minutes) + ":"
                    + padTwoDigits(seconds);
        } else if (seconds > 0) {
            result = "00"
                    + ":00:"
                    + padTwoDigits(seconds);
        } else {
            result = "00:00:00";
        }

        return result;
    }
}
