package bridetec.ui.screens.chart;

import android.content.Context;

/**
 * Builds a new NewChartPresenter from the context and data source on every call.
 */
public abstract class ChartPresenterModule implements u9.b_2 {

    public static NewChartPresenter providePresenter(Context context, ChartDataSource chartDataSource) {
        return new NewChartPresenter(context, chartDataSource);
    }
}
