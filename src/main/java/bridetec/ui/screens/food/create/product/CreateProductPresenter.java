/*
 * Presenter for the screen that creates a product or edits one, loaded either locally or from an
 * intent extra. attachView picks the mode from the intent. bindInputs turns the protein, fat,
 * carbs, kcal and name fields into Rx streams that update the shared productModel and push
 * corrected values back to the view. saveProduct checks the name, the extra nutrient items and the
 * servings, may ask once for confirmation, and then checks the repository for a product with the
 * same name and brand before upserting. The items must be handed over through setNutritionItems
 * before showProduct runs, or they are not filled from the model.
 */
package bridetec.ui.screens.food.create.product;

import android.content.Intent;
import android.util.Pair;

import com.bridetec.lite.R;

import nutrition.view.CreateProductView;
import nutrition.view.NutritionValueItem;

import app.products.ProductItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.product.message.AddNewProductMessage;
import app.product.message.EditProductMessage;

import product2.ProductModel;

import moxy.InjectViewState;

import app.nutrition2.NutrientKey;
import app.nutrition2.NutritionValidator;

import app.core.ProductRepository;

import app.common2.EventUtil;
import app.common2.AppLog;
import app.common2.NumberParser;

import com.jakewharton.rxbinding2.InitialValueObservable;

import io.reactivex.ObservableSource;

import bridetec.main.mvp.BasePresenter;
import bridetec.ui.Xbb;

/**
 * Moxy uses this annotation to inject the view state, which the companion provider builds as a
 * NutritionViewState.
 */
@InjectViewState
public class CreateProductPresenter extends BasePresenter<CreateProductView> {
    /**
     * Shared by every handler. It stays null until initFromIntent builds it or showProduct stores
     * the loaded one, and the input streams drop events until then.
     */
    private ProductModel productModel;
    private ProductRepository productRepository;
    /**
     * Holds only the input-field subscriptions from bindInputs and is cleared in onDestroy.
     * Repository calls go through addDisposable instead.
     */
    private io.reactivex.disposables.CompositeDisposable disposables5;

    /**
     * Gets protein, fat, carbs, kcal and weight limits from recalculateNutrition and checks the
     * extra nutrient items against them. Each attachView replaces it with a fresh instance.
     */
    private NutritionValidator nutritionCalculator;

    /**
     * Raw list of NutritionValueItem, cast at each use. setNutritionItems replaces it, and
     * showProduct fills it from the model's extra-info map.
     */
    private ArrayList nutritionItems = new ArrayList();

    /**
     * Set once the confirm dialog has been shown, so the next saveProduct call passes needConfirm
     * = false and saves without asking again. attachView resets it.
     */
    private boolean confirmSaveShown = false;
    /**
     * True only on the backend-edit path. It enables the unchanged-product check and the edit-end
     * event on save.
     */
    private boolean editingBackendProduct = false;
    /**
     * Kept so the save step can compare the edited model with the original INPUT_EDITED_BACKEND
     * extra.
     */
    private Intent intent;

    CreateProductPresenter(ProductRepository productRepository) {
        this.productRepository = productRepository;

        disposables5 = new io.reactivex.disposables.CompositeDisposable();
        nutritionCalculator = new NutritionValidator();
    }

    /**
     * Must be used instead of the plain attachView, because the intent decides which product the
     * screen works on.
     */
    void attachView(CreateProductView view, Intent intent) {
        super.attachView(view);
        // Runs before the validator is replaced and the confirm flag is reset, so both start clean
        // for this view whichever path initFromIntent took.
        initFromIntent(intent);
        nutritionCalculator = new NutritionValidator();
        confirmSaveShown = false;
    }

    /**
     * Runs after onCarbsChanged in the same stream, so the calories text reflects the carbs value
     * after any capping. The fat and protein variants below work the same way.
     */
    private void onCarbsTextChanged(Double value) {
        // Всеобщее обновление
        updateCaloriesView();
    }

    private void onFatTextChanged(Double value) {
        // Всеобщее обновление
        updateCaloriesView();
    }

    private void onProteinTextChanged(Double value) {
        // Всеобщее обновление
        updateCaloriesView();
    }

    /**
     * Stores the parsed carbs value. If the macros now exceed the weight, it caps carbs to
     * getCarbsBudget, writes the capped text back to the field and shows the overflow error. It
     * then refreshes the validator limits and the weight display.
     */
    private void onCarbsChanged(double value) {
        AppLog.trace("carbsChange:" + value);
        productModel.setCarbs(value);

        if (productModel.isOverweight()) {
            productModel.setCarbs(productModel.getCarbsBudget());
            getViewState().updateCarbs(productModel.getCarbsText());
            getViewState().showError(R.string.activity_createproduct_error_pfcOverflow);
        }
        recalculateNutrition();
        getViewState().updateWeight(productModel);
    }

    /**
     * Compares the typed kcal with the calories the model reports. Below it shows a low warning,
     * above it a high warning, and only an exact match clears the warning.
     */
    private void onKcalChanged(double value) {
        AppLog.trace("kCalChange:" + value);
        productModel.setKcal(value);

        if (productModel.getKcal() < productModel.getCalories()) {
            getViewState().showErrorKCal(R.string.activity_createproduct_warning_low_kcalValue);
        } else if (productModel.getKcal() > productModel.getCalories()) {
            getViewState().showErrorKCal(R.string.activity_createproduct_warning_high_kcalValue);
        } else {
            getViewState().hideErrorKCal();
        }
        recalculateNutrition();
        getViewState().updateWeight(productModel);
    }

    /**
     * Filter step of the save chain: result holds the products found with the same name and brand.
     * It passes when nothing was found, or when one of the found ids equals the current product
     * id. For example, editing id 7 with results [7] passes, while results [3] show the exists
     * error, hide loading, log the event and return false, so the save never runs.
     */
    private boolean checkDuplicateProduct(ArrayList result) {
        AppLog.trace("checkProduct, find products:" + result.size());
        boolean errorDuplicateId = false;
        int id = -1;
        // The loop stops at the first matching id because the flag is part of the loop condition.
        for (int i = 0; i < result.size() && !errorDuplicateId; i++) {
            id = ((ProductItem) result.get(i)).id;
            errorDuplicateId = id == productModel.getProductId();
        }
        if (result.size() > 0 && !errorDuplicateId) {
            getViewState().saveError(R.string.activity_createproduct_error_saveProduct_exists);
            getViewState().hideLoading();
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TRY_SAVE_DUPLICATE_PRODUCT);
        }
        return result.size() == 0 || errorDuplicateId;
    }

    /**
     * After the error or success logging, it always queues an add message when the backend id is
     * empty and an edit message otherwise, then closes the screen.
     */
    private void onSaveResult(boolean result) {
        if (!result) {
            getViewState().saveError(R.string.global_saveErrorMessage);
            getViewState().hideLoading();
        }

        if (result)
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.SAVE_PRODUCT_SUCCESS);
        if (result && editingBackendProduct)
            EventUtil.EventAction.FindProductEditBackendEnd.log();

        if (productModel.getBackendId().isEmpty())
            new AddNewProductMessage(productModel).saveAsync();
        else
            new EditProductMessage(productModel).saveAsync();

        // Reached for both true and false results.
        getViewState().close();
    }

    private void onSaveError(Throwable throwable) {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.SAVE_PRODUCT_UNSUCCESS);
        handleError(throwable);
        getViewState().hideLoading();
        getViewState().saveError(R.string.global_saveErrorMessage);
    }

    private void showLoadError(Throwable throwable) {
        handleError(throwable);
        getViewState().close();
        getViewState().saveError(R.string.activity_createproduct_error_loadProduct);
    }

    /**
     * Common end of both edit paths: it stores the model and shows it.
     */
    private void showProduct(ProductModel productModel) {
        this.productModel = productModel;

        getViewState().showProduct(productModel);
        getViewState().hideLoading();

        // Copies stored extra values into items whose key is present, leaving the other items
        // untouched. If the list is still empty, nothing is filled.
        for (NutritionValueItem item : (ArrayList<NutritionValueItem>) nutritionItems) {
            if (productModel.getExtraInfoMap().containsKey(item.getNutritionName())) {
                item.setValue((Double) productModel.getExtraInfoMap().get(item.getNutritionName()));
            }
        }

        // Called last, after the fields hold the product's values.
        getViewState().setListeners();
    }

    /**
     * Same flow as the carbs handler, but an overflowing fat value is capped to
     * getWeightWithoutFat.
     */
    private void onFatChanged(double value) {
        AppLog.trace("fatChange:" + value);
        productModel.setFat(value);

        if (productModel.isOverweight()) {
            productModel.setFat(productModel.getWeightWithoutFat());
            getViewState().updateFat(productModel.getFatText());
            getViewState().showError(R.string.activity_createproduct_error_pfcOverflow);
        }
        recalculateNutrition();
        getViewState().updateWeight(productModel);
    }

    /**
     * Same flow again, with protein capped to getRemainingWeight.
     */
    private void onProteinChanged(double value) {
        AppLog.trace("proteinChange:" + value);
        productModel.setProtein(value);

        if (productModel.isOverweight()) {
            productModel.setProtein(productModel.getRemainingWeight());
            getViewState().updateProtein(productModel.getProteinText());
            getViewState().showError(R.string.activity_createproduct_error_pfcOverflow);
        }
        recalculateNutrition();
        getViewState().updateWeight(productModel);
    }

    void onBarCodeChanged(String string) {
        AppLog.trace("setBarCode:" + string);
        productModel.setProductBarCode(string);
        getViewState().setBarCode(string);
    }

    /**
     * Limits are refreshed from the model before the single item is validated, so the check uses
     * the current macros and weight.
     */
    void onNutritionEdited(NutritionValueItem item) {
        AppLog.trace("Edit nutrition:" + item.getNutrient().getLabel() + ", value:" + item.getValue());

        recalculateNutrition();
        nutritionCalculator.validate(item, nutritionItems);
    }

    /**
     * The model holds the favorite state; the view only mirrors it.
     */
    void onFavoriteClicked() {
        productModel.toggleFavorite();
        getViewState().updateFavorite(productModel.isFavorite());
    }

    /**
     * Each field stream skips its initial value, drops text until productModel exists, turns empty
     * text into zero, parses it and calls its handler. Call this once per view, because every call
     * adds new subscriptions.
     */
    void bindInputs(InitialValueObservable<CharSequence> teitProductName, InitialValueObservable<CharSequence> teitProt, InitialValueObservable<CharSequence> teitFat,
                    InitialValueObservable<CharSequence> teitCarbs, InitialValueObservable<CharSequence> teitKCal) {

        // The name stream only logs. It needs more than 3 characters and waits 1 second of quiet
        // before emitting.
        disposables5.add(teitProductName
                .skipInitialValue()
                .map(CharSequence::toString)
                .filter(this::hasProductForName)
                .filter(CreateProductPresenter::isNameLongEnough)
                .debounce(1, TimeUnit.SECONDS)
                .subscribe(this::onProductNameChanged));

        // Each value handler runs before its text handler, so the calories text is rebuilt from
        // the already corrected model.
        disposables5.add(teitProt
                .skipInitialValue()
                .map(CharSequence::toString)
                .filter(this::hasProductForProtein)
                .map(CreateProductPresenter::normalizeProteinText)
                .map(Double::parseDouble)
                .doOnNext(this::onProteinChanged)
                .doOnNext(this::onProteinTextChanged)
                .subscribe());

        disposables5.add(teitFat
                .skipInitialValue()
                .map(CharSequence::toString)
                .filter(this::hasProductForFat)
                .map(CreateProductPresenter::normalizeFatText)
                .map(Double::parseDouble)
                .doOnNext(this::onFatChanged)
                .doOnNext(this::onFatTextChanged)
                .subscribe());

        disposables5.add(teitCarbs
                .skipInitialValue()
                .map(CharSequence::toString)
                .filter(this::hasProductForCarbs)
                .map(CreateProductPresenter::normalizeCarbsText)
                .map(Double::parseDouble)
                .doOnNext(this::onCarbsChanged)
                .doOnNext(this::onCarbsTextChanged)
                .subscribe());

        // The kcal stream has no calories-text refresh; onKcalChanged shows its own warnings
        // instead.
        disposables5.add(teitKCal
                .skipInitialValue()
                .map(CharSequence::toString)
                .filter(this::hasProductForKcal)
                .map(CreateProductPresenter::normalizeKcalText)
                .map(Double::parseDouble)
                .doOnNext(this::onKcalChanged)
                .subscribe());
    }

    private void onProductNameChanged(String text) {
        AppLog.trace("productName:" + text);
    }

    /**
     * The hasProductFor filters below all share this null check. It stops the handlers from
     * touching a model that has not been loaded yet.
     */
    private boolean hasProductForName(String name) {
        return productModel != null;
    }

    /**
     * Strictly more than 3, so "abcd" passes and "abc" does not.
     */
    private static boolean isNameLongEnough(String name) {
        return name.length() > 3;
    }

    private boolean hasProductForProtein(String protein) {
        return productModel != null;
    }

    private boolean hasProductForFat(String fat) {
        return productModel != null;
    }

    private boolean hasProductForCarbs(String carbs) {
        return productModel != null;
    }

    private boolean hasProductForKcal(String kcal) {
        return productModel != null;
    }

    /**
     * Empty text or a lone "." becomes "0" so that Double.parseDouble gets a number. The fat,
     * carbs and kcal variants are identical.
     */
    private static String normalizeProteinText(String text) {
        return text.isEmpty() || text.equals(".") || text.split(".").length >= 2 ? "0" : text;
    }

    private static String normalizeFatText(String text) {
        return text.isEmpty() || text.equals(".") || text.split(".").length >= 2 ? "0" : text;
    }

    private static String normalizeCarbsText(String text) {
        return text.isEmpty() || text.equals(".") || text.split(".").length >= 2 ? "0" : text;
    }

    private static String normalizeKcalText(String text) {
        return text.isEmpty() || text.equals(".") || text.split(".").length >= 2 ? "0" : text;
    }

    /**
     * Pushes the model's current macros, kcal and weight into the validator. It runs before each
     * validation and after each macro or kcal change.
     */
    private void recalculateNutrition() {
        nutritionCalculator.setLimits(productModel.getProtein(), productModel.getFat(),
                productModel.getCarbs(), productModel.getKcal(), productModel.getProductWeight());
    }

    /**
     * Обновляем калорийность продукта во view
     */
    private void updateCaloriesView() {
        // Uses the calories computed by the model, not the kcal the user typed.
        getViewState().updateKCal(productModel.getCaloriesText());
    }

    /**
     * Changing the weight resets the model, then re-sends weight, protein, fat, carbs and kcal to
     * the view so the fields match the reset model.
     */
    void onProductWeightChanged(double value) {
        AppLog.trace("changeProductWeight:" + value);
        // Zero or negative weights are ignored and leave the model unchanged.
        if (value <= 0)
            return;

        productModel.setProductWeight(value);
        productModel.reset();

        getViewState().updateWeight(productModel);
        getViewState().updateProtein(productModel.getProteinText());
        getViewState().updateFat(productModel.getFatText());
        getViewState().updateCarbs(productModel.getCarbsText());
        getViewState().updateKCal(productModel.getKcalText());
    }

    /**
     * Asks for confirmation only if the dialog has not been shown since attachView.
     */
    public void saveProduct(String teitProductName, String teitProductBrand,
                            String teitProt, String teitFat,
                            String teitCarbs, String teitKCal, Map getServings) {
        saveProductWithConfirm(teitProductName, teitProductBrand, teitProt, teitFat, teitCarbs, teitKCal, getServings, !confirmSaveShown);
    }

    /**
     * Runs every check before deciding, so all field errors appear at once. Saving goes ahead only
     * when canSave stays true and no confirmation is needed.
     */
    public void saveProductWithConfirm(String teitProductName, String teitProductBrand, String teitProt, String teitFat,
                                       String teitCarbs, String teitKCal, Map getServings, boolean needConfirm) {
        AppLog.trace("save() called with: teitProductName = [" + teitProductName + "], teitProductBrand = [" + teitProductBrand + "], teitProt = [" + teitProt + "], teitFat = [" + teitFat + "], teitCarbs = [" + teitCarbs + "], teitKCal = [" + teitKCal + "], getServings = [" + getServings + "] \n \nproductModel = [" + productModel.toString() + "]");
        // Проверка полей

        for (NutritionValueItem item : (ArrayList<NutritionValueItem>) nutritionItems) {
            // Clears errors from the previous attempt before validating again.
            item.clearError();
        }

        boolean canSave = true;
        getViewState().clearErrors();

        // Поле названия продукта
        if (teitProductName.isEmpty()) {
            // An empty name fails this check and the length check below, so both messages are
            // sent, the length message last.
            getViewState().showProductNameError(R.string.global_dialog_add_product_edittext_quickCreateProduct_Toast_setProductName);
            canSave = false;
        }
        // Длина названия продукта (должно быть не менее 3 символов)
        if (teitProductName.length() < 3) {
            getViewState().showProductNameError(R.string.activity_createproduct_error_productNameLenght);
            canSave = false;
        }

        //Нутриенты
        recalculateNutrition();
        // Extra nutrient items are checked against limits that were just refreshed from the model.
        if (!nutritionCalculator.validateAll(nutritionItems)) {
            getViewState().showExtraValuesError();
            canSave = false;
        }

        // Список старых имен для проверки повторов
        ArrayList oldNames = new ArrayList();
        // getServings maps a row key to a Pair of serving name and weight text. Non-empty names
        // are collected here to spot repeats.
        for (String key : (Set<String>) getServings.keySet()) {
            Pair<String, String> p = (Pair<String, String>) getServings.get(key);
            if (!p.first.isEmpty())
                oldNames.add(p.first);
        }
        // Проверка названия и веса для всех порций
        boolean mustShowErrorMessage = false; // будет показываться одно сообщение на все порции
        // Each row gets its own name or weight error, but only one general message is shown for
        // all rows.
        for (String key : (Set<String>) getServings.keySet()) {
            Pair<String, String> p = (Pair<String, String>) getServings.get(key);
            // A name is rejected if it is empty or appears more than once, so both rows named
            // "cup" are marked.
            if (p.first.isEmpty() || countOccurrences(oldNames, p.first) > 1) {
                mustShowErrorMessage = true;
                getViewState().showServingNameError(key, R.string.activity_createproduct_error_serving_name);
            }
            // The weight must parse as an integer; a null result from the parser counts as
            // unparseable.
            if (p.second.isEmpty() || NumberParser.parseInt(p.second, null) == null) {
                mustShowErrorMessage = true;
                getViewState().showServingWeightError(key, R.string.activity_createproduct_error_serving_weight);
            }
        }
        // Общая ошибка в порциях
        if (mustShowErrorMessage) {
            // Any serving error blocks the save.
            canSave = false;
            getViewState().showError(R.string.activity_createproduct_error_serving_lastChina);
        }

        AppLog.trace("canSave:" + canSave);
        if (canSave) {
            // Сохранение порций
            Map<String, Integer> newSM = new LinkedHashMap<>();
            // Keyed by serving name in the map's iteration order. Names are unique here because
            // repeats were rejected above.
            for (String key : (Set<String>) getServings.keySet()) {
                Pair<String, String> p = (Pair<String, String>) getServings.get(key);
                // Reached only after every weight parsed in the check above.
                newSM.put(p.first, NumberParser.parseInt(p.second));
            }

            // Заполнение Extra для сохранения-обновления
            Map extraInfoMap = new LinkedHashMap();
            double tempExtraDouble;
            // Builds the extra-info map from the items. Only values above zero are kept, so an
            // empty map means no extras were entered.
            for (NutritionValueItem item : (ArrayList<NutritionValueItem>) nutritionItems) {
                tempExtraDouble = item.getValue();
                // KCAL and CARBS keep their typed values, while every other nutrient is scaled to
                // 100 g. For example, 5 entered for a 250 g product is stored as 5 * 100 / 250 =
                // 2.0.
                tempExtraDouble = item.getNutrient() == NutrientKey.KCAL
                        ? tempExtraDouble
                        : (item.getNutrient() == NutrientKey.CARBS
                        ? tempExtraDouble
                        : tempExtraDouble * 100 / productModel.getProductWeight() // должно быть per 100g
                );
                if (tempExtraDouble > 0)
                    extraInfoMap.put(item.getNutritionName(), tempExtraDouble);
            }
            // Пересчет углеводов из данных поля kcal
            if (extraInfoMap.containsKey(NutrientKey.KCAL.getKey())) {
                // When kcal is present, the carbs entry is rebuilt from it using the model's carbs
                // percent. For example, 40 percent of 200 gives 80.
                double ourCarbPercent = productModel.getCarbsPercent();
                extraInfoMap.put(NutrientKey.CARBS.getKey(), (ourCarbPercent / 100) * ((Double) extraInfoMap.get(NutrientKey.KCAL.getKey())));
            }

            // Missing brand, barcode, extras or servings triggers the dialog only on the first
            // attempt. The user then has to save again, which passes needConfirm = false.
            if (needConfirm && (teitProductBrand.isEmpty() || productModel.getProductBarCode().isEmpty() || extraInfoMap.isEmpty() || newSM.isEmpty())) {
                confirmSaveShown = true;
                getViewState().showConfirmSaveDialog(
                        R.string.activity_createproduct_serving_dialog_cinfirSave_title,
                        R.string.activity_createproduct_serving_dialog_cinfirSave_body,
                        R.string.activity_createproduct_serving_dialog_cinfirSave_ok,
                        R.string.activity_createproduct_serving_dialog_cinfirSave_cancel,
                        R.drawable.dialog_images);
                // Nothing is written to the model before this return, so cancelling the dialog
                // leaves it as it was.
                return;
            }

            // The name, brand, extras and servings reach the model only here, after validation and
            // confirmation.
            productModel.setProductName(teitProductName);
            productModel.setProductBrand(teitProductBrand);
            productModel.setExtraInfoMap(extraInfoMap);
            productModel.setServingsMap(newSM);


            AppLog.trace("for save: \n"
                    + "name:" + teitProductName + ", "
                    + "brand:" + teitProductBrand + ", "
                    + "Protein:" + productModel.getProteinPercent() + ", "
                    + "Fat:" + productModel.getFatPercent() + ", "
                    + "Carbs:" + productModel.getCarbsPercent() + ", "
                    + "kCal:" + productModel.getKcalPercentText() + ", "
                    + "BarCode:" + productModel.getProductBarCode() + ", "
                    + "hasExtra:" + productModel.hasExtra() + ", "
                    + "getExtraValuesString:" + productModel.getJson());

            // проверяем, отредактировали ли бэкендовый продукт или нет
            if(editingBackendProduct && productModel.equals(this.intent.getSerializableExtra("INPUT_EDITED_BACKEND"))){

                // A backend product saved without changes is not written: the user gets a toast
                // and an event is logged instead.
                getViewState().showToast(R.string.activity_createproduct_error_productEdit_equals);

                EventUtil.EventAction.FindProductEditBackendEquals.log();
            } else{
                // Loading is hidden by checkDuplicateProduct, onSaveResult or onSaveError,
                // depending on where the chain stops.
                getViewState().showLoading();
                // Looks up products with the same name and brand, drops the chain on a duplicate,
                // otherwise upserts productModel and reports the result.
                addDisposable(productRepository.getByNameAndBrand(teitProductName, teitProductBrand)
                        .filter(this::checkDuplicateProduct)
                        .flatMap(this::buildSaveSingle)
                        .subscribe(this::onSaveResult,this::onSaveError));
            }

        }
    }

    /**
     * The lookup result is ignored here; it already served as the duplicate filter.
     */
    private ObservableSource<Boolean> buildSaveSingle(ArrayList item) {
        return productRepository.upsertItem(productModel);
    }

    /**
     * Uses equals, so the match is exact and case-sensitive.
     */
    private int countOccurrences(ArrayList list, String str) {
        int count = 0;
        for (Object c : list) {
            if (c.equals(str)) {
                ++count;
            }
        }
        return count;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears only the field subscriptions; super.onDestroy runs first.
        disposables5.clear();
    }

    /**
     * New serving names need at least 3 characters before the serving dialog opens.
     */
    void validateServingName(String servingName) {
        if (servingName.length() < 3) {
            getViewState().showError(R.string.activity_createproduct_error_addServing_productNameLenght);
        } else {
            getViewState().showSelectServingDialog(servingName);
        }
    }

    void showProductWeightDialog(){
        getViewState().showChangeWeightDialog(productModel.getProductWeight());
    }

    /**
     * Replaces the list reference; later fills and validations act on the caller's list.
     */
    void setNutritionItems(ArrayList nutritionItems) {
        this.nutritionItems = nutritionItems;
    }

    /**
     * The intent picks the mode: an "id" extra loads a local product, INPUT_EDITED_BACKEND edits a
     * copy of a backend product, and anything else creates a new one.
     */
    private void initFromIntent(Intent incomeIntent) {
        // INTENTS
        this.intent = incomeIntent;

        // edit local product
        if (intent.hasExtra("id")) {
            // The local product loads asynchronously, so the input streams keep dropping events
            // until showProduct stores it.
            getViewState().setToolbarText(R.string.activity_createproduct_textview_title_edit);

            // A missing extra falls back to -1 before the repository lookup.
            int tableNumber = intent.getIntExtra("tableNumber", -1);
            int id = intent.getIntExtra("id", -1);

            getViewState().showLoading();
            addDisposable(productRepository.getItem(tableNumber, id)
                    .subscribe(this::showProduct, this::showLoadError));
        }
        // edit backend product
        else if (intent.hasExtra("INPUT_EDITED_BACKEND")) {
            // Set before showProduct so the save step later compares against the original extra.
            editingBackendProduct = true;
            getViewState().setToolbarText(R.string.activity_createproduct_textview_title_edit);

            // Начинаем из продукта, который нужно исправить
            // БЖУ и калорийность обнуляются
            ProductModel input = (ProductModel) intent.getSerializableExtra("INPUT_EDITED_BACKEND");
            // Works on a copy, so the intent's original stays intact for the unchanged-product
            // comparison at save time.
            ProductModel pm = new ProductModel(input);
            // The user has to enter protein, fat, carbs and kcal again.
            pm.setProtein(0);
            pm.setFat(0);
            pm.setCarbs(0);
            pm.setKcal(0);
            showProduct(pm);
        }
        //create new
        else {
            // The new model is stored directly, bypassing showProduct, so no extra items are
            // filled from it.
            productModel = new ProductModel(true);
            getViewState().setToolbarText(R.string.activity_createproduct_textview_title);

            // received name from another activity
            if (intent.hasExtra("productName")) {
                productModel.setProductName(intent.getStringExtra("productName"));
            }

            // barcode
            if (intent.hasExtra("EXTRA_PRODUCT_BAR_CODE")) {
                productModel.setProductBarCode(intent.getStringExtra("EXTRA_PRODUCT_BAR_CODE"));
            }
            // The optional name and barcode from the intent are applied before the model is shown.
            getViewState().showProduct(productModel);
            getViewState().setListeners();
        }
    }
}
