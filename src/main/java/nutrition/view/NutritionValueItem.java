package nutrition.view;

import app.nutrition2.NutrientKey;

/**
 * One nutrient input on the product screen: which nutrient it is, the value typed in, and its
 * error mark.
 */
public interface NutritionValueItem {

    NutrientKey getNutrient();

    String getNutritionName();

    double getValue();

    void setValue(double value);

    void setErrorMessage(int messageID);

    void clearError();
}
