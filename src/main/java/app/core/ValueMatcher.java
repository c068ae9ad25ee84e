/*
 * Checks whether the brand read from an extra JSON string equals the given value. It loads the
 * JSON into a throwaway ProductItem, and value must be non-null.
 */
package app.core;

import app.nutrition2.ProductWithExtra;
import app.products.ProductItem;

public class ValueMatcher {
    public boolean matches(String extraJson, String value) {
        ProductWithExtra productItem = new ProductItem();
        productItem.setExtraJson(extraJson);
        return value.equals(productItem.getProductBrand());
    }
}
