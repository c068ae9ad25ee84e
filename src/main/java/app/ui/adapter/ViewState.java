/*
 * Plain mutable holder of view references and display values; text and the item list start empty,
 * count starts at 0, and the views and subtitle start null.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class ViewState {

    public TextView valueView;
    public String text = "";
    public int count = 0;
    public ArrayList items = new ArrayList<>();
    public View rootView;
    public String subtitle;
}
