/*
 * Lists the calls the product screen must answer. They cover setting text and values for the
 * title, barcode, nutrients, favourite flag and weight, and showing or clearing the error of each
 * field. They also open the save-confirmation, weight-change and serving-choice dialogs. Only the
 * shapes of the calls are fixed here; each screen decides how it shows them.
 */
package nutrition.view;

import app.mvp.AppView;
import product2.ProductModel;

/**
 * The create/edit product screen as CreateProductPresenter drives it through NutritionViewState.
 */
public interface CreateProductView extends AppView {

    void setToolbarText(int textResId);

    void setListeners();

    void showProduct(ProductModel product);

    void setBarCode(String barCode);

    void updateProtein(String protein);

    void updateFat(String fat);

    void updateCarbs(String carbs);

    void updateKCal(String kcal);

    void updateFavorite(boolean favorite);

    void updateWeight(ProductModel product);

    void showErrorKCal(int kcalValue);

    void hideErrorKCal();

    void clearErrors();

    void showProductNameError(int errorCode);

    void showExtraValuesError();

    void showServingNameError(String servingName, int errorCode);

    void showServingWeightError(String servingName, int errorCode);

    void saveError(int errorCode);

    void showConfirmSaveDialog(int kcal, int protein, int fat, int carbs, int weight);

    void showChangeWeightDialog(double weight);

    void showSelectServingDialog(String foodName);
}
