/*
 * Declares the product screen's view calls, namely list display, dish and product creation, list
 * refresh and search, on top of AppView.
 */
package product;

import app.mvp.AppView;

import java.util.ArrayList;

public interface ProductView extends AppView {

    void setProductList(ArrayList products);
    void createDish(String name);
    void createProduct(String name, String uid);
    void updateList();
    void onSearchClick();
}
