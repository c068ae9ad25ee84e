/*
 * Assigns a presenter to the activity's presenter field; it sits in the same package because that
 * field is package-private.
 */
package bridetec.ui.screens.evdaFenHistoryViewer;

public abstract class EvdaFenHistoryPresenterInjector {
    public static void inject(EvdaFenHistoryActivity activity, EvdaFenHistoryPresenter presenter) {
        activity.presenter = presenter;
    }
}
