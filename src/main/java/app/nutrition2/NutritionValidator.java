/*
 * Checks nutrient amounts entered for a product against limits set through setLimits. validate
 * reads one item's nutrient category and sums grams times value over every item in the list with
 * that category. Protein, fat and carbs are scaled to an amount per 100 of weight, while vitamins
 * and minerals are compared raw against weight. A failing item gets an error message resource and
 * the call returns false, and validateAll runs validate for every item. Call setLimits first,
 * since every limit and the weight start at 0.
 */
package app.nutrition2;

import app.common2.AppLog;

import com.bridetec.lite.R;

import java.util.ArrayList;

import nutrition.view.NutritionValueItem;

public class NutritionValidator {

    private double protein = 0;
    private double fat = 0;
    private double carbs = 0;
    private double kcal = 0;
    private double weight = 0;

    private boolean checkOther(NutritionValueItem nutritionValueItem, ArrayList<NutritionValueItem> list) {
        // other nutrients get no extra check
        switch (nutritionValueItem.getNutrient()) {
            default:

        }
        return true;
    }

    private double sumNutrient(NutrientKey key, ArrayList<NutritionValueItem> list) {
        double sum = 0;
        for (NutritionValueItem item : list) {
            if (item.getNutrient().getCategory() == key) {
                // Each item adds its nutrient's gram factor times the entered value, e.g. factor
                // 0.5 with value 40 adds 20.
                sum = sum + item.getNutrient().getInfo().getGrams() * item.getValue();
                AppLog.trace("Nut:" + item.getNutrient().getName() + ", getExtraValue:" + item.getValue() + ", getShortName:" + item.getNutrient().getInfo().getShortName() + ", gr:" + item.getNutrient().getInfo().getGrams() * item.getValue());
            }
        }
        AppLog.trace("sum:" + sum);
        return sum;
    }

    public void setLimits(double protein, double fat, double carbs, double kcal, double weight) {
        this.protein = protein;
        this.fat = fat;
        this.carbs = carbs;
        this.kcal = kcal;
        this.weight = weight;
    }

    public boolean validate(NutritionValueItem nutritionValueItem, ArrayList<NutritionValueItem> list) {
        AppLog.trace("valid with: prot = [" + protein + "], fat = [" + fat + "], carbs = [" + carbs +
                "], kCal = [" + kcal + "], weight = [" + weight + "]");

        switch (nutritionValueItem.getNutrient().getCategory()) {

            case PROTEIN:
                // Example: a protein sum of 30 with weight 200 gives 30*100/200 = 15, which fails
                // when the protein limit is 12. With weight still 0, a positive sum becomes
                // Infinity and fails, while a zero sum gives NaN and passes.
                if ((sumNutrient(NutrientKey.PROTEIN, list) * 100) / weight > protein) {
                    nutritionValueItem.setErrorMessage(R.string.global_nutrition_protein_error);
                    return false;
                }
                break;
            case FAT:
                if ((sumNutrient(NutrientKey.FAT, list) * 100) / weight > fat) {
                    nutritionValueItem.setErrorMessage(R.string.global_nutrition_fat_error);
                    return false;
                }
                break;
            case CARBS:
                if ((sumNutrient(NutrientKey.CARBS, list) * 100) / weight > carbs) {
                    nutritionValueItem.setErrorMessage(R.string.global_nutrition_carbs_error);
                    return false;
                }
                break;
            case VITAMIN:
            case MINERAL:
                // There is no per-100 scaling here: the raw sum for the category is compared
                // against weight itself.
                if ((sumNutrient(nutritionValueItem.getNutrient().getCategory(), list)) > weight) {
                    nutritionValueItem.setErrorMessage(R.string.global_nutrition_weight_error);
                    return false;
                }
                break;
            default:
                return checkOther(nutritionValueItem, list);
        }
        return true;
    }

    public boolean validateAll(ArrayList<NutritionValueItem> list) {
        boolean isAllValid = true;
        // Does not stop at the first failure, so every failing item gets its own error message.
        for (NutritionValueItem item : list) {
            if (!validate(item, list)) {
                isAllValid = false;
            }
        }
        return isAllValid;
    }
}
