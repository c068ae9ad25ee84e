/*
 * Robolectric tests for the daily statistics screen. The first test logs two foods for today,
 * waits for the ranking rows, and checks the protein order and the pie chart. It then checks that
 * selecting the 30-day tab opens the limit dialog and moves the selection back. The second test
 * round-trips one product row through a Parcel.
 */
package bridetec.ui.screens.food.dailyStatistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Parcel;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetec.lite.R;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bridetec.ui.screens.food.DiaryTestKit;
import bridetec.ui.screens.food.dailyStatistic.tabsFragment.DailyMicroModel;

@RunWith(RobolectricTestRunner.class)
public class DailyStatisticActivityTest {

    @Test
    public void todayRanksProductsAndMonthStaysLocked() throws Exception {
        // From the ranking comment below, 3 g of protein per 100 g over 200 g gives 6 g; for the
        // chicken, 25 × 150 / 100 gives 37.5 g.
        DiaryTestKit.eatToday("Rice", 200, 3, 1, 28, 130);
        DiaryTestKit.eatToday("Chicken", 150, 25, 4, 0, 140);
        DailyStatisticActivity stats = Robolectric.buildActivity(DailyStatisticActivity.class).setup().get();
        View tabs = stats.findViewById(R.id.tabs);
        DiaryTestKit.waitFor(() -> tabs.getVisibility() == View.VISIBLE);
        // The container lookup is null-checked because it may not be inflated yet when polling
        // starts; two children means one row per product.
        DiaryTestKit.waitFor(() -> stats.findViewById(R.id.llContainer) != null
                && ((LinearLayout) stats.findViewById(R.id.llContainer)).getChildCount() == 2);

        // The first tab ranks by protein eaten: 37.5 g of chicken before 6 g of rice.
        LinearLayout ranking = stats.findViewById(R.id.llContainer);
        assertEquals("Chicken", ((TextView) ranking.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        // Two pie entries, one for each product eaten.
        assertEquals(2, ((PieChart) stats.findViewById(R.id.chart)).getData().getEntryCount());

        // The 30-day tab is for the full version: the lite edition shows its limit instead.
        ((TabLayout) stats.findViewById(R.id.dayTabs)).getTabAt(2).select();
        // Selecting tab index 2 is expected to show the limit dialog under the "ImagedDialog" tag.
        DiaryTestKit.waitFor(() -> stats.getSupportFragmentManager().findFragmentByTag("ImagedDialog") != null);
        assertNotNull(stats.getSupportFragmentManager().findFragmentByTag("ImagedDialog"));
        // The selection goes back to the first tab, so the locked tab never stays selected.
        assertEquals(0, ((TabLayout) stats.findViewById(R.id.dayTabs)).getSelectedTabPosition());
    }

    @Test
    public void aProductRowComesBackFromAParcel() {
        Parcel parcel = Parcel.obtain();
        new DailyMicroModel("Rice", 200, 3, 1, 28, 130).writeToParcel(parcel, 0);
        // Rewinds the Parcel to its start; otherwise the read would begin where writing ended.
        parcel.setDataPosition(0);
        DailyMicroModel copy = (DailyMicroModel) DailyMicroModel.CREATOR.createFromParcel(parcel);
        // The copy already holds its values, so the Parcel can go back to the pool before the
        // asserts.
        parcel.recycle();

        assertEquals("Rice", copy.getName());
        assertEquals(200f, copy.getWeight(), 0.01);
        assertEquals(130f, copy.getKcal(), 0.01);
    }
}
