/*
 * Shows a help text row with two buttons, one to add a product and one to add a dish, for the case
 * where a search finds nothing. Both buttons report to the same listener with the clicked view and
 * the adapter position, so the listener tells them apart by view. tvGlobalSearchHelp is filled by
 * the generated binding class.
 */
package bridetec.ui.screens.food.findProduct.recyclerView.viewHolders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bridetec.lite.R;

import app.ui.listeners.OnItemSelectedListener;

import app.recycler.BaseViewHolder;

import list.item.HelpTextItem;

public class ProductNotFoundBackendVH extends BaseViewHolder {

    @BindView(R.id.tvGlobalSearchHelp)
    TextView tvGlobalSearchHelp;

    public ProductNotFoundBackendVH(View itemView, OnItemSelectedListener clickListener) {
        super(itemView);

        // The listener is captured by the lambdas, not stored, and is called without a null check,
        // so it must be non-null. The layout must also contain both button ids, or findViewById
        // returns null and this line throws.
        itemView.findViewById(R.id.btnAddProduct).setOnClickListener(v -> onAddProductClick(clickListener, v));
        itemView.findViewById(R.id.btnAddDish).setOnClickListener(v -> onAddDishClick(clickListener, v));
    }

    private void onAddProductClick(OnItemSelectedListener clickListener, View view) {
        clickListener.onItemSelected(view, getAdapterPosition());
    }

    private void onAddDishClick(OnItemSelectedListener clickListener, View view) {
        clickListener.onItemSelected(view, getAdapterPosition());
    }

    /**
     * The text comes from a string resource id, so the item supplies an id, not text.
     */
    public void bind(HelpTextItem item) {
        tvGlobalSearchHelp.setText(item.getTextResId());
    }
}
