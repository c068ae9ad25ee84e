/*
 * Holds one entry's id, date and time parts and its photo and measure flags, and formats them for
 * rows and intent extras. Month is stored zero-based, so date strings print month + 1, e.g. a
 * stored month of 0 shows as "01".
 */
package cydebex;

public class CydebexItem {

    public int antropometricId;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    private boolean hasPhoto;
    private boolean hasMeasures;

    public CydebexItem(int antropometricID, int year, int month, int day, int hour, int minute, boolean hasPhoto, boolean hasMeasures) {
        this.antropometricId = antropometricID;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.hasPhoto = hasPhoto;
        this.minute = minute;
        this.hasMeasures = hasMeasures;
    }

    /**
     * Left-pads with one zero below ten: 7 gives "07", 12 gives "12".
     */
    private String padTwo(int i) {
        if (i < 10) {
            return "0" + i;
        } else {
            return "" + i;
        }
    }

    public String getDateString() {
        return padTwo(day) + "." + padTwo(month + 1) + "." + year;
    }

    public String getDateTimeString() {
        // Same date format as getDateString plus ", hh:mm", used as the date extra passed to
        // CreateNew.
        return padTwo(day) + "." + padTwo(month + 1) + "." + year + ", " + padTwo(hour) + ":" + padTwo(minute);
    }

    public String getTimeString() {
        return padTwo(hour) + ":" + padTwo(minute);
    }

    public boolean hasMeasures() {
        return hasMeasures;
    }

    public boolean hasPhoto() {
        return hasPhoto;
    }
}
