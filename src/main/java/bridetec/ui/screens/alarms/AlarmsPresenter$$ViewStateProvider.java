package bridetec.ui.screens.alarms;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import alarms.AlarmsViewState;

/**
 * Gives the presenter a new AlarmsViewState to route its view calls through.
 */
public class AlarmsPresenter$$ViewStateProvider extends ViewStateProvider {
	@Override
	public MvpViewState<? extends MvpView> getViewState() {
		return new AlarmsViewState();
	}
}
