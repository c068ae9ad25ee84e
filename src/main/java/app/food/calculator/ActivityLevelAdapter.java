/*
 * Feeds a spinner with activity levels read from two parallel string-array resources. The closed
 * spinner shows only a level's title, and the drop-down rows show the title and its clarification.
 * A row gets the shared typeface and a text size multiplied by the font scale only when it is
 * first inflated. A recycled row only has its text bound again. Item ids are simply positions.
 */
package app.food.calculator;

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

public class ActivityLevelAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Typeface typeface;
    private float textScale;
    private ArrayList<ActivityLevelItem> items;

    public ActivityLevelAdapter(Context context, Typeface typeface) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.typeface = typeface;

        // The arrays are paired by index, so the clarification array needs at least as many
        // entries as the name array, or the loop below throws ArrayIndexOutOfBoundsException.
        String[] nameArray = context.getResources().getStringArray(R.array.coefficientDailyActivity);
        String[] clarificationArray = context.getResources().getStringArray(R.array.coefficientDailyActivityClarification);
        items = new ArrayList<>();

        // The loop runs by the name array's length, so any extra clarifications are ignored.
        for (int i = 0; i < nameArray.length; i++) {
            ActivityLevelItem item = new ActivityLevelItem();
            item.title = nameArray[i];
            item.description = clarificationArray[i];
            items.add(item);
        }

        // The scale is read once here, so this adapter never sees a later change to the font
        // scale.
        textScale = AppUtils.getFontScale(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, which stays stable because the list never changes after
        // construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Styling runs only on freshly inflated views, because scaling a recycled view again would
        // multiply its size once more on each reuse, e.g. 1.3 then 1.69.
        if (view == null) {
            view = inflater.inflate(R.layout.global_spinner, parent, false);

            ((TextView) view.findViewById(R.id.global_spinner)).setTypeface(typeface);
            ((TextView) view.findViewById(R.id.global_spinner)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) view.findViewById(R.id.global_spinner)).getTextSize() * textScale);
        }

        ((TextView) view.findViewById(R.id.global_spinner)).setText(items.get(position).title + "");

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            // Drop-down rows use their own two-text layout, and each text gets the typeface and is
            // scaled exactly once, as in getView.
            view = inflater.inflate(R.layout.activity_foodoneactivity_calculateactivity_spinner_dropdown_dailyactivity, parent, false);

            ((TextView) view.findViewById(R.id.activity_foodoneactivity_calculateactivity_spinner_dropdown_dailyactivity_name)).setTypeface(typeface);
            ((TextView) view.findViewById(R.id.activity_foodoneactivity_calculateactivity_spinner_dropdown_dailyactivity_name)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) view.findViewById(R.id.activity_foodoneactivity_calculateactivity_spinner_dropdown_dailyactivity_name)).getTextSize() * textScale);
            ((TextView) view.findViewById(R.id.activity_foodoneactivity_calculateactivity_spinner_dropdown_dailyactivity_clari)).setTypeface(typeface);
            ((TextView) view.findViewById(R.id.activity_foodoneactivity_calculateactivity_spinner_dropdown_dailyactivity_clari)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) view.findViewById(R.id.activity_foodoneactivity_calculateactivity_spinner_dropdown_dailyactivity_clari)).getTextSize() * textScale);
        }

        ((TextView) view.findViewById(R.id.activity_foodoneactivity_calculateactivity_spinner_dropdown_dailyactivity_name)).setText(items.get(position).title);
        ((TextView) view.findViewById(R.id.activity_foodoneactivity_calculateactivity_spinner_dropdown_dailyactivity_clari)).setText(items.get(position).description);

        return view;
    }

    /**
     * Holds one level, and both fields start as empty strings rather than null.
     */
    class ActivityLevelItem {
        String title = "";
        String description = "";

        public ActivityLevelItem() {
        }
    }
}
