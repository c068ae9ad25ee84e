/*
 * Builds the water-and-kcal home-screen widget through the shadow AppWidgetManager after recording
 * today's data. The data is 750 water, one food entry, and 2000 as both daily targets. The test
 * then reads the two text views against the formatted strings. Finally it sends the widget the
 * broadcast its tap produces and expects MainActivity to be started.
 */
package bridetec.ui.homeScreenWidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import com.bridetec.lite.R;

import app.common2.AppPreferences;
import bridetec.ui.MainActivity;
import bridetec.ui.Xbb;
import bridetec.ui.screens.food.DiaryTestKit;

@RunWith(RobolectricTestRunner.class)
public class WaterAndKalWidgetTest {

    @Test
    public void showsTodaysWaterAndKcalAgainstTheTargetsAndATapOpensTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        Calendar t = Calendar.getInstance();
        // Uses today's year, zero-based Calendar month and day, so the widget counts this record
        // as today's.
        Xbb.getInstance().getDataComponent().insertRecord(t.get(Calendar.YEAR), t.get(Calendar.MONTH), t.get(Calendar.DAY_OF_MONTH), 750);
        DiaryTestKit.eatToday("Rice", 200, 7, 1, 78, 350);
        AppPreferences.setFloat(app, "defaultPFCkcal", 2000f);
        AppPreferences.setInt(app, "defaultPFCwater", 2000);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget allocates a widget ID and runs the provider's update for it; getViewFor
        // returns the view built from the widget's layout for that ID.
        View widget = widgets.getViewFor(widgets.createWidget(WaterAndKalWidget.class, R.layout.water_and_kal_widget));

        assertEquals(app.getString(R.string.widget_water, "750", "2000"), ((TextView) widget.findViewById(R.id.tvWater)).getText().toString());
        // The kcal line expects 700 from the rice entry, which equals 200 × 350 / 100.
        assertEquals(app.getString(R.string.widget_kal, "700", "2000"), ((TextView) widget.findViewById(R.id.tvKal)).getText().toString());

        // The tap comes back to the widget as its own broadcast.
        new WaterAndKalWidget().onReceive(app, new Intent("com.bridetec.openEating"));
        // The widget is given the application context, so the started activity is recorded on the
        // application's shadow, not on an activity.
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
