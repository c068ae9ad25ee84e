/*
 * Dagger factory for PollScheduler: the factory itself is a lazily created singleton, but get and
 * createPoller return a new scheduler on every call.
 */
package polling;

import dagger.internal.Factory;

public final class PollSchedulerProvider implements Factory {

    private abstract static class SingletonHolder {
        private static final PollSchedulerProvider INSTANCE = new PollSchedulerProvider();
    }

    public static PollSchedulerProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static PollScheduler createPoller() {
        return new PollScheduler();
    }

    @Override
    public PollScheduler get() {
        return createPoller();
    }
}
