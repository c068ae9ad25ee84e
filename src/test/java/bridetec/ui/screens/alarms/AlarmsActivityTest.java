/*
 * Tests the alarms screen opened with TYPE 0. With notification permission granted and exact
 * alarms allowed, the add button shows a time picker. The test calls the picker's listener with
 * 7:30, lets 100 ms of looper time pass so the list shows the new row, and switches that row on.
 * It then reads the first water alarm from the user Realm and checks its time and active flag.
 * With the permission denied, add must request POST_NOTIFICATIONS and show the toast that explains
 * why.
 */
package bridetec.ui.screens.alarms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import app.alarms.AlarmItem.Companion.ViewType;
import app.repository.RealmDaoProvider;
import bridetec.main.realmDb.user.models.UserAlarmsModel;
import bridetec.ui.Xbb;

@RunWith(RobolectricTestRunner.class)
public class AlarmsActivityTest {

    @Test
    public void addsAWaterAlarmAndSwitchesItOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Makes the shadow AlarmManager report that exact alarms may be scheduled.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // AddWaterActivity's alarms button passes type 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmsActivity.class).putExtra("TYPE", 0);
        AlarmsActivity activity = Robolectric.buildActivity(AlarmsActivity.class, intent).setup().get();

        activity.findViewById(R.id.fabAdd).performClick();
        // Idling commits the picker fragment so it can be found under its "TimePicker" tag.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("TimePicker");
        // The user turns the dial to 7:30 and confirms.
        picker.getOnTimeSetListener().onTimeSet(picker, 7, 30, 0);
        // idleFor advances the paused looper clock by 100 ms and runs the posts due in that
        // window, not only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Position 0 is the alarm just added; its view holder exists only after the layout pass
        // run above.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.swActive).performClick();

        UserAlarmsModel alarm = RealmDaoProvider.createDao(Xbb.getInstance().getAppComponent().getUserRealm())
                .getAlarms(ViewType.WATER).get(0);
        // The alarm stores seconds since midnight: 7 × 3600 + 30 × 60 = 27000 for 7:30.
        assertEquals(7 * 3600 + 30 * 60, alarm.getDailyHourMinuteSeconds());
        assertTrue(alarm.isActive());
    }

    @Test
    public void withoutTheNotificationPermissionAddAsksForItAndSaysWhy() {
        // Explicit denial makes the screen's permission check fail, so the add click takes the
        // request path instead of opening the picker.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmsActivity.class).putExtra("TYPE", 0);
        AlarmsActivity activity = Robolectric.buildActivity(AlarmsActivity.class, intent).setup().get();

        activity.findViewById(R.id.fabAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(activity.getString(R.string.global_toast_no_notification_permission), ShadowToast.getTextOfLatestToast());
    }
}
