/*
 * A value at a timestamp, labelled with the day and month that DateTimeUtils.formatDayMonth
 * produces for the timestamp.
 */
package chart;

import app.common2.DateTimeUtils;

public class TimedValue implements LabelledValue {

    private long timestamp;
    private float value;

    public TimedValue(long timestamp, float value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    @Override
    public String getLabel() {
        return DateTimeUtils.formatDayMonth(timestamp);
    }

    @Override
    public float getValue() {
        return value;
    }
}
