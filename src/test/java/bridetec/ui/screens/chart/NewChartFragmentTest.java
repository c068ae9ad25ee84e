/*
 * Seeds two anthropometric records a week apart, the first with 82 and today's with 80. The test
 * opens the statistics screen from the drawer, selects the second tab and checks the line chart:
 * two entries, with 80 at index 1. After the average check box is ticked, the first limit line of
 * the left axis must sit at 81, the mean of 82 and 80.
 */
package bridetec.ui.screens.chart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bridetec.lite.R;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;

import bridetec.ui.HomeActivity;
import bridetec.ui.HomeDrawer;
import bridetec.ui.Xbb;
import cydebex.AnthropometricData;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class NewChartFragmentTest {

    @Test
    public void measurementTabChartsTheWeightsAndTheirAverage() {
        // Rx work subscribed on the IO scheduler runs at once on the calling thread, so the chart
        // data is set before the assertions; reset() at the end restores the default schedulers
        // for later tests.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Calendar lastWeek = Calendar.getInstance();
        lastWeek.add(Calendar.DAY_OF_MONTH, -7);
        // The second constructor value, 82 here and 80 below, is the one the chart is expected to
        // plot.
        Xbb.getInstance().getDataComponent().insertAnthropometrics(new AnthropometricData(180, 82, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), lastWeek, new ArrayList<>());
        Xbb.getInstance().getDataComponent().insertAnthropometrics(new AnthropometricData(180, 80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), Calendar.getInstance(), new ArrayList<>());

        HomeActivity home = HomeDrawer.open(R.string.activity_mainactivity_btn_text_statistic);
        ((TabLayout) home.findViewById(R.id.tlCategory)).getTabAt(1).select();
        // Idling lets the tab change and the chart load it triggers run before the chart is read.
        shadowOf(Looper.getMainLooper()).idle();

        LineChart chart = home.findViewById(R.id.lineChart);
        assertEquals(2, chart.getData().getDataSetByIndex(0).getEntryCount());
        // Index 1 holds today's 80, so the older 82 is at index 0.
        assertEquals(80f, chart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.01f);

        home.findViewById(R.id.cbShowAvgValues).performClick();
        assertEquals(81f, chart.getAxisLeft().getLimitLines().get(0).getLimit(), 0.01f);
        RxJavaPlugins.reset();
    }
}
