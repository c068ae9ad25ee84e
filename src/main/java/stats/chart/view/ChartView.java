/*
 * Operations a presenter calls to fill the chart screen: chart data, average lines, group,
 * category and element tabs, the x-axis formatter and the date-period controls.
 */
package stats.chart.view;

import app.mvp.AppView;

import android.widget.RadioGroup;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import bridetec.ui.screens.dialogs.fragment.DatePeriodDialog;

public interface ChartView extends AppView{

    /**
     * Takes a label, an index and the average value for one line.
     */
    void setAvgLine(String label, int index, float avg);

    void updateAvgLines();

    void setChartData(LineData chartData);

    void clearAvgLines();

    void addGroups(List<String> groups);

    void addElements(List<String> elements);

    void setGroupSelectListener(TabLayout.OnTabSelectedListener groupListener);

    void setCategorySelectListener(TabLayout.OnTabSelectedListener categoryListener);

    void setElementSelectListener(TabLayout.OnTabSelectedListener elementListener);

    void setSelectedDateRangePeriod(String period);

    void setTimePeriodListener(RadioGroup.OnCheckedChangeListener listener);

    void setChartXAxisFormatter(IAxisValueFormatter formatter);

    void setChartVisibility(boolean visible);

    /**
     * The int is passed through unchanged; the queued command stores it as a period item index.
     */
    void setRgDatePeriodItemSelected(int visibility);

    /**
     * The dialog is built by the caller and only handed over here to be shown.
     */
    void showSetDatePeriodDialog(DatePeriodDialog dialog);

}
