/*
 * Feeds TrainingItem rows to an Android list view, reusing row views through a ViewHolder stored
 * in each view's tag. Labels are loaded once from resources in the constructor; getView resets
 * each view to its label, then appends the item's bold values and dates. Each row's overflow icon
 * carries its position as a tag, and this adapter, registered as that icon's click listener,
 * forwards the click with the position to the optional OnItemClickListener.
 */
package training;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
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

import static android.util.TypedValue.COMPLEX_UNIT_PX;

public class TrainingListAdapter extends BaseAdapter implements View.OnClickListener
{
    class ViewHolder
    {
        TextView titleView;
        TextView exerciseCountView;
        TextView muscleGroupsView;
        TextView lastDateView;
        TextView nextDateView;
        ImageView overflowView;
    }

    private LayoutInflater inflater;
    private Typeface typeface;

    private String muscleGroupLabel;
    private String muscleGroupsLabel;
    private String exercisesLabel;
    private String lastTrainingLabel;
    private String nextTrainingLabel;

    /**
     * Entries must be TrainingItem because getView casts them; the list is kept by reference, so
     * it is shared with the caller.
     */
    ArrayList items;
    /**
     * The view last bound for position 0, returned by getFirstView; it is not cleared when that
     * view is recycled for another row.
     */
    private View firstView;

    private OnItemClickListener listener;

    /**
     * Font multiplier from AppUtils.getFontScale, applied to each text size when a row is first
     * styled.
     */
    private float textScale;

    public TrainingListAdapter(Context context, ArrayList list, Typeface typeface, int itemLayoutId)
    {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        muscleGroupLabel = context.getResources().getString(R.string.activity_trainingtwoactivity_selectedtrainingplan_listitem_textview_muscleGroup);
        muscleGroupsLabel = context.getResources().getString(R.string.activity_trainingtwoactivity_selectedtrainingplan_listitem_textview_muscleGroups);
        exercisesLabel = context.getResources().getString(R.string.global_execises);
        lastTrainingLabel = context.getResources().getString(R.string.activity_trainingtwoactivity_selectedtrainingplan_listitem_textview_lastTrainingDate);
        nextTrainingLabel = context.getResources().getString(R.string.activity_trainingtwoactivity_selectedtrainingplan_listitem_textview_nextTrainingDate);

        this.typeface = typeface;

        this.items = list;

        this.textScale = AppUtils.getFontScale(context);
    }

    /**
     * Runs only for freshly inflated views; calling it again on a recycled view would multiply the
     * already scaled text sizes a second time.
     */
    private void initHolder(ViewHolder holder, View view)
    {
        holder.titleView = view.findViewById(R.id.activity_trainingtwoactivity_selectedtrainingplan_listitem_textview_traininName);
        holder.exerciseCountView = view.findViewById(R.id.activity_trainingtwoactivity_selectedtrainingplan_listitem_textview_exerciseCount);
        holder.muscleGroupsView = view.findViewById(R.id.activity_trainingtwoactivity_selectedtrainingplan_listitem_textview_muscleGroups);
        holder.lastDateView = view.findViewById(R.id.activity_trainingtwoactivity_selectedtrainingplan_listitem_textview_lastTrainingDate);
        holder.nextDateView = view.findViewById(R.id.activity_trainingtwoactivity_selectedtrainingplan_listitem_textview_nextTrainingDate);
        holder.overflowView = view.findViewById(R.id.ivOverFlow);
        holder.overflowView.setOnClickListener(this);
        applyStyle(holder);
    }

    private void applyStyle(ViewHolder holder)
    {
        holder.titleView.setTypeface(typeface);
        // getTextSize returns pixels, so the size is set back in pixels to avoid a unit
        // conversion; e.g. 40 px at scale 1.25 becomes 50 px.
        holder.titleView.setTextSize(COMPLEX_UNIT_PX, holder.titleView.getTextSize() * textScale);
        holder.exerciseCountView.setTypeface(typeface);
        holder.exerciseCountView.setTextSize(COMPLEX_UNIT_PX, holder.exerciseCountView.getTextSize() * textScale);
        holder.muscleGroupsView.setTypeface(typeface);
        holder.muscleGroupsView.setTextSize(COMPLEX_UNIT_PX, holder.muscleGroupsView.getTextSize() * textScale);
        holder.lastDateView.setTypeface(typeface);
        holder.lastDateView.setTextSize(COMPLEX_UNIT_PX, holder.lastDateView.getTextSize() * textScale);
        holder.nextDateView.setTypeface(typeface);
        holder.nextDateView.setTextSize(COMPLEX_UNIT_PX, holder.nextDateView.getTextSize() * textScale);
    }

    public View getFirstView()
    {
        return firstView;
    }

    public void setListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids follow positions, not items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        View currentView = convertView;
        if(currentView == null)
        {
            currentView = inflater.inflate(R.layout.activity_trainingtwoactivity_selectedtrainingplan_listitem, parent, false);

            holder = new ViewHolder();
            initHolder(holder, currentView);
            currentView.setTag(holder);
        }
        else
            holder = (ViewHolder) currentView.getTag();

        if(position == 0)
            firstView = currentView;

        // Each text is reset to its label first because recycled views still hold the previous
        // row's appended values, which append would otherwise pile up.
        holder.exerciseCountView.setText(exercisesLabel);

        // More than one group uses the plural label; zero or one uses the singular.
        if(((TrainingItem)items.get(position)).muscleGroups.size() > 1)
            holder.muscleGroupsView.setText(muscleGroupsLabel);
        else
            holder.muscleGroupsView.setText(muscleGroupLabel);

        holder.lastDateView.setText(lastTrainingLabel);
        holder.nextDateView.setText(nextTrainingLabel);

        holder.titleView.setText(((TrainingItem) items.get(position)).name);
        holder.exerciseCountView.append(Html.fromHtml(": <b>" + ((TrainingItem) items.get(position)).exerciseCount + "</b>"));
        // Combined with the entity space from getMuscleGroupsText, this reads as label, colon,
        // space, then the bold backslash-joined names.
        holder.muscleGroupsView.append(Html.fromHtml(": <b>" + ((TrainingItem) items.get(position)).getMuscleGroupsText() + "</b>"));

        ((TrainingItem)items.get(position)).bindLastDate(holder.lastDateView);
        ((TrainingItem)items.get(position)).bindNextDate(holder.nextDateView);
        // Rewritten on every bind because the same icon view serves different positions as rows
        // are recycled.
        holder.overflowView.setTag(position);

        return currentView;
    }

    @Override
    public void onClick(View view)
    {
        // Only overflow icons are registered with this listener, and getView gave each an Integer
        // position tag.
        int position = (Integer)view.getTag();
        AppLog.trace("position: "+position);
        // Without a listener the click is only logged.
        if(listener != null)listener.onItemClick2(view, position);
    }
}
