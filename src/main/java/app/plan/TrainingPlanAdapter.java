/*
 * Binds a list of TrainingPlan objects to RecyclerView rows inflated from the shop list item
 * layout, one row for each list entry. The adapter keeps the caller's list and reads it on every
 * count and bind, so the list can't be null and changes show once the RecyclerView is notified.
 * Each PlanHolder looks up its four text views once and acts as its own row's click listener,
 * passing clicks on to the item listener.
 */
package app.plan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.plans.TrainingPlan;
import app.ui.listeners.OnItemSelectedListener;
import app.ui.listeners.OnRangeChangedListener;

import com.bridetec.lite.R;

import java.util.ArrayList;

/**
 * Rows of the shop's plans for sale: name, type, gender and cost. Tapping a row reports its
 * position to the item listener.
 */
public class TrainingPlanAdapter extends RecyclerView.Adapter<TrainingPlanAdapter.PlanHolder> {
    /**
     * Used both to inflate rows and to read the type and cost strings.
     */
    private Context context;
    private ArrayList<TrainingPlan> plans;
    private OnItemSelectedListener listener;
    private OnRangeChangedListener rangeListener;

    /**
     * The item listener may be null, in which case taps on rows do nothing.
     */
    public TrainingPlanAdapter(Context context, ArrayList<TrainingPlan> plans, OnItemSelectedListener listener, OnRangeChangedListener rangeListener) {
        this.context = context;
        this.plans = plans;
        this.listener = listener;
        this.rangeListener = rangeListener;
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    @Override
    public PlanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false so that the row takes its layout params
        // from the RecyclerView, which attaches the row itself.
        return new PlanHolder(LayoutInflater.from(context).inflate(R.layout.shopp_activity_listitem, parent, false));
    }

    @Override
    public void onBindViewHolder(PlanHolder holder, int position) {
        TrainingPlan plan = plans.get(position);
        holder.nameView.setText(plan.getName());
        // The row shows the label string, a space, then the plan's type, so a plan of type Cardio
        // reads as the label followed by " Cardio".
        holder.typeView.setText(context.getString(R.string.shopp_activity_listitem_textview_type) + " " + plan.getType());
        // Only 0 selects the female label, as on the plan's detail screen.
        holder.genderView.setText(plan.getGender() == 0 ? R.string.shopp_activity_listitem_textview_gender_female : R.string.shopp_activity_listitem_textview_gender_male);
        // The cost resource is a format string and the cost is passed as text, so a cost of 150
        // fills the slot as 150.
        holder.costView.setText(String.format(context.getString(R.string.shop_detailed_training_plan_textview_cost), String.valueOf(plan.getCost())));
    }

    class PlanHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        TextView typeView;
        TextView genderView;
        TextView costView;

        PlanHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.shopp_activity_listitem_textview_name);
            typeView = (TextView) itemView.findViewById(R.id.shopp_activity_listitem_textview_type);
            genderView = (TextView) itemView.findViewById(R.id.shopp_activity_listitem_textview_gender);
            costView = (TextView) itemView.findViewById(R.id.shopp_activity_listitem_textview_cost);
            // The whole row is the click target, not just one of its text views.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so it stays current after the list changes.
            if (listener != null) {
                // During a removal or before layout this can be RecyclerView.NO_POSITION (-1), and
                // the listener gets that value unchanged.
                listener.onItemSelected(view, getAdapterPosition());
            }
        }
    }
}
