package bridetec.ui.screens.food.findProduct.matchBarCodeToTheProduct;

import app.ui.myproducts.DiModule;

public abstract class PresenterFactory implements DiModule {
    /**
     * Returns a new presenter on every call. Nothing is cached here.
     */
    public static MatchBarCodeToTheProductPresenter createPresenter(){
        return new MatchBarCodeToTheProductPresenter();
    }
}
