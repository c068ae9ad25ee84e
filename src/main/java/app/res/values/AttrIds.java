/*
 * Holds one integer id that is set in a static initializer, so, unlike a literal constant, it is
 * not inlined into callers.
 */
package app.res.values;

public abstract class AttrIds {

    public final static int attrValue;

    static {
        attrValue = 2130969044;
    }
}
