package app.functions;

import app.functional.Predicate;

import java.util.concurrent.Callable;

/**
 * Provides a standard assortment of commonly useful functions.
 *
 */
public abstract class Functions {

    private static final TrueCallable trueHolder = new TrueCallable(Boolean.TRUE);

    /**
     * A <code>Callable</code> implementation that always returns true.
     * The same instance is also a <code>Predicate</code> that always returns true.
     */
    public static final Callable callable = trueHolder;
    /**
     * The cast holds because callable is a TrueCallable, which also implements Predicate. Both
     * fields refer to the same instance.
     */
    public static final Predicate predicate = (Predicate) callable;

    /**
     * Returns the held value from both <code>call()</code> and <code>test()</code>.
     */
    private static final class TrueCallable implements Callable, Predicate {

        private final Boolean value;

        TrueCallable(Boolean value) {
            this.value = value;
        }

        @Override
        public Boolean call() {
            return value;
        }

        @Override
        public boolean test(Object value) {
            // Ignores the argument and returns the held value, which is TRUE here.
            return this.value;
        }
    }
}
