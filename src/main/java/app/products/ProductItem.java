package app.products;

import java.util.ArrayList;

import app.model.food.ListItem;
import app.nutrition.serving.CustomServingWeight;
import app.nutrition2.ProductWithExtra;
import measurement.Quantity;

/**
 * A product row of the product lists: nutrients per 100 g, the table it is stored in (type; 3 is
 * the dishes table, 5 the user products table) and its id there. Rows found on the backend are
 * not local.
 */
public class ProductItem extends ProductWithExtra implements ListItem {

    public int id = -1;
    public int type = -1;
    public String name = "";
    public double protein = 0;
    public double fat = 0;
    public double carbs = 0;
    public double kcal = 0;
    public boolean favorite = false;
    /**
     * Seconds since the epoch; 0 or less means no date.
     */
    public int date = 0;
    public int dishProducts = 0;
    public boolean selected = false;
    public boolean inMyList = false;
    public boolean local = true;
    public boolean verified = false;

    /**
     * View type of the row: 0 for a local product, 1 for a backend one.
     */
    @Override
    public int getType() {
        return local ? 0 : 1;
    }

    public String getBarCode() {
        return getProductBarCode();
    }

    public String getBrand() {
        return getProductBrand();
    }

    public boolean hasBrand() {
        return productBrand != null && !productBrand.isEmpty();
    }

    /**
     * With the name, the brand tells apart products that are the same entry.
     */
    public String getSearchKey() {
        return getProductBrand();
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isDish() {
        return type == 3;
    }

    public boolean isUserProduct() {
        return type == 5;
    }

    /**
     * Made in the app by the user: dishes.
     */
    public boolean isAppProduct() {
        return isDish();
    }

    /**
     * Only rows of the app's own product tables can be reported; the user's products and dishes
     * cannot.
     */
    public boolean canReport() {
        return local && !isUserProduct() && !isDish();
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<Quantity> getUnitsOfType(Quantity.UnitType unitType) {
        ArrayList<Quantity> units = new ArrayList<>();
        for (CustomServingWeight unit : extraWeightMeasureValues) {
            if (unit.getUnitType() == unitType) {
                units.add(unit);
            }
        }
        return units;
    }
}
