/*
 * Holds the row that offers to create a new serving. Clicks on it go to an OnItemSelectedListener
 * with the row's current adapter position.
 */
package bridetec.ui.screens.food.create.product.selectServing.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bridetec.lite.R;

import app.common2.FontLoader;

import app.ui.listeners.OnItemSelectedListener;

import app.recycler.BaseViewHolder;

public class NewServingHolder extends BaseViewHolder {

    @BindView(R.id.tvText) TextView tvText;

    public NewServingHolder(View itemView, OnItemSelectedListener listener) {
        super(itemView);
        itemView.setOnClickListener(v -> onItemClick(listener, v));
        tvText.setTypeface(FontLoader.getTypeface(tvText.getContext(), "Roboto-Regular.ttf"));
    }

    private void onItemClick(OnItemSelectedListener listener, View v) {
        // The position is read when the click happens, so it stays correct after rows move.
        // RecyclerView gives NO_POSITION (-1) while a row is being removed, and that value is
        // passed on unchanged.
        listener.onItemSelected(v, getAdapterPosition());
    }
}
