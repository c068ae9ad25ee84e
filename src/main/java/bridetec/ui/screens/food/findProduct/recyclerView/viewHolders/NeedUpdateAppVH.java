/*
 * Row holder for the "update the app" button: a tap reports the button view and the row's current
 * adapter position to the item-selected listener.
 */
package bridetec.ui.screens.food.findProduct.recyclerView.viewHolders;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import app.ui.listeners.OnItemSelectedListener;

import com.bridetec.lite.R;

import app.recycler.BaseViewHolder;

public class NeedUpdateAppVH extends BaseViewHolder {
    @BindView(R.id.btnUpdate)
    Button btnUpdate;

    public NeedUpdateAppVH(View itemView, OnItemSelectedListener onItemSelectedListener) {
        super(itemView);
        // btnUpdate must already be bound when this body runs; the listener is captured here and
        // called without a null check, so it must be non-null.
        btnUpdate.setOnClickListener(view -> onUpdateClick(onItemSelectedListener, view));
    }

    private void onUpdateClick(OnItemSelectedListener onItemSelectedListener, View view) {
        onItemSelectedListener.onItemSelected(view, getAdapterPosition());
    }
}
