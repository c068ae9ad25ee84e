/*
 * Contract between FindProductPresenter and the screen it drives. The presenter calls these
 * methods to fill and refresh the product list, switch unit types, open confirm and report
 * dialogs, start editor and scanner screens, and return the chosen food entry. It extends AppView.
 */
package bridetec.ui.screens.food.findProduct;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.food.FoodEntry;
import app.mvp.AppView;
import measurement.Quantity;
import product2.ProductModel;
import app.products.ProductItem;

public interface FindProductView extends AppView {

    void updateCurrentWeightValue(Quantity adapter);

    void matchBarCodeToTheProduct(String barcode);

    void clearSearchField();

    void editDish(int dishId);

    void itemChanged(int position);

    void showKeyboardOnWeight();

    /**
     * Several methods take a raw ArrayList, so the presenter and the view must agree on element
     * types; FindProductActivity casts the report list to ReportSource.
     */
    void showReportProductDialog(int position, ArrayList adapter);

    void setProductList(ArrayList products);

    void setCountCategoryVisibility(boolean b);

    void showProFunctionAddToListAndFavorite();

    void createDish(String name);

    void hideWeightLayout();

    void createProduct(String productName, String barcode);

    void updateList();

    void setScrollListener(RecyclerView.OnScrollListener divider);

    void returnProduct(FoodEntry product);

    void showWeightMeasureSelectDialog(ArrayList weights, final WeightMeasureListener listener);


    /**
     * Callback passed to showWeightMeasureSelectDialog; it receives the Quantity the user picked.
     */
    interface WeightMeasureListener {
        void onWeightMeasureSelected(Quantity selectedMeasure);
    }

    /**
     * FindProductActivity names these position arguments sortOrder and passes them unchanged back
     * to presenter calls.
     */
    void showEditReportProductDialog(int position);

    void startScanBarCodeActivity();

    void setWeightCategoryVisibility(boolean fallback);

    void showHideReportProductDialog(int position);

    void onResetViewState();

    void editProduct(ProductItem product);

    void setServingCategoryVisibility(boolean fallback);

    void showAddGlobalProductFavoriteErrorDialog(int position, String protein, String fat, String carbs, String kcal);

    void itemRemoved(int position);

    /**
     * Submits the typed weight, the same as the Add button.
     */
    void onImeDoneClick();

    void editBackendProduct(ProductModel productModel);

    /**
     * Counterpart of hideWeightLayout: shows the amount panel and focuses its input.
     */
    void showWeightLayout();
}
