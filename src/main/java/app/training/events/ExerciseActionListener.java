/*
 * Callback contract for four per-item actions, each given the list index and the item.
 */
package app.training.events;

import app.products.ProductItem;

public interface ExerciseActionListener {
    void onDeleteItem(int index, ProductItem item);

    void onRemoveFavorite(int index, ProductItem item);

    void onEditItem(int index, ProductItem item);

    void onAddFavorite(int index, ProductItem item);
}
