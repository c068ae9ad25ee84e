/*
 * Covers the daily nutrient measure screen, both picking a saved measure for today and creating a
 * new one. open starts the screen for the current time and lets its loading run. The first test
 * picks the second of two saved measures, then checks the shown name and protein and the measure
 * id stored for today. The second test fills the create dialog and checks the calories stored for
 * the new measure.
 */
package bridetec.ui.screens.food.pfc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import app.database2.MainDataBaseHelper;
import bridetec.ui.Xbb;
import bridetec.ui.screens.food.DiaryTestKit;
import spinner.SpinnerItemData;

@RunWith(RobolectricTestRunner.class)
public class DailyPfcMeasureActivityTest {

    private DailyPfcMeasureActivity open() throws Exception {
        Intent intent = new Intent().putExtra("EXTRA_DATE", System.currentTimeMillis());
        DailyPfcMeasureActivity screen = Robolectric.buildActivity(DailyPfcMeasureActivity.class, intent).setup().get();
        // The condition is never met, so this call is only a pause that lets the screen's queued
        // work run for as long as waitFor keeps polling.
        DiaryTestKit.waitFor(() -> false);
        return screen;
    }

    @Test
    public void pickedMeasureIsSetForTheDay() throws Exception {
        DiaryTestKit.eatToday("Oats", 80, 13, 7, 60, 370);
        DiaryTestKit.addMeasure(1, "Hold", 120, 70, 250);
        DiaryTestKit.addMeasure(2, "Cut", 150, 50, 180);
        DailyPfcMeasureActivity screen = open();

        screen.findViewById(R.id.llContainerSelectMeasure).performClick();
        // Item 1 is expected to be Cut, the second measure added, which has id 2.
        DiaryTestKit.pickPopupItem(1);

        assertEquals("Cut", ((TextView) screen.findViewById(R.id.tvDailyMeasureName)).getText().toString());
        assertEquals("150", ((TextView) screen.findViewById(R.id.tvProtVal)).getText().toString());
        Calendar t = Calendar.getInstance();
        MainDataBaseHelper db = Xbb.getInstance().getDataComponent();
        // The lookup of today's measure id is wrapped in an explicit open and close of the
        // database.
        db.openDatabase();
        int measureId = db.getPfcMeasureId(t.get(Calendar.YEAR), t.get(Calendar.MONTH), t.get(Calendar.DAY_OF_MONTH));
        db.close();
        assertEquals(2, measureId);
    }

    @Test
    public void createdMeasureIsStored() throws Exception {
        DailyPfcMeasureActivity screen = open();
        screen.findViewById(R.id.llContainerCreateMeasure).performClick();
        DiaryTestKit.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("AddPfcMeasure") != null);
        Fragment editor = screen.getSupportFragmentManager().findFragmentByTag("AddPfcMeasure");

        ((EditText) editor.getView().findViewById(R.id.tietName)).setText("Bulk");
        ((EditText) editor.getView().findViewById(R.id.tietProt)).setText("160");
        ((EditText) editor.getView().findViewById(R.id.tietFat)).setText("80");
        ((EditText) editor.getView().findViewById(R.id.tietCarbs)).setText("350");
        editor.getView().findViewById(R.id.tvSave).performClick();

        SpinnerItemData stored = null;
        for (SpinnerItemData measure : Xbb.getInstance().getDataComponent().getPfcMeasures()) {
            if ("Bulk".equals(measure.name)) stored = measure;
        }
        // Calories count 4 per gram of protein and carbs and 9 per gram of fat: 160*4 + 80*9 +
        // 350*4 = 640 + 720 + 1400 = 2760. If no Bulk measure was stored, stored stays null and
        // this line throws.
        assertEquals(160 * 4 + 80 * 9 + 350 * 4, stored.kCal, 0.01);
    }
}
