/*
 * Drives the calculator screen through its Harris-Benedict path. Each test opens that form, enters
 * age, height and weight, calculates, and checks the daily calories shown. The first test also
 * saves the result as a named measure through the name request and checks the stored protein. The
 * second checks that a weight field which once held only a dot still gives a result once a full
 * number is typed.
 */
package bridetec.ui.screens.food.pfc.calculate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.pfc2.PfcListItem;
import bridetec.ui.Xbb;
import bridetec.ui.screens.food.DiaryTestKit;

@RunWith(RobolectricTestRunner.class)
public class FoodOneCalculateTest {

    @Test
    public void harrisBenedictResultIsSavedAsMeasure() throws Exception {
        FoodOneCalculate calc = Robolectric.buildActivity(FoodOneCalculate.class).setup().get();
        calc.findViewById(R.id.activity_foodoneactivity_calculateactivity_main_button_haris).performClick();
        // The form's views exist only after the method button swaps them in, so the wait is for
        // the calculate button.
        DiaryTestKit.waitFor(() -> calc.findViewById(R.id.btnCalculate) != null);

        ((EditText) calc.findViewById(R.id.teitAge)).setText("30");
        ((EditText) calc.findViewById(R.id.teitHeight)).setText("165");
        ((EditText) calc.findViewById(R.id.teitWeight)).setText("60");
        calc.findViewById(R.id.btnCalculate).performClick();
        // The result panel's save button appears only after calculating. The shown value is
        // rounded to one decimal: 573.804 + 655.0955 + 305.184 − 140.268 = 1393.8155, and
        // 1393.8155 × 1.2 = 1672.5786, which is shown as 1672.6.
        DiaryTestKit.waitFor(() -> calc.findViewById(R.id.activity_foodoneactivity_calculateactivity_result_button_dailyRate_save) != null);

        // First sex, sedentary, keep weight: (9.5634*60 + 655.0955 + 1.8496*165 - 4.6756*30) * 1.2
        assertEquals("1672.6", ((TextView) calc.findViewById(
                R.id.activity_foodoneactivity_calculateactivity_result_textview_dailyRate_kCalValue)).getText().toString());

        calc.findViewById(R.id.activity_foodoneactivity_calculateactivity_result_button_dailyRate_save).performClick();
        // The save button starts a screen that asks for the measure name; its intent is answered
        // with Maintain, as if that screen had returned the name.
        Intent askName = shadowOf(calc).getNextStartedActivity();
        shadowOf(calc).receiveResult(askName, Activity.RESULT_OK, new Intent().putExtra("measureName", "Maintain"));
        // The calculator finishes itself once the measure is saved.
        DiaryTestKit.waitFor(calc::isFinishing);

        PfcListItem saved = null;
        for (PfcListItem measure : Xbb.getInstance().getDataComponent().getPfcMeasures()) {
            if ("Maintain".equals(measure.name)) saved = measure;
        }
        // If no Maintain measure exists, saved stays null and this line throws.
        assertEquals(125.4, saved.protein, 0.01);
    }

    @Test
    public void aWeightStartedWithADotStillCalculates() throws Exception {
        FoodOneCalculate calc = Robolectric.buildActivity(FoodOneCalculate.class).setup().get();
        calc.findViewById(R.id.activity_foodoneactivity_calculateactivity_main_button_haris).performClick();
        DiaryTestKit.waitFor(() -> calc.findViewById(R.id.btnCalculate) != null);

        ((EditText) calc.findViewById(R.id.teitAge)).setText("30");
        ((EditText) calc.findViewById(R.id.teitHeight)).setText("165");
        ((EditText) calc.findViewById(R.id.teitWeight)).setText(".");
        ((EditText) calc.findViewById(R.id.teitWeight)).setText("60.5");
        // The lone dot is replaced by 60.5. The extra half kilogram adds 9.5634 × 0.5 = 4.7817
        // before the 1.2 factor, so the result is 1398.5972 × 1.2 = 1678.3166, shown as 1678.3.
        calc.findViewById(R.id.btnCalculate).performClick();
        DiaryTestKit.waitFor(() -> calc.findViewById(R.id.activity_foodoneactivity_calculateactivity_result_button_dailyRate_save) != null);

        // (9.5634*60.5 + 655.0955 + 1.8496*165 - 4.6756*30) * 1.2
        assertEquals("1678.3", ((TextView) calc.findViewById(
                R.id.activity_foodoneactivity_calculateactivity_result_textview_dailyRate_kCalValue)).getText().toString());
    }
}
