/*
 * Static setters that write each of the presenter's four collaborators straight into its fields:
 * display preferences, general preferences, a product repository and a product database helper.
 * The DisplayPreferences value goes into the field named connectivity.
 */
package bridetec.ui.screens.food.findProduct;

import app.core.DisplayPreferences;
import app.core.PreferencesHelper;
import app.core.ProductRepository;
import app.database2.ProductDatabaseHelper;

public abstract class FindProductPresenterMembersInjector {
public static void injectFirstDependency(FindProductPresenter instance, DisplayPreferences val){
instance.connectivity = val;
}
public static void injectSecondDependency(FindProductPresenter instance, PreferencesHelper val){
instance.preferences = val;
}
public static void injectThirdDependency(FindProductPresenter instance, ProductRepository val){
instance.productRepository = val;
}
public static void injectFourthDependency(FindProductPresenter instance, ProductDatabaseHelper val){
instance.productStorage = val;
}
}
