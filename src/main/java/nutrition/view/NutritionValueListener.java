package nutrition.view;

/**
 * Told each time the user changes a nutrient value.
 */
public interface NutritionValueListener {

    void onNutritionEdited(NutritionValueItem item);
}
