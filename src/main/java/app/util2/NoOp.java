package app.util2;

/**
 * There is one shared instance because the constructor is private. doNothing has no effect.
 */
public final class NoOp {

    public static final NoOp instance = new NoOp();

    private NoOp() { }

    public static final void doNothing() {
    }
}
