/*
 * View holder for the activity summary row of the meal-day list. The constructor sends taps on the
 * root and on the overflow icon to the item listener with the current adapter position. bind fills
 * the count text and the burned-BMR bar from a SummaryItem, and adds a top spacer only on the
 * first row when a header presenter was supplied.
 */
package bridetec.ui.screens.food.meal.mealDay.recycler.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bridetec.lite.R;

import app.ui.ads.AdBannerController;

import app.ui.listeners.OnItemSelectedListener;

import app.recycler.BaseViewHolder;

import app.model.food.SummaryItem;

import bridetec.ui.myViews.FoodBar;

public class ActivityHolder extends BaseViewHolder {
    @BindView(R.id.ivOverFlow) ImageView ivOverFlow;
    @BindView(R.id.tvInfo) TextView tvInfo;
    @BindView(R.id.fbBurnedBmr) FoodBar fbBurnedBmr;
    @BindView(R.id.fbBurnedActivity) FoodBar fbBurnedActivity;
    @BindView(R.id.mealLineBarsHeaderPadding) View mealLineBarsHeaderPadding;

    /**
     * Only checked for null in bind, where its presence decides whether the first row gets the
     * header spacer.
     */
    private AdBannerController.AdPresenter listener;

    public ActivityHolder(View itemView, OnItemSelectedListener listener, AdBannerController.AdPresenter headerListener) {
        super(itemView);
        this.listener = headerListener;

        View root = itemView.findViewById(R.id.llRoot);
        root.setOnClickListener(v -> onRootClick(listener, v));
        // Needs ivOverFlow to be assigned by the time super(itemView) returns, otherwise this line
        // throws.
        ivOverFlow.setOnClickListener(v -> onOverflowClick(listener, v));
    }

    private void onRootClick(OnItemSelectedListener listener, View v) {
        listener.onItemSelected(v, getAdapterPosition());
    }

    private void onOverflowClick(OnItemSelectedListener listener, View v) {
        listener.onItemSelected(v, getAdapterPosition());
    }

    public void bind(SummaryItem summaryItem, int headerPadding) {
        // Example: with headerPadding 48, the row at position 0 gets a visible 48-pixel spacer;
        // any other position hides it, so a reused holder drops it.
        if (getAdapterPosition() == 0 && listener != null) {
            mealLineBarsHeaderPadding.getLayoutParams().height = headerPadding;
            mealLineBarsHeaderPadding.setVisibility(View.VISIBLE);
        } else {
            mealLineBarsHeaderPadding.setVisibility(View.GONE);
        }
        tvInfo.setText(tvInfo.getContext().getString(R.string.activity_foodtwoactivity_list_item_activity_info, String.valueOf(summaryItem.getCount())));
        // The BMR bar is shown only for collapsed summaries.
        fbBurnedBmr.setVisibility(summaryItem.isCollapsed() ? View.VISIBLE : View.GONE);
        // For unavailable items the bar is marked hidden-from and its name gets the pro-only
        // suffix; the same unavailable flag is also passed as the third argument below.
        if (!summaryItem.isAvailable()) {
            fbBurnedBmr.setHideFrom(true);
            fbBurnedBmr.setName(String.format("%s%s", getString(R.string.global_burned_bmr), getString(R.string.global_pro_only)));
        }
        fbBurnedBmr.setValuesHideTo(summaryItem.getScaledBase(), summaryItem.getTotalValue(), !summaryItem.isAvailable());
    }
}
