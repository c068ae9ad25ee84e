/*
 * Holds one integer id that is set in a static initializer, so it is read at run time instead of
 * being inlined.
 */
package app.res.values;

public abstract class ColorIds {

    public final static int colorValue;

    static {
        colorValue = 2131165307;
    }

}
