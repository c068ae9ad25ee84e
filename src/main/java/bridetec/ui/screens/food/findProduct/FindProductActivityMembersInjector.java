/*
 * Sets the activity's presenter field directly from outside the activity.
 */
package bridetec.ui.screens.food.findProduct;

public abstract class FindProductActivityMembersInjector {
public static void injectPresenter(FindProductActivity instance, FindProductPresenter presenter){
instance.presenter = presenter;
}
}
