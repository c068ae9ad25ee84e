/*
 * Fills the water preset editor with a name and a value, saves, and waits for the screen to
 * finish. It then reads every preset from UserWaterTable and checks that the last one is the new
 * "Green tea" with 300.
 */
package bridetec.ui.screens.food.addWater.waterEditor;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.bridetec.lite.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.database2.MainDataBaseHelper;
import app.model.water.WaterModel;
import app.storage.UserWaterTable;
import bridetec.ui.Xbb;
import bridetec.ui.screens.food.DiaryTestKit;

@RunWith(RobolectricTestRunner.class)
public class WaterEditorActivityTest {

    @Test
    public void savesANewDrinkPreset() throws Exception {
        // AddWaterActivity's "new preset" cell opens the editor without extras.
        WaterEditorActivity editor = Robolectric.buildActivity(WaterEditorActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.teitName)).setText("Green tea");
        ((EditText) editor.findViewById(R.id.teitValue)).setText("300");
        editor.findViewById(R.id.btnSave).performClick();
        // Polls isFinishing for up to 100 looper rounds, since the save completes asynchronously.
        DiaryTestKit.waitFor(editor::isFinishing);

        MainDataBaseHelper db = Xbb.getInstance().getDataComponent();
        db.openDatabase();
        // The database is opened only to hand getDatabase to UserWaterTable, then closed at once.
        ArrayList presets = new UserWaterTable().getAllWater(db.getDatabase());
        db.close();
        // The last element is taken as the new preset, which relies on getAllWater returning rows
        // in insertion order.
        WaterModel tea = (WaterModel) presets.get(presets.size() - 1);
        assertEquals("Green tea", tea.getName());
        assertEquals(300, tea.getValue());
    }
}
