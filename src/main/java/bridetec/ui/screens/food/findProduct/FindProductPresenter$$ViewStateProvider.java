/*
 * Gives Moxy a new FindProductViewState on each getViewState call, the object that relays this
 * presenter's commands to the view.
 */
package bridetec.ui.screens.food.findProduct;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class FindProductPresenter$$ViewStateProvider extends ViewStateProvider
{
	@Override
	public MvpViewState<? extends MvpView> getViewState()
	{
		return new FindProductViewState();
	}
}
