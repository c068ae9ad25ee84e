/*
 * Screen that lets the user search for a food product, choose an amount and unit, and hand the
 * chosen FoodEntry back to its caller as an activity result. It is the passive view of
 * FindProductPresenter: the presenter is injected before super.onCreate, gets the search-text and
 * editor-action streams through bindView on every onResume, and calls back the FindProductView
 * methods to fill the list, open dialogs, toggle the weight panel or start other screens. Focus
 * and keyboard changes go through postDelayed calls, 100 ms and then 50 ms later, instead of
 * running at once. A barcode scan comes back through onActivityResult with request code 0.
 */
package bridetec.ui.screens.food.findProduct;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.common2.AppLog;
import app.common2.AppPreferences;
import app.common2.EventUtil;
import app.common2.FontLoader;
import app.common2.TrainingImages;

import app.base.SimpleBaseActivity;
import app.food.FoodEntry;

import com.bridetec.lite.R;

import java.util.ArrayList;

import measurement.Quantity;
import app.products.ReportSource;
import product2.ProductModel;
import app.products.ProductItem;
import products.ProductsAdapter;
import training.dialogs.ImageButtonsDialog;

import bridetec.main.mvp.BasePresenter;
import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.fragment.simpleList.SimpleListDialog;
import bridetec.ui.screens.food.create.dish.CreateDish;
import bridetec.ui.screens.food.create.product.ProductEditorActivity;
import bridetec.ui.screens.food.findProduct.matchBarCodeToTheProduct.MatchBarCodeToTheProductActivity;
import bridetec.ui.screens.food.findProduct.selectProductWeightMeasure.SelectProductWeightMeasureDialog;
import bridetec.ui.screens.other.BarCodeScanner;

public class FindProductActivity extends SimpleBaseActivity implements FindProductView {
    /**
     * Filled in by dependency injection (see FindProductActivityMembersInjector); onCreate needs
     * it before building the adapter.
     */
    FindProductPresenter presenter;
    @BindView(R.id.llProductWeight)
    LinearLayout
            llProductWeight;
    @BindView(R.id.rlTitle)
    RelativeLayout
            rlTitle;
    /**
     * Only the first name carries the annotation, but FindProductActivity_ViewBinding binds all
     * four buttons by their own ids.
     */
    @BindView(R.id.ibFindGlobal)
    ImageButton
            ibFindGlobal,
            ibServing,
            ibCount,
            ibWeight;
    @BindView(R.id.global_dialog_add_product_recyclerview)
    RecyclerView
            mRecyclerView;
    @BindView(R.id.tvWeightDescription)
    TextView
            tvWeightDescription;
    /**
     * As above, FindProductActivity_ViewBinding binds etSearch separately, by the search-field id.
     */
    @BindView(R.id.global_dialog_add_product_edittext_productWeightDouble)
    EditText
            etWeight,
            etSearch;
    private ProductsAdapter adapter;

    /**
     * Dims all three unit buttons to 0.3, then raises only the one matching the quantity's unit
     * type back to full alpha, so that one reads as selected.
     */
    @Override
    public void updateCurrentWeightValue(Quantity adapter) {
        ibWeight.setAlpha(0.3f);
        ibServing.setAlpha(0.3f);
        ibCount.setAlpha(0.3f);
        switch (adapter.getUnitType()) {
            case WEIGHT:
                ibWeight.setAlpha(1.0f);
                break;
            case SERVING:
                ibServing.setAlpha(1.0f);
                break;
            case COUNT:
                ibCount.setAlpha(1.0f);
                break;
        }

        etWeight.setHint(adapter.getValueText());
        tvWeightDescription.setText(adapter.getUnitText());
        // Example: an amount of exactly 1.0 hides the unit description, while 0.5 or 2 shows it;
        // the test is exact float equality.
        tvWeightDescription.setVisibility(adapter.getAmount() != 1.0f ? View.VISIBLE : View.GONE);
        etWeight.requestFocus();
    }

    /**
     * The scanned code travels to MatchBarCodeToTheProductActivity under the extra key
     * "EXTRA_BARCODE".
     */
    @Override
    public void matchBarCodeToTheProduct(String barcode) {
        Intent intent = new Intent(this, MatchBarCodeToTheProductActivity.class);
        intent.putExtra("EXTRA_BARCODE", barcode);
        startActivity(intent);
    }

    @Override
    public void clearSearchField() {
        etSearch.setText("");
    }

    /**
     * Opens the dish editor on an existing dish, passed by its id under the extra "dishId".
     */
    @Override
    public void editDish(int dishId) {
        Intent intent = new Intent(this, CreateDish.class);
        intent.putExtra("dishId", dishId);
        startActivity(intent);
    }

    /**
     * The position is an adapter position; the dialogs below hand their sortOrder values to the
     * presenter, which later reports changes back here.
     */
    @Override
    public void itemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * Waits 100 ms, then focuses the weight field with the cursor at the end.
     */
    @Override
    public void showKeyboardOnWeight() {
        etWeight.postDelayed(FindProductActivity.this::focusAndSelectWeight, 100L);
    }

    /**
     * Overrides the base showWarning; the base version still runs about 150 ms later through
     * showSearchKeyboardBase, once the search field has focus.
     */
    @Override
    public void showWarning() {
        etSearch.postDelayed(FindProductActivity.this::focusSearchFieldNow, 100L);
    }

    /**
     * Builds one display name per report reason, in list order, and passes the dialog's chosen id
     * together with sortOrder to presenter.reportProduct. The raw list is cast to ReportSource, so
     * any other element type throws ClassCastException inside the loop.
     */
    @Override
    public void showReportProductDialog(final int sortOrder, ArrayList productReports) {
        ArrayList<String> arrayNames = new ArrayList<>();
        for (ReportSource productReportItem : (ArrayList<ReportSource>) productReports) {
            arrayNames.add(getString(productReportItem.getTitleRes()));
        }
        SimpleListDialog.newInstance(getString(R.string.global_report), arrayNames,
                id -> onReportOptionSelected(sortOrder, id))
                .show(getSupportFragmentManager(), "ProductReportDialog");
    }

    /**
     * The raw list is handed to the adapter as is; the presenter decides the element types.
     */
    @Override
    public void setProductList(ArrayList productItems) {
        adapter.setItems(productItems);
    }

    /**
     * A hidden unit button cannot be clicked, so changeWeightMeasure never requests that unit; the
     * weight and serving setters below work the same way.
     */
    @Override
    public void setCountCategoryVisibility(boolean b) {
        ibCount.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Logs a start event, then shows the upsell dialog. Confirm logs and opens subscriptions,
     * cancel only logs. commitAllowingStateLoss keeps the commit from throwing when the activity
     * has already saved its state, at the cost of the dialog possibly not being restored.
     */
    @Override
    public void showProFunctionAddToListAndFavorite() {
        Xbb.getInstance().logAction(EventUtil.EventAction.FindProductProFunctionAddGlobalToListAndFavoriteStart);
        getSupportFragmentManager()
                .beginTransaction()
                .add(ImageButtonsDialog.newInstance(
                        getString(R.string.activity_findProduct_proFunc_addGlobalToMyListAndFavorite_title),
                        getString(R.string.activity_findProduct_proFunc_addGlobalToMyListAndFavorite_msg),
                        TrainingImages.randomEatingImage(),
                        R.drawable.ic_broccoli_white_vector,
                        getString(R.string.activity_findProduct_proFunc_addGlobalToMyListAndFavorite_neg),
                        getString(R.string.activity_findProduct_proFunc_addGlobalToMyListAndFavorite_pos),
                        new ImageButtonsDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirmed() {
                                Xbb.getInstance().logAction(EventUtil.EventAction.FindProductProFunctionAddGlobalToListAndFavoriteGoSubsActivity);
                                openSubscriptions();
                            }

                            @Override
                            public void onCanceled() {
                                Xbb.getInstance().logAction(EventUtil.EventAction.FindProductProFunctionAddGlobalToListAndFavoriteCanceled);
                            }
                        }),
                        "ImagedDialog"
                )
                .commitAllowingStateLoss();
    }

    /**
     * An empty name adds no "dishName" extra, so the dish editor starts blank; name must be
     * non-null because length() is called on it.
     */
    @Override
    public void createDish(String name) {
        Intent i = new Intent(this, CreateDish.class);
        if (name.length() > 0)
            i.putExtra("dishName", name);
        startActivity(i);
    }

    @OnClick
    void onFindGlobalClick() {
        presenter.searchGlobally();
    }

    /**
     * Starts a 250 ms fade-out on the weight panel, sets it GONE, then hands focus back to the
     * search field through showHint.
     */
    @Override
    public void hideWeightLayout() {
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(250L);
        llProductWeight.startAnimation(anim);
        llProductWeight.setVisibility(View.GONE);
        showHint();
    }

    /**
     * Each extra is added only when its string is non-empty, and both arguments must be non-null.
     */
    @Override
    public void createProduct(String productName, String barcode) {
        Intent intent = new Intent(this, ProductEditorActivity.class);
        if (productName.length() > 0)
            intent.putExtra("productName", productName);
        if (barcode.length() > 0)
            intent.putExtra("EXTRA_PRODUCT_BAR_CODE", barcode);
        startActivity(intent);
    }

    /**
     * Shows the list in place of the title block and collapses the weight panel if it is open;
     * onResetViewState does the reverse.
     */
    @Override
    public void updateList() {
        mRecyclerView.setVisibility(View.VISIBLE);
        rlTitle.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        if (llProductWeight.getVisibility() == View.VISIBLE) {
            hideWeightLayout();
        }
    }

    @Override
    public void setScrollListener(RecyclerView.OnScrollListener divider) {
        mRecyclerView.addOnScrollListener(divider);
    }

    /**
     * Puts the entry under "product" with RESULT_OK and closes the screen; the caller reads it in
     * its own onActivityResult.
     */
    @Override
    public void returnProduct(FoodEntry product) {
        AppLog.trace("returnProduct() called with: product = [" + product + "]");
        Intent data = new Intent();
        data.putExtra("product", product);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The listener receives the Quantity the user picks in the dialog.
     */
    @Override
    public void showWeightMeasureSelectDialog(ArrayList weights, final WeightMeasureListener listener) {
        SelectProductWeightMeasureDialog.newInstance(weights, listener)
                .show(getSupportFragmentManager(), "SelectProductWeightMeasureDialog");
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Overrides the base showHint: after 100 ms it focuses the search field and moves the cursor
     * to the end, then after 50 ms more it calls the base showHint.
     */
    @Override
    public void showHint() {
        etSearch.postDelayed(FindProductActivity.this::focusAndSelectSearch, 100L);
    }

    private void focusSearchFieldNow() {
        etSearch.requestFocus();
        etSearch.postDelayed(FindProductActivity.this::showSearchKeyboardBase, 50L);
    }

    private void focusAndSelectSearch() {
        etSearch.requestFocus();
        etSearch.setSelection(etSearch.getText().length());
        etSearch.postDelayed(FindProductActivity.this::selectSearchFieldBase, 50L);
    }

    /**
     * Returns to the start state: the title block shows, the list hides, and an open weight panel
     * is collapsed.
     */
    @Override
    public void onResetViewState() {
        mRecyclerView.setVisibility(View.GONE);
        rlTitle.setVisibility(View.VISIBLE);
        if (llProductWeight.getVisibility() == View.VISIBLE) {
            hideWeightLayout();
        }
    }

    /**
     * Opens the product editor prefilled with the item's id, name and nutrient values; the item's
     * type travels as "tableNumber".
     */
    @Override
    public void editProduct(ProductItem product) {
        Intent intent = new Intent(this, ProductEditorActivity.class);

        intent.putExtra("id", product.id);
        intent.putExtra("tableNumber", product.type);
        intent.putExtra("name", product.name);
        intent.putExtra("protein", product.protein);
        intent.putExtra("fat", product.fat);
        intent.putExtra("carbs", product.carbs);
        intent.putExtra("kcal", product.kcal);

        startActivity(intent);
    }

    @Override
    public void setWeightCategoryVisibility(boolean b) {
        ibWeight.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Makes the panel visible before starting the 250 ms fade-in, because an animation on a GONE
     * view is not drawn; it then moves focus to the weight field.
     */
    @Override
    public void showWeightLayout() {
        llProductWeight.setVisibility(View.VISIBLE);

        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(250L);
        llProductWeight.startAnimation(anim);

        showKeyboardOnWeight();
    }

    @Override
    public void setServingCategoryVisibility(boolean b) {
        ibServing.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles only request code 0, the one startScanBarCodeActivity uses, with RESULT_OK and
     * non-null data; a null or empty barcode is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dat) {
        super.onActivityResult(requestCode, resultCode, dat);
        if (requestCode != 0 || resultCode != RESULT_OK || dat == null) {
            return;
        }
        String code = BarCodeScanner.getBarCodeExtra(dat);
        if (code != null && !code.isEmpty()) {
            presenter.searchByBarCode(code);
        }
    }

    /**
     * Asks before hiding a reported product: confirm hides the item at sortOrder, cancel tells the
     * presenter through onHideCanceled.
     */
    @Override
    public void showHideReportProductDialog(final int sortOrder) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(ImageButtonsDialog.newInstance(getString(R.string.acitivty_findProduct_reportDialogHide_title),
                        getString(R.string.acitivty_findProduct_reportDialogHide_msg),
                        TrainingImages.randomEatingImage(),
                        R.drawable.ic_broccoli_white_vector,
                        getString(R.string.global_cansel),
                        getString(R.string.acitivty_findProduct_reportDialogEdit_hide),
                        new ImageButtonsDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirmed() {
                                presenter.hideProduct(sortOrder);
                            }

                            @Override
                            public void onCanceled() {
                                presenter.onHideCanceled();
                            }
                        }),
                        "ImagedDialog"
                )
                .commitAllowingStateLoss();
    }

    /**
     * Shown when a global product clashes with a favorite; the four nutrient strings fill the
     * message format. Confirm adds the global product anyway, cancel calls onViewReady, and the
     * third button adds the item to the user's own list.
     */
    @Override
    public void showAddGlobalProductFavoriteErrorDialog(final int sortOrder, String protein, String fat, String carbs, String kcal) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(ImageButtonsDialog.newInstanceWithThird(
                        getString(R.string.acitivty_findProduct_globalProductFavoriteDuplicateError_title),
                        getString(R.string.acitivty_findProduct_globalProductFavoriteDuplicateError_msg, protein, fat, carbs, kcal),
                        TrainingImages.randomEatingImage(),
                        R.drawable.ic_broccoli_white_vector,
                        getString(R.string.acitivty_findProduct_globalProductFavoriteDuplicateError_neg),
                        getString(R.string.acitivty_findProduct_globalProductFavoriteDuplicateError_pos),
                        new ImageButtonsDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirmed() {
                                presenter.addGlobalProduct(sortOrder);
                            }

                            @Override
                            public void onCanceled() {
                                presenter.onViewReady();
                            }
                        }, getString(R.string.acitivty_findProduct_globalProductFavoriteDuplicateError_third),
                                () -> onDuplicateThirdAction(sortOrder)
                        ),
                        "ImagedDialog")
                .commitAllowingStateLoss();
    }

    /**
     * Offers three choices for a reported product: confirm edits it, cancel calls onEditCanceled,
     * and the third button hides it.
     */
    @Override
    public void showEditReportProductDialog(final int sortOrder) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(
                        ImageButtonsDialog.newInstanceWithThird(getString(R.string.acitivty_findProduct_reportDialogEdit_title),
                        getString(R.string.acitivty_findProduct_reportDialogEdit_msg),
                        TrainingImages.randomEatingImage(),
                        R.drawable.ic_broccoli_white_vector,
                        getString(R.string.global_cansel),
                        getString(R.string.acitivty_findProduct_reportDialogEdit_pos),
                        new ImageButtonsDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirmed() {
                                presenter.onEditItem(sortOrder);
                            }

                            @Override
                            public void onCanceled() {
                                presenter.onEditCanceled();
                            }
                        }, getString(R.string.acitivty_findProduct_reportDialogEdit_hide),
                                () -> onHideReportAction(sortOrder)
                        ),
                        "ImagedDialog")
                .commitAllowingStateLoss();
    }

    @Override
    public void itemRemoved(int sortOrder) {
        adapter.notifyItemRemoved(sortOrder);
    }

    /**
     * Puts the cursor at the end of the weight text, then after 50 ms calls the base showHint.
     */
    private void focusAndSelectWeight() {
        etWeight.requestFocus();
        etWeight.setSelection(etWeight.getText().length());
        etWeight.postDelayed(FindProductActivity.this::selectWeightFieldBase, 50L);
    }

    /**
     * Named targets for the dialog lambdas; each forwards sortOrder to a single presenter call.
     */
    private void onReportOptionSelected(int sortOrder, int id) {
        presenter.reportProduct(sortOrder, id);
    }

    private void onHideReportAction(final int sortOrder) {
        presenter.hideProduct(sortOrder);
    }

    private void onDuplicateThirdAction(final int sortOrder) {
        presenter.addItemToMyList(sortOrder);
    }

    /**
     * Add submits the typed weight. Cancel hides the keyboard, returns RESULT_CANCELED with an
     * empty Intent and closes the screen. Any other id is ignored.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAdd:
                submitProductWeight();
                break;
            case R.id.btnCancel:
                hideKeyboard();
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
        }
    }

    /**
     * The IME done action on the weight field takes the same path as the Add button.
     */
    @Override
    public void onImeDoneClick() {
        submitProductWeight();
    }

    /**
     * Opens the product editor with the backend product under "INPUT_EDITED_BACKEND".
     */
    @Override
    public void editBackendProduct(ProductModel editedData) {
        startActivity(
                new Intent(this, ProductEditorActivity.class)
                        .putExtra("INPUT_EDITED_BACKEND", editedData)
        );
    }

    /**
     * Maps each unit button's id to its Quantity.UnitType; the presenter then offers the matching
     * units.
     */
    @OnClick
    public void changeWeightMeasure(View view) {
        switch (view.getId()) {
            case R.id.ibWeight:
                presenter.showUnitsFor(Quantity.UnitType.WEIGHT);
                break;
            case R.id.ibServing:
                presenter.showUnitsFor(Quantity.UnitType.SERVING);
                break;
            case R.id.ibCount:
                presenter.showUnitsFor(Quantity.UnitType.COUNT);
                break;
        }
    }

    /**
     * Injection runs before super.onCreate, so the presenter field is set before the base class or
     * the adapter can use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Xbb.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_dialog_add_product_recycler);
        ButterKnife.bind(this);
        // Makes the window full width and as tall as its content, so the screen looks like a
        // dialog.
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        Window window = getWindow();
        // Keeps the screen awake only while the eating sleep-mode preference is on; onDestroy
        // clears the flag.
        if (AppPreferences.isEatingSleepMode(this)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // The adapter gets the presenter and routes row clicks to presenter.onItemClick.
        adapter = new ProductsAdapter(presenter, presenter::onItemClick);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        // With no item animator, notifyItemChanged and notifyItemRemoved update rows without any
        // animation.
        mRecyclerView.setItemAnimator(null);
        setupFonts();
    }

    /**
     * Applies the medium font to the title, both input fields and both buttons, and the regular
     * font to the please-wait text; views without a bound field are looked up by id here.
     */
    private void setupFonts() {
        Typeface tfLight = FontLoader.getTypeface(this, "Roboto-Regular.ttf");
        Typeface tfNormal = FontLoader.getTypeface(this, "Roboto-Medium.ttf");
        TextView mDialogTitle = findViewById(R.id.global_dialog_add_product_title);
        mDialogTitle.setTypeface(tfNormal);
        TextView mTvPleaseWait = findViewById(R.id.global_dialog_add_product_textview_pleaseWait);
        mTvPleaseWait.setTypeface(tfLight);
        etSearch.setTypeface(tfNormal);
        etWeight.setTypeface(tfNormal);
        Button mBtnAdd = findViewById(R.id.btnAdd);
        mBtnAdd.setTypeface(tfNormal);
        Button mBtnCancel = (Button) findViewById(R.id.btnCancel);
        mBtnCancel.setTypeface(tfNormal);
    }

    /**
     * Returns early when ensureCameraPermission reports false; otherwise it only calls
     * presenter.scheduleSkipReload, and the scanner itself opens through startScanBarCodeActivity.
     */
    @OnClick
    void startScanBarCode() {
        boolean ok = ensureCameraPermission();
        if (!ok) return;
        presenter.scheduleSkipReload();
    }

    /**
     * Binds on every resume, passing the search text changes, the editor actions of both fields
     * and the show-keyboard preference, which defaults to true when unset.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.bindView(
                this,
                getIntent(),
                com.jakewharton.rxbinding2.widget.RxTextView.textChanges(etSearch),
                com.jakewharton.rxbinding2.widget.RxTextView.editorActionEvents(etSearch),
                com.jakewharton.rxbinding2.widget.RxTextView.editorActionEvents(etWeight),
                AppPreferences.getBooleanWithDefault(this, "PREF_SHOW_KEYBOARD_FIND_PRODUCT", true)
        );
    }

    /**
     * Hides the keyboard first, then passes the raw weight text to the presenter, which does the
     * parsing.
     */
    private void submitProductWeight() {
        hideKeyboard();
        presenter.onQuickAddWeight(etWeight.getText().toString());
    }

    /**
     * Sets RESULT_CANCELED before the base back handling finishes the screen, so the caller always
     * gets a result.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent());
        super.onBackPressed();
    }

    /**
     * Clears the keep-screen-on flag, then lets the presenter release its resources after the base
     * teardown.
     */
    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * Request code 0 must match the check in onActivityResult.
     */
    @Override
    public void startScanBarCodeActivity() {
        startActivityForResult(
                new Intent(this, BarCodeScanner.class),
                0
        );
    }

    /**
     * Private bridges so method references passed to postDelayed can reach the base-class
     * showWarning and showHint, which this class overrides.
     */
    private void showSearchKeyboardBase() {
        super.showWarning();
    }

    private void selectSearchFieldBase() {
        super.showHint();
    }

    private void selectWeightFieldBase() {
        super.showHint();
    }
}
