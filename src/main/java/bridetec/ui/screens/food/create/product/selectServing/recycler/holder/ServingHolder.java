/*
 * Shows the name of one serving and forwards row clicks, with the current adapter position, to an
 * OnItemSelectedListener.
 */
package bridetec.ui.screens.food.create.product.selectServing.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bridetec.lite.R;

import app.common2.FontLoader;

import app.ui.listeners.OnItemSelectedListener;

import app.recycler.BaseViewHolder;

public class ServingHolder extends BaseViewHolder {

    @BindView(R.id.tvName) TextView tvName;

    public ServingHolder(View itemView, OnItemSelectedListener listener) {
        super(itemView);
        itemView.setOnClickListener(v -> onItemClick(listener, v));
        tvName.setTypeface(FontLoader.getTypeface(tvName.getContext(), "Roboto-Regular.ttf"));
    }

    /**
     * The position is read at click time, not at construction, so a recycled holder reports its
     * new row.
     */
    private void onItemClick(OnItemSelectedListener listener, View v) {
        listener.onItemSelected(v, getAdapterPosition());
    }

    /**
     * Only the text changes on each bind; the font set in the constructor stays in place.
     */
    public void bindName(String name) {
        tvName.setText(name);
    }
}
