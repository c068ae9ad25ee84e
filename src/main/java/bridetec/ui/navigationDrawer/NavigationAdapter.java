/*
 * Shows the drawer's navigation rows in a RecyclerView and tracks which row is highlighted. The
 * constructor keeps the list it is given, not a copy, so the owner can add or remove rows and then
 * call notifyDataSetChanged. A row tap is passed to NavigationListener with the row's adapter
 * position. The listener's return value becomes the new highlighted position, and the whole list
 * is redrawn so both the old and the new row change background.
 */
package bridetec.ui.navigationDrawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.navigation.NavigationItem;

import com.bridetec.lite.R;

import java.util.ArrayList;

public class NavigationAdapter extends RecyclerView.Adapter {
    private ArrayList items;
    private NavigationListener listener;
    /**
     * Position of the highlighted row. A value of -1, set by clearSelection, matches no position,
     * so no row is highlighted.
     */
    private int selectedPosition;

    public NavigationAdapter(ArrayList items, NavigationListener listener, int currentSelectedPosition) {
        this.items = items;
        this.listener = listener;
        this.selectedPosition = currentSelectedPosition;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        // Each bind works out the highlight from selectedPosition, so one notifyDataSetChanged is
        // enough to move it from one row to another.
        holder.bind((NavigationItem) items.get(position), selectedPosition == position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new ItemViewHolder(layoutInflater.inflate(R.layout.fragment_navigation_item, parent, false));
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleText;
        private ImageView iconView;
        private LinearLayout container;

        private NavigationItem item;

        public ItemViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.llContainer);
            titleText = itemView.findViewById(R.id.tvTitle);
            iconView = itemView.findViewById(R.id.ivIcon);
            container.setOnClickListener(this);
        }

        public void bind(NavigationItem item, boolean highlight) {
            this.item = item;

            container.setBackgroundResource(highlight ? R.drawable.selector_transparent_white_reverse : R.drawable.selector_transparent_white);

            iconView.setImageResource(item.getIconRes());
            titleText.setText(item.getTitleRes());
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The listener decides which row ends up highlighted and may return the old
                // position to keep the current highlight. With no listener set, selectedPosition
                // stays unchanged but the list is still redrawn.
                selectedPosition = listener.onNavigationItemSelected(item.getId(), getAdapterPosition());
            }

            NavigationAdapter.this.notifyDataSetChanged();
        }
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public interface NavigationListener {
        int onNavigationItemSelected(int id, int selectedPosition);
    }
}
