/*
 * Starts Home and waits until the PREF_TRAINER flag turns true, then checks that the server
 * received a message of type System and that the flag is kept.
 */
package bridetec.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common2.AppPreferences;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class HomeSystemMessageTest {

    @Test
    public void homeAsksServerSettingsAndKeepsThem() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The lookup falls back to false when the key is missing, so the wait runs until the flag
        // has been written as true.
        ServerTestKit.waitFor(() -> AppPreferences.getBooleanWithDefault(home, "PREF_TRAINER", false));

        assertTrue(AppServer.data().received.stream().anyMatch(m -> m.get("type").getAsString().equals("System")));
        assertTrue(AppPreferences.getBooleanWithDefault(home, "PREF_TRAINER", false));
    }
}
