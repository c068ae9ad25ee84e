/*
 * Supplies a spinner with rows built from a string array, styling each row's TextView with the
 * Roboto-Regular typeface and a scaled text size. The constructor loads the typeface and the scale
 * once. getView builds the closed spinner row from global_spinner, and getDropDownView builds the
 * list rows from global_spinner_drop_down. Both inflate and style a row only when no recycled view
 * is passed in.
 */
package spinner;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.common2.AppUtils;
import app.common2.FontLoader;

import com.bridetec.lite.R;

public class SpinnerAdapter extends BaseAdapter {
    LayoutInflater inflater;
    String[] items;
    private Typeface typeface;
    /**
     * Factor from AppUtils.getFontScale that is multiplied into the layout's own text size; for
     * example, 14px with a scale of 1.2 becomes 16.8px.
     */
    private float textScale;

    public SpinnerAdapter(Context context, String[] items) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        typeface = FontLoader.loadTypeface(context, "Roboto-Regular.ttf");
        textScale = AppUtils.getFontScale(context);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are unique only within the current array.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Styling happens only on inflation, because a recycled view already has the scaled size
        // and scaling it again would compound it, as in 14px to 16.8px to about 20.2px.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.global_spinner, parent,
                    false);
            ((TextView) convertView.findViewById(R.id.global_spinner)).setTypeface(typeface);
            ((TextView) convertView.findViewById(R.id.global_spinner)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) convertView.findViewById(R.id.global_spinner)).getTextSize() * textScale);
        }
        ((TextView) convertView.findViewById(R.id.global_spinner)).setText(items[position] + "");
        // The text has been set whether the view was new or recycled; the + "" turns a null entry
        // into the text null.
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        // Uses the same inflate-once styling as getView, but with the drop-down layout and id.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.global_spinner_drop_down,
                    parent, false);
            ((TextView) convertView.findViewById(R.id.global_spinner_drop_down)).setTypeface(typeface);
            ((TextView) convertView.findViewById(R.id.global_spinner_drop_down)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) convertView.findViewById(R.id.global_spinner_drop_down)).getTextSize() * textScale);
        }
        ((TextView) convertView.findViewById(R.id.global_spinner_drop_down))
                .setText(items[position]);
        return convertView;
    }

}
