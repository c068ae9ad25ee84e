/*
 * Shows one row per TrainingResultSummary, with each holder handing its container to the summary
 * to draw the exercises. Localized labels are read from resources once in the constructor and
 * passed to every render, together with the showDetails flag.
 */
package bridetec.ui.screens.starttraining;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.common2.AppUtils;
import app.training.TrainingResultSummary;

import com.bridetec.lite.R;

import java.util.ArrayList;

class TrainingResultsAdapter extends RecyclerView.Adapter {

    class ResultHolder extends RecyclerView.ViewHolder {

        private View paddingView;
        private LinearLayout container;

        public ResultHolder(View view) {
            super(view);
            container = view.findViewById(R.id.rootContainer);
            paddingView = view.findViewById(R.id.paddingTopView);
        }

        public void bind(TrainingResultSummary trainingResultSummary, int position) {
            // Holders are recycled, so the container is emptied first; without this, a rebound row
            // would show the previous summary's views plus the new ones.
            container.removeAllViews();

            trainingResultSummary.renderExercises(container,
                    approachLabel,
                    timerLabel,
                    stopWatchLabel,
                    secondsLabel,
                    showDetails);
        }

    }

    /**
     * Loaded once in the constructor, so binding does not read resources for each row.
     */
    private String timerLabel, stopWatchLabel;
    private String approachLabel, secondsLabel, maximumLabel;
    private float density;
    private boolean showDetails;

    private ArrayList items;
    private LayoutInflater inflater;

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * showDetails is fixed for the adapter's life and applies to every row.
     */
    TrainingResultsAdapter(Activity activity,
                           ArrayList items,
                           boolean showDetails) {
        this.inflater =
                (LayoutInflater) activity.getSystemService(Context.
                        LAYOUT_INFLATER_SERVICE);

        this.timerLabel = activity.getResources().getString(R.string.global_timer);
        this.stopWatchLabel = activity.getResources().getString(R.string.global_stopWatch);
        this.secondsLabel = activity.getResources().getString(R.string.global_secondShort);
        this.maximumLabel = activity.getResources().getString(R.string.start_training_resultactivity_maximum);
        this.approachLabel = activity.getResources().getString(R.string.selectedTrainingPlanShareTrainingData_approach);
        this.items = items;
        this.density = AppUtils.getFontScale(activity.getApplicationContext());
        this.showDetails = showDetails;
    }

    public void bindItem(ResultHolder holder, int position){
        // Elements are expected to be TrainingResultSummary; the cast fails for anything else.
        holder.bind((TrainingResultSummary) items.get(position), position);
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with attachToRoot false; the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_listitem, parent, false);
        return new ResultHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ResultHolder)holder, position);
    }
}
