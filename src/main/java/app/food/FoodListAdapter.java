/*
 * Lists FoodEntry items in a RecyclerView, each row showing name, weight, unit and bars for
 * protein, fat, carbs and calories. The list is untyped, and each bind casts the element at the
 * position to FoodEntry, so the list must hold only FoodEntry objects. Whether the bars use the
 * nutrient colours is read once from preferences in the constructor and applied to every holder
 * created. Clicks on a row's overflow view reach the listener with the position saved by the last
 * bind.
 */
package app.food;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common2.AppPreferences;
import app.common2.FontLoader;

import app.ui.listeners.OnItemClickListener;

import com.bridetec.lite.R;

import java.util.ArrayList;

import bridetec.ui.myViews.FoodBar;

public class FoodListAdapter extends RecyclerView.Adapter {
    private ArrayList items;
    private LayoutInflater inflater;
    private boolean showPfcColored;
    private OnItemClickListener listener;

    public FoodListAdapter(Context context, ArrayList items, OnItemClickListener listener) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE. This one inflater is
        // reused for every row.
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService("layout_inflater");
        this.inflater = layoutInflater;
        this.items = items;
        // Read only here, with a default of true, so a later change to the preference affects only
        // a new adapter.
        this.showPfcColored = AppPreferences.getBooleanWithDefault(context, "showAllPfcColored", true);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    /**
     * The list is kept by reference, and every row is rebound.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void bindItem(FoodViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FoodViewHolder) holder, position);
    }

    @Override
    public FoodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater =  this.inflater;
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new FoodViewHolder(inflater.inflate(R.layout.activity_foodtwoactivity_addeatingactivity_listitem, parent,false));
    }


    /**
     * Caches a row's views and keeps the bound position so that onClick can report it.
     */
    protected class FoodViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int position;
        TextView productNameView;
        TextView weightView;
        TextView weightNameView;
        private FoodBar proteinBar;
        private FoodBar fatBar;
        private FoodBar carbsBar;
        private FoodBar kcalBar;


        public FoodViewHolder(View view) {
            super(view);
            // The tag lets code that holds only the row view get its holder back.
            view.setTag(this);
            view.setLongClickable(true);
            this.productNameView = (TextView)view.findViewById(R.id.tvProductName);
            this.weightView = (TextView)view.findViewById(R.id.tvProductWeightValue);
            this.weightNameView = (TextView)view.findViewById(R.id.tvProductWeightValueName);
            this.proteinBar = (FoodBar)view.findViewById(R.id.activity_foodtwoactivity_addeatingactivity_listitem_protein);
            this.fatBar = (FoodBar)view.findViewById(R.id.activity_foodtwoactivity_addeatingactivity_listitem_fat);
            this.carbsBar = (FoodBar)view.findViewById(R.id.activity_foodtwoactivity_addeatingactivity_listitem_carbs);
            this.kcalBar = (FoodBar)view.findViewById(R.id.activity_foodtwoactivity_addeatingactivity_listitem_kCal);
            // Each holder loads the font once and shares it across its four bars.
            Typeface uxTypeface = FontLoader.load(view.getContext(), "Roboto-Light.ttf");
            this.proteinBar.setTypeface(uxTypeface);
            this.fatBar.setTypeface(uxTypeface);
            this.carbsBar.setTypeface(uxTypeface);
            this.kcalBar.setTypeface(uxTypeface);
            // When the preference is false, setFillColor is never called, so the bars keep the
            // colour they already have.
            if (showPfcColored) {
                this.proteinBar.setFillColor(view.getResources().getColor(R.color.foodOne_listItem_protein_bar));
                this.fatBar.setFillColor(view.getResources().getColor(R.color.foodOne_listItem_fat_bar));
                this.carbsBar.setFillColor(view.getResources().getColor(R.color.foodOne_listItem_carbs_bar));
                this.kcalBar.setFillColor(view.getResources().getColor(R.color.foodOne_listItem_cKal_bar));
            }

            // Only the overflow view, not the whole row, sends clicks to this holder.
            view.findViewById(R.id.overFlow).setOnClickListener(this);
        }


        /**
         * Saves the position for onClick, then fills the views. Each of the three macro bars gets
         * the portion amount and the total gram weight, and the kcal bar gets only the portion
         * calories. For 240 g with 30 g of protein, proteinBar receives 30 and 240.
         */
        public void bind(int position) {
            this.position = position;
            this.productNameView.setText(((FoodEntry) FoodListAdapter.this.items.get(position)).getProductName());

            this.weightView.setText(((FoodEntry) FoodListAdapter.this.items.get(position)).getProductWeightValue());
            this.weightNameView.setText(((FoodEntry) FoodListAdapter.this.items.get(position)).getProductWeightValueName());
            this.proteinBar.setValuesFlags(((FoodEntry) FoodListAdapter.this.items.get(position)).getPortionProtein(), ((FoodEntry) FoodListAdapter.this.items.get(position)).getTotalProductWeight(), false, true);
            this.fatBar.setValuesFlags(((FoodEntry) FoodListAdapter.this.items.get(position)).getPortionFat(), ((FoodEntry) FoodListAdapter.this.items.get(position)).getTotalProductWeight(), false, true);
            this.carbsBar.setValuesFlags(((FoodEntry) FoodListAdapter.this.items.get(position)).getPortionCarbs(), ((FoodEntry) FoodListAdapter.this.items.get(position)).getTotalProductWeight(), false, true);
            this.kcalBar.setFrom(((FoodEntry) FoodListAdapter.this.items.get(position)).getPortionKCal());
        }

        @Override
        public void onClick(View view) {
            OnItemClickListener listener = FoodListAdapter.this.listener;
            // With no listener a click does nothing. The reported position is the one from the
            // most recent bind.
            if (listener != null) {
                ((OnItemClickListener)listener).onItemClick2(view, this.position);
            }

        }

    }




}
