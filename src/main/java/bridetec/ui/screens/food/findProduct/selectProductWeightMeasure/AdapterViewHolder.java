/*
 * Holds one row of the weight-measure list. It shows a Quantity's name and unit text, and it
 * passes each row click to the listener supplied by the adapter, together with the position the
 * RecyclerView reports at the moment of the click.
 */
package bridetec.ui.screens.food.findProduct.selectProductWeightMeasure;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bridetec.lite.R;

import app.common2.FontLoader;

import app.ui.listeners.OnItemSelectedListener;

import measurement.Quantity;

import app.recycler.BaseViewHolder;

public class AdapterViewHolder extends BaseViewHolder {
    @BindView(R.id.tvName) TextView tvName;
    @BindView(R.id.tvDescription) TextView tvDescription;

    AdapterViewHolder(View v, OnItemSelectedListener listener){
        // super(v) must bind the view fields, because tvName and tvDescription are used a few
        // lines later.
        super(v);
        v.setOnClickListener(
                view -> onItemClicked(listener, view)
        );

        tvName.setTypeface(FontLoader.load(v.getContext(), "Roboto-Regular.ttf"));
        tvDescription.setTypeface(FontLoader.load(v.getContext(), "Roboto-Light.ttf"));
    }

    private void onItemClicked(OnItemSelectedListener listener, View view){
        // The position is read when the click happens, not when the row was bound, so it follows
        // rows that have moved since binding.
        listener.onItemSelected(view, getAdapterPosition());
    }

    public void bind(Quantity quantity){
        tvName.setText(quantity.getName());
        tvDescription.setText(quantity.getUnitText());
    }
}
