/*
 * Shows a titled dialog that lists weight measures and reports the one the user taps. newInstance
 * stores the list and wraps the caller's WeightMeasureListener in an item listener. onCreateView
 * then builds a vertical RecyclerView whose adapter passes that listener to every row. A tap calls
 * selectItem, which reports the Quantity at that position and then closes the dialog.
 */
package bridetec.ui.screens.food.findProduct.selectProductWeightMeasure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridetec.lite.R;

import app.base.BaseDialogFragment;

import app.common2.FontLoader;

import app.ui.listeners.OnItemSelectedListener;

import measurement.Quantity;

import bridetec.ui.screens.food.findProduct.FindProductView;

import java.util.ArrayList;

public class SelectProductWeightMeasureDialog extends BaseDialogFragment {
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    private ArrayList items;
    private OnItemSelectedListener listener;

    public static SelectProductWeightMeasureDialog newInstance(ArrayList items, FindProductView.WeightMeasureListener measureListener){
        SelectProductWeightMeasureDialog dialog = new SelectProductWeightMeasureDialog();
        dialog.items = items;
        // The lambda captures the same items list that the adapter shows, so the clicked position
        // indexes the Quantity that row displays.
        dialog.listener = (view, pos) -> selectItem(measureListener, items, dialog, view, pos);

        return dialog;
    }

    private static void selectItem(FindProductView.WeightMeasureListener measureListener, ArrayList items, SelectProductWeightMeasureDialog dialog, View view, int pos){
        // The listener is told about the choice before dismiss runs, so it still receives it even
        // though the dialog closes.
        measureListener.onWeightMeasureSelected((Quantity) items.get(pos));
        dialog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_select_product_weight_measure, container, false);
        ButterKnife.bind(this, v);

        if (items == null) {
            // Recreated by the system without the data passed to newInstance; nothing to show.
            items = new ArrayList();
            // With the empty list no rows are created, so the listener, which is also unset in
            // this case, is never called.
            dismiss();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new SelectProductWeightMeasureAdapter(items, listener));

        tvTitle.setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));

        return v;
    }
}
