/*
 * Supplies the view-state object that moxy uses for this presenter: a new ProductViewState on
 * every call.
 */
package bridetec.ui.screens.food.findProduct.matchBarCodeToTheProduct;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import product.ProductViewState;

public class MatchBarCodeToTheProductPresenter$$ViewStateProvider extends ViewStateProvider
{
	@Override
	public MvpViewState<? extends MvpView> getViewState()
	{
		return new ProductViewState();
	}

}
