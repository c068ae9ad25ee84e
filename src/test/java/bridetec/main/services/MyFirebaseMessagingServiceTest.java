package bridetec.main.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void aPushMessageIsReceivedAndTheServiceStops() {
        // A message with a data part and a notification part, as the messaging stand-in delivers it.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "/topics/news")
                .putExtra("offer", "spring")
                .putExtra("gcm.notification.body", "New training plans");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class, message)
                .create().startCommand(0, 1).get();
        // Handled, the service stops itself for this start.
        assertEquals(1, shadowOf(service).getStopSelfId());
    }
}
