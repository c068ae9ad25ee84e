/*
 * Holds a row with add-product and add-dish buttons and passes either tap to the given
 * OnItemSelectedListener. The handlers are identical, sending the tapped view with the adapter
 * position, so the listener tells the buttons apart only through the view.
 */
package app.holders;

import android.view.View;

import app.recycler.BaseViewHolder;
import app.ui.listeners.OnItemSelectedListener;

import com.bridetec.lite.R;

public class ProductDishActionsHolder extends BaseViewHolder
{
    public ProductDishActionsHolder(View v, OnItemSelectedListener itemSelectedListener)
    {
        super(v);

        v.findViewById(R.id.btnAddProduct).setOnClickListener(view -> onAddProductClicked(itemSelectedListener, view));
        v.findViewById(R.id.btnAddDish).setOnClickListener(view -> onAddDishClicked(itemSelectedListener, view));
    }

    private void onAddProductClicked(OnItemSelectedListener itemSelectedListener, View clickedView)
    {
        // The position is read at click time rather than when the holder is built.
        itemSelectedListener.onItemSelected(clickedView, getAdapterPosition());
    }

    private void onAddDishClicked(OnItemSelectedListener itemSelectedListener, View clickedView)
    {
        itemSelectedListener.onItemSelected(clickedView, getAdapterPosition());
    }
}
