/*
 * Supplies a ChartDataSource built around the given Context through a static factory method.
 */
package bridetec.ui.screens.chart;

import android.content.Context;

public abstract class ChartDataModule implements dagger.internal.Factory {

    public static ChartDataSource provideChartDataSource(Context context) {
        return new ChartDataSource(context);
    }
}
