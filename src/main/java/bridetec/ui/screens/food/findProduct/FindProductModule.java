/*
 * Builds a new FindProductPresenter on every providePresenter call, for injection.
 */
package bridetec.ui.screens.food.findProduct;

public abstract class FindProductModule implements dagger.internal.Factory {

    public static FindProductPresenter providePresenter() {
        return new FindProductPresenter();
    }
}
