/*
 * Holds one integer resource identifier as a compile-time constant.
 */
package app.res.ids2;

public abstract class ViewIds {
    public static final int resourceId = 2131363788;
}
