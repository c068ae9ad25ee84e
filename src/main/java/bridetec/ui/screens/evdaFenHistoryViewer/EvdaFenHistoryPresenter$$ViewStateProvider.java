/*
 * Supplies the presenter's view state: each call returns a new BurnEnergyHistoryViewState, through
 * which the presenter's getViewState() commands reach the view.
 */
package bridetec.ui.screens.evdaFenHistoryViewer;

import views.BurnEnergyHistoryViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class EvdaFenHistoryPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new BurnEnergyHistoryViewState();
    }
}
