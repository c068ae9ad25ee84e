/*
 * Runs the product create/edit screen as the view for CreateProductPresenter. The activity
 * forwards user input and clicks to the presenter, and the presenter calls back the view methods
 * to fill fields, animate the favorite icon, show errors and open dialogs. Serving rows are
 * inflated on demand and tracked in servingViews. The row keys stay fixed when the name field is
 * edited, so saving sends each key with the row's current trimmed name and weight text. Extra
 * nutrient rows are built once in onCreate and handed to the presenter before attachView, and the
 * presenter must already be injected because both steps use it.
 */
package bridetec.ui.screens.food.create.product;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import app.common2.EventUtil;
import app.common2.FontLoader;
import app.common2.PrefsHelper;
import app.common2.RateFormatter;

import com.google.android.material.textfield.TextInputLayout;
import com.bridetec.lite.R;

import app.base.SimpleBaseActivity;
import nutrition.view.CreateProductView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import training.dialogs.ImageButtonsDialog;

import app.nutrition2.NutrientKey;

import product2.ProductModel;

import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.fragment.GetNumberDialog;
import bridetec.ui.screens.food.create.product.selectServing.SelectServingDialog;
import bridetec.ui.screens.other.BarCodeScanner;

public class ProductEditorActivity extends SimpleBaseActivity implements CreateProductView {

    @BindView(R.id.nestedScrollView) NestedScrollView nestedScrollView;
    @BindView(R.id.tvNameError) TextView tvNameError;
    @BindView(R.id.teitProductName) AppCompatEditText teitProductName;
    @BindView(R.id.teitProductBrand) AppCompatEditText teitProductBrand;
    @BindView(R.id.teitProt) AppCompatEditText teitProt;
    @BindView(R.id.teitFat) AppCompatEditText teitFat;
    @BindView(R.id.teitCarbs) AppCompatEditText teitCarbs;
    @BindView(R.id.teitKCal) AppCompatEditText teitKCal;
    @BindView(R.id.ivFavorite) ImageView ivFavorite;
    @BindView(R.id.tilKCal) TextInputLayout tilKCal;
    @BindView(R.id.tvProductWeight) TextView tvProductWeight;
    @BindView(R.id.tvInHundredGr) TextView tvInHundredGr;
    @BindView(R.id.tvBarCodeValue) TextView tvBarCodeValue;
    @BindView(R.id.flBarCode) FrameLayout flBarCode;
    @BindView(R.id.llServingContainer) LinearLayout llServingContainer;
    @BindView(R.id.llExtraValuesContainer) LinearLayout llExtraValuesContainer;
    @BindView(R.id.ivExtraValues) ImageView ivExtraValues;
    @Inject CreateProductPresenter presenter;

    // key = serving name, value = ((name layout, name field), (weight layout, weight field))
    private Map<String, Pair<Pair<TextInputLayout, AppCompatEditText>, Pair<TextInputLayout, AppCompatEditText>>> servingViews = new LinkedHashMap<>();
    // Next number for a new serving key. It only grows, so removals never cause a key to be reused.
    private int newServingCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come first: populateExtraValues builds a method reference on presenter
        // and attachView calls it, so a null presenter would throw a NullPointerException.
        Xbb.getInstance()
                .getAppComponent()
                .inject(this);
        super.onCreate(savedInstanceState);
        // The layout must be set before applyTypefaces, which finds views with findViewById, and
        // before rows are added to the extra values container.
        setContentView(R.layout.activity_createproduct);
        Window window = getWindow();
        PrefsHelper.setupLocaleIfNeed(this);
        // Keeps the display awake while this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        populateExtraValues();
        applyTypefaces();
        // Called last, so the presenter receives the intent only after the extra value items are
        // registered through setNutritionItems.
        presenter.attachView(this, getIntent());
    }

    @Override
    public void setToolbarText(@StringRes int titleRes) {
        setupToolbar(getString(titleRes));
    }

    @Override
    public void setListeners() {
        // Hands the presenter one text-change stream each for name, protein, fat, carbs and
        // calories; brand and serving fields are not observed here.
        presenter.bindInputs(
                com.jakewharton.rxbinding2.widget.RxTextView.textChanges(teitProductName),
                com.jakewharton.rxbinding2.widget.RxTextView.textChanges(teitProt),
                com.jakewharton.rxbinding2.widget.RxTextView.textChanges(teitFat),
                com.jakewharton.rxbinding2.widget.RxTextView.textChanges(teitCarbs),
                com.jakewharton.rxbinding2.widget.RxTextView.textChanges(teitKCal)
        );
    }

    @Override
    public void showProduct(ProductModel product) {
        // getProductName() must not be null, because its length is read to place the cursor.
        teitProductName.setText(product.getProductName());
        teitProductName.setSelection(product
                .getProductName()
                .length()); // Move cursor to end
        setBarCode(product.getProductBarCode());
        teitProductBrand.setText(product.getProductBrand());
        updateProtein(product.getProteinText());
        updateFat(product.getFatText());
        updateCarbs(product.getCarbsText());
        updateKCal(product.getKcalText());
        updateFavorite(product.isFavorite());
        updateWeight(product);

        // Builds one row per stored serving with isNewRow false, so the name field shows the key
        // and the stored weight fills the weight field when it is positive. A name already in
        // servingViews is skipped by createServingRow.
        for (String servingName : product
                .getServingsMap()
                .keySet()) {
            createServingRow(
                    servingName,
                    false,
                    product
                            .getServingsMap()
                            .get(servingName)
            );
        }
    }

    @Override
    public void setBarCode(String barCode) {
        // barCode must not be null, since isEmpty is called on it; an empty code shows the hint
        // string instead of a blank value.
        tvBarCodeValue.setText(barCode.isEmpty() ? getString(R.string.activity_createproduct_textview_barCodeValue_hint) : barCode);
    }

    @Override
    public void updateProtein(String protein) {
        teitProt.setText(protein);
    }

    @Override
    public void updateFat(String fat) {
        teitFat.setText(fat);
    }

    @Override
    public void updateCarbs(String carbs) {
        teitCarbs.setText(carbs);
    }

    @Override
    public void updateKCal(String kcal) {
        teitKCal.setText(kcal);
    }

    @Override
    public void updateFavorite(boolean favorite) {
        // Fades in from the opposite state: favorite true animates alpha 0 to 1 and false animates
        // 1 to 0, each over 250 ms. setFillAfter keeps the final alpha, so the icon stays shown or
        // hidden.
        Animation animation = new AlphaAnimation(favorite ? 0f : 1f, !favorite ? 0f : 1f);
        animation.setDuration(250);
        animation.setFillAfter(true);
        ivFavorite.startAnimation(animation);
    }

    @Override
    public void updateWeight(ProductModel product) {
        tvProductWeight.setText(getString(R.string.activity_createproduct_textview_productweight, RateFormatter
                .format(product.getProductWeight())));
        // The per-100 g line is shown only when hasCustomWeight is true and is removed from layout
        // otherwise.
        tvInHundredGr.setVisibility(product.hasCustomWeight() ? View.VISIBLE : View.GONE);
        // Each of protein, fat, carbs and kcal prints as "- " unless its percent is above zero, so
        // a product with 0 fat shows "- " in the fat slot.
        tvInHundredGr.setText(getString(R.string.activity_createproduct_tv_inOneHundredGramms, (product
                .getProteinPercent() > 0 ? RateFormatter.format(product.getProteinPercent()) : "- "), (product
                .getFatPercent() > 0 ? RateFormatter.format(product.getFatPercent()) : "- "), (product
                .getCarbsPercent() > 0 ? RateFormatter.format(product.getCarbsPercent()) : "- "), (product
                .getKcalPercent() > 0 ? RateFormatter.format(product.getKcalPercent()) : "- ")));
    }

    @Override
    public void showExtraValuesError() {
        // Expands the extra values section so those fields can be seen.
        llExtraValuesContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showServingNameError(String servingName, @StringRes int errorRes) {
        // Only rows present in servingViews are marked, and an unknown name is ignored. The key is
        // the serving's original name or a generated newServing key, not the current text of its
        // name field.
        if (servingViews.containsKey(servingName)) {
            servingViews.get(servingName).first.first
                    .setErrorEnabled(true);
            servingViews.get(servingName).first.first
                    .setError(getString(errorRes));
        }
    }

    @Override
    public void showServingWeightError(String servingName, @StringRes int errorRes) {
        // Uses the same lookup as showServingNameError, but marks the weight layout, which is the
        // second pair of the row.
        if (servingViews.containsKey(servingName)) {
            servingViews.get(servingName).second.first
                    .setErrorEnabled(true);
            servingViews.get(servingName).second.first
                    .setError(getString(errorRes));
        }
    }

    @Override public void hideErrorKCal() {
        tilKCal.setErrorEnabled(false);
    }

    @Override
    public void clearErrors() {
        // Reset field errors
        tvNameError.setVisibility(View.GONE);
        tilKCal.setErrorEnabled(false);
        // Clears both the name and weight errors of every tracked serving row; extra value rows
        // are not touched here.
        for (String servingName : servingViews.keySet()) {
            servingViews.get(servingName).first.first
                    .setErrorEnabled(false);
            servingViews.get(servingName).second.first
                    .setErrorEnabled(false);
        }
    }

    @Override public void showErrorKCal(int messageRes) {
        tilKCal.setErrorEnabled(true);
        tilKCal.setError(getString(messageRes));
    }

    @Override
    public void showProductNameError(@StringRes int errorRes) {
        // errorRes is passed to setText as a resource id, so the TextView resolves the string
        // itself.
        tvNameError.setText(errorRes);
        tvNameError.setVisibility(View.VISIBLE);
    }

    @Override
    public void saveError(int messageRes) {
        Toast.makeText(ProductEditorActivity.this, messageRes, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void showChangeWeightDialog(double productWeight) {
        String title = getString(R.string.activity_createproduct_dialog_productWeight);
        // The weight is narrowed to float for the dialog, and the entered value is delivered to
        // presenter.onProductWeightChanged.
        GetNumberDialog
                .newInstanceWithValue(title, (float) productWeight, presenter::onProductWeightChanged)
                .show(getSupportFragmentManager(), "");
    }

    @Override
    public void showSelectServingDialog(String barCode) {
        // commitAllowingStateLoss lets the dialog be added even after the activity state is saved,
        // at the risk of the dialog being lost on restore. A new serving gets a generated key and
        // an empty row, a chosen name gets a row with that name, and cancel opens the serving help
        // dialog.
        getSupportFragmentManager()
                .beginTransaction()
                .add(SelectServingDialog
                        .newInstance(barCode, new SelectServingDialog.ServingSelectionListener() {
                            @Override public void onNewServing() {
                                addNewServing();
                            }

                            @Override public void onServingSelected(String name) {
                                addServingRow(name, false);
                            }

                            @Override public void onCancel() {
                                showServingHelpDialog();
                            }
                        }), "SelectServingDialog")
                .commitAllowingStateLoss();
    }

    /**
     * Example: with the counter at 0 and a loaded serving already named newServing:0, the loop
     * tries newServing:0 and finds it taken. It then uses newServing:1 and leaves the counter at
     * 2.
     */
    private void addNewServing() {
        // The key is "newServing:" plus a number that is not yet used as a key.
        String key;
        do {
            key = "newServing:" + newServingCounter++;
        } while (servingViews.containsKey(key));
        addServingRow(key, true);
    }

    private void addServingRow(String servingName, boolean isNewRow) {
        // Rows added from the dialog start with weight 0, which leaves the weight field empty.
        createServingRow(servingName, isNewRow, 0);
    }

    private void createServingRow(String servingName, boolean isNewRow, int weight) {
        // Keys must be unique: a serving already in servingViews gets no second row, only the
        // showCount message.
        if (servingViews.containsKey(servingName)) {
            showCount(R.string.activity_createproduct_error_addServing);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false, so the row takes its layout params from the container
        // but is attached only by the explicit addView below.
        View view = inflater.inflate(R.layout.activity_createproduct_serving, llServingContainer, false);
        // Extract views
        TextInputLayout nameTIL = view.findViewById(R.id.tilName);
        AppCompatEditText nameTIET = view.findViewById(R.id.tietName);
        TextInputLayout weightTIL = view.findViewById(R.id.tilWeight);
        AppCompatEditText weightTIET = view.findViewById(R.id.tietWeight);

        nameTIL.setTypeface(FontLoader.getTypeface(ProductEditorActivity.this, "Roboto-Regular.ttf"));
        nameTIET.setTypeface(FontLoader.getTypeface(ProductEditorActivity.this, "Roboto-Regular.ttf"));
        weightTIL.setTypeface(FontLoader.getTypeface(ProductEditorActivity.this, "Roboto-Regular.ttf"));
        weightTIET.setTypeface(FontLoader.getTypeface(ProductEditorActivity.this, "Roboto-Regular.ttf"));

        // A new row keeps its name field empty because its key is a generated placeholder, not a
        // name the user typed.
        if (!isNewRow) {
            nameTIET.setText(servingName);
        }
        // A weight of zero or less leaves the weight field blank.
        if (weight > 0) {
            weightTIET.setText(String.valueOf(weight));
        }
        // The delete button captures this row's key and view, so a tap removes exactly this row
        // from both the map and the container.
        Pair<Pair<TextInputLayout, AppCompatEditText>, Pair<TextInputLayout, AppCompatEditText>> servingUIData =
                new Pair<>(new Pair<>(nameTIL, nameTIET), new Pair<>(weightTIL, weightTIET));
        // Delete btn
        view.findViewById(R.id.ibDelete)
                .setOnClickListener(v -> removeServing(servingName, view, v));
        // Add to container
        llServingContainer.addView(view);
        // Add to servings data structure
        servingViews.put(servingName, servingUIData);

        if (isNewRow) {
            // Posted so the scroll runs after the next layout pass, when the new row's position is
            // known; scrolling at once would use an unmeasured position.
            nestedScrollView.post(() -> scrollToView(view));
        }
    }

    private void populateExtraValues() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Clearing first keeps repeated calls from stacking duplicate rows.
        llExtraValuesContainer.removeAllViews();

        List<ExtraValueItem> serviceList = new ArrayList<>();
        // Only NutrientKey values marked isExtraValue get a row. Each ExtraValueItem reports edits
        // to presenter.onNutritionEdited, and the list reaches the presenter in enum order.
        for (int i = 0; i < NutrientKey.values().length; i++) {
            if (NutrientKey.values()[i].isExtraValue()) {
                View view = inflater
                        .inflate(R.layout.activity_createproduct_extra_value, llExtraValuesContainer, false);
                ExtraValueItem item = new ExtraValueItem(view, NutrientKey.values()[i], presenter::onNutritionEdited);
                llExtraValuesContainer.addView(item.getView());
                serviceList.add(item);
            }
        }
        presenter.setNutritionItems((ArrayList) serviceList);
    }

    /**
     * Returns an insertion-ordered map from each row key to its trimmed name and weight text, so a
     * renamed row is still reported under its original key. Example: a row loaded as Cup and
     * edited to Mug yields Cup -> (Mug, weight text).
     */
    private Map collectServings() {
        Map servings = new LinkedHashMap();
        // Collect servings
        for (String servingName : servingViews.keySet()) {
            AppCompatEditText tietName = servingViews.get(servingName).first.second;
            AppCompatEditText tietWeight = servingViews.get(servingName).second.second;
            servings.put(servingName, new Pair<>(tietName
                    .getText()
                    .toString()
                    .trim(), tietWeight
                    .getText()
                    .toString()
                    .trim()));
        }
        return servings;
    }

    @OnClick void getBarCode() {
        // The scanner is launched with request code 0, and only when ensureCameraPermission
        // returns true.
        if (ensureCameraPermission()) {
            startActivityForResult(new Intent(this, BarCodeScanner.class), 0);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the barcode extra that BarCodeScanner reads from the returned intent to the
        // presenter.
        presenter.onBarCodeChanged(BarCodeScanner.getBarCodeExtra(data));
    }

    @OnClick void addServing() {
        // Adding a serving first goes through the presenter with the trimmed product name, instead
        // of creating a row directly.
        presenter.validateServingName(teitProductName
                .getText()
                .toString()
                .trim());
    }

    @OnClick void changeProductWeight() {
        presenter.showProductWeightDialog();
    }

    /**
     * Visibility is toggled first and then read back, so the arrow shows the collapse icon
     * whenever the section ends up visible.
     */
    @OnClick void onExtraValuesClick() {
        // Toggle extra values visibility
        llExtraValuesContainer.setVisibility(llExtraValuesContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // Update extra values arrow
        ivExtraValues.setImageResource(llExtraValuesContainer.getVisibility() == View.VISIBLE ? R.drawable.graphic_global_ico_collapse : R.drawable.graphic_global_ico_expan);
    }

    @OnClick void changeFavorite() {
        presenter.onFavoriteClicked();
    }

    @OnClick void onCancelClick() {
        // Closes the screen without passing any entered values to the presenter.
        finish();
    }

    @OnClick void onSaveClick() {
        saveProduct();
    }

    private void removeServing(String servingName, View view, View removeBtn) {
        // The key leaves the map along with the view, so collectServings and later error calls no
        // longer see this row, and a name-based key can be added again.
        servingViews.remove(servingName);
        llServingContainer.removeView(view);
    }

    private void scrollToView(View view) {
        // Uses the row's bottom coordinate, relative to its parent, as the vertical scroll target.
        nestedScrollView.smoothScrollTo(0, view.getBottom());
    }

    private void saveProduct() {
        // Sends all six text fields trimmed, plus the collected servings; empty fields reach the
        // presenter as empty strings.
        presenter.saveProduct(teitProductName
                        .getText()
                        .toString()
                        .trim(), teitProductBrand
                        .getText()
                        .toString()
                        .trim(), teitProt
                        .getText()
                        .toString()
                        .trim(), teitFat
                        .getText()
                        .toString()
                        .trim(), teitCarbs
                        .getText()
                        .toString()
                        .trim(), teitKCal
                        .getText()
                        .toString()
                        .trim(), collectServings()
        );
    }

    /**
     * The content view must be set first, since these lookups use findViewById; each cast fails if
     * the layout gives these ids to other view types.
     */
    private void applyTypefaces() {
        ((TextView) (findViewById(R.id.tvProductWeight))).setTypeface(FontLoader.getTypeface(this, "Roboto-Regular.ttf"));
        ((Button) (findViewById(R.id.activity_createproduct_button_cancel))).setTypeface(FontLoader.getTypeface(this, "Roboto-Medium.ttf"));
        ((Button) (findViewById(R.id.activity_createproduct_button_save))).setTypeface(FontLoader.getTypeface(this, "Roboto-Medium.ttf"));
        ((TextView) (findViewById(R.id.tvFavorite))).setTypeface(FontLoader.getTypeface(this, "Roboto-Regular.ttf"));
    }

    private void showServingHelpDialog() {
        // Shows the serving help image dialog; both of its buttons only log which one was pressed.
        getSupportFragmentManager()
                .beginTransaction()
                .add(ImageButtonsDialog
                        .newInstanceWithImage(getString(R.string.activity_createproduct_serving_help_title), getString(R.string.activity_createproduct_serving_help_body), R.drawable.dialog_images, "", getString(R.string.nextPfcMeasureChange_imagedDialog_okButton), new ImageButtonsDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirmed() {
                                Xbb
                                        .getInstance()
                                        .logEvent(EventUtil.TrackedEvent.SHOW_NEXT_PFC_MEASURE_DIALOG_YES);
                            }

                            @Override
                            public void onCanceled() {
                                Xbb
                                        .getInstance()
                                        .logEvent(EventUtil.TrackedEvent.SHOW_NEXT_PFC_MEASURE_DIALOG_CANCEL);
                            }
                        }), "ImagedDialog")
                .commitAllowingStateLoss();
    }

    @Override
    public void showConfirmSaveDialog(int titleRes, int bodyRes, int okTextRes, int skipButtonRes, int imageRes) {
        // Confirming only logs the event. Cancelling logs and then saves through
        // saveProductWithConfirm, using the current trimmed fields, freshly collected servings and
        // false as the final flag.
        getSupportFragmentManager()
                .beginTransaction()
                .add(ImageButtonsDialog
                        .newInstanceWithImage(getString(titleRes), getString(bodyRes), imageRes, getString(skipButtonRes), getString(okTextRes), new ImageButtonsDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirmed() {
                                Xbb
                                        .getInstance()
                                        .logEvent(EventUtil.TrackedEvent.CREATE_PRODUCT_EXTRA_CLICK_SET);
                            }

                            @Override
                            public void onCanceled() {
                                Xbb
                                        .getInstance()
                                        .logEvent(EventUtil.TrackedEvent.CREATE_PRODUCT_EXTRA_CLICK_CANCEL);
                                presenter.saveProductWithConfirm(teitProductName
                                        .getText()
                                        .toString()
                                        .trim(), teitProductBrand
                                        .getText()
                                        .toString()
                                        .trim(), teitProt
                                        .getText()
                                        .toString()
                                        .trim(), teitFat
                                        .getText()
                                        .toString()
                                        .trim(), teitCarbs
                                        .getText()
                                        .toString()
                                        .trim(), teitKCal
                                        .getText()
                                        .toString()
                                        .trim(), collectServings(), false);
                            }
                        }), "ImagedDialog")
                .commitAllowingStateLoss();
    }

    @Override public CreateProductPresenter getPresenter() {
        return presenter;
    }
}
