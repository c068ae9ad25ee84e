/*
 * Forwards taps on the guide row's button to the item listener with the adapter position.
 */
package bridetec.ui.screens.food.findProduct.recyclerView.viewHolders;

import android.view.View;

import butterknife.OnClick;

import app.ui.listeners.OnItemSelectedListener;

import app.recycler.BaseViewHolder;

public class SearchGuideVH extends BaseViewHolder {

    private OnItemSelectedListener clickListener;

    public SearchGuideVH(View itemView, OnItemSelectedListener clickListener) {
        super(itemView);

        this.clickListener = clickListener;
    }

    /**
     * The annotation carries no id, so the button this handles is chosen by
     * SearchGuideVH_ViewBinding, which attaches it to btnHide.
     */
    @OnClick
    void onLoadClick(View v) {
        // With a null listener, taps are dropped.
        if (clickListener != null) {
            clickListener.onItemSelected(v, getAdapterPosition());
        }
    }

}
