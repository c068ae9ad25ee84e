package app.ids;

/**
 * Identifiers of views.
 *
 */
public abstract class ViewIds {

    /**
     * Id of the View #1.
     */
    public static final int firstViewId = 2131362653;

    /**
     * Id of the View #2.
     */
    public static final int secondViewId = 2131362998;
}
