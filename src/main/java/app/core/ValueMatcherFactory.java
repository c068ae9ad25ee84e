/*
 * A stateless factory whose get() and newInstance() return a new ValueMatcher every time.
 * getInstance returns one shared factory held in a nested holder class, which the JVM initializes
 * on first access.
 */
package app.core;

import dagger.internal.Factory;

public final class ValueMatcherFactory implements Factory {
    public static ValueMatcherFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static ValueMatcher newInstance() {
        return new ValueMatcher();
    }

    @Override
    public ValueMatcher get() {
        return newInstance();
    }

    private static abstract class InstanceHolder {
        private static final ValueMatcherFactory INSTANCE = new ValueMatcherFactory();
    }
}
