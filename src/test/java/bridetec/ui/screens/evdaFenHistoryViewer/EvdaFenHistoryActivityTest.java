/*
 * Seeds today's cardio history with one 40-minute cycling item, then opens EvdaFenHistoryActivity
 * for today and taps the overflow icon on row 1 to delete it. It then waits until the adapter
 * holds one row and checks that today's stored history is empty. This way the test covers both the
 * on-screen list and the database.
 */
package bridetec.ui.screens.evdaFenHistoryViewer;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cardio.CardioExercise;
import app.items.ActivityItem;
import bridetec.ui.Xbb;
import bridetec.ui.screens.food.DiaryTestKit;

@RunWith(RobolectricTestRunner.class)
public class EvdaFenHistoryActivityTest {

    @Test
    public void deletesAnActivityOfTheDay() throws Exception {
        ActivityItem cycling = new ActivityItem(new CardioExercise("cycling", "Cycling", 8.75, false));
        cycling.setMinute(40);
        ArrayList<ActivityItem> day = new ArrayList<>();
        day.add(cycling);
        // The history is saved before the activity is built, so the screen's first load already
        // includes the cycling entry.
        Xbb.getInstance().getDataComponent().saveCardioHistory(day, Calendar.getInstance());

        EvdaFenHistoryActivity activity = Robolectric.buildActivity(EvdaFenHistoryActivity.class,
                new Intent(Xbb.getInstance(), EvdaFenHistoryActivity.class).putExtra("EXTRA_DATE", Calendar.getInstance()))
                .setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Row 0 is the BMR row, row 1 the cycling; its overflow deletes it.
        DiaryTestKit.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivOverFlow).performClick();

        // A count of 1 means only the BMR row is left once the cycling row is gone.
        DiaryTestKit.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(Xbb.getInstance().getDataComponent().getCardioExerciseHistory(Calendar.getInstance(), Calendar.getInstance()).isEmpty());
    }
}
