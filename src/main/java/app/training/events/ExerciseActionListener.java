package app.training.events;

import app.products.ProductItem;

/**
 * Each callback receives the affected item together with its index.
 */
public interface ExerciseActionListener {
    void onItemEdit(int index, ProductItem item);

    void onItemDelete(int index, ProductItem item);

    void onItemMoveUp(int index, ProductItem item);

    void onItemMoveDown(int index, ProductItem item);
}
