/*
 * Drives CardioExerciseActivity under Robolectric from start to finish. It opens the screen for
 * today and waits for the activity list to fill. It taps row 1, types 30 minutes and 150 into the
 * editor dialog and confirms. It then polls today's cardio history until the saved entry appears.
 * Every step goes through DiaryTestKit.waitFor, because the list, the dialog and the save only
 * show up after the main looper runs.
 */
package bridetec.ui.screens.evdaFen;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cardio.CardioExerciseHistory;
import app.common2.AppPreferences;
import bridetec.ui.Xbb;
import bridetec.ui.screens.food.DiaryTestKit;

@RunWith(RobolectricTestRunner.class)
public class CardioExerciseActivityTest {

    @Test
    public void savesMinutesOfAChosenActivity() throws Exception {
        // A body weight, so the list (from the replacement server) is loaded at once.
        AppPreferences.setFloat(Xbb.getInstance(), "PREF_USER_CURRENT_WEIGHT", 70F);
        // setup() drives create, start and resume, so the list's load is already under way when
        // the test starts reading the RecyclerView.
        CardioExerciseActivity activity = Robolectric.buildActivity(CardioExerciseActivity.class,
                new Intent(Xbb.getInstance(), CardioExerciseActivity.class).putExtra("EXTRA_DATE", Calendar.getInstance()))
                .setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Needing more than two items and a bound holder at position 1 means row 1 exists and has
        // a view that can be read and tapped.
        DiaryTestKit.waitFor(() -> list.getAdapter().getItemCount() > 2 && list.findViewHolderForAdapterPosition(1) != null);

        // Row 1 is the first of "all activities" (sorted by name): tap it, 30 minutes, OK.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // The label is read before the tap so it can be compared later with the name of the saved
        // entry.
        String chosen = ((TextView) row.findViewById(R.id.tvName)).getText().toString();
        row.findViewById(R.id.clRoot).performClick();
        // The dialog is committed asynchronously, so looking it up by the tag
        // "ActivityEditorDialog" only works after the looper has run.
        DiaryTestKit.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ActivityEditorDialog") != null);
        DialogFragment editor = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ActivityEditorDialog");
        ((EditText) editor.getView().findViewById(R.id.teitTime)).setText("30");
        ((EditText) editor.getView().findViewById(R.id.teitBurned)).setText("150");
        editor.getView().findViewById(R.id.btnOk).performClick();

        ArrayList<CardioExerciseHistory> saved = new ArrayList<>();
        // The list is cleared on each poll so it holds only the latest query result. Without this,
        // copies would pile up across retries and the size check would see them.
        DiaryTestKit.waitFor(() -> {
            saved.clear();
            saved.addAll(Xbb.getInstance().getDataComponent().getCardioExerciseHistory(Calendar.getInstance(), Calendar.getInstance()));
            return !saved.isEmpty();
        });
        // Expecting exactly one entry means a double save fails here. If waitFor gives up after
        // its 100 tries, the empty list fails here too, so the test does not hang.
        assertEquals(1, saved.size());
        assertEquals(chosen, saved.get(0).getName());
        assertEquals(30, saved.get(0).getMinute());
    }
}
