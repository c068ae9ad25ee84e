/*
 * Covers the nutrient measure list: marking a default, deleting a measure after confirming, and
 * saving an edit without changes. Measures are added through DiaryTestKit with an id, a name and
 * three nutrient values, and then the list screen is opened. The tests act on its rows and
 * dialogs, then check the saved preference and the database.
 */
package bridetec.ui.screens.food.pfc.list;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common2.NutritionPrefs;
import app.ui.pfc2.PfcListItem;
import bridetec.ui.Xbb;
import bridetec.ui.screens.food.DiaryTestKit;

@RunWith(RobolectricTestRunner.class)
public class PfcListActivityTest {

    @Test
    public void defaultIsSetAndDeletedMeasureIsGone() throws Exception {
        DiaryTestKit.addMeasure(1, "Hold", 120, 70, 250);
        DiaryTestKit.addMeasure(2, "Cut", 150, 50, 180);
        PfcListActivity list = Robolectric.buildActivity(PfcListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Both rows must be laid out before they are addressed by child index.
        DiaryTestKit.waitFor(() -> rows.getChildCount() == 2);

        // Row 1 is Cut, with id 2, so the favourite saved in the nutrition preferences must be 2.
        rows.getChildAt(1).findViewById(R.id.ibFavorite).performClick();
        assertEquals(2, NutritionPrefs.loadPfc(list).getMeasureId());
        // Marking the favourite may trigger a relayout, so the wait lets layout settle before
        // child 0 is taken again.
        DiaryTestKit.waitFor(() -> !rows.isLayoutRequested());

        // Row 0 is Hold; its delete button asks for confirmation in a dialog tagged GetTextDialog.
        rows.getChildAt(0).findViewById(R.id.ibDelete).performClick();
        DiaryTestKit.waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("GetTextDialog") != null);
        DialogFragment confirm = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("GetTextDialog");
        confirm.getView().findViewById(R.id.global_dialog_y_n_button_yes).performClick();
        DiaryTestKit.waitFor(() -> rows.getChildCount() == 1);

        assertEquals(1, rows.getAdapter().getItemCount());
        // Every remaining stored measure must be Cut, which shows that Hold was removed from
        // storage as well as from the list.
        for (PfcListItem measure : Xbb.getInstance().getDataComponent().getPfcMeasures()) {
            assertEquals("Cut", measure.name);
        }
    }

    @Test
    public void editedMeasureKeepsItsFractionWhenSavedUnchanged() throws Exception {
        // The protein value 12.5 has a fraction, so any rounding or integer parsing on the edit
        // path would change it.
        DiaryTestKit.addMeasure(1, "Hold", 12.5, 70, 250);
        PfcListActivity list = Robolectric.buildActivity(PfcListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        DiaryTestKit.waitFor(() -> rows.getChildCount() == 1);

        rows.getChildAt(0).findViewById(R.id.ibEdit).performClick();
        DiaryTestKit.waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("AddPfcMeasure") != null);
        DialogFragment editor = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("AddPfcMeasure");
        // Saves without touching any field.
        editor.getView().findViewById(R.id.tvSave).performClick();
        DiaryTestKit.waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("AddPfcMeasure") == null);

        PfcListItem stored = Xbb.getInstance().getDataComponent().getPfcMeasures().get(0);
        assertEquals(12.5, stored.protein, 0.001);
    }
}
