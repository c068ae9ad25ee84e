/*
 * View holder for one activity row: shows the activity's name, minutes and burned calories, and
 * reports taps on the row body and on the overflow icon. Both taps go to the same
 * OnItemSelectedListener with the tapped view and the holder's current adapter position, so the
 * receiver tells them apart by view id.
 */
package bridetec.ui.screens.evdaFenHistoryViewer.recycler.holder;

import android.view.View;
import android.widget.TextView;

import app.ui.listeners.OnItemSelectedListener;
import app.activity.ActivityModel;

import butterknife.BindView;

import com.bridetec.lite.R;

import app.recycler.BaseViewHolder;

import bridetec.ui.myViews.FoodBar;

public class ActivityHolder extends BaseViewHolder {
    @BindView(R.id.tvName) TextView tvName;
    @BindView(R.id.tvTime) TextView tvTime;
    @BindView(R.id.fbBurned) FoodBar fbBurned;

    public ActivityHolder(View v, OnItemSelectedListener listener) {
        super(v);
        v.findViewById(R.id.llRoot).setOnClickListener(view -> onLlRootClick(listener, view));
        v.findViewById(R.id.ivOverFlow).setOnClickListener(view -> onOverflowClick(listener, view));
    }

    private void onLlRootClick(OnItemSelectedListener listener, View view) {
        // The position is read at tap time, not bind time, so it stays correct after rows above it
        // move.
        listener.onItemSelected(view, getAdapterPosition());
    }

    private void onOverflowClick(OnItemSelectedListener listener, View view) {
        listener.onItemSelected(view, getAdapterPosition());
    }

    public void bind(ActivityModel activity) {
        tvName.setText(activity.getName());
        tvTime.setText(tvTime.getContext().getString(R.string.activity_evdaFenHistory_item_activity_time, String.valueOf(activity.getMinute())));
        fbBurned.setValues(activity.getBurnedValue(), activity.getResolvedValue());
        // isVisible picks between the burned label and the still-to-be-burned label.
        fbBurned.setName(getString(activity.isVisible() ? R.string.global_burned : R.string.global_be_burned));
    }
}
