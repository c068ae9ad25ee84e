package app.training2;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class ChildHolder {

    /**
     * FIELDS
     */
    public ArrayList<MeasureValue> children = new ArrayList();
    /**
     * Starts with approachNumber 0 and restTime -1; children starts as an empty list rather than
     * null.
     */
    public int approachNumber = 0;
    public long restTime = -1L;
    public TextView textView;
    public View view;

    /**
     * METHODS
     */

    public ChildHolder() {
    }
}
