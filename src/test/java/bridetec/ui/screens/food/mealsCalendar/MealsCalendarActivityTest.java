/*
 * Exercises the meals calendar's per-day overflow menu and how its list behaves across the
 * screen's lifecycle. openOnToday logs a meal for today, opens the screen, waits for the list and
 * scrolls it to today's row. The first test removes that day and checks that its foods are gone
 * and that tapping the row returns the date. The second copies the day into a period picked on the
 * period dialog and checks both days of that period. The third leaves the screen and comes back,
 * then checks that the list is shown and the progress bar is hidden.
 */
package bridetec.ui.screens.food.mealsCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetec.lite.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.DialogDatePeriod;
import bridetec.ui.screens.food.DiaryTestKit;

@RunWith(RobolectricTestRunner.class)
public class MealsCalendarActivityTest {

    @Test
    public void removedDayLosesItsMealsAndPickedDayGoesBack() throws Exception {
        MealsCalendarActivity calendar = openOnToday();
        ListView days = calendar.findViewById(R.id.activity_foodoneactivity_listview);
        // After openOnToday the first visible row is today, so this adapter position and child 0
        // refer to the same row.
        int today = days.getFirstVisiblePosition();
        View row = days.getChildAt(0);
        // The one food that openOnToday logged.
        assertEquals("1", ((TextView) row.findViewById(R.id.activity_foodoneactivity_list_item_foodCountValue)).getText().toString());

        row.findViewById(R.id.ivOverFlow).performClick();
        DiaryTestKit.pickPopupItem(R.id.remove);
        Calendar t = Calendar.getInstance();
        assertTrue(Xbb.getInstance().getDataComponent().getProductWeightsByDay(t.get(Calendar.YEAR),
                t.get(Calendar.MONTH), t.get(Calendar.DAY_OF_MONTH)).isEmpty());

        // Position and id both use today's position; the result intent must carry today's month
        // and day.
        days.performItemClick(row, today, today);
        Intent picked = shadowOf(calendar).getResultIntent();
        assertEquals(t.get(Calendar.MONTH), picked.getIntExtra("month", -1));
        assertEquals(t.get(Calendar.DAY_OF_MONTH), picked.getIntExtra("monthDay", -1));
    }

    @Test
    public void dayIsCopiedToAPickedPeriod() throws Exception {
        MealsCalendarActivity calendar = openOnToday();
        ((ListView) calendar.findViewById(R.id.activity_foodoneactivity_listview)).getChildAt(0).findViewById(R.id.ivOverFlow).performClick();
        DiaryTestKit.pickPopupItem(R.id.copyForPeriod);
        // Kept so that the period dialog's result can be delivered against this exact request
        // later.
        ShadowActivity.IntentForResult asked = shadowOf(calendar).getNextStartedActivityForResult();

        // The period: three to two days ago, each end picked on its own date picker.
        DialogDatePeriod period = Robolectric.buildActivity(DialogDatePeriod.class, asked.intent).setup().get();
        // Both date fields live inside the fragment tagged DatePeriodDialog, not in the activity's
        // own layout.
        View dialog = period.getSupportFragmentManager().findFragmentByTag("DatePeriodDialog").getView();
        Calendar d = Calendar.getInstance();
        for (int id : new int[] {R.id.tvPeriodStart, R.id.tvPeriodEnd}) {
            // d starts at today. The start field moves it back three days and the end field moves
            // it forward one, so the period runs from three days ago to two days ago. For example,
            // when today is the 10th, the period is the 7th to the 8th.
            d.add(Calendar.DAY_OF_MONTH, id == R.id.tvPeriodStart ? -3 : 1);
            dialog.findViewById(id).performClick();
            // The condition is already true, so this only lets the picker fragment be added before
            // it is looked up.
            DiaryTestKit.waitFor(() -> true);
            DatePickerDialog picker = (DatePickerDialog) period.getSupportFragmentManager().findFragmentByTag("GetDate");
            // Calls the listener directly instead of tapping a date in the picker's UI.
            picker.getOnDateSetListener().onDateSet(picker, d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
        }
        dialog.findViewById(R.id.btnDone).performClick();
        // Hands the period dialog's own result intent back to the calendar, as if the dialog had
        // finished.
        shadowOf(calendar).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(period).getResultIntent());

        // back counts 3 and then 2, which matches the two ends of the picked period.
        for (int back = 3; back >= 2; back--) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -back);
            DiaryTestKit.waitFor(() -> Xbb.getInstance().getDataComponent().getProductWeightsByDay(c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).containsKey("Oats"));
            assertTrue(Xbb.getInstance().getDataComponent().getProductWeightsByDay(c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).containsKey("Oats"));
        }
    }

    @Test
    public void listIsShownAgainAfterReturningToTheScreen() throws Exception {
        ActivityController<MealsCalendarActivity> screen = Robolectric.buildActivity(MealsCalendarActivity.class).setup();
        ListView days = screen.get().findViewById(R.id.activity_foodoneactivity_listview);
        DiaryTestKit.waitFor(() -> days.getVisibility() == View.VISIBLE);

        // Away to another screen and back: restart() also runs onStart.
        screen.pause().stop().restart().resume();
        DiaryTestKit.waitFor(() -> days.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, days.getVisibility());
        // The loading bar must be hidden once the list is back.
        assertEquals(View.GONE, screen.get().findViewById(R.id.activity_foodoneactivity_progressbar_linearLayout).getVisibility());
    }

    /** Oats eaten today, the calendar opened, and its list scrolled to today's row as the user does. */
    private static MealsCalendarActivity openOnToday() throws Exception {
        DiaryTestKit.eatToday("Oats", 80, 13, 7, 60, 370);
        MealsCalendarActivity calendar = Robolectric.buildActivity(MealsCalendarActivity.class).setup().get();
        ListView days = calendar.findViewById(R.id.activity_foodoneactivity_listview);
        DiaryTestKit.waitFor(() -> days.getVisibility() == View.VISIBLE);
        // This month's days come newest first.
        Calendar t = Calendar.getInstance();
        // With the newest day first, the month's last day sits at position 0, so today's position
        // is the number of days in the month minus today's date. On the 10th of a 31-day month,
        // that is 21.
        int today = t.getActualMaximum(Calendar.DAY_OF_MONTH) - t.get(Calendar.DAY_OF_MONTH);
        days.setSelection(today);
        // setSelection takes effect on the next layout, so the wait continues until the list
        // reports today's row first.
        DiaryTestKit.waitFor(() -> days.getFirstVisiblePosition() == today);
        return calendar;
    }
}
