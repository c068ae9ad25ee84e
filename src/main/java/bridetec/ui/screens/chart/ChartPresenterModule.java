/*
 * Creates a NewChartPresenter from a Context and a ChartDataSource through a static factory
 * method.
 */
package bridetec.ui.screens.chart;

import android.content.Context;

public abstract class ChartPresenterModule implements dagger.internal.Factory {

    public static NewChartPresenter providePresenter(Context context, ChartDataSource chartDataSource) {
        return new NewChartPresenter(context, chartDataSource);
    }
}
