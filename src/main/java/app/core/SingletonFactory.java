package app.core;

import u9.b_2;

/**
 * getInstance shares one factory, created on first use by the holder's class initialization. get()
 * still creates a new HolderSource on every call.
 */
public final class SingletonFactory implements b_2 {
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
