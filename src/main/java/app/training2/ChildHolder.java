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
     * Starts with state 0 and id -1; children starts as an empty list rather than null.
     */
    public int state = 0;
    public long id = -1L;
    public TextView textView;
    public View view;

    /**
     * METHODS
     */

    public ChildHolder() {
    }
}
