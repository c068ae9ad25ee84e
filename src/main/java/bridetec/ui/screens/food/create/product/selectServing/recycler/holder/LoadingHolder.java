/*
 * Holds the row shown while servings load and gives its text the Roboto-Regular font.
 */
package bridetec.ui.screens.food.create.product.selectServing.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bridetec.lite.R;

import app.common2.FontLoader;

import app.recycler.BaseViewHolder;

public class LoadingHolder extends BaseViewHolder {

    @BindView(R.id.tvText) TextView tvText;

    public LoadingHolder(View itemView) {
        super(itemView);
        // tvText is used right after super, so the base constructor must already have bound it.
        tvText.setTypeface(FontLoader.getTypeface(tvText.getContext(), "Roboto-Regular.ttf"));
    }
}
