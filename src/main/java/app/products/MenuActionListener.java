package app.products;

/**
 * Actions of a product row's popup menu, each for the row at the given adapter position.
 */
public interface MenuActionListener {

    void addToMyProductList(int position);

    void addFavorite(int position);

    void removeFavorite(int position);

    void edit(int position);

    void remove(int position);

    void report(int position);
}
