/*
 * Moxy view state for ChartView, standing between the presenter and every attached chart view and
 * recording each call as a command object. Every override builds its command, queues it with
 * beforeApply, forwards the call directly to each attached view, and then dequeues it with
 * afterApply. All commands use OneExecutionStateStrategy, which adds on beforeApply and removes on
 * afterApply, so a call made while no view is attached returns early, stays queued and is replayed
 * once through apply when a view attaches, in the order issued. Each nested command holds the
 * call's arguments and replays them through applyToView.
 */
package stats.chart.view;

import android.widget.RadioGroup;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import bridetec.ui.screens.dialogs.fragment.DatePeriodDialog;

/**
 * Implements ChartView so the presenter can call it in place of the real view; views and
 * viewCommands come from MvpViewState.
 */
public class ChartViewState extends MvpViewState<ChartView> implements ChartView {

    @Override
    public void setAvgLine(String label, int index, float avg) {
        SetAvgLineCommand command = new SetAvgLineCommand(label, index, avg);
        // Queued before the attachment check so the call is not lost when no view is attached.
        viewCommands.beforeApply(command);
        // Returning here skips afterApply, so the command stays queued for replay; with a view
        // attached, it is forwarded and then removed.
        if(hasNotView())return;
        // Live calls go straight to the views rather than through the command's apply, so a change
        // to applyToView affects only replayed calls.
        for (ChartView view : views) view.setAvgLine(label, index, avg);
        // Removes this exact instance from the queue; the strategy matches the object itself, not
        // its tag.
        viewCommands.afterApply(command);
    }

    @Override
    public void updateAvgLines() {
        UpdateAvgLinesCommand command = new UpdateAvgLinesCommand();
        viewCommands.beforeApply(command);
        if(hasNotView())return;
        for (ChartView view : views) view.updateAvgLines();
        viewCommands.afterApply(command);
    }

    @Override
    public void setChartData(LineData chartData) {
        // The command keeps the LineData reference it was given, so a replay hands the view that
        // same object.
        SetChartDataCommand command = new SetChartDataCommand(chartData);
        viewCommands.beforeApply(command);
        if(hasNotView())return;
        for (ChartView view : views) view.setChartData(chartData);
        viewCommands.afterApply(command);
    }

    @Override
    public void clearAvgLines() {
        // While detached, commands replay in issue order: clear, then setAvgLine A, then
        // setAvgLine B replays as clear, A, B, leaving both lines set.
        ClearAvgLinesCommand command = new ClearAvgLinesCommand();
        viewCommands.beforeApply(command);
        if(hasNotView())return;
        for (ChartView view : views) view.clearAvgLines();
        viewCommands.afterApply(command);
    }

    @Override
    public void addGroups(List<String> groups) {
        // The list is kept by reference; a caller that mutates it before replay changes what the
        // view receives.
        AddGroupsCommand command = new AddGroupsCommand(groups);
        viewCommands.beforeApply(command);
        if(hasNotView())return;
        for (ChartView view : views) view.addGroups(groups);
        viewCommands.afterApply(command);
    }

    @Override
    public void addElements(List<String> elements) {
        // The class is named SetElementsCommand, but its tag is addElements, matching the view
        // method it replays.
        SetElementsCommand command = new SetElementsCommand(elements);
        viewCommands.beforeApply(command);
        if(hasNotView())return;
        for (ChartView view : views) view.addElements(elements);
        viewCommands.afterApply(command);
    }

    @Override
    public void setGroupSelectListener(TabLayout.OnTabSelectedListener groupListener) {
        // While queued, the command holds the listener, so a listener set with no view attached is
        // applied only when one attaches.
        SetGroupSelectListenerCommand command = new SetGroupSelectListenerCommand(groupListener);
        viewCommands.beforeApply(command);
        if(hasNotView())return;
        for (ChartView view : views) view.setGroupSelectListener(groupListener);
        viewCommands.afterApply(command);
    }

    @Override
    public void setCategorySelectListener(TabLayout.OnTabSelectedListener categoryListener) {
        SetCategorySelectListenerCommand command = new SetCategorySelectListenerCommand(categoryListener);
        viewCommands.beforeApply(command);
        if(hasNotView())return;
        for (ChartView view : views) view.setCategorySelectListener(categoryListener);
        viewCommands.afterApply(command);
    }

    @Override
    public void setElementSelectListener(TabLayout.OnTabSelectedListener elementListener) {
        SetElementSelectListenerCommand command = new SetElementSelectListenerCommand(elementListener);
        viewCommands.beforeApply(command);
        if(hasNotView())return;
        for (ChartView view : views) view.setElementSelectListener(elementListener);
        viewCommands.afterApply(command);
    }

    @Override
    public void setSelectedDateRangePeriod(String period) {
        // The period text is passed through as given, with no parsing here.
        SetSelectedDateRangePeriodCommand command = new SetSelectedDateRangePeriodCommand(period);
        viewCommands.beforeApply(command);
        if(hasNotView())return;
        for (ChartView view : views) view.setSelectedDateRangePeriod(period);
        viewCommands.afterApply(command);
    }

    @Override
    public void setTimePeriodListener(RadioGroup.OnCheckedChangeListener listener) {
        SetTimePeriodListenerCommand command = new SetTimePeriodListenerCommand(listener);
        viewCommands.beforeApply(command);
        if(hasNotView())return;
        for (ChartView view : views) view.setTimePeriodListener(listener);
        viewCommands.afterApply(command);
    }

    @Override
    public void setChartXAxisFormatter(IAxisValueFormatter formatter) {
        // Forwarded unchanged; a replay hands the view the same formatter object.
        SetChartXAxisFormatterCommand command = new SetChartXAxisFormatterCommand(formatter);
        viewCommands.beforeApply(command);
        if(hasNotView())return;
        for (ChartView view : views) view.setChartXAxisFormatter(formatter);
        viewCommands.afterApply(command);
    }

    @Override
    public void setChartVisibility(boolean visible) {
        // Each call queues its own command, so false then true issued while detached replays both
        // and ends with the chart visible.
        SetChartVisibilityCommand command = new SetChartVisibilityCommand(visible);
        viewCommands.beforeApply(command);
        if(hasNotView())return;
        for (ChartView view : views) view.setChartVisibility(visible);
        viewCommands.afterApply(command);
    }

    @Override
    public void setRgDatePeriodItemSelected(int visibility) {
        // The argument named visibility here is the value stored as periodItemIndex in the
        // command.
        SetRgDatePeriodItemSelectedCommand command = new SetRgDatePeriodItemSelectedCommand(visibility);
        viewCommands.beforeApply(command);
        if(hasNotView())return;
        for (ChartView view : views) view.setRgDatePeriodItemSelected(visibility);
        viewCommands.afterApply(command);
    }

    @Override
    public void showSetDatePeriodDialog(DatePeriodDialog dialog) {
        // A dialog requested while detached is shown on the next attach, once, then dropped from
        // the queue.
        ShowSetDatePeriodDialogCommand command = new ShowSetDatePeriodDialogCommand(dialog);
        viewCommands.beforeApply(command);
        if(hasNotView())return;
        for (ChartView view : views) view.showSetDatePeriodDialog(dialog);
        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        // Loading commands are separate one-shot entries, so showLoading then hideLoading issued
        // while detached replays in that order and ends hidden.
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);
        if(hasNotView())return;
        for (ChartView view : views) view.showLoading();
        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);
        if(hasNotView())return;
        for (ChartView view : views) view.hideLoading();
        viewCommands.afterApply(command);
    }

    @Override
    public void showError() {
        // Comes from the base view contract, like showLoading and hideLoading, which ChartView
        // does not declare itself.
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);
        if(hasNotView())return;
        for (ChartView view : views) view.showError();
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(int errorCode) {
        // Both showError commands use the tag showError, but the strategy tracks instances, so
        // neither replaces the other in the queue.
        ShowErrorCodeCommand command = new ShowErrorCodeCommand(errorCode);
        viewCommands.beforeApply(command);
        if(hasNotView())return;
        for (ChartView view : views) view.showError(errorCode);
        viewCommands.afterApply(command);
    }

    /**
     * Captures setAvgLine's three arguments as final public fields; Moxy calls apply on replay,
     * which forwards them through applyToView.
     */
    public class SetAvgLineCommand extends ViewCommand<ChartView> {
        public final String avgLineLabel;
        public final int avgLineIndex;
        public final float avgLineValue;
        SetAvgLineCommand(String avgLineLabel, int avgLineIndex, float avgLineValue) {
            // The first argument is the command's tag, here the ChartView method name; the second
            // selects the one-execution strategy.
            super("setAvgLine", OneExecutionStateStrategy.class);
            this.avgLineLabel = avgLineLabel;
            this.avgLineIndex = avgLineIndex;
            this.avgLineValue = avgLineValue;
        }

        public void applyToView(ChartView view) {
            view.setAvgLine(avgLineLabel, avgLineIndex, avgLineValue);
        }

        @Override
        public void apply(ChartView view) {
            // Replay path only: live calls in the outer methods bypass this.
            applyToView(view);
        }
    }

    /**
     * Holds the chart data for a replay of setChartData.
     */
    public class SetChartDataCommand extends ViewCommand<ChartView> {
        public final LineData chartData;
        SetChartDataCommand(LineData chartData) {
            super("setChartData", OneExecutionStateStrategy.class);
            this.chartData = chartData;
        }

        public void applyToView(ChartView view) {
            view.setChartData(chartData);
        }

        @Override
        public void apply(ChartView view) {
            applyToView(view);
        }
    }

    /**
     * Carries no arguments, yet each instance is still queued and replayed on its own.
     */
    public class ClearAvgLinesCommand extends ViewCommand<ChartView> {
        ClearAvgLinesCommand() {
            super("clearAvgLines", OneExecutionStateStrategy.class);
        }

        public void applyToView(ChartView view) {
            view.clearAvgLines();
        }

        @Override
        public void apply(ChartView view) {
            applyToView(view);
        }
    }

    /**
     * No arguments; replays updateAvgLines at its place in the queue, after any setAvgLine issued
     * before it.
     */
    public class UpdateAvgLinesCommand extends ViewCommand<ChartView> {
        UpdateAvgLinesCommand() {
            super("updateAvgLines", OneExecutionStateStrategy.class);
        }

        public void applyToView(ChartView view) {
            view.updateAvgLines();
        }

        @Override
        public void apply(ChartView view) {
            applyToView(view);
        }
    }

    /**
     * Holds the groups list passed to addGroups.
     */
    public class AddGroupsCommand extends ViewCommand<ChartView> {
        public final List<String> groups;
        AddGroupsCommand(List<String> groups) {
            super("addGroups", OneExecutionStateStrategy.class);
            this.groups = groups;
        }

        public void applyToView(ChartView view) {
            view.addGroups(groups);
        }

        @Override
        public void apply(ChartView view) {
            applyToView(view);
        }
    }

    /**
     * Replays addElements with the stored list.
     */
    public class SetElementsCommand extends ViewCommand<ChartView> {
        public final List<String> elements;
        SetElementsCommand(List<String> elements) {
            super("addElements", OneExecutionStateStrategy.class);
            this.elements = elements;
        }

        public void applyToView(ChartView view) {
            view.addElements(elements);
        }

        @Override
        public void apply(ChartView view) {
            applyToView(view);
        }
    }

    /**
     * Holds the tab listener for the group tabs until it is applied.
     */
    public class SetGroupSelectListenerCommand extends ViewCommand<ChartView> {
        public final TabLayout.OnTabSelectedListener groupListener;
        SetGroupSelectListenerCommand(TabLayout.OnTabSelectedListener groupListener) {
            super("setGroupSelectListener", OneExecutionStateStrategy.class);
            this.groupListener = groupListener;
        }

        public void applyToView(ChartView view) {
            view.setGroupSelectListener(groupListener);
        }

        @Override
        public void apply(ChartView view) {
            applyToView(view);
        }
    }

    /**
     * Same pattern as the group listener command, for the category tabs.
     */
    public class SetCategorySelectListenerCommand extends ViewCommand<ChartView> {
        public final TabLayout.OnTabSelectedListener categoryListener;
        SetCategorySelectListenerCommand(TabLayout.OnTabSelectedListener categoryListener) {
            super("setCategorySelectListener", OneExecutionStateStrategy.class);
            this.categoryListener = categoryListener;
        }

        public void applyToView(ChartView view) {
            view.setCategorySelectListener(categoryListener);
        }

        @Override
        public void apply(ChartView view) {
            applyToView(view);
        }
    }

    /**
     * Same pattern, for the element tabs.
     */
    public class SetElementSelectListenerCommand extends ViewCommand<ChartView> {
        public final TabLayout.OnTabSelectedListener elementListener;
        SetElementSelectListenerCommand(TabLayout.OnTabSelectedListener elementListener) {
            super("setElementSelectListener", OneExecutionStateStrategy.class);
            this.elementListener = elementListener;
        }

        public void applyToView(ChartView view) {
            view.setElementSelectListener(elementListener);
        }

        @Override
        public void apply(ChartView view) {
            applyToView(view);
        }
    }

    /**
     * Stores the period text under the name rangePeriod.
     */
    public class SetSelectedDateRangePeriodCommand extends ViewCommand<ChartView> {
        public final String rangePeriod;
        SetSelectedDateRangePeriodCommand(String rangePeriod) {
            super("setSelectedDateRangePeriod", OneExecutionStateStrategy.class);
            this.rangePeriod = rangePeriod;
        }

        public void applyToView(ChartView view) {
            view.setSelectedDateRangePeriod(rangePeriod);
        }

        @Override
        public void apply(ChartView view) {
            applyToView(view);
        }
    }

    /**
     * Holds the radio-group listener for the time-period choice.
     */
    public class SetTimePeriodListenerCommand extends ViewCommand<ChartView> {
        public final RadioGroup.OnCheckedChangeListener timePeriodListener;
        SetTimePeriodListenerCommand(RadioGroup.OnCheckedChangeListener timePeriodListener) {
            super("setTimePeriodListener", OneExecutionStateStrategy.class);
            this.timePeriodListener = timePeriodListener;
        }

        public void applyToView(ChartView view) {
            view.setTimePeriodListener(timePeriodListener);
        }

        @Override
        public void apply(ChartView view) {
            applyToView(view);
        }
    }

    /**
     * Holds the x-axis formatter to hand back on replay.
     */
    public class SetChartXAxisFormatterCommand extends ViewCommand<ChartView> {
        public final IAxisValueFormatter xAxisFormatter;
        SetChartXAxisFormatterCommand(IAxisValueFormatter xAxisFormatter) {
            super("setChartXAxisFormatter", OneExecutionStateStrategy.class);
            this.xAxisFormatter = xAxisFormatter;
        }

        public void applyToView(ChartView view) {
            view.setChartXAxisFormatter(xAxisFormatter);
        }

        @Override
        public void apply(ChartView view) {
            applyToView(view);
        }
    }

    /**
     * Keeps the int from setRgDatePeriodItemSelected and forwards it unchanged.
     */
    public class SetRgDatePeriodItemSelectedCommand extends ViewCommand<ChartView> {
        public final int periodItemIndex;
        SetRgDatePeriodItemSelectedCommand(int periodItemIndex) {
            super("setRgDatePeriodItemSelected", OneExecutionStateStrategy.class);
            this.periodItemIndex = periodItemIndex;
        }

        public void applyToView(ChartView view) {
            view.setRgDatePeriodItemSelected(periodItemIndex);
        }

        @Override
        public void apply(ChartView view) {
            applyToView(view);
        }
    }

    /**
     * Holds the dialog object, so a queued command keeps it reachable until replay.
     */
    public class ShowSetDatePeriodDialogCommand extends ViewCommand<ChartView> {
        public final DatePeriodDialog dialog;
        ShowSetDatePeriodDialogCommand(DatePeriodDialog dialog) {
            super("showSetDatePeriodDialog", OneExecutionStateStrategy.class);
            this.dialog = dialog;
        }

        public void applyToView(ChartView view) {
            view.showSetDatePeriodDialog(dialog);
        }

        @Override
        public void apply(ChartView view) {
            applyToView(view);
        }
    }

    /**
     * Stores the visibility flag passed in.
     */
    public class SetChartVisibilityCommand extends ViewCommand<ChartView> {
        public final boolean visible;
        SetChartVisibilityCommand(boolean visible) {
            super("setChartVisibility", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        public void applyToView(ChartView view) {
            view.setChartVisibility(visible);
        }

        @Override
        public void apply(ChartView view) {
            applyToView(view);
        }
    }

    /**
     * No arguments; each showLoading call queues its own instance.
     */
    public class ShowLoadingCommand extends ViewCommand<ChartView> {
        ShowLoadingCommand() {
            super("showLoading", OneExecutionStateStrategy.class);
        }

        public void applyToView(ChartView view) {
            view.showLoading();
        }

        @Override
        public void apply(ChartView view) {
            applyToView(view);
        }
    }

    /**
     * Pairs with ShowLoadingCommand only through queue order; nothing links the two instances.
     */
    public class HideLoadingCommand extends ViewCommand<ChartView> {
        HideLoadingCommand() {
            super("hideLoading", OneExecutionStateStrategy.class);
        }

        public void applyToView(ChartView view) {
            view.hideLoading();
        }

        @Override
        public void apply(ChartView view) {
            applyToView(view);
        }
    }

    /**
     * The no-argument error command.
     */
    public class ShowErrorCommand extends ViewCommand<ChartView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        public void applyToView(ChartView view) {
            view.showError();
        }

        @Override
        public void apply(ChartView view) {
            applyToView(view);
        }
    }

    public class ShowErrorCodeCommand extends ViewCommand<ChartView> {
        public final int errorCode;
        /**
         * The constructor parameter error is stored as errorCode.
         */
        ShowErrorCodeCommand(int error) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = error;
        }

        public void applyToView(ChartView view) {
            view.showError(errorCode);
        }

        @Override
        public void apply(ChartView view) {
            // Replays showError(int) with the stored code.
            applyToView(view);
        }
    }
}
