package bridetec.ui.screens.food.findProduct;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.food.FoodEntry;
import app.mvp.AppView;
import measurement.Quantity;
import product2.ProductModel;
import products.ProductItem;

/**
 * The screen contract the presenter drives. Positions passed to the notify methods are adapter
 * positions.
 */
public interface FindProductView extends AppView {

    void updateWeightMeasure(Quantity adapter);

    void openMatchBarCode(String barcode);

    void clearSearch();

    void openCreateDish(int dishId);

    void notifyProductChanged(int position);

    void focusWeightField();

    /**
     * The list is untyped. The implementation casts its items to ReportSource.
     */
    void showReportDialog(int position, ArrayList adapter);

    void setProducts(ArrayList products);

    void setCountVisible(boolean b);

    void showAddGlobalProDialog();

    void openCreateDishWithName(String name);

    void hideWeightPanel();

    void openProductEditor(String productName, String barcode);

    void showProductList();

    void addItemDecoration(RecyclerView.u_2 divider);

    void returnProduct2(FoodEntry product);

    void showWeightMeasureSelector(ArrayList weights, final WeightMeasureListener listener);


    /**
     * Called with the measure the user picked in the selector dialog.
     */
    interface WeightMeasureListener {
        void onWeightMeasureSelected(Quantity selectedMeasure);
    }

    void showReportEditDialog(int position);

    void openBarCodeScanner();

    void setWeightVisible(boolean fallback);

    void showHideReportDialog(int position);

    void showTitle();

    void openProductEditorForEdit(ProductItem product);

    void setServingVisible(boolean fallback);

    void showDuplicateFavoriteError(int position, String mealName, String numberOfProductsForMeal, String numberOfDishForMeal, String numberOfMeal);

    void notifyProductRemoved(int position);

    /**
     * Takes the same path as pressing Add: the keyboard is hidden and the typed weight is
     * submitted.
     */
    void submitWeightFromButton();

    void openProductEditorWithBackend(ProductModel productModel);

    void showProductWeightPanel();
}
