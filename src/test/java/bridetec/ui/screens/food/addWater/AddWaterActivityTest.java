/*
 * Opens AddWaterActivity for today with the extras year, month and monthDay. It types 250, taps
 * add, then reads today's water total straight from the database. It expects 250 and a RESULT_OK
 * result.
 */
package bridetec.ui.screens.food.addWater;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bridetec.lite.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database2.MainDataBaseHelper;
import bridetec.ui.Xbb;

@RunWith(RobolectricTestRunner.class)
public class AddWaterActivityTest {

    @Test
    public void addsTypedMillilitresToTheDay() {
        // One Calendar feeds both the intent and the database query, so both refer to the same
        // day. Calendar.MONTH is zero-based and is passed unchanged both times.
        Calendar day = Calendar.getInstance();
        // The extras MealsFragment passes from its water button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddWaterActivity.class)
                .putExtra("year", day.get(Calendar.YEAR)).putExtra("month", day.get(Calendar.MONTH))
                .putExtra("monthDay", day.get(Calendar.DAY_OF_MONTH));
        AddWaterActivity activity = Robolectric.buildActivity(AddWaterActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.etWaterValue)).setText("250");
        activity.findViewById(R.id.btnAdd).performClick();

        MainDataBaseHelper db = Xbb.getInstance().getDataComponent();
        // The helper is opened before getWaterValue and closed right after reading.
        db.openDatabase();
        // Expecting exactly 250 assumes no water was stored for today before this test.
        assertEquals(250, db.getWaterValue(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)));
        db.close();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
