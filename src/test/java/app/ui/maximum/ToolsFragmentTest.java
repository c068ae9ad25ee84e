/*
 * Opens the BMI calculator from the Home drawer's tools screen, enters a weight and a height, and
 * checks the result text and which result rows are dimmed.
 */
package app.ui.maximum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bridetec.ui.HomeActivity;
import bridetec.ui.HomeDrawer;
import bridetec.ui.screens.tools.ImbCalculator;

@RunWith(RobolectricTestRunner.class)
public class ToolsFragmentTest {

    @Test
    public void bodyMassIndexFromTools() {
        HomeActivity home = HomeDrawer.open(R.string.global_tools);
        home.findViewById(R.id.llImtCalculator).performClick();
        // Robolectric only records the launch, so the calculator is built from that recorded
        // intent.
        ImbCalculator bmi = Robolectric.buildActivity(ImbCalculator.class, shadowOf(home).getNextStartedActivity()).setup().get();

        ((EditText) bmi.findViewById(R.id.teitW)).setText("80");
        ((EditText) bmi.findViewById(R.id.teitH)).setText("180");
        bmi.findViewById(R.id.tvCalculate).performClick();

        // 80 / (1.80 × 1.80) = 80 / 3.24 ≈ 24.69.
        assertTrue(((TextView) bmi.findViewById(R.id.tvResult)).getText().toString().contains("24.69"));
        // For this result, the second row is expected at full alpha and the third is dimmed to
        // 0.25.
        assertEquals(1f, bmi.findViewById(R.id.llContainer_2).getAlpha(), 0f);
        assertEquals(0.25f, bmi.findViewById(R.id.llContainer_3).getAlpha(), 0f);
    }
}
