/*
 * Dagger factory for NotificationsPresenter, which needs no dependencies, so one stateless factory
 * instance serves every caller.
 */
package app.notifications;

import bridetec.ui.screens.preferences.notifications.NotificationsPresenter;

import dagger.internal.Factory;

/**
 * create shares one factory; each get still builds a new NotificationsPresenter.
 */
public final class NotificationsPresenterFactory implements Factory<NotificationsPresenter> {

    /**
     * The holder class is loaded on the first create call, so INSTANCE is built lazily and only
     * once, by JVM class initialization.
     */
    private static abstract class InstanceHolder {
        private static final NotificationsPresenterFactory INSTANCE = new NotificationsPresenterFactory();
    }

    public static NotificationsPresenterFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static NotificationsPresenter newInstance() {
        return new NotificationsPresenter();
    }

    @Override
    public NotificationsPresenter get() {
        return newInstance();
    }
}
