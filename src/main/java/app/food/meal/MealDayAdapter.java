/*
 * Feeds a RecyclerView with a mixed day list of meal rows, activity summary rows and info rows,
 * where each item's getType chooses both the layout and the holder. Nutrient totals over all meal
 * rows are cached in fields and handed to every meal holder when it binds. These totals must be
 * recomputed through reload after the list changes.
 */
package app.food.meal;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;

import app.model.food.FoodItemData;
import app.model.food.InfoItem;
import app.model.food.ListItem;
import app.model.food.SummaryItem;
import app.listener.ValueListener;
import app.ui.ads.AdBannerController;
import app.recycler.BaseViewHolder;
import app.ui.listeners.OnItemSelectedListener;

import java.util.ArrayList;

import bridetec.ui.screens.food.meal.mealDay.recycler.holder.ActivityHolder;
import bridetec.ui.screens.food.meal.mealDay.recycler.holder.InfoHolder;
import bridetec.ui.screens.food.meal.mealDay.recycler.holder.MealHolder;

public class MealDayAdapter extends RecyclerView.Adapter {
    private ArrayList items;
    /**
     * Sums of protein, fat, carbs and kcal over type 0 items only, refreshed by recalculateTotals.
     */
    private double totalProtein, totalFat, totalCarbs, totalEnergy;
    private ValueListener mealListener;
    private OnItemSelectedListener foodListener;
    private AdBannerController.AdPresenter actionListener;
    private int headerPadding;

    /**
     * The list is kept by reference, so later edits to it are seen here, but they need reload to
     * update both the totals and the rows.
     */
    public MealDayAdapter(ArrayList items, ValueListener mealListener, OnItemSelectedListener foodListener, AdBannerController.AdPresenter actionListener, int headerPadding) {
        this.items = items;
        this.mealListener = mealListener;
        this.foodListener = foodListener;
        this.actionListener = actionListener;
        this.headerPadding = headerPadding;
        recalculateTotals();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions yield -1, which matches none of the type checks, so the typed
        // getters throw instead of casting.
        if (position >= 0 && position < items.size()) {
            return ((ListItem) items.get(position)).getType();
        }
        else {
            return -1;
        }
    }

    /**
     * Throws instead of returning null when the item at this position is not type 1, so a wrong
     * holder mapping fails at once.
     */
    public SummaryItem getActivityModel(int position) {
        if (!isActivityType(position)) {
            throw new RuntimeException("Incorrect ActivityModel type at position:" + position);
        }
        return (SummaryItem) items.get(position);
    }

    public InfoItem getInfoModel(int position) {
        if (!isInfoType(position)) {
            throw new RuntimeException("Incorrect InfoModel type at position:" + position);
        }
        return (InfoItem) items.get(position);
    }

    public FoodItemData getMealModel(int position) {
        if (!isMealType(position)) {
            throw new RuntimeException("Incorrect FoodTwoAdapterData type at position:" + position);
        }
        return (FoodItemData) items.get(position);
    }

    public boolean isActivityType(int position) {
        return getItemViewType(position) == 1;
    }

    public boolean isInfoType(int position) {
        return getItemViewType(position) == 2;
    }

    public boolean isMealType(int position) {
        return getItemViewType(position) == 0;
    }

    /**
     * Casts the holder to the class that onCreateViewHolder made for the same type and then binds
     * it; types other than 0, 1 and 2 bind nothing.
     */
    public void bindItem(BaseViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 0: {
                MealHolder h = (MealHolder) holder;
                h.bind(getMealModel(position), totalProtein, totalFat, totalCarbs, totalEnergy, headerPadding);
                break;
            }
            case 1: {
                ActivityHolder h = (ActivityHolder) holder;
                h.bind(getActivityModel(position), headerPadding);
                break;
            }
            case 2: {
                InfoHolder h = (InfoHolder) holder;
                h.bind(getInfoModel(position), headerPadding);
                break;
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                return new MealHolder(inflater.inflate(R.layout.activity_foodtwoactivity_list_item, parent, false), mealListener, foodListener, actionListener);
            case 1:
                return new ActivityHolder(inflater.inflate(R.layout.activity_foodtwoactivity_list_item_activity, parent, false), foodListener, actionListener);
            case 2:
                return new InfoHolder(inflater.inflate(R.layout.activity_foodtwoactivity_list_item_info, parent, false), foodListener, actionListener);
        }
        throw new RuntimeException("Unknown viewType:" + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    public void recalculateTotals() {
        // Resetting to zero keeps repeated calls from adding onto old sums, and an empty list
        // leaves all four totals at 0.
        totalProtein = 0;
        totalFat = 0;
        totalCarbs = 0;
        totalEnergy = 0;
        // Two meals with 20 g and 15 g of protein give a totalProtein of 35, while activity and
        // info items add nothing.
        for (int i = 0; i < items.size(); i++) {
            if (getItemViewType(i) == 0) {
                FoodItemData item = getMealModel(i);
                totalProtein += item.protein;
                totalFat += item.fat;
                totalCarbs += item.carbs;
                totalEnergy += item.kcal;
            }
        }
    }

    public void reload() {
        // Totals are computed first, so the rebind that notifyDataSetChanged triggers passes the
        // new sums to the meal holders.
        recalculateTotals();
        notifyDataSetChanged();
    }

    /**
     * The totals do not depend on the header padding, so only a rebind is needed.
     */
    public void setHeaderPadding(int headerPadding) {
        this.headerPadding = headerPadding;
        notifyDataSetChanged();
    }
}
