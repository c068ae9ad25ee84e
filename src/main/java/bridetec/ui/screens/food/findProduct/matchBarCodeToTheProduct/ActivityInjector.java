/*
 * Sets the activity's package-visible presenter field directly from outside the activity.
 */
package bridetec.ui.screens.food.findProduct.matchBarCodeToTheProduct;

public abstract class ActivityInjector {
    public static void injectPresenter(MatchBarCodeToTheProductActivity activity, MatchBarCodeToTheProductPresenter presenter){
        activity.presenter = presenter;
    }
}
