/*
 * Feeds a list of Utensil objects to a RecyclerView. Each holder is inflated from the utensil item
 * layout and handed both listeners, and binding asks the holder to fill itself from the utensil at
 * that position.
 */
package app.utensil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.dish2.Utensil;
import app.ui.listeners.OnItemSelectedListener;
import app.ui.listeners.OnRangeChangedListener;

import com.bridetec.lite.R;

import java.util.ArrayList;

public class UtensilAdapter extends RecyclerView.Adapter {

    /**
     * Stored as passed, so getItemCount reads the caller's current list size.
     */
    private ArrayList utensils;

    private OnRangeChangedListener menuListener;
    private OnItemSelectedListener clickListener;

    @Override
    public int getItemCount() {
        return utensils.size();
    }

    public void bindItem(UtensilViewHolder holder, int position) {
        holder.bind((Utensil) utensils.get(position));
    }

    public UtensilAdapter(ArrayList utensils, OnRangeChangedListener menuListener, OnItemSelectedListener clickListener) {
        this.utensils = utensils;
        this.menuListener = menuListener;
        this.clickListener = clickListener;
    }

    @Override
    public UtensilViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_utensil_item, parent, false);
        return new UtensilViewHolder(rootView, menuListener, clickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter is raw, so the holder arrives as RecyclerView.ViewHolder and must be cast.
        // Every holder comes from onCreateViewHolder as a UtensilViewHolder.
        bindItem((UtensilViewHolder) holder, position);
    }

}
