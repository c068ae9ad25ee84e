/*
 * Shows a RecyclerView list of typed items: activity rows, title rows and rows asking for an app
 * update. Each item's getType picks the view type, and onCreateViewHolder inflates the matching
 * layout and holder. onBindViewHolder then fills activity and title rows from the item at that
 * position. The whole list is replaced through setItems.
 */
package app.solsabex;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;

import app.items.ActivityItem;
import app.items.TypedItem;
import app.items.ValueItem;
import app.ui.listeners.OnItemSelectedListener;

import java.util.ArrayList;

import bridetec.ui.screens.evdaFen.recycler.holder.ActivityHolder;
import bridetec.ui.screens.evdaFen.recycler.holder.NeedUpdateHolder;
import bridetec.ui.screens.evdaFen.recycler.holder.TitleHolder;

public class EvdaFenAdapter extends RecyclerView.Adapter {
    private OnItemSelectedListener listener;
    private ArrayList<TypedItem> items = new ArrayList<>();

    public EvdaFenAdapter(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not seen until setItems is called again; notifyDataSetChanged then redraws every row.
     */
    public void setItems(ArrayList<TypedItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 0 - активность, 1 - заголовок, 2 - требуется обновление
        switch (getItemViewType(position)) {
            // Each cast relies on getType matching the item's class, and a mismatch throws
            // ClassCastException. Type 2 rows have no bind step and only get the listener when
            // they are created.
            case 1:
                ((TitleHolder) holder).bindTitle((ValueItem) items.get(position));
                break;

            case 0:
                ((ActivityHolder) holder).bindActivity((ActivityItem) items.get(position));
                break;

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                return new TitleHolder(inflater.inflate(R.layout.activity_burnedenergy_item_title, parent, false));

            case 0:
                return new ActivityHolder(inflater.inflate(R.layout.activity_burnedenergy_item_activity, parent, false), listener);

            case 2:
                return new NeedUpdateHolder(inflater.inflate(R.layout.need_update_application, parent, false), listener);

            default:
                // Any type other than 0, 1 or 2 fails here when its holder is created.
                throw new RuntimeException("Unknown viewType:" + viewType);
        }
    }
}
