/*
 * Binds a list of training history records to list rows, each showing the training and plan names,
 * a bolded date, exercise count and duration, and a status colour swatch. Rows are inflated once
 * and then recycled through a view holder. Fonts and scaled text sizes are set only when a row is
 * inflated, while the data is rebound on every call. Taps on a row's overflow icon come back
 * through this adapter and go to an optional item-click listener along with the row position.
 */
package training.history;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common2.AppLog;
import app.common2.AppUtils;
import app.ui.listeners.OnItemClickListener;

import com.bridetec.lite.R;

import java.util.ArrayList;

/**
 * Serves as the click handler for every row's overflow icon, which is why it implements
 * View.OnClickListener.
 */
public class TrainingHistoryAdapter extends BaseAdapter implements android.view.View.OnClickListener {
    /**
     * Label prefixes are read from string resources once in the constructor, then joined with each
     * item's bold value in fillHolder.
     */
    private String exerciseCountLabel;
    private String dateLabel;
    private String timeLabel;
    /**
     * The multiplier from AppUtils is applied to the layout's text sizes only when a row is first
     * inflated.
     */
    private float textScale;
    private Typeface typeface;
    private Typeface titleTypeface;

    private OnItemClickListener listener;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied; getCount, getItem and getView read it directly on each call.
     */
    ArrayList<TrainingHistoryItem> items;


    public TrainingHistoryAdapter(Context context, ArrayList<TrainingHistoryItem> items,
                                  Typeface typeface, Typeface titleTypeface) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.exerciseCountLabel = context.getResources().getString(R.string.training_history_listitem_textview_trainingExerciseCount);
        this.dateLabel = context.getResources().getString(R.string.training_history_listitem_textview_trainingDate);
        this.timeLabel = context.getResources().getString(R.string.training_history_listitem_textview_trainingTime);
        this.typeface = typeface;
        this.titleTypeface = titleTypeface;

        this.items = items;

        this.textScale = AppUtils.getFontScale(context);
    }

    /**
     * Each new row gets this adapter as its overflow listener; the position is not known yet, so
     * fillHolder attaches it later as the view's tag.
     */
    private void findViews(View row, ViewHolder holder) {
        holder.nameView = row.findViewById(R.id.training_history_listitem_textview_trainingName);
        holder.dateView = row.findViewById(R.id.training_history_listitem_textview_trainingDate);
        holder.exerciseCountView =
                row.findViewById(R.id.training_history_listitem_textview_trainingExerciseCount);
        holder.timeView = row.findViewById(R.id.training_history_listitem_textview_trainingTime);
        holder.statusView = row.findViewById(R.id.training_history_listitem_imageView_status);

        holder.overflowView = row.findViewById(R.id.ivOverFlow);
        holder.overflowView.setOnClickListener(this);
    }

    private void fillHolder(int position, ViewHolder holder) {
        // The name line reads "training, plan", e.g. trainingName Legs and planName Base give
        // "Legs, Base".
        holder.nameView.setText(items.get(position).trainingName
                                + ", " + items.get(position).planName);
        // Html.fromHtml renders the <b> markup, so only the value after the label shows in bold.
        holder.dateView.setText(Html.fromHtml(this.dateLabel
                                              + " <b>" + items.get(position).formatDate() + "</b>"));
        holder.exerciseCountView.setText(
                Html.fromHtml(this.exerciseCountLabel
                              + " <b>" + items.get(position).exerciseCount + "</b>"));
        holder.timeView.setText(
                Html.fromHtml(this.timeLabel
                              + " <b>" + items.get(position).formatDuration() + "</b>"));


        // Any status outside the three constants falls back to the done colour, the same as
        // STATUS_DONE.
        switch (items.get(position).status) {
            case TrainingHistoryItem.STATUS_DONE:
                holder.statusView.setBackgroundResource(R.color.training_history_complete_done);
                break;
            case TrainingHistoryItem.STATUS_HALF_DONE:
                holder.statusView.setBackgroundResource(R.color.training_history_complete_halfDone);
                break;
            case TrainingHistoryItem.STATUS_NOT_DONE:
                holder.statusView.setBackgroundResource(R.color.training_history_complete_notDone);
                break;
            default:
                holder.statusView.setBackgroundResource(R.color.training_history_complete_done);
                break;
        }

        // Must be reset on every bind because a recycled row still carries the tag of its previous
        // position; onClick reads this tag back.
        holder.overflowView.setTag(position);
    }

    /**
     * Multiplies each view's current pixel size by textScale, so it must run only once per
     * inflated row. Running it again on a recycled row would compound: 40px at scale 1.2 becomes
     * 48px, then 57.6px.
     */
    private void applyFonts(ViewHolder holder) {
        holder.nameView.setTypeface(this.titleTypeface);
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    holder.nameView.getTextSize() * textScale);

        holder.dateView.setTypeface(this.typeface);
        holder.dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    holder.dateView.getTextSize() * textScale);

        holder.exerciseCountView.setTypeface(this.typeface);
        holder.exerciseCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    holder.exerciseCountView.getTextSize() * textScale);

        holder.timeView.setTypeface(this.typeface);
        holder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                             holder.timeView.getTextSize() * textScale);
    }

    public void setListener(OnItemClickListener l) {
        this.listener = l;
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
        // The id is just the position, so an id does not stay with its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        // convertView is null only for a fresh row; this branch inflates, wires and styles the
        // row, then stores the holder as the row's tag for reuse.
        if (row == null) {
            holder = new ViewHolder();

            row = this.inflater.inflate(R.layout.training_history_listitem, parent, false);
            findViews(row, holder);
            applyFonts(holder);
            row.setTag(holder);
        } else {
            holder = (ViewHolder)row.getTag();
        }

        // Runs for both new and recycled rows, so every visible field is overwritten with the
        // current item's data.
        fillHolder(position, holder);

        return row;
    }

    @Override
    public void onClick(View v) {
        // fillHolder stored the tag as an int, which comes back boxed; the cast unboxes it.
        final int position = (int) v.getTag();

        AppLog.trace("position: " + position);

        // Without a listener, the tap is only logged.
        if (null != listener) {
            listener.onItemClick2(v, position);
        }
    }

    private class ViewHolder {
        TextView nameView;
        TextView dateView;
        TextView timeView;
        TextView exerciseCountView;
        ImageView statusView;
        ImageView overflowView;
    }
}
