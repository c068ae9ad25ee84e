/*
 * Empty presenter for the notifications screen; all its behaviour comes from BasePresenter.
 */
package bridetec.ui.screens.preferences.notifications;

import moxy.InjectViewState;

import app.mvp.AppView;

import bridetec.main.mvp.BasePresenter;

@InjectViewState
public class NotificationsPresenter extends BasePresenter<AppView> {

}
