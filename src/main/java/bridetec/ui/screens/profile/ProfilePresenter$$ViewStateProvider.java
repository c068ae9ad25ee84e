/*
 * Supplies the presenter's view state, and each getViewState call builds a new, independent
 * AccountViewState.
 */
package bridetec.ui.screens.profile;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import account.view.AccountViewState;

public class ProfilePresenter$$ViewStateProvider extends ViewStateProvider {

	@Override
	public MvpViewState<? extends MvpView> getViewState() {
		MvpViewState viewState = new AccountViewState();
		return viewState;
	}
}
