/*
 * Injects a given presenter into an AuthActivity by assigning its presenter2 field.
 */
package bridetec.ui.screens.auth;

public abstract class AuthActivityPresenterBinder {
    public static void bindPresenter(AuthActivity target, AuthPresenter presenter) {
        target.presenter2 = presenter;
    }
}
