/*
 * Holds one list row: it shows a single string and reports taps, together with the row's current
 * adapter position, to the given listener.
 */
package bridetec.ui.screens.dialogs.fragment.simpleList;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bridetec.lite.R;

import app.ui.listeners.OnItemSelectedListener;

import app.recycler.BaseViewHolder;

public class SimpleListHolder extends BaseViewHolder {
    @BindView(R.id.tvText)
    TextView tvText;

    SimpleListHolder(View itemView, OnItemSelectedListener clickListener) {
        super(itemView);
        // The listener is captured once here; bindText only changes the text.
        itemView.setOnClickListener(v -> onItemClick(clickListener, v));
    }

    private void onItemClick(OnItemSelectedListener onItemSelectedListener, View view) {
        // The position is read when the tap happens, not when the row is bound, so it reflects
        // where the row currently sits in the adapter.
        onItemSelectedListener.onItemSelected(view, getAdapterPosition());
    }

    public void bindText(String text) {
        tvText.setText(text);
    }
}
