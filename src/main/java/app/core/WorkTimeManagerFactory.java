/*
 * Returns a new WorkTimeManager on each get call through one shared factory held in a lazily
 * loaded holder class. Callers that need one shared timer map must keep the instance themselves.
 */
package app.core;

import dagger.internal.Factory;

public final class WorkTimeManagerFactory implements Factory {

    private static abstract class InstanceHolder {
        private static final WorkTimeManagerFactory instance = new WorkTimeManagerFactory();
    }

    public static WorkTimeManagerFactory instance() {
        return InstanceHolder.instance;
    }

    @Override
    public WorkTimeManager get() {
        return provide();
    }

    public static WorkTimeManager provide() {
        return new WorkTimeManager();
    }
}
