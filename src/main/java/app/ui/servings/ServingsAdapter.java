/*
 * Feeds the serving picker list. Each item's TypedItem type selects the row holder: 0 is a "create
 * serving" row, 1 is a serving row showing its name, and 2 is a loading row. The selection
 * listener goes to the create and serving holders, while the loading row gets none. setItems swaps
 * the whole list and redraws everything.
 */
package app.ui.servings;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;

import app.items.TypedItem;

import app.ui.listeners.OnItemSelectedListener;

import app.serving.items.ServingItem;

import java.util.ArrayList;

import bridetec.ui.screens.food.create.product.selectServing.recycler.holder.LoadingHolder;
import bridetec.ui.screens.food.create.product.selectServing.recycler.holder.NewServingHolder;
import bridetec.ui.screens.food.create.product.selectServing.recycler.holder.ServingHolder;

public class ServingsAdapter extends RecyclerView.Adapter {
    private ArrayList items = new ArrayList();
    private OnItemSelectedListener listener;

    public ServingsAdapter(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every item must implement TypedItem, or this cast throws.
        return ((TypedItem) this.items.get(position)).getType();
    }

    public void setItems(ArrayList items2) {
        // The caller's list is kept by reference, so later changes to it show only after another
        // notify.
        this.items = items2;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only serving rows carry data to bind, and an item of type 1 must be a ServingItem.
        // Create and loading rows are static.
        if (getItemViewType(position) == 1) {
            ((ServingHolder) holder).bindName(((ServingItem) this.items.get(position)).getName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new NewServingHolder(layoutInflater.inflate(R.layout.dialog_select_serving_item_create, parent, false), this.listener);
        }
        if (viewType == 1) {
            return new ServingHolder(layoutInflater.inflate(R.layout.dialog_select_serving_item_serving, parent, false), this.listener);
        }
        if (viewType == 2) {
            return new LoadingHolder(layoutInflater.inflate(R.layout.dialog_select_serving_item_loading, parent, false));
        }
        // Any type other than 0, 1 or 2 fails fast here.
        throw new RuntimeException("Unknown viewType:" + viewType);
    }
}
