/*
 * Gives every screen callback a default body, so a Moxy view overrides only what it uses. The
 * empty methods are the hooks an implementer fills in, and each of the rest forwards to one of
 * them. Overriding a hook such as showErrorToast, hideProgress or hideSoftKeyboard therefore also
 * changes every method that routes to it.
 */
package app.mvp;

import moxy.MvpView;

public interface AppView extends MvpView {

    /* ================================
        Content
       ================================
     */

    default void showContent() {}

    /**
     * Showing a warning also hides the soft keyboard.
     */
    default void showWarning() { hideSoftKeyboard(); }

    /* ================================
        Loading
       ================================
     */

    default void showLoading() { showProgress(); }

    /**
     * Passes completed straight to showErrorToast as its string id argument.
     */
    default void showProgress(int completed) { showErrorToast(completed); }

    default void hideProgress() {}

    /* ================================
        Retry
       ================================
     */

    default void showRetry() { hideProgress(); }

    /* ================================
        Empty
       ================================
     */

    default void showEmpty() {}

    /* ================================
        Hint
       ================================
     */

    default void showHint() { toggleSoftKeyboard(); }

    /* ================================
        Other
       ================================
     */

    default void showDialog() {}

    default void hideDialog() {}

    default void close() {}

    /**
     * The message text goes to openUrl as the url.
     */
    default void showMessage(String message) { openUrl(message); }

    /**
     * Forwards count to showError(int) as the error.
     */
    default void showCount(int count) { showError(count); }

    /* ================================
        Names the base classes, view states and screens use; the base activity and fragments
        implement them, the others leave them empty
       ================================
     */

    default void showProgress() {}

    default void hideLoading() { hideProgress(); }

    default void showError() { showGlobalError(); }

    default void showError(int error) {}

    default void showGlobalError() {}

    default void showErrorToast(int errStringId) {}

    /**
     * Both int-message variants, this and showMessage(int), end up in showErrorToast.
     */
    default void showToast(int messageId) { showErrorToast(messageId); }

    default void showMessage(int messageId) { showErrorToast(messageId); }

    default void openUrl(String url) {}

    default void openMarketPage() {}

    default void startUpdateApp() { openMarketPage(); }

    default void openSubscriptions() {}

    default void openExactAlarmSettings() {}

    default void requestNotificationPermission() {}

    default void toggleSoftKeyboard() {}

    default void hideSoftKeyboard() {}

    default void hideKeyboard() { hideSoftKeyboard(); }

}
