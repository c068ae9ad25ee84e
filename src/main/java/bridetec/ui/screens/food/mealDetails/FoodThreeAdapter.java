/*
 * Shows the foods of one meal in a ListView, each row drawing its protein, fat, carbs, kcal and
 * extra nutrients as bars measured against the meal's totals. The constructor and
 * notifyDataSetChanged run recalculateTotals, which adds up the four main values as stored and
 * scales each extra nutrient by the item weight into nutrientTotals. getView recycles rows through
 * ViewHolder, whose bind reads those shared totals, so they must be current before rows are bound.
 * Taps on a row's overflow button are passed on to the listener given to setListener.
 */
package bridetec.ui.screens.food.mealDetails;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common2.AppPreferences;
import app.common2.AppUtils;
import app.common2.FontLoader;
import app.nutrition2.NutrientKey;
import app.ui.listeners.OnItemClickListener;

import com.bridetec.lite.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import bridetec.ui.myViews.FoodBar;

public class FoodThreeAdapter extends BaseAdapter {

    /**
     * Must hold only FoodThreeAdapterData, since every read casts its elements to that type.
     */
    private final ArrayList items;
    private final boolean pfcColored;
    private LayoutInflater inflater;
    /**
     * Maps each extra nutrient key to its summed Double amount across all items, in first-seen key
     * order.
     */
    private final Map nutrientTotals;
    private double totalProtein;
    private double totalFat;
    private double totalCarbs;
    private double totalKcal;
    private OnItemClickListener listener;

    FoodThreeAdapter(Context context, ArrayList items){
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        // Read once here, so a later change to the preference only reaches a newly built adapter.
        pfcColored = AppPreferences.getBooleanWithDefault(context,"showAllPfcColored",true);
        nutrientTotals = new LinkedHashMap();
        recalculateTotals();
    }

    private void recalculateTotals(){
        totalProtein = 0;
        totalFat = 0;
        totalCarbs = 0;
        totalKcal = 0;
        // Every total is rebuilt from zero, so repeated calls never count an item twice.
        nutrientTotals.clear();
        for(FoodThreeAdapterData item : (ArrayList<FoodThreeAdapterData>) items){
            totalProtein += item.protein;
            totalFat += item.fat;
            totalCarbs += item.carbs;
            totalKcal += item.kcal;

            // Extra nutrient values are stored per 100 g and scaled by the item weight
            for(String key : (Set<String>) item.getExtraInfoMap().keySet()){
                // Example: a value of 20 on a 150 g item adds 20 × (150 / 100) = 30; the first
                // item with a key starts its total and later items add to it. Map values must be
                // Double for these casts.
                if (nutrientTotals.containsKey(key)){
                    nutrientTotals.put(key, ((Double) nutrientTotals.get(key)) + (Double) ((Double) item.getExtraInfoMap().get(key) * (item.weight / 100d)));
                } else {
                    nutrientTotals.put(key,
                            (Double) item.getExtraInfoMap().get(key) * (item.weight / 100d));
                }
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so views are looked up only
        // when a row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.activity_foodthreeactivity_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private class ViewHolder {
        private final TextView productNameView;
        private final TextView weightView;
        private final FoodBar proteinBar, fatBar, carbsBar, kcalBar;
        private final ImageView overflowButton;
        LinearLayout extraContainer;
        Typeface typeface;

        public ViewHolder(View view){
            // Replaces the adapter's inflater with one from the row's context; bind uses it to
            // inflate the extra-nutrient rows.
            inflater = LayoutInflater.from(view.getContext());
            productNameView = (TextView) view
                    .findViewById(R.id.activity_foodthreeactivity_list_item_productName);
            weightView = (TextView) view
                    .findViewById(R.id.activity_foodthreeactivity_list_item_productWeight);
            proteinBar = (FoodBar) view.findViewById(R.id.fbProtein);
            fatBar = (FoodBar) view.findViewById(R.id.fbFat);
            carbsBar = (FoodBar) view.findViewById(R.id.fbCarbs);
            kcalBar = (FoodBar) view.findViewById(R.id.fbkCal);

            extraContainer = (LinearLayout) view.findViewById(R.id.llExtraContainer);

            typeface = FontLoader.load(view.getContext(), "Roboto-Light.ttf");
            proteinBar.setTypeface(typeface);
            fatBar.setTypeface(typeface);
            carbsBar.setTypeface(typeface);
            kcalBar.setTypeface(typeface);
            // When the preference is off, the bars keep the fill color they already have.
            if(pfcColored){
                proteinBar.setFillColor(
                        view.getResources().getColor(R.color.foodOne_listItem_protein_bar));
                fatBar.setFillColor(
                        view.getResources().getColor(R.color.foodOne_listItem_fat_bar));
                carbsBar.setFillColor(
                        view.getResources().getColor(R.color.foodOne_listItem_carbs_bar));
                kcalBar.setFillColor(
                        view.getResources().getColor(R.color.foodOne_listItem_cKal_bar));
            }
            overflowButton = (ImageView) view.findViewById(R.id.ivOverFlow);
        }

        private void onOverflowClick(int position, View overflowButton) {
            // Relies on setListener having been called before the button is tapped.
            listener.onItemClick2(overflowButton, position);
        }

        public void bind(int position){
            productNameView.setText(((FoodThreeAdapterData) items.get(position)).productName);
            weightView.setText(AppUtils.formatNumber(((FoodThreeAdapterData) items.get(position)).weight));

            // Each bar shows the item's value against the meal total, e.g. 12 g protein out of 40
            // g; these four values are used as stored, with no weight scaling.
            proteinBar.setValuesHideTo(((FoodThreeAdapterData) items.get(position)).protein, totalProtein, true);
            fatBar.setValuesHideTo(((FoodThreeAdapterData) items.get(position)).fat, totalFat, true);
            carbsBar.setValuesHideTo(((FoodThreeAdapterData) items.get(position)).carbs, totalCarbs, true);
            kcalBar.setValuesHideTo(((FoodThreeAdapterData) items.get(position)).kcal, totalKcal, true);

            // A recycled row still holds the previous item's extra rows, so they are dropped
            // before new ones are added.
            extraContainer.removeAllViews();

            int tempCounter = 0;
            ArrayList<FoodBar> foodBars = new ArrayList<>();
            Map orderedNutrients = ((FoodThreeAdapterData) items.get(position)).getOrderedNutrients();
            for (String key : (Set<String>)orderedNutrients.keySet()) {
                // Extra nutrients are laid out three bars per row
                if (tempCounter == 0 || tempCounter >= 3){
                    View view = inflater.inflate(
                            R.layout.activity_foodthreeactivity_list_item_extra, extraContainer, false);
                    extraContainer.addView(view);
                    tempCounter = 0;
                    foodBars.clear();
                    foodBars.add((FoodBar) view.findViewById(R.id.fbTestOne));
                    foodBars.add((FoodBar) view.findViewById(R.id.fbTestTwo));
                    foodBars.add((FoodBar) view.findViewById(R.id.fbTestThree));
                    foodBars.get(0).setTypeface(typeface);
                    foodBars.get(1).setTypeface(typeface);
                    foodBars.get(2).setTypeface(typeface);
                }
                NutrientKey nutrientKey = NutrientKey.fromKey(key);
                foodBars.get(tempCounter).setFillColor(
                        kcalBar.getResources().getColor(
                                nutrientKey.getColorRes()
                        )
                );
                foodBars.get(tempCounter).setName(nutrientKey.getDisplayName());

                // The primary and secondary keys pass their stored value to animateFrom with no
                // weight scaling or total; every other key is scaled as in recalculateTotals and
                // measured against nutrientTotals.
                if (key.equals(NutrientKey.secondaryKey.getKey()) || key.equals(NutrientKey.primaryKey.getKey())){
                    foodBars.get(tempCounter).animateFrom((Double)orderedNutrients.get(key), true);
                } else {
                    foodBars.get(tempCounter).setValuesHideTo(
                            (Double)orderedNutrients.get(key) * (((FoodThreeAdapterData) items.get(position)).weight / 100d),
                            (Double) nutrientTotals.get(key), true);
                }
                // Only bars that received a value are made visible; the post-increment moves to
                // the next slot in the row.
                foodBars.get(tempCounter++).setVisibility(View.VISIBLE);
            }
            // The lambda captures this bind's position, so a recycled button reports the item it
            // now shows.
            overflowButton.setOnClickListener(v -> onOverflowClick(position, v));
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Totals are recomputed before the list redraws, so every bar is measured against the new
        // set of items.
        recalculateTotals();
        super.notifyDataSetChanged();
    }
}
