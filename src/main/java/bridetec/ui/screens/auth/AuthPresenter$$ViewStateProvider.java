/*
 * Supplies Moxy with the view state for AuthPresenter; each call returns a fresh LoginViewState.
 */
package bridetec.ui.screens.auth;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import app.login.LoginViewState;

/**
 * Moxy system class.
 */
public class AuthPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new LoginViewState();
    }
}
