/*
 * Binds each entry of the shared list to a row showing a prefixed date, a time, a status text and
 * two icons that appear only when the entry has a photo or measurements. Rows are recycled through
 * a holder stored as the view tag, so view lookups and typeface setup happen only when a row is
 * first inflated. Later binds just refresh texts and visibility.
 */
package cydebex;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common2.FontLoader;

import com.bridetec.lite.R;

import java.util.ArrayList;

/**
 * List adapter over CydebexItem entries. The list is shared with its owner, which changes
 * it in place and then calls notifyDataSetChanged.
 */
public class CydebexAdapter extends BaseAdapter {

    /**
     * Raw list whose elements are cast to CydebexItem in getView, so any other element type fails
     * only when its row is bound.
     */
    private ArrayList items;
    private LayoutInflater inflater;
    private String itemPrefix;
    private Typeface typeface;

    public CydebexAdapter(Context context, ArrayList items, Typeface typeface) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Read once here, so every row's name reads as this prefix, a space, then the entry's date
        // string.
        itemPrefix = context.getResources().getString(R.string.antopometrics_activity_textview_listitem_text);
        this.typeface = typeface;
        this.items = items;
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
        // The id is just the position, so ids shift whenever the owner inserts or removes entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // No recycled row: inflate one, look up its views once, apply the typeface and keep the
        // holder in the tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.antopometrics_listitem, parent, false);
            holder.nameView = (TextView) view.findViewById(R.id.antopometrics_listitem_textview_name);
            holder.nameView.setTypeface(typeface);

            holder.timeView = (TextView) view.findViewById(R.id.tvTime);
            holder.timeView.setTypeface(typeface);

            holder.statusView = (TextView) view.findViewById(R.id.tvStatus);
            holder.statusView.setTypeface(typeface);

            holder.photoIcon = (ImageView) view.findViewById(R.id.ivPhoto);
            holder.measuresIcon = (ImageView) view.findViewById(R.id.ivMeasures);
            view.setTag(holder);
        } else {
            view = convertView;
            // A recycled row always carries the holder set when it was inflated, since every row
            // comes from the branch above.
            holder = (ViewHolder) view.getTag();
        }
        holder.nameView.setText(itemPrefix
                + " " + ((CydebexItem) items.get(position)).getDateString());
        holder.timeView.setText(((CydebexItem) items.get(position)).getTimeString());
        holder.photoIcon.setVisibility(((CydebexItem) items.get(position)).hasPhoto() ? View.VISIBLE : View.GONE);
        holder.measuresIcon.setVisibility(((CydebexItem) items.get(position)).hasMeasures() ? View.VISIBLE : View.GONE);
        // Both flags give the photo-and-measure text and a photo alone gives the photo text. Any
        // entry without a photo gets the measure text, whether or not hasMeasures is set.
        holder.statusView.setText(
                ((CydebexItem) items.get(position)).hasPhoto()
                        &&
                        ((CydebexItem) items.get(position)).hasMeasures()
                        ? R.string.antro_status_photoAndMeasure
                        : ((CydebexItem) items.get(position)).hasPhoto()
                        ? R.string.antro_status_photo
                        : R.string.antro_status_measure
        );
        return view;
    }

    private class ViewHolder {
        TextView nameView;
        TextView timeView;
        TextView statusView;
        ImageView photoIcon;
        ImageView measuresIcon;
    }
}
