/*
 * Shows a title above a vertical list of strings. When a row is tapped, it passes that row's
 * position to an ItemSelectListener and closes. The title, items and listener exist only in fields
 * set by newInstance.
 */
package bridetec.ui.screens.dialogs.fragment.simpleList;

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

import java.util.ArrayList;

import app.base.BaseDialogFragment;

public class SimpleListDialog extends BaseDialogFragment {
    private String title;
    private ArrayList items;
    private ItemSelectListener listener;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Nothing goes into arguments; the list is kept by reference, and the listener must be
     * non-null because onItemClick calls it unchecked.
     */
    public static SimpleListDialog newInstance(String title, ArrayList items, ItemSelectListener listener) {
        SimpleListDialog dialog = new SimpleListDialog();
        dialog.title = title;
        dialog.items = items;
        dialog.listener = listener;

        return dialog;
    }

    /**
     * position comes from the holder at tap time, and the dialog closes right after notifying.
     */
    private void onItemClick(View v, int position) {
        listener.onItemSelected(position);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_simple_list, container, false);
        ButterKnife.bind(this, v);

        if (items == null) {
            // Recreated by the system without the data passed to newInstance; nothing to show.
            items = new ArrayList();
            dismiss();
        }

        tvTitle.setText(title);
        // The vertical layout manager is not reversed, so rows appear in list order from the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new SimpleListAdapter(items, (view, position) -> onItemClick(view, position)));

        return v;
    }

    public interface ItemSelectListener {
        void onItemSelected(int position);
    }
}
