/*
 * Edits one water entry, made up of a name, a numeric value and a list of added food products, as
 * the passive view of WaterEditorPresenter. onCreate sets up the product list and hands the
 * launching intent to the presenter. The presenter then calls back through the NutritionView
 * methods to fill the fields, refresh the list, and open dialogs or the product search. Button
 * clicks, the per-product popup menu and dialog results are all forwarded to the presenter, which
 * owns the product list. The activity holds only what its widgets show.
 */
package bridetec.ui.screens.food.addWater.waterEditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.SimpleBaseActivity;
import app.common2.TrainingImages;
import app.food.FoodEntry;
import app.food.FoodListAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.bridetec.lite.R;

import java.util.ArrayList;

import nutrition.NutritionView;

import training.dialogs.ImageButtonsDialog;
import training.dialogs.ImageEditTextDialog;

import bridetec.main.mvp.BasePresenter;
import bridetec.ui.Xbb;
import bridetec.ui.screens.food.findProduct.FindProductActivity;

public class WaterEditorActivity extends SimpleBaseActivity implements NutritionView {

    @BindView(R.id.teitName)
    AppCompatEditText teitName;
    @BindView(R.id.teitValue)
    AppCompatEditText teitValue;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvDescription)
    TextView tvDescription;

    private FoodListAdapter adapter;

    WaterEditorPresenter presenter;

    /**
     * Maps the popup's two actions to the presenter, using the row position captured when the menu
     * was opened. Any other item id is ignored.
     */
    private boolean onPopupMenuItemClick(int position, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.editWeight:
                presenter.showWeightDialog(position);
                break;
            case R.id.delete:
                presenter.deleteProduct(position);
                break;
        }
        return false;
    }

    public void showItemPopupMenu(View view, int position) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.inflate( R.menu.food_three_item_popupmenu);
        // The position is fixed when the menu opens, so if the list changes while the menu is
        // showing, the action still uses that captured index.
        popupMenu.setOnMenuItemClickListener(item -> onPopupMenuItemClick(position, item));
        popupMenu.show();
    }

    @Override
    public void startFindProductActivity() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), FindProductActivity.class);
        // Request code 0 is the value onActivityResult checks before it accepts a chosen product.
        intent.putExtra("searchType", 1);
        startActivityForResult(intent, 0);
    }

    @Override
    public void setProductList(ArrayList<FoodEntry> products) {
        // The description shows only while there are no products, e.g. after the last one is
        // deleted.
        tvDescription.setVisibility(products.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        adapter.setItems(products);
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setUserWater(String name, int value, ArrayList<FoodEntry> list) {
        teitName.setText(name);
        teitValue.setText(String.valueOf(value));
        setProductList(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed search returns here without touching the list.
        if (resultCode != Activity.RESULT_OK) return;

        // Only the product search result is handled, and its "product" extra must hold a
        // serialized FoodEntry.
        if (requestCode == 0)
            presenter.addProduct((FoodEntry) data.getSerializableExtra("product"));
    }

    @OnClick(R.id.fabAddProduct)
    void onAddProductClick() {
        presenter.onAddProductClick();
    }

    @OnClick(R.id.btnCancel)
    void onCancelClick() {
        presenter.onCancelClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs first so that presenter is set before initView below and before
        // getPresenter can be asked for it.
        Xbb.getInstance().getAppComponent().inject(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_editor);

        // The adapter starts with an empty list, and its third argument opens showItemPopupMenu
        // for a tapped product row.
        adapter = new FoodListAdapter(this, new ArrayList<>(), this::showItemPopupMenu);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // This must come after the fields and adapter above are ready, because the presenter's
        // callbacks write to them.
        presenter.initView(this, getIntent());
    }

    @OnClick(R.id.btnSave)
    void onSaveClick() {
        // The raw text is passed unchanged, and the presenter validates and parses it.
        presenter.onSaveClick(teitName.getText().toString(), teitValue.getText().toString());
    }

    @Override
    public void showChangeWeightDialog(int position) {
        // commitAllowingStateLoss lets this run even after the activity's state has been saved,
        // but the dialog may then be lost if the activity is recreated.
        getSupportFragmentManager()
                .beginTransaction()
                .add(
                        ImageEditTextDialog.newInstance(
                                getString(R.string.activity_waterEditor_dialog_changeProductWeight_title),
                                TrainingImages.randomEatingImage(),
                                R.drawable.ic_scale_white_svg,
                                getString(R.string.setGoalCurrentWeight_btnCancel),
                                getString(R.string.setGoalCurrentWeight_btnOk),
                                new ImageEditTextDialog.FloatInputListener() {
                                    @Override
                                    public void onFloatEntered(float result) {
                                        // The entered float is truncated toward zero to a whole
                                        // weight, e.g. 120.9 becomes 120, and applied to the
                                        // product at the captured position.
                                        presenter.setProductWeight(position, ((Float) result).intValue());
                                    }

                                    @Override
                                    public void onCanceled() {
                                        presenter.onWeightDialogCancelled();
                                    }
                                },
                                2),
                        "ImagedEditTextDialog")
                .commitAllowingStateLoss();
    }

    @Override
    public void setTitle(int titleId) {
        // Overrides Activity.setTitle(int) so that a title resource sent by the presenter is shown
        // in the toolbar.
        setupToolbar(getString(titleId));
    }

    @Override
    public void showLimitsDialog() {
        // Offers subscriptions when product search is not available. Confirming makes the
        // presenter open subscriptions, and cancelling is only logged.
        getSupportFragmentManager()
                .beginTransaction()
                .add(
                        ImageButtonsDialog.newInstance(
                                getString(R.string.activity_waterEditor_dialog_productSubs_title),
                                getString(R.string.activity_waterEditor_dialog_productSubs_msg),
                                TrainingImages.randomEatingImage(),
                                R.drawable.ic_broccoli_white_vector,
                                getString(R.string.activity_waterEditor_dialog_productSubs_neg),
                                getString(R.string.activity_waterEditor_dialog_productSubs_pos),
                                new ImageButtonsDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onConfirmed() {
                                        presenter.onLimitDialogPositive();
                                    }

                                    @Override
                                    public void onCanceled() {
                                        presenter.onLimitDialogNegative();
                                    }
                                }),
                        "ImagedDialog"
                ).commitAllowingStateLoss();
    }
}
