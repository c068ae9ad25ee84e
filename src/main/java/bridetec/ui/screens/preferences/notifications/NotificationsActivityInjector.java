/*
 * Sets the activity's presenter field directly, outside the injection component.
 */
package bridetec.ui.screens.preferences.notifications;

public abstract class NotificationsActivityInjector {

    public static void injectPresenter(NotificationsActivity obj, NotificationsPresenter presenter) {
        obj.presenter = presenter;
    }
}
