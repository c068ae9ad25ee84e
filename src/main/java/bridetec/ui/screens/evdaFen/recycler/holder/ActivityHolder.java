/*
 * Displays one activity row in a list and reports taps on the row or on its clear button to a
 * shared listener, with the row's adapter position. The listener tells the two taps apart only by
 * the View it receives. bindActivity fills the texts and shows the burned row and clear button
 * only when the item has minutes.
 */
package bridetec.ui.screens.evdaFen.recycler.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.items.ActivityItem;

import app.ui.listeners.OnItemSelectedListener;

import butterknife.BindView;
import com.bridetec.lite.R;

import app.recycler.BaseViewHolder;

public class ActivityHolder extends BaseViewHolder {

    @BindView(R.id.clRoot)
    ConstraintLayout clRoot;

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvBurned)
    TextView tvBurned;
    @BindView(R.id.llBurned)
    LinearLayout llBurned;
    @BindView(R.id.ibClear)
    ImageButton ibClear;

    private OnItemSelectedListener listener;

    public ActivityHolder(View itemView, OnItemSelectedListener listener) {
        super(itemView);
        this.listener = listener;
        clRoot.setOnClickListener(this::onItemClicked);
        ibClear.setOnClickListener(this::onItemClicked);
    }

    private void onItemClicked(View view) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is updating.
        listener.onItemSelected(view, getAdapterPosition());
    }

    public void bindActivity(ActivityItem item) {
        tvName.setText(item.getName());
        tvBurned.setText(item.getBurnedValueText());
        // The burned row and the clear button appear and disappear together; GONE also frees their
        // layout space.
        llBurned.setVisibility(item.hasMinutes() ? View.VISIBLE : View.GONE);
        ibClear.setVisibility(item.hasMinutes() ? View.VISIBLE : View.GONE);
    }
}
