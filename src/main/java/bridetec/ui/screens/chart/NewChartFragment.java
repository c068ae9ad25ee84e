/*
 * Renders the chart screen for a NewChartPresenter: category, group and element tab rows, a period
 * radio group, a date-range label, an averages checkbox and a line chart. onCreate injects
 * dependencies, onCreateView inflates and binds the views and styles the chart, and from then on
 * the presenter drives the screen through the ChartView methods, supplying the tab and period
 * listeners, tab contents, data and visibility. The checkbox is the one input handled here, and it
 * calls back into the presenter.
 */
package bridetec.ui.screens.chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.base.SimpleBaseFragment;
import app.common2.FontLoader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.android.material.tabs.TabLayout;
import com.bridetec.lite.R;

import bridetec.ui.screens.chart.model.ChartElement;
import bridetec.ui.screens.chart.model.ChartGroup;

import stats.chart.view.ChartView;

import java.util.List;

import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.fragment.DatePeriodDialog;

public class NewChartFragment extends SimpleBaseFragment implements ChartView {

    @BindView(R.id.tlCategory)
    TabLayout tlCategory;

    @BindView(R.id.tlGroup)
    TabLayout tlGroup;

    @BindView(R.id.tlElements)
    TabLayout tlElements;

    @BindView(R.id.rgPeriod)
    RadioGroup rgPeriod;

    @BindView(R.id.lineChart)
    LineChart lineChart;

    @BindView(R.id.tvDateRangePeriod)
    TextView tvDateRangePeriod;

    @BindView(R.id.cbShowAvgValues)
    AppCompatCheckBox cbShowAvgValues;

    NewChartPresenter presenter;

    /**
     * Reached through the binding's checked-change listener each time the checkbox toggles.
     */
    @OnCheckedChanged(R.id.cbShowAvgValues)
    void onCheckedChanged(boolean checked) {
        applyAverageValues(checked);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Xbb.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Checked: the presenter clears old limit lines and calls setAvgLine once per data set;
     * unchecked: every limit line on the left axis is removed.
     */
    private void applyAverageValues(boolean checked) {
        if (checked)
            presenter.showAverages();
        else
            clearAvgLines();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_new_chart, container, false);
        // Binding must come before setupChart, since lineChart and the other fields are null until
        // then.
        ButterKnife.bind(this, view);
        setupChart();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(R.string.chart_activity_textview_title);
    }

    /**
     * Styles the chart once per view creation: right axis hidden, left and bottom x axes drawn
     * with dashed grid lines, 10 on and 10 off.
     */
    private void setupChart() {
        lineChart.setDrawGridBackground(false);

        // no description text
        lineChart.getDescription().setEnabled(false);

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        // enable dragging
        lineChart.setDragEnabled(true);

        // enable scaling
        lineChart.setScaleEnabled(true);

        // if false, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(true);

        lineChart.getLegend().setWordWrapEnabled(true);

        // This later call is the one in effect, so pinch zoom scales the x and y axes separately.
        lineChart.setPinchZoom(false);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);


        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.enableGridDashedLine(10f, 10f, 0f);

        xAxis.setGridColor(resolveColor(R.color.grey_400));
        xAxis.setDrawGridLines(true);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(resolveColor(R.color.global_text_color_grey));
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);

        leftAxis.setGridColor(resolveColor(R.color.grey_300));
        leftAxis.setDrawZeroLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(resolveColor(R.color.global_text_color_grey));

    }

    /**
     * The presenter calls this after building new data sets, so average lines follow the current
     * checkbox state.
     */
    @Override
    public void updateAvgLines() {
        applyAverageValues(cbShowAvgValues.isChecked());
    }

    /**
     * Null or empty hides the row and keeps its old tabs; otherwise tabs are rebuilt in list
     * order, so a tab's position is the index the presenter uses to look up its group. Adding the
     * first tab to an empty TabLayout selects it, which fires the selection listener for position
     * 0.
     */
    @Override
    public void addGroups(List groups) {
        if (groups != null && !groups.isEmpty()) {

            tlGroup.removeAllTabs();

            for (ChartGroup group : (List<ChartGroup>) groups) {
                TabLayout.Tab tab = tlGroup.newTab();
                tab.setText(group.getName());
                tlGroup.addTab(tab);
            }

            tlGroup.setVisibility(View.VISIBLE);
        } else {
            tlGroup.setVisibility(View.GONE);
        }
    }

    /**
     * This replaces any earlier period listener, whereas the tab rows add theirs.
     */
    @Override
    public void setTimePeriodListener(RadioGroup.OnCheckedChangeListener listener) {
        rgPeriod.setOnCheckedChangeListener(listener);
    }

    @Override
    public void clearAvgLines() {

        // lineChart is null once the bindings are cleared, and the check makes the call a no-op
        // then.
        if (lineChart != null) {
            lineChart.getAxisLeft().removeAllLimitLines();
            lineChart.invalidate();
        }
    }

    /**
     * Same rules as addGroups, for the element row.
     */
    @Override
    public void addElements(List elements) {
        if (elements != null && !elements.isEmpty()) {
            tlElements.removeAllTabs();

            for (ChartElement element : (List<ChartElement>) elements) {
                TabLayout.Tab tab = tlElements.newTab();
                tab.setText(element.getName());
                tlElements.addTab(tab);
            }

            tlElements.setVisibility(View.VISIBLE);
        } else {
            tlElements.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSelectedDateRangePeriod(String periodString) {
        tvDateRangePeriod.setText(periodString);
    }

    /**
     * addOnTabSelectedListener keeps earlier listeners, so each call adds one more.
     */
    @Override
    public void setElementSelectListener(TabLayout.OnTabSelectedListener listener) {
        tlElements.addOnTabSelectedListener(listener);
    }

    @Override
    public void setChartXAxisFormatter(IAxisValueFormatter formatter) {
        lineChart.getXAxis().setValueFormatter(formatter);
    }

    @Override
    public NewChartPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setCategorySelectListener(TabLayout.OnTabSelectedListener listener) {
        tlCategory.addOnTabSelectedListener(listener);
    }

    @Override
    public void setChartVisibility(boolean visible) {
        // INVISIBLE keeps the chart's space in the layout, so the controls around it do not shift.
        lineChart.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Adds a horizontal line on the left axis at value, labelled at its top right. Nothing is
     * redrawn here; in the presenter's data path setChartData follows and invalidates.
     */
    @Override
    public void setAvgLine(String title, int color, float value) {
        LimitLine avgLine = new LimitLine(value, title);
        avgLine.setLineWidth(0.5f);
        avgLine.setLineColor(color);
        avgLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        avgLine.setTextSize(8f);
        avgLine.setTextColor(resolveColor(R.color.grey_500));
        avgLine.setTypeface(FontLoader.load(getContext(), "Roboto-Thin.ttf"));

        lineChart.getAxisLeft().addLimitLine(avgLine);
    }

    @Override
    public void showSetDatePeriodDialog(DatePeriodDialog newInstance) {
        newInstance.showDialog(getFragmentManager());
    }

    /**
     * Checking a button fires the listener set through setTimePeriodListener, just as a tap would.
     */
    @Override
    public void setRgDatePeriodItemSelected(int rbMonth) {
        rgPeriod.check(rbMonth);
    }

    @Override
    public void setChartData(LineData data) {

        if (lineChart.getData() != null)
            ((LineData) lineChart.getData()).clearValues();

        lineChart.setData(data);

        // With several sets the x bounds are pinned to xMin·1.05 and xMax − 0.05·xMin. The
        // presenter numbers entries 0, 1, 2, …, so xMin is 0 and 30 points give bounds 0 and 29. A
        // single set returns to automatic bounds.
        if (data.getDataSetCount() > 1) {
            lineChart.getXAxis().setAxisMinimum(data.getXMin() + data.getXMin() * 0.05f);
            lineChart.getXAxis().setAxisMaximum(data.getXMax() - data.getXMin() * 0.05f);
        } else {
            lineChart.getXAxis().resetAxisMinimum();
            lineChart.getXAxis().resetAxisMaximum();
        }

        // notifyDataSetChanged recomputes ranges from the new data before invalidate schedules the
        // redraw.
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }

    @Override
    public void setGroupSelectListener(TabLayout.OnTabSelectedListener listener) {
        tlGroup.addOnTabSelectedListener(listener);
    }

}
