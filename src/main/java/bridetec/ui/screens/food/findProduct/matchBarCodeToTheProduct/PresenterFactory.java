/*
 * Builds presenters for this screen; only works in this package because the presenter's
 * constructor is package-private.
 */
package bridetec.ui.screens.food.findProduct.matchBarCodeToTheProduct;

import dagger.internal.Factory;

public abstract class PresenterFactory implements Factory {
    public static MatchBarCodeToTheProductPresenter createPresenter(){
        return new MatchBarCodeToTheProductPresenter();
    }
}
