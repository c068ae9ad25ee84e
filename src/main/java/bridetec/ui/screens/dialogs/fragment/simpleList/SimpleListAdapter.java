/*
 * Adapts a list of strings to RecyclerView rows, one SimpleListHolder per row. Each holder
 * forwards taps to the shared click listener.
 */
package bridetec.ui.screens.dialogs.fragment.simpleList;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;

import app.ui.listeners.OnItemSelectedListener;

import java.util.ArrayList;

public class SimpleListAdapter extends RecyclerView.Adapter {
    private ArrayList items;
    private OnItemSelectedListener clickListener;

    /**
     * The list is kept by reference, not copied, so the count and text follow that same list.
     */
    SimpleListAdapter(ArrayList items, OnItemSelectedListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only SimpleListHolder.
        bindHolder((SimpleListHolder) holder, position);
    }

    public void bindHolder(SimpleListHolder holder, int position) {
        // Each element must be a String; any other type throws ClassCastException here.
        holder.bindText((String) items.get(position));
    }

    @Override
    public SimpleListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_simple_list_item, parent, false);
        return new SimpleListHolder(v, clickListener);
    }
}
