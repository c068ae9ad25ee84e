/*
 * Sets the activity's presenter field to the given CreateProductPresenter instance.
 */
package bridetec.ui.screens.food.create.product;

public abstract class ProductEditorInjector {
	public static void injectPresenter(ProductEditorActivity target, CreateProductPresenter presenter) {
		target.presenter = presenter;
	}
}
