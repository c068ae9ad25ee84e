/*
 * Robolectric tests of the app's start path and the home drawer. launch() builds the launcher
 * activity, then pumps the main looper until the launcher records a start of another screen. The
 * fresh-install test expects that screen to be HomeActivity, the two bundled databases to exist,
 * and trainingMeasures to hold rows. The later-start test first saves the shown code version and
 * then expects HomeActivity with no product database created. The drawer test checks that the
 * settings item puts a PreferencesFragment into the fragment container.
 */
package bridetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.common2.AppPreferences;
import app.ui.preferences.PreferencesFragment;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the launcher and waits, as the user does, until it opens the next screen. */
    private static Intent launch() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls every 50 ms for up to 400 rounds, about 20 s, and idles the main looper each round
        // so work posted back from background startup can run. It stops as soon as a start is
        // recorded.
        for (int i = 0; i < 400 && shadowOf(main).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getNextStartedActivity removes the recorded intent. If nothing started within the wait
        // it returns null, and the caller's getComponent() then throws.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void freshInstallCreatesTheBundledDatabasesAndOpensHome() throws Exception {
        Xbb app = Xbb.getInstance();
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
        assertTrue(app.getDatabasePath("xbbproducts").exists());
        assertTrue(app.getDatabasePath("trainingPlansForSell").exists());
        // A maximum ID above zero shows the measures table received rows during the first start.
        assertTrue(app.getDataComponent().getMaxValue("trainingMeasures", "_trainingMeasuresID") > 0);
    }

    @Test
    public void laterStartGoesStraightToHome() throws Exception {
        // Saving the current code version as already shown makes this start count as a later one,
        // not a fresh install.
        AppPreferences.saveLatestCodeVersionShowed(Xbb.getInstance());
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
        assertFalse(Xbb.getInstance().getDatabasePath("xbbproducts").exists());
    }

    @Test
    public void drawerItemOpensItsScreen() {
        HomeActivity home = HomeDrawer.open(R.string.activity_mainactivity_btn_text_setting);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.flFragmentContainer) instanceof PreferencesFragment);
    }
}
