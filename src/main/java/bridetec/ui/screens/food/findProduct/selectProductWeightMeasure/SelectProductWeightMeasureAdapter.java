/*
 * Feeds a list of Quantity items to a RecyclerView: it inflates one row layout per holder, gives
 * every holder the same click listener, and binds each row by position.
 */
package bridetec.ui.screens.food.findProduct.selectProductWeightMeasure;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;

import app.ui.listeners.OnItemSelectedListener;

import measurement.Quantity;

import java.util.ArrayList;

public class SelectProductWeightMeasureAdapter extends RecyclerView.Adapter {
    /**
     * The list is kept by reference, not copied; bindItem casts each element to Quantity, so an
     * element of any other type throws ClassCastException when its row is bound.
     */
    private ArrayList items;
    private OnItemSelectedListener listener;

    public SelectProductWeightMeasureAdapter(ArrayList items, OnItemSelectedListener listener){
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindItem(AdapterViewHolder holder, int position){
        holder.bind((Quantity) items.get(position));
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_select_product_weight_measure_item, parent, false);
        return new AdapterViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AdapterViewHolder) holder, position);
    }
}
