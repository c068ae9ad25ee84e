/*
 * Assigns the given presenter directly to the fragment's presenter field.
 */
package bridetec.ui.screens.chart;

public abstract class ChartFragmentInjector {

    public static void injectPresenter(NewChartFragment fragment, NewChartPresenter presenter) {
        fragment.presenter = presenter;
    }
}
