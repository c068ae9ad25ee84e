/*
 * Holds a list row whose only control is an update button; tapping it passes the button and the
 * row's adapter position to the listener.
 */
package bridetec.ui.screens.evdaFen.recycler.holder;

import android.view.View;
import android.widget.Button;

import app.ui.listeners.OnItemSelectedListener;

import butterknife.BindView;
import com.bridetec.lite.R;

import app.recycler.BaseViewHolder;

public class NeedUpdateHolder extends BaseViewHolder {

    @BindView(R.id.btnUpdate)
    Button btnUpdate;

    public NeedUpdateHolder(View itemView, OnItemSelectedListener listener) {
        super(itemView);
        // The listener is captured by the lambda rather than kept in a field.
        btnUpdate.setOnClickListener(view -> onUpdateClicked(listener, view));
    }

    private void onUpdateClicked(OnItemSelectedListener listener, View view) {
        listener.onItemSelected(view, getAdapterPosition());
    }

}
