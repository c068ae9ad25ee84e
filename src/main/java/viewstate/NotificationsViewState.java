package viewstate;

import moxy.viewstate.MvpViewState;

import app.mvp.AppView;

/**
 * Moxy view state for NotificationsPresenter. The presenter sends no commands to its view, so
 * there are none to queue here; the activity sets its switches and labels itself.
 */
public class NotificationsViewState extends MvpViewState<AppView> implements AppView {
}
