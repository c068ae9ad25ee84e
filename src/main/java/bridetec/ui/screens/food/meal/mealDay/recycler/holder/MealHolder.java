/*
 * View holder for one meal row in the meal-day list. The constructor looks up its views, applies
 * the light font and the optional macro colours, and reads two settings. bind then writes the
 * name, time and product count, the sync icon and a one-time hint, and sets four nutrient bars
 * against the maxima passed in. Root taps go to the item listener, while the overflow icon opens a
 * popup whose copy, edit and delete choices go to the page listener with the adapter position.
 */
package bridetec.ui.screens.food.meal.mealDay.recycler.holder;

import android.graphics.Typeface;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;

import app.common2.FontLoader;
import app.common2.AppPreferences;

import com.bridetec.lite.R;

import app.ui.ads.AdBannerController;

import app.ui.listeners.OnItemSelectedListener;

import app.core.PreferencesHelper;

import app.recycler.BaseViewHolder;

import app.listener.ValueListener;

import bridetec.ui.Xbb;
import bridetec.ui.myViews.FoodBar;

import app.model.food.FoodItemData;

public class MealHolder extends BaseViewHolder implements View.OnClickListener {

    /**
     * This is the only field filled by the binding class; the other views are looked up by hand in
     * findViews.
     */
    @BindView(R.id.mealLineBarsHeaderPadding)
    View mealLineBarsHeaderPadding;

    private TextView tvName;
    private TextView tvInfo;
    private FoodBar fbProtein;
    private FoodBar fbFat;
    private FoodBar fbCarbs;
    private FoodBar fbKCal;
    private ImageView ivSync;
    private TextView tvSyncDesc;

    /**
     * Preference flag recording that the sync hint has already been shown once; every meal holder
     * shares it.
     */
    private final String syncDescPrefKey = "PREF_SYNC_DESC_MEAL";

    /**
     * Read once in the constructor, so changing the setting affects only holders created
     * afterwards.
     */
    private boolean showMealWeight;

    private ValueListener pageListener;
    private OnItemSelectedListener itemListener;
    private AdBannerController.AdPresenter headerListener;

    private PreferencesHelper preferences;

    public MealHolder(View itemView, ValueListener pageListener, OnItemSelectedListener itemListener,
                      AdBannerController.AdPresenter headerListener) {
        super(itemView);
        findViews(itemView);
        this.pageListener = pageListener;
        this.itemListener = itemListener;
        this.headerListener = headerListener;
        showMealWeight = AppPreferences.getBooleanWithDefault(itemView.getContext(), "showEatingMealWeight", false);
        // Taken from the app component singleton and used only for the sync hint flag.
        preferences = Xbb.getInstance().getAppComponent().getPreferences();
    }

    private void findViews(View itemView) {
        tvName = itemView.findViewById(R.id.tvName);
        tvInfo = itemView.findViewById(R.id.tvInfo);
        fbProtein = itemView.findViewById(R.id.fbProtein);
        fbFat = itemView.findViewById(R.id.fbFat);
        fbCarbs = itemView.findViewById(R.id.fbCarbs);
        fbKCal = itemView.findViewById(R.id.fbKCal);
        ivSync = itemView.findViewById(R.id.ivSync);
        tvSyncDesc = itemView.findViewById(R.id.tvSyncDesc);

        // Loaded for each holder and applied to all four bars before any colours are set.
        Typeface typeface = FontLoader.loadFont(itemView.getContext(), "Roboto-Light.ttf");
        fbProtein.setTypeface(typeface);
        fbFat.setTypeface(typeface);
        fbCarbs.setTypeface(typeface);
        fbKCal.setTypeface(typeface);

        // Defaults to true, so the macro-specific fill colours apply unless the setting is turned
        // off; otherwise the bars keep their default fill.
        if (AppPreferences.getBooleanWithDefault(itemView.getContext(), "showAllPfcColored", true)) {
            fbProtein.setFillColor(itemView.getResources().getColor(R.color.foodOne_listItem_protein_bar));
            fbFat.setFillColor(itemView.getResources().getColor(R.color.foodOne_listItem_fat_bar));
            fbCarbs.setFillColor(itemView.getResources().getColor(R.color.foodOne_listItem_carbs_bar));
            fbKCal.setFillColor(itemView.getResources().getColor(R.color.foodOne_listItem_cKal_bar));
        }

        // The overflow icon and the row root both use this holder as their listener, and onClick
        // tells them apart by view id.
        itemView.findViewById(R.id.ivOverFlow).setOnClickListener(this);
        itemView.findViewById(R.id.llRoot).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivOverFlow: {
                showPopupMenu(v);
                break;
            }
            case R.id.llRoot: {
                // Without an item listener, root taps do nothing.
                if (itemListener != null) {
                    itemListener.onItemSelected(v, getAdapterPosition());
                }
                break;
            }
        }
    }

    private void showPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        popupMenu.inflate(R.menu.food_two_list_item_popupmenu);
        popupMenu.setOnMenuItemClickListener(this::onMenuItemClick);
        popupMenu.show();
    }

    /**
     * Each of the four known menu ids returns true, which consumes the click even when
     * pageListener is null; any other id returns false.
     */
    private boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.copyForDay: {
                if (pageListener != null) {
                    pageListener.onCopyMealToDay(getAdapterPosition());
                }
                return true;
            }
            case R.id.copyForPeriod: {
                if (pageListener != null) {
                    pageListener.onCopyMealForPeriod(getAdapterPosition());
                }
                return true;
            }
            case R.id.edit: {
                if (pageListener != null) {
                    pageListener.onEditMeal(getAdapterPosition());
                }
                return true;
            }
            case R.id.remove: {
                if (pageListener != null) {
                    pageListener.onDeleteMeal(getAdapterPosition());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Each max value is passed to its bar as the second argument, next to the matching item value.
     */
    public void bind(FoodItemData item, double maxProtein, double maxFat, double maxCarbs,
                     double maxKCal, int headerPadding) {
        // Same rule as the other holders: the spacer appears only on position 0 with a header
        // presenter, and is hidden elsewhere so reused holders drop it.
        if (getAdapterPosition() == 0 && headerListener != null) {
            mealLineBarsHeaderPadding.getLayoutParams().height = headerPadding;
            mealLineBarsHeaderPadding.setVisibility(View.VISIBLE);
        } else {
            mealLineBarsHeaderPadding.setVisibility(View.GONE);
        }

        // String.valueOf turns a null name into the text "null" instead of failing.
        tvName.setText(String.valueOf(item.name));
        // With showMealWeight on and weight 249.6, the weight text gets "250" after rounding. With
        // it off, the third part is an empty string, so no trailing comma appears.
        tvInfo.setText(String.format("%s, %s%s", item.getHourText() + ":" + item.getMinuteText(),
                getString(R.string.activity_foodtwoactivity_list_item_productCountName, String.valueOf(item.productCount)),
                showMealWeight ? ", " + getString(R.string.foodTwo_listItem_mealWeight, String.valueOf(Math.round(item.weight))) : ""));

        // A non-null, non-empty uid shows the sync icon; a null or empty uid takes the else
        // branch.
        if (item.getUid() != null && !item.getUid().isEmpty()) {
            ivSync.setVisibility(View.VISIBLE);
            // the sync hint is shown only until it has been displayed once
            boolean isToDayDesc = !preferences.getBoolean(syncDescPrefKey, false);
            tvSyncDesc.setVisibility(isToDayDesc ? View.VISIBLE : View.GONE);
            // Because the flag is written during bind, the next bind of any meal with a uid hides
            // the hint, including a rebind of this same row.
            if (isToDayDesc) {
                preferences.putBoolean(syncDescPrefKey, true);
            }
        } else {
            // tvSyncDesc is hidden on this path as well, so a recycled holder does not keep the hint.
            ivSync.setVisibility(View.GONE);
            tvSyncDesc.setVisibility(View.GONE);
        }

        // All four bars pass true as the third argument, unlike the activity row, where that
        // argument depends on availability.
        fbProtein.setValuesHideTo(item.protein, maxProtein, true);
        fbFat.setValuesHideTo(item.fat, maxFat, true);
        fbCarbs.setValuesHideTo(item.carbs, maxCarbs, true);
        fbKCal.setValuesHideTo(item.kcal, maxKCal, true);
    }
}
