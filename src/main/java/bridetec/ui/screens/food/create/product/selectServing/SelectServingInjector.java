/*
 * Sets the dialog's package-private presenter field from outside, which works because this class
 * is in the same package.
 */
package bridetec.ui.screens.food.create.product.selectServing;

public abstract class SelectServingInjector {

    public static void injectPresenter(SelectServingDialog fragment, SelectServingPresenter presenter) {
        fragment.presenter = presenter;
    }
}
