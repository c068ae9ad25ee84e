/*
 * Gives Moxy a new MainViewState for AddWaterPresenter, and the presenter's getViewState commands
 * go through it.
 */
package bridetec.ui.screens.food.addWater;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import app.ui.view.MainViewState;

public class AddWaterPresenter$$ViewStateProvider extends ViewStateProvider {
	@Override
	public MvpViewState<? extends MvpView> getViewState() {
		return new MainViewState();
	}
}
