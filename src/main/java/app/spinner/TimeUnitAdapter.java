/*
 * Spinner adapter that shows a list of TimeUnitItem entries, with the chosen typeface and a font
 * scale applied to every row. The closed spinner shows a short label from getView, and the open
 * list shows a "label, abbreviation" pair from getDropDownView. The second labels are read once
 * from resources in the constructor and passed to each item, so entries with unitType 1 show
 * localized text instead of their own fields. The list is shared by reference, not copied.
 */
package app.spinner;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.common2.AppUtils;

import com.bridetec.lite.R;

import java.util.ArrayList;

public class TimeUnitAdapter extends BaseAdapter {

    /**
     * FIELDS
     */
    LayoutInflater inflater;
    /**
     * Raw list whose entries are cast to TimeUnitItem in both view methods, so any other element
     * type fails on binding.
     */
    ArrayList items;
    /**
     * Multiplier applied to the inflated text size in pixels, for example 14 px at scale 1.2
     * becomes 16.8 px.
     */
    private float scale;
    private Typeface typeface;
    /**
     * Localized long and short second labels that replace an item's own label when its unitType is
     * 1.
     */
    private String longLabel = "";
    private String shortLabel = "";

    /**
     * METHODS
     */

    public TimeUnitAdapter(Context context, Typeface typeface, ArrayList items) {
        longLabel = context.getResources().getString(R.string.global_secondLong);
        shortLabel = context.getResources().getString(R.string.global_secondShort);

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.typeface = typeface;
        this.scale = AppUtils.getFontScale(context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Typeface and scaling are applied only when the row is first inflated; a recycled view is
        // already scaled, and scaling it again would grow the text on every reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.global_spinner_drop_down, parent, false);

            ((TextView) convertView.findViewById(R.id.global_spinner_drop_down)).setTypeface(typeface);
            ((TextView) convertView.findViewById(R.id.global_spinner_drop_down)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) convertView.findViewById(R.id.global_spinner_drop_down)).getTextSize() * scale);
        }

        ((TextView) convertView.findViewById(R.id.global_spinner_drop_down)).setText(((TimeUnitItem) items.get(position)).formatLabel(longLabel, shortLabel));

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.global_spinner, parent, false);

            ((TextView) convertView.findViewById(R.id.global_spinner)).setTypeface(typeface);
            ((TextView) convertView.findViewById(R.id.global_spinner)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) convertView.findViewById(R.id.global_spinner)).getTextSize() * scale);
        }

        // unitType 1 shows the localized long label; any other type shows the item's own label,
        // without the abbreviation used in the drop-down.
        if (((TimeUnitItem) items.get(position)).unitType == 1) {
            ((TextView) convertView.findViewById(R.id.global_spinner)).setText(longLabel);
        } else {
            ((TextView) convertView.findViewById(R.id.global_spinner)).setText(((TimeUnitItem) items.get(position)).label);
        }

        return convertView;
    }
}
