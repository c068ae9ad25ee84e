/*
 * View holder for an informational row. bind shows an image, a text and an optional button from an
 * InfoItem, and button taps report the adapter position to the item listener. The header spacer
 * appears only at position 0 when a header presenter was given.
 */
package bridetec.ui.screens.food.meal.mealDay.recycler.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bridetec.lite.R;

import app.ui.ads.AdBannerController;

import app.ui.listeners.OnItemSelectedListener;

import app.recycler.BaseViewHolder;

import app.model.food.InfoItem;

public class InfoHolder extends BaseViewHolder {
    @BindView(R.id.ivInfo) ImageView ivInfo;
    @BindView(R.id.tvInfo) TextView tvInfo;
    @BindView(R.id.btnInfo) Button btnInfo;
    @BindView(R.id.mealLineBarsHeaderPadding)
    View mealLineBarsHeaderPadding;

    /**
     * Held only so bind can test it for null.
     */
    private AdBannerController.AdPresenter listener;

    public InfoHolder(View itemView, OnItemSelectedListener listener, AdBannerController.AdPresenter mealHeaderItemsListener) {
        super(itemView);
        this.listener = mealHeaderItemsListener;

        // The item listener is captured by the lambda rather than stored, so it must be non-null
        // when the button is tapped.
        btnInfo.setOnClickListener(v -> onInfoClick(listener, v));
    }

    private void onInfoClick(OnItemSelectedListener listener, View v) {
        listener.onItemSelected(v, getAdapterPosition());
    }

    public void bind(InfoItem infoItem, int headerPadding) {
        if (getAdapterPosition() == 0 && listener != null) {
            mealLineBarsHeaderPadding.getLayoutParams().height = headerPadding;
            mealLineBarsHeaderPadding.setVisibility(View.VISIBLE);
        } else {
            mealLineBarsHeaderPadding.setVisibility(View.GONE);
        }
        ivInfo.setImageResource(infoItem.getImageRes());
        tvInfo.setText(infoItem.getText());
        // Button text is set only when the button is visible, so a hidden button keeps whatever
        // text an earlier bind gave it.
        if (infoItem.isButtonVisible()) {
            btnInfo.setText(infoItem.getButtonText());
        }
        btnInfo.setVisibility(infoItem.isButtonVisible() ? View.VISIBLE : View.GONE);
    }
}
