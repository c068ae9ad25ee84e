package app.core;

import aa.a_2;

/**
 * Created once per source, and every call returns that same instance.
 */
public final class HolderSource {
    private final a_2 holder = new a_2();

    public final a_2 getHolder() {
        return this.holder;
    }
}
