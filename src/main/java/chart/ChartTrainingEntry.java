package chart;

import app.common2.DateTimeUtils;

/**
 * Chart point of one approach of a training: labelled with the day and month and the approach
 * number, e.g. "12.03, app. 2".
 */
public class ChartTrainingEntry implements LabelledValue {

    private long timestamp;
    private int approachNumber;
    private float value;
    private String approachLabel;

    public ChartTrainingEntry(long timestamp, int approachNumber, float value, String approachLabel) {
        this.timestamp = timestamp;
        this.approachNumber = approachNumber;
        this.value = value;
        this.approachLabel = approachLabel;
    }

    @Override
    public String getLabel() {
        return DateTimeUtils.formatDayMonth(timestamp) + ", " + approachLabel + " " + approachNumber;
    }

    @Override
    public float getValue() {
        return value;
    }
}
