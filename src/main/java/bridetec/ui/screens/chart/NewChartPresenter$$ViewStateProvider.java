/*
 * Gives Moxy a new ChartViewState for NewChartPresenter; the view state queues ChartView calls and
 * replays them to attached views.
 */
package bridetec.ui.screens.chart;

import stats.chart.view.ChartViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class NewChartPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ChartViewState();
    }
}
