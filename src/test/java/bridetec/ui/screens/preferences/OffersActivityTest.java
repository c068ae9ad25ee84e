/*
 * Sends a feedback message to the server that AppServer runs in this process, then checks that the
 * screen closes and that the server holds the message.
 */
package bridetec.ui.screens.preferences;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bridetec.ui.ServerTestKit;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class OffersActivityTest {

    @Test
    public void offerReachesServer() throws Exception {
        OffersActivity offers = Robolectric.buildActivity(OffersActivity.class).setup().get();
        ((EditText) offers.findViewById(R.id.teitMessage)).setText("  Please add a rowing timer ");
        offers.findViewById(R.id.tvSend).performClick();
        // The typed text has spaces around it, but the server is expected to hold it without them.
        // waitFor polls until both the finishing state and that stored message appear.
        ServerTestKit.waitFor(() -> offers.isFinishing() && AppServer.data().feedback.stream().anyMatch(f -> f.get("message").getAsString().equals("Please add a rowing timer")));

        assertTrue(offers.isFinishing());
        assertTrue(AppServer.data().feedback.stream().anyMatch(f -> f.get("message").getAsString().equals("Please add a rowing timer")));
    }
}
