/*
 * Declares the screen operations a nutrition presenter can call on its view, added on top of those
 * inherited from the base app view.
 */
package nutrition;

import app.food.FoodEntry;
import app.mvp.AppView;

import java.util.ArrayList;

public interface NutritionView extends AppView {

    void startFindProductActivity();

    void setProductList(ArrayList<FoodEntry> products);

    void setUserWater(String water, int offset, ArrayList<FoodEntry> frases);

    void showChangeWeightDialog(int weight);

    void setTitle(int titleId);

    void showLimitsDialog();

}
