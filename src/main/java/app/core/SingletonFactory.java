/*
 * Exposes one shared SingletonFactory, created by the holder class's static initializer the first
 * time getInstance is called. Each create() or get() call still returns a new HolderSource.
 */
package app.core;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory {
    public static SingletonFactory getInstance() {
        return SingletonHolder.instance;
    }
    public static HolderSource create() {
        return new HolderSource();
    }

    @Override
    public HolderSource get() {
        return create();
    }

    abstract private static class SingletonHolder {
        private static final SingletonFactory instance;

        static {
            SingletonFactory some = new SingletonFactory();
            instance = some;
        }
    }
}
