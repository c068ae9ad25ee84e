/*
 * Holds one string resource identifier as a compile-time constant.
 */
package app.res.strings;

public abstract class StringIds {
    public static final int resourceId = 2132018341;
}
