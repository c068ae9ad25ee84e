/*
 * Shows a help text row with add-product and add-dish buttons, filled from a LabelItem. Both
 * buttons send the clicked view and the adapter position to one listener, which tells them apart
 * by the view's id. tvGlobalSearchHelp is filled by the generated binding class before bind may be
 * called.
 */
package bridetec.ui.screens.food.findProduct.recyclerView.viewHolders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bridetec.lite.R;

import app.ui.listeners.OnItemSelectedListener;

import app.recycler.BaseViewHolder;

import list.item.LabelItem;

public class ProductNotFoundMoreBackendVH extends BaseViewHolder {

    @BindView(R.id.tvGlobalSearchHelp)
    TextView tvGlobalSearchHelp;

    public ProductNotFoundMoreBackendVH(View itemView, OnItemSelectedListener clickListener) {
        super(itemView);

        // Both lambdas call the captured listener without a null check, so a null listener fails
        // on the first tap. Both button ids must be present in the layout.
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
     * Only the text resource id from the label is used.
     */
    public void bind(LabelItem item) {
        tvGlobalSearchHelp.setText(item.getTextResId());
    }
}
