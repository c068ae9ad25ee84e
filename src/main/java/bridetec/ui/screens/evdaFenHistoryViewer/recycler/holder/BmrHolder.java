/*
 * View holder for the BMR row: fills its FoodBar from a BmrItem and, when the item is not
 * unlocked, hides part of the bar and swaps the label for a BMR plus pro-only text.
 */
package bridetec.ui.screens.evdaFenHistoryViewer.recycler.holder;

import android.view.View;

import app.activity.BmrItem;

import butterknife.BindView;

import com.bridetec.lite.R;

import app.recycler.BaseViewHolder;

import bridetec.ui.myViews.FoodBar;

public class BmrHolder extends BaseViewHolder {
    @BindView(R.id.fbBurned) FoodBar fbBurned;

    public BmrHolder(View v) {
        super(v);
    }

    public void bind(BmrItem item) {
        fbBurned.setValues(item.getBurnedValue(), item.getResolvedValue());
        fbBurned.setName(getString(item.isBurned() ? R.string.global_burned : R.string.global_be_burned));
        if (!item.isUnlocked()) {
            fbBurned.setHideFrom(true);
            // This label replaces the one set just above, so a row that is not unlocked always
            // shows the BMR text.
            fbBurned.setName(String.format("%s%s", getString(R.string.global_burned_bmr), getString(R.string.global_pro_only)));
        }
        // The last argument again follows isUnlocked, matching the hidden start set above for rows
        // that are not unlocked.
        fbBurned.setValuesHideTo(item.getBurnedValue(), item.getResolvedValue(), !item.isUnlocked());
    }
}
