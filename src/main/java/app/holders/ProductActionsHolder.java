/*
 * Holds a list row with add-product and match-barcode buttons and passes both taps to one
 * OnItemSelectedListener. Each handler sends the clicked view and the adapter position, so the
 * receiver has to tell the buttons apart by the view alone.
 */
package app.holders;

import android.view.View;

import app.recycler.BaseViewHolder;
import app.ui.listeners.OnItemSelectedListener;

import com.bridetec.lite.R;

public class ProductActionsHolder extends BaseViewHolder
{
    public ProductActionsHolder(View v, OnItemSelectedListener itemSelectedListener)
    {
        super(v);

        v.findViewById(R.id.btnAddProduct).setOnClickListener(view -> onAddProductClicked(itemSelectedListener, view));
        v.findViewById(R.id.btnMatchBarCode).setOnClickListener(view -> onMatchBarCodeClicked(itemSelectedListener, view));
    }

    private void onAddProductClicked(OnItemSelectedListener itemSelectedListener, View clickedView)
    {
        // The position is taken at tap time, so it matches where the row sits at that moment.
        itemSelectedListener.onItemSelected(clickedView, getAdapterPosition());
    }

    private void onMatchBarCodeClicked(OnItemSelectedListener itemSelectedListener, View clickedView)
    {
        itemSelectedListener.onItemSelected(clickedView, getAdapterPosition());
    }
}
