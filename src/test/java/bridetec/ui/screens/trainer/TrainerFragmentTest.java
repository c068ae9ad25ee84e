/*
 * Opens the trainer screen from the home drawer with the trainer preference on, asks to become a
 * trainer, enters an email and sends it. The find-trainer button must be disabled right away. The
 * test then polls the local test server until it holds an entry for that email whose beTrainer
 * flag is true.
 */
package bridetec.ui.screens.trainer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.common2.AppPreferences;
import bridetec.ui.HomeActivity;
import bridetec.ui.HomeDrawer;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class TrainerFragmentTest {

    @Test
    public void pollIsSentToServerAndLocks() throws Exception {
        AppServer.start(0);
        // The server's address is published through this system property before any screen opens.
        System.setProperty("app.server", AppServer.address());
        AppPreferences.setBoolean(RuntimeEnvironment.getApplication(), "PREF_TRAINER", true);
        HomeActivity home = HomeDrawer.open(R.string.fragment_navigation_item_trainer);

        home.findViewById(R.id.btnBeTrainer).performClick();
        shadowOf(getMainLooper()).idle();
        ((EditText) home.findViewById(R.id.tietEmail)).setText("coach@example.com");
        home.findViewById(R.id.fabSend).performClick();
        assertFalse(home.findViewById(R.id.btnFindTrainer).isEnabled());

        // Up to 100 rounds of a 50 ms sleep plus 100 ms of looper time, so both the request thread
        // and main-looper callbacks get to run before the server is read.
        for (int i = 0; i < 100 && !AppServer.data().trainerPoll.containsKey("coach@example.com"); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(AppServer.data().trainerPoll.get("coach@example.com").get("beTrainer").getAsBoolean());
    }
}
