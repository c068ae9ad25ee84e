/*
 * Holds two integer id constants; as compile-time constants, their values are inlined into the
 * code that uses them.
 */
package app.res.ids;

public abstract class DimenIds {

    public final static int dimenHeader = 2131165273;
    public final static int dimenFooter = 2131165274;

}
