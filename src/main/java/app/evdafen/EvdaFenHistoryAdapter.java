/*
 * Adapts a mixed list of ActivityTyped items for a RecyclerView, with two row kinds: type 0 is a
 * BmrItem row and type 1 is an ActivityModel row. getItemViewType returns each item's own getType.
 * onCreateViewHolder inflates the layout and holder for that type, and bindItem casts both holder
 * and item back by the same type, so an item's getType must match its real class. Only
 * ActivityHolder receives the selection listener. setItems replaces the whole list and refreshes
 * every row.
 */
package app.evdafen;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.activity.ActivityModel;
import app.activity.ActivityTyped;
import app.activity.BmrItem;
import app.ui.listeners.OnItemSelectedListener;
import app.recycler.BaseViewHolder;

import com.bridetec.lite.R;

import java.util.ArrayList;

import bridetec.ui.screens.evdaFenHistoryViewer.recycler.holder.ActivityHolder;
import bridetec.ui.screens.evdaFenHistoryViewer.recycler.holder.BmrHolder;

public class EvdaFenHistoryAdapter extends RecyclerView.Adapter {
    private ArrayList<ActivityTyped> items;
    private OnItemSelectedListener listener;
    /**
     * Starts with an empty list, so getItemCount returns 0 until setItems is called.
     */
    public EvdaFenHistoryAdapter(OnItemSelectedListener listener) {
        this.listener = listener;
        this.items = (new ArrayList());
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).getType();
    }

    public void bindItem(BaseViewHolder holder, int position) {

        // Types other than 0 and 1 bind nothing here, but onCreateViewHolder has already thrown
        // for them.
        switch(this.getItemViewType(position)) {
            case 0:

                BmrHolder bh = (BmrHolder) holder;
                BmrItem ab = (BmrItem) this.items.get(position);
                bh.bind(ab);
                break;
            case 1:
                ActivityModel abd = (ActivityModel)this.items.get(position);
                ActivityHolder  aBind = (ActivityHolder)holder;
                aBind.bind(abd);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch(viewType){
            case 0:
                return new BmrHolder(inflater.inflate(R.layout.activity_burn_energy_history_item_bmr, parent, false));
            case 1:
                return new ActivityHolder(inflater.inflate(R.layout.activity_burn_energy_history_item_activity, parent, false), listener);
            default:
                // Any view type other than 0 or 1 fails at once instead of producing a blank row.
                throw new RuntimeException("Unknown viewType:" + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        bindItem((BaseViewHolder) holder, position);
    }

    /**
     * The caller's list is kept by reference, and notifyDataSetChanged rebinds every visible row.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

}
