/*
 * Gives Moxy a new NotificationsViewState each time the view state for NotificationsPresenter is
 * requested.
 */
package bridetec.ui.screens.preferences.notifications;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import viewstate.NotificationsViewState;

public class NotificationsPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new NotificationsViewState();
    }
}
