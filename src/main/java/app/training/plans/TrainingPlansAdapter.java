/*
 * Binds a list of training plans, using one layout and one holder type for every row. It passes
 * the item-selection and menu listeners into each holder it creates, so row clicks and menu
 * choices reach the caller.
 */
package app.training.plans;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;

import app.ui.listeners.OnItemSelectedListener;
import app.ui.listeners.OnRangeChangedListener;

import java.util.ArrayList;

class TrainingPlansAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, and every element must be a TrainingPlanItem because bindPlan casts it to
     * that type.
     */
    private ArrayList plans;
    private OnItemSelectedListener listener;
    private OnRangeChangedListener menuListener;

    TrainingPlansAdapter(ArrayList plans, OnItemSelectedListener listener, OnRangeChangedListener menuListener) {
        this.plans = plans;
        this.listener = listener;
        this.menuListener = menuListener;
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public void bindPlan(TrainingPlanViewHolder holder, int position) {
        holder.bind((TrainingPlanItem) plans.get(position));
    }

    @Override
    public TrainingPlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrainingPlanViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_trainingoneactivity_trainingplans_listitem, parent, false), listener, menuListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a TrainingPlanViewHolder.
        bindPlan((TrainingPlanViewHolder) holder, position);
    }
}
