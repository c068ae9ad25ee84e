/*
 * Drives the water editor. initView reads an entry id from the intent, sets a create or edit title
 * and, when editing, loads the stored entry from MealsManager. The product list is held here;
 * adding a product, changing a weight or deleting a product updates it and pushes it back to the
 * view. Saving validates the name and value text before passing them with the list to
 * saveWaterAsync. Each user action is logged through Xbb, and async results arrive in onLoaded,
 * onLoadError, onSaved and onSaveError, which reach the view only through getViewState.
 */
package bridetec.ui.screens.food.addWater.waterEditor;

import android.content.Intent;

import app.common2.EventUtil.EventAction;
import app.common2.NumberParser;
import app.core.DisplayPreferences;
import app.core.MealsManager;
import app.food.FoodEntry;
import app.model.water.WaterModel;

import com.bridetec.lite.R;

import java.util.ArrayList;

import moxy.InjectViewState;

import nutrition.NutritionView;

import bridetec.main.mvp.BasePresenter;
import bridetec.ui.Xbb;

@InjectViewState
public class WaterEditorPresenter extends BasePresenter<NutritionView> {

    private MealsManager repository;
    private DisplayPreferences limitChecker;
    /**
     * The value -1 means a new entry, and any other value is the id that is loaded and saved. It
     * is set in initView, so logging and saving rely on initView running first.
     */
    private int entryId;
    /**
     * After a load, this is the same list object the WaterModel returned and the view was given.
     */
    private ArrayList<FoodEntry> products;

    WaterEditorPresenter(MealsManager repository, DisplayPreferences limitChecker) {
        this.repository = repository;
        this.limitChecker = limitChecker;
        this.products = new ArrayList<>();
    }

    private void onLoaded(WaterModel waterModel) {
        products = waterModel.getAdditions();
        getViewState().setUserWater(
                waterModel.getName(),
                waterModel.getValue(),
                waterModel.getAdditions()
        );
    }

    /**
     * A load failure reports the error, shows the load error message and closes the editor.
     */
    private void onLoadError(Throwable throwable) {
        Xbb.getInstance().onError(throwable);
        
        getViewState().showCount(R.string.global_loadErrorMessage);
        getViewState().close();
    }

    /**
     * The integer result is not used; whether a create or an edit was saved is logged from entryId
     * alone.
     */
    private void onSaved(Integer result) {
        Xbb.getInstance().logAction(
                entryId == -1 ? EventAction.CreateSaved : EventAction.EditSaved);
        
        getViewState().showRetry();
        getViewState().close();
    }

    private void onSaveError(Throwable throwable) {
        Xbb.getInstance().onError(throwable);
        
        getViewState().showRetry();
        getViewState().showCount(R.string.global_saveErrorMessage);
    }

    /**
     * Adds the chosen product to the list
     *
     * @param entry Chosen product
     */
    void addProduct(FoodEntry entry) {
        Xbb.getInstance().logAction(EventAction.AddProduct);
        
        // The list is sent again after each change so the view redraws it and updates the
        // empty-list text.
        products.add(entry);
        getViewState().setProductList(products);
    }

    /**
     * Change weight of product
     *
     * @param pos    Product position
     * @param weight New weight
     */
    void setProductWeight(int pos, int weight) {
        Xbb.getInstance().logAction(EventAction.SetWeightProduct);
        
        // pos must still be a valid index in products. The weight arrives already truncated to a
        // whole number by the dialog.
        products.get(pos).setProductWeightValue(weight);
        getViewState().setProductList(products);
    }

    /**
     * User cancelled weight dialog
     */
    void onWeightDialogCancelled() {

    }

    /**
     * Starting mvp
     */
    public void initView(WaterEditorActivity view, Intent intent) {
        super.attachView(view);

        // A missing EXTRA_ID defaults to -1, which puts the editor in create mode with an empty
        // product list and no load.
        entryId = intent.getIntExtra("EXTRA_ID", -1);
        getViewState().setTitle(
                entryId == -1 ?
                        R.string.activity_waterEditor_title_create :
                        R.string.activity_waterEditor_title_edit);

        if (entryId == -1) {
            return;
        }

        // Each value observeWater emits replaces products and refills the view. The subscription
        // is registered with addDisposable.
        addDisposable(repository
                .observeWater(entryId)
                .subscribe(result -> onLoaded((WaterModel) result), error -> onLoadError((Throwable) error)));
    }

    void showWeightDialog(int pos) {
        Xbb.getInstance().logAction(EventAction.ShowDialogWeightProduct);
        getViewState().showChangeWeightDialog(pos);
    }

    void deleteProduct(int pos) {
        Xbb.getInstance().logAction(EventAction.DeleteProduct);
        
        // Removes by index, so later products shift down one place; e.g. deleting index 0 from
        // three items leaves positions 0 and 1.
        products.remove(pos);
        getViewState().setProductList(products);
    }

    void onCancelClick() {
        Xbb.getInstance().logAction(
                entryId == -1 ? EventAction.CreateCanceled : EventAction.EditCanceled);
        
        getViewState().close();
    }

    void onAddProductClick() {
        Xbb.getInstance().logAction(EventAction.OnFindProductClick);
        
        // Product search opens only for subscribers; everyone else sees the limits dialog instead.
        if (limitChecker.isSubscribed()) {
            Xbb.getInstance().logAction(EventAction.OpenFindProductActivity);
            getViewState().startFindProductActivity();
        } else {
            Xbb.getInstance().logAction(EventAction.ShowLimitsDialog);
            getViewState().showLimitsDialog();
        }
    }

    void onLimitDialogNegative() {
        Xbb.getInstance().logAction(EventAction.LimitDialogNegative);
    }

    void onLimitDialogPositive() {
        Xbb.getInstance().logAction(EventAction.LimitDialogPositive);
        
        getViewState().openSubscriptions();
    }

    void onSaveClick(String name, String value) {
        boolean fieldOk = true;
        // Both checks run before the early return, so an empty name together with a bad value
        // shows two messages.
        if (name.isEmpty()) {
            fieldOk = false;
            getViewState().showCount(R.string.activity_waterEditor_error_emptyName);
        }

        // Parsing with fallback -1 catches unparseable text, so text that parses to -1 is rejected
        // too; e.g. "abc" and "-1" fail, while "250" passes.
        if (value.isEmpty()
                || NumberParser.parseInt(value, -1) == -1) {
            fieldOk = false;
            getViewState().showCount(R.string.activity_waterEditor_error_emptyValue);
        }

        if (!fieldOk) return;

        // Validation has already succeeded here, so the fallback 1 is not used; "250" is saved as
        // 250 along with the current products list.
        addDisposable(repository.saveWaterAsync(name, entryId, NumberParser.parseInt(value, 1), products)
                .subscribe(r -> onSaved((Integer) r), e -> onSaveError((Throwable) e)));
    }
}
