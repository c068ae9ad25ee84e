package bridetec.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bridetec.ui.Xbb;

/**
 * Alarms do not survive a restart. AlarmReceiver enables this receiver when it sets the first
 * alarm; after boot it sets every alarm still stored in the alarm table again.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Xbb.getInstance().getDataComponent().rescheduleAlarms();
    }
}
