/*
 * Saves nutrition targets through NutritionPrefs and reads them back with loadPfc, checking that
 * the measure id, protein, carbs, water and created-date values survive the round trip.
 */
package app.common2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dish2.PfcMeasureModel;

@RunWith(RobolectricTestRunner.class)
public class NutritionPrefsTest {

    @Test
    public void savedTargetsReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        // The value 70 is saved but not read back below.
        NutritionPrefs.savePfc(context, 3, 120f, 70f, 250f, 2000, 20261217);

        PfcMeasureModel pfc = NutritionPrefs.loadPfc(context);
        assertEquals(3, pfc.getMeasureId());
        assertEquals(120f, pfc.getProtein(), 0f);
        assertEquals(250f, pfc.getCarbs(), 0f);
        assertEquals(2000, pfc.getWater());
        assertEquals(20261217, pfc.getCreatedDate());
    }
}
