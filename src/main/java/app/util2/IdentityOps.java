package app.util2;

/**
 * Both methods return their argument unchanged, without copying or casting.
 */
public abstract class IdentityOps {

    public static final Object asObject(Object value) {
        return value;
    }

    public static final Object toObject(Object value) {
        return value;
    }
}
