/*
 * Adapts the GetNumberDialog value callback to the presenter, forwarding each entered float weight
 * unchanged to onProductWeightChanged.
 */
package bridetec.ui.screens.food.create.product;

import bridetec.ui.screens.dialogs.fragment.GetNumberDialog;

public final class ProductWeightListener implements GetNumberDialog.ValueListener {
	public final CreateProductPresenter presenter;

	public ProductWeightListener(CreateProductPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onValueEntered(float value) {
		presenter.onProductWeightChanged(value);
	}
}
