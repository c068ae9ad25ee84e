/*
 * Drives the chart screen through Moxy's view state for ChartView. attachView registers the tab,
 * period and x-axis callbacks and then selects a category. A category loads either training
 * programs as groups or items as elements, a group loads its elements, and an element or period
 * change loads chart series for the current category, group, element and time range. Filling an
 * empty tab row selects its first tab, so one selection cascades down to a chart load. Loaded
 * series become colored LineDataSets kept in dataSets for showAverages, while the raw series stay
 * in chartData for x-axis labels.
 */
package bridetec.ui.screens.chart;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.util.Pair;
import android.widget.RadioGroup;

import app.common2.AppLog;
import app.common2.ColorPalette;
import app.common2.DateTimeUtils;

import chart.ChartSeries;
import chart.LabelledValue;
import bridetec.ui.screens.chart.model.ChartCategory;
import bridetec.ui.screens.chart.model.ChartElement;
import bridetec.ui.screens.chart.model.ChartGroup;
import bridetec.ui.screens.chart.model.TimePeriod;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.bridetec.lite.R;

import app.ui.tabs.TabCallbackListener;

import stats.chart.view.ChartView;

import java.util.ArrayList;
import java.util.List;

import moxy.InjectViewState;

import bridetec.main.mvp.BasePresenter;
import bridetec.ui.screens.dialogs.fragment.DatePeriodDialog;

@InjectViewState
public class NewChartPresenter extends BasePresenter<ChartView> {

    private ChartDataSource model;

    private ArrayList chartData;
    private List groups;


    private ChartCategory category;
    private List elements;


    private ChartGroup currentGroup;

    private ChartElement currentElement;

    /**
     * The starting period; the constructor seeds timePeriodStart and timePeriodEnd from it.
     */
    private TimePeriod chartTimePeriod = TimePeriod.MONTH;

    private long timePeriodStart;

    private long timePeriodEnd;

    private ArrayList dataSets;

    private Context context;


    /**
     * Created once in the constructor, so every attach hands the view the same listener objects.
     */
    private TabCallbackListener categoryTabCallback;
    private TabCallbackListener groupTabCallback;
    private TabCallbackListener elementTabCallback;

    NewChartPresenter(Context context, ChartDataSource model) {
        timePeriodStart = chartTimePeriod.getStart();
        timePeriodEnd = chartTimePeriod.getEnd();
        dataSets = new ArrayList<>();


        AppLog.trace("create");
        this.context = context;
        this.model = model;

        categoryTabCallback = new TabCallbackListener((t) -> onCategorySelected(t));

        groupTabCallback = new TabCallbackListener((t) -> onGroupSelected(t));

        elementTabCallback = new TabCallbackListener((t) -> onElementSelected(t));

    }

    /**
     * Reached from the date dialog; chartTimePeriod is already MANUAL by then, so only the bounds
     * change before the reload.
     */
    private void setTimePeriod(long startTime, long endTime) {
        this.timePeriodStart = startTime;
        this.timePeriodEnd = endTime;

        loadChartData();
    }

    /**
     * t indexes elements directly, which relies on addElements building tabs in list order.
     */
    private void onElementSelected(int t) {
        AppLog.trace("onElementSelected:" + t);
        getViewState().showLoading();

        currentElement = (ChartElement) elements.get(t);
        loadChartData();
    }

    private void onGroupSelected(int t) {
        AppLog.trace("onGroupSelected:" + t);

        getViewState().showLoading();
        getViewState().setChartVisibility(false);

        // The chart stays hidden until this group's elements arrive and the first element tab
        // triggers a chart load.
        currentGroup = (ChartGroup) groups.get(t);

        model.getItemsForCategory(category, currentGroup)
                .subscribe(this::onElementsLoaded, this::onLoadError);
    }

    private void onPeriodChanged(RadioGroup tvSelectedDateRangePeriod, int checkedId) {
        TimePeriod newPeriod;
        switch (checkedId) {
            case R.id.rbMonth:
                AppLog.trace("rgPeriodChange, rbMonth");
                newPeriod = TimePeriod.MONTH;
                break;
            case R.id.rbSixMonth:
                AppLog.trace("rgPeriodChange, rbSixMonth");
                newPeriod = TimePeriod.MONTH_6;
                break;
            case R.id.rbThreeMonth:
                AppLog.trace("rgPeriodChange, rbThreeMonth");
                newPeriod = TimePeriod.MONTH_3;
                break;
            case R.id.rbManual:
                AppLog.trace("rgPeriodChange, rbManual");
                newPeriod = TimePeriod.MANUAL;
                break;
            default:
                return;
        }

        AppLog.trace("rgPeriodChange, newPeriod:" + newPeriod + ", chartTimePeriod:" + chartTimePeriod);

        // Reselecting the active period does nothing, so choosing Manual while it is already
        // active does not reopen the dialog.
        if (newPeriod == chartTimePeriod)
            return;
        else if (newPeriod != TimePeriod.MANUAL) {
            chartTimePeriod = newPeriod;

            timePeriodStart = newPeriod.getStart();
            timePeriodEnd = chartTimePeriod.getEnd();

            loadChartData();

        } else {
            // The dialog is opened before chartTimePeriod becomes MANUAL, so at that moment the
            // field still holds the previous period.
            startManualPeriodSelection();
            chartTimePeriod = newPeriod;
        }
    }

    /**
     * Series without entries are dropped, so dataSets can be shorter than chartData and every set
     * in it has at least one point.
     */
    private void onDataLoaded(ArrayList chartData) {
        this.chartData = chartData;

        dataSets = new ArrayList<>();

        for (ChartSeries cl : (ArrayList<ChartSeries>) chartData) {

            if (cl.getEntries().size() > 0) {
                LineDataSet set = createDataSet(cl);
                dataSets.add(set);
            }
        }


        int colorCount = ColorPalette.getColorPairs().size();

        for (int i = 0; i < dataSets.size(); i++) {

            IDataSet dataset = (ILineDataSet) dataSets.get(i);

            // Colors cycle through the palette: with 5 pairs, sets 5 and 6 reuse pairs 0 and 1. A
            // pair's first color resource colors the line and circles, its second the circle hole.
            int colorPos = i % colorCount;
            int primaryColor = context.getResources().getColor((Integer) ((Pair) ColorPalette.getColorPairs().get(colorPos)).first);
            int secondaryColor = context.getResources().getColor((Integer) ((Pair) ColorPalette.getColorPairs().get(colorPos)).second);

            LineDataSet lineDataSet = (LineDataSet) dataset;

            lineDataSet.setColor(primaryColor);
            lineDataSet.setCircleColor(primaryColor);
            lineDataSet.setCircleHoleColor(secondaryColor);

            // Point value labels stay on only when a single line is shown.
            if (dataSets.size() > 1) {
                dataset.setDrawValues(false);
            }
        }


        // Averages are rebuilt from the new dataSets before setChartData, whose invalidate also
        // draws them.
        getViewState().updateAvgLines();

        AppLog.trace("setData, chartCategory:" + category + ", chartTimePeriod:" + chartTimePeriod + ", timePeriodStart:" + timePeriodStart + ", timePeriodEnd:" + timePeriodEnd + ", currentGroup:" + currentGroup + ", currentElement:" + currentElement + ", chartData.size():" + chartData.size() + ", dataSets.size():" + dataSets.size());

        if (dataSets.size() > 0) {
            LineData lineData = new LineData(dataSets);
            getViewState().setChartData(lineData);
            getViewState().setChartVisibility(true);
        } else {
            getViewState().setChartVisibility(false);
            getViewState().showCount(R.string.activity_newChart_noData);
        }

        getViewState().hideLoading();


        // The range label is updated on both paths, including when there is no data.
        getViewState().setSelectedDateRangePeriod(
                DateTimeUtils.formatDayMonthYearComma(timePeriodStart) + " — " + DateTimeUtils.formatDayMonthYearComma(timePeriodEnd));
    }

    /**
     * Prefills the dialog with the current bounds only when the active period is MANUAL, otherwise
     * with 0. A chosen range goes to setTimePeriod; cancelling checks the month button, whose
     * listener then reloads a month because it differs from MANUAL.
     */
    private void startManualPeriodSelection() {
        AppLog.trace("startManualSetDatePeriod");
        DatePeriodDialog dialog = DatePeriodDialog.newInstance(
                chartTimePeriod == TimePeriod.MANUAL ? timePeriodStart : 0,
                chartTimePeriod == TimePeriod.MANUAL ? timePeriodEnd : 0,

                (a, b) -> setTimePeriod(a, b),
                () -> selectMonthPeriod());
        getViewState().showSetDatePeriodDialog(dialog);
    }

    /**
     * Uses whatever category, group, element and range are current, so callers update those fields
     * first.
     */
    private void loadChartData() {
        getViewState().showLoading();

        model.getChart(category, currentGroup, currentElement, timePeriodStart, timePeriodEnd)
                .subscribe(this::onDataLoaded, this::onLoadError);

    }

    private void onLoadError(Throwable throwable) {
        throwable.printStackTrace();
        getViewState().hideLoading();
        getViewState().showError();
    }

    /**
     * addElements selects the first new tab, which calls onElementSelected(0) and loads the chart;
     * an empty list only ends loading and shows the no-data message.
     */
    private void onElementsLoaded(ArrayList elements) {
        this.elements = elements;
        getViewState().addElements(elements);

        if (elements.size() == 0) {
            getViewState().hideLoading();
            getViewState().showCount(R.string.activity_newChart_noData);
        }
    }

    /**
     * Same as onElementsLoaded for groups, where the first tab triggers onGroupSelected(0).
     */
    private void onGroupsLoaded(ArrayList groups) {
        this.groups = groups;
        getViewState().addGroups(groups);

        if (groups.size() == 0) {
            getViewState().hideLoading();
            getViewState().showCount(R.string.activity_newChart_noData);
        }
    }

    /**
     * x values are entry indexes, so the value is cut to an int index into the first series'
     * labels: 3.7 gives entry 3's label, while negative or out-of-range values give an empty
     * string.
     */
    private String getXAxisLabel(float value, AxisBase axis) {
        if (value < 0f || chartData == null || chartData.size() == 0 || ((ChartSeries) chartData.get(0)).getEntries() == null || ((ChartSeries) chartData.get(0)).getEntries().size() <= (int) value)
            return "";
        else
            return ((LabelledValue) ((ChartSeries) chartData.get(0)).getEntries().get((int) value)).getLabel();
    }


    /**
     * Each entry's x is its position in the series and its y the value, which getXAxisLabel and
     * the fragment's axis bounds rely on.
     */
    private LineDataSet createDataSet(ChartSeries set) {
        ArrayList chartItems = new ArrayList();
        for (int i = 0; i < set.getEntries().size(); i++)
            chartItems.add(new Entry(i, ((LabelledValue) set.getEntries().get(i)).getValue()));

        LineDataSet lineDataSet = new LineDataSet(chartItems, set.getDescription());

        lineDataSet.setDrawCircles(false);

        lineDataSet.enableDashedHighlightLine(10f, 5f, 0f);
        lineDataSet.enableDashedLine(10f, 5f, 0f);


        lineDataSet.setDrawFilled(false);

        lineDataSet.setCircleRadius(1f);
        lineDataSet.setLineWidth(2.0f);

        lineDataSet.setDrawCircleHole(false);

        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        lineDataSet.setFormSize(15.f);

        lineDataSet.setDrawValues(true);
        lineDataSet.setValueTextSize(9f);
        lineDataSet.setValueTextColor(context.getResources().getColor(R.color.global_text_color_grey));
        lineDataSet.setValueFormatter(set.getValueFormatter());

        return lineDataSet;
    }


    private void selectMonthPeriod() {
        getViewState().setRgDatePeriodItemSelected(R.id.rbMonth);
    }


    /**
     * Group and element rows and the chart are hidden before loading; only TRAINING goes through
     * groups, and every other category lists elements directly.
     */
    private void onCategorySelected(int tabPosition) {

        AppLog.trace("onCategorySelected:" + tabPosition);

        category = ChartCategory.fromPosition(tabPosition);

        getViewState().showLoading();

        getViewState().addGroups(null);
        getViewState().addElements(null);
        getViewState().setChartVisibility(false);

        if (category == ChartCategory.TRAINING) {

            model.getTrainingProgramsFor(category).subscribe(this::onGroupsLoaded, this::onLoadError);

        } else {
            model.getItems(category).subscribe(this::onElementsLoaded, this::onLoadError);
        }
    }


    /**
     * Adds one average line per data set, in the same color as its line. The mean is the sum of y
     * values over the count, so values 2, 4 and 9 give 5; empty series never reach dataSets, so
     * the count is at least 1.
     */
    void showAverages() {

        getViewState().clearAvgLines();

        int colorCount = ColorPalette.getColorPairs().size();

        for (int i = 0; i < dataSets.size(); i++) {
            ILineDataSet dataset = (ILineDataSet) dataSets.get(i);
            LineDataSet lineDataSet = (LineDataSet) dataset;

            float valueSum = 0f;
            for (int j = 0; j < lineDataSet.getValues().size(); j++)
                valueSum += ((Entry) lineDataSet.getValues().get(j)).getY();
            float avgValue = valueSum / lineDataSet.getValues().size();

            int colorPos = i % colorCount;
            int primaryColor = context.getResources().getColor((Integer) ((Pair) ColorPalette.getColorPairs().get(colorPos)).first);

            getViewState().setAvgLine(context.getString(R.string.activity_newChart_average, avgValue), primaryColor, avgValue);
        }
    }


    @Override
    public void attachView(ChartView view) {
        super.attachView(view);

        AppLog.trace("attachView");
        getViewState().setCategorySelectListener(categoryTabCallback);
        getViewState().setGroupSelectListener(groupTabCallback);
        getViewState().setElementSelectListener(elementTabCallback);

        getViewState().setTimePeriodListener((a, b) -> onPeriodChanged(a, b));

        getViewState().setChartXAxisFormatter((value, axis) -> getXAxisLabel(value, axis));

        // With no earlier selection EATING is used; after a reattach the saved category is
        // selected again, which reloads its groups or elements.
        final ChartCategory catToSelect = category == null ? ChartCategory.EATING : category;

        onCategorySelected(catToSelect.ordinal());
    }
}
