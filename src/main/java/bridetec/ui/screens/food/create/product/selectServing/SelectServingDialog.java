/*
 * Shows a dialog that lists the servings of one product and reports the user's choice through a
 * ServingSelectionListener. newInstance stores the product name and listener in plain fields.
 * onCreate requests injection, which fills presenter, before the base onCreate runs. onCreateView
 * sets up the list and the help button, then calls presenter.bindView. The presenter answers
 * through setItems, and calls selectServing or createNewServing when a row is clicked. Every
 * outcome, including cancel from the help button, closes the dialog.
 */
package bridetec.ui.screens.food.create.product.selectServing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridetec.lite.R;

import app.serving.ServingView;

import app.ui.servings.ServingsAdapter;

import java.util.ArrayList;

import app.base.BaseDialogFragment;

import bridetec.ui.Xbb;

public class SelectServingDialog extends BaseDialogFragment implements ServingView {

    SelectServingPresenter presenter;

    /**
     * The values go into fields rather than the arguments bundle, and only this factory sets them.
     */
    public static SelectServingDialog newInstance(String productName, ServingSelectionListener listener) {
        SelectServingDialog dialog = new SelectServingDialog();
        dialog.listener = listener;
        dialog.productName = productName;
        return dialog;
    }

    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.ibHelp) ImageButton ibHelp;
    private ServingsAdapter adapter;
    private String productName;
    private ServingSelectionListener listener;

    /**
     * The adapter position is passed on unchanged, and the presenter looks it up in its own item
     * list.
     */
    private void onServingClick(View view, int position) {
        presenter.onItemClick(position);
    }

    /**
     * Closes the dialog first, then reports onCancel; with a null listener the dialog just closes.
     */
    private void onHelpClick(View view) {
        dismiss();
        if(listener != null) listener.onCancel();
    }

    @Override
    public SelectServingPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void createNewServing() {
        if(listener != null) listener.onNewServing();
        dismiss();
    }

    @Override
    public void selectServing(String selectedServing) {
        if(listener != null) listener.onServingSelected(selectedServing);
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes first so presenter is set before onCreateView calls bindView on it.
        Xbb.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_select_serving, container, false);
        ButterKnife.bind(this, rootView);

        // Row clicks come back through onServingClick, which ignores the clicked view and keeps
        // only the position.
        adapter = new ServingsAdapter(this::onServingClick);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        ibHelp.setOnClickListener(this::onHelpClick);

        // This runs last because the presenter replies through setItems, which writes to the
        // adapter created above.
        presenter.bindView(this, productName);

        return rootView;
    }

    @Override
    public void setItems(ArrayList items) {
        adapter.setItems(items);
    }

    public interface ServingSelectionListener {
        void onServingSelected(String serving);

        void onNewServing();

        void onCancel();
    }
}
