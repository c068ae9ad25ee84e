/*
 * Supplies WaterChange rows to a RecyclerView. onCreateViewHolder inflates one item layout per
 * holder and hands it the click and long-click listeners given to the constructor.
 * onBindViewHolder forwards through bindItem to AddWaterHolder.bind, and setItems replaces the
 * list, which starts empty.
 */
package bridetec.ui.screens.food.addWater.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.water.WaterChange;
import app.ui.listeners.OnItemLongClickListener;
import app.ui.listeners.OnItemSelectedListener;

import com.bridetec.lite.R;

import java.util.ArrayList;

public class AddWaterAdapter extends RecyclerView.Adapter<AddWaterHolder> {

    private ArrayList<WaterChange> items;
    private OnItemSelectedListener clickListener;
    private OnItemLongClickListener longClickListener;

    public AddWaterAdapter(OnItemSelectedListener clickListener, OnItemLongClickListener longClickListener) {
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindItem(AddWaterHolder holder, final int pos) {
        WaterChange item = items.get(pos);
        holder.bind(item);
    }

    @Override
    public AddWaterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddWaterHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.activity_add_water_item, parent, false),
                clickListener,
                longClickListener
        );
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list appear only after the
     * next notify call. notifyDataSetChanged rebinds every visible row instead of animating
     * differences.
     */
    public void setItems(ArrayList<WaterChange> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AddWaterHolder holder, int position) {
        bindItem(holder, position);
    }
}
