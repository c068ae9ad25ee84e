/*
 * Shows and edits notification settings kept in AppPreferences: two on/off switches and a
 * night-mode start and end time. A click on a row flips or picks a value, writes it to preferences
 * at once, updates the matching view and logs a tracked event. onResume re-reads all four keys
 * through refreshSettings, so preferences hold the state and the views only mirror them. Times are
 * stored as milliseconds since midnight, and the two must differ. Both time setters check the pair
 * with DateTimeUtils.isWithinDay, always passing the start first.
 */
package bridetec.ui.screens.preferences.notifications;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import app.base.SimpleBaseActivity;
import app.mvp.AppView;

import app.common2.AppPreferences;
import app.common2.DateTimeUtils;
import app.common2.EventUtil;
import app.common2.TrainingImages;

import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.bridetec.lite.R;

import javax.inject.Inject;

import bridetec.ui.Xbb;

public class NotificationsActivity extends SimpleBaseActivity implements AppView {

    /**
     * Filled by the app component in onCreate and handed to the base class through getPresenter.
     */
    @Inject
    NotificationsPresenter presenter;

    @BindView(R.id.swcEndOfDayMealNotify)
    SwitchCompat swcEndOfDayMealNotify;
    @BindView(R.id.swcAntro)
    SwitchCompat swcAntro;
    @BindView(R.id.tvNightModeStart)
    TextView tvNightModeStart;
    @BindView(R.id.tvNightModeEnd)
    TextView tvNightModeEnd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so presenter is already set when the base class's
        // onCreate runs.
        Xbb.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notifications);

        setupToolbar(getString(R.string.fragment_notifications_title));
    }

    @Override
    public NotificationsPresenter getPresenter() {
        return presenter;
    }

    @OnClick
    void onNextMealClick() {
        // The new state is the inverse of what the switch shows. It is saved before the switch is
        // updated, so the stored value and the view end up the same.
        boolean checked = !swcEndOfDayMealNotify.isChecked();
        AppPreferences.setBoolean(this, "PREF_NOTIFY_END_OF_DAY_MEAL_ADD", checked);
        swcEndOfDayMealNotify.setChecked(checked);
        Xbb.getInstance().logEvent(checked ? EventUtil.TrackedEvent.NOTIFY_END_OF_DAY_MEAL_ADD_ON : EventUtil.TrackedEvent.NOTIFY_END_OF_DAY_MEAL_ADD_OFF);
    }

    @OnClick
    void onAntroClick() {
        // Same toggle as onNextMealClick, but on the PREF_NOTIFY_CYDEBEX key.
        boolean checked = !swcAntro.isChecked();
        AppPreferences.setBoolean(this, "PREF_NOTIFY_CYDEBEX", checked);
        swcAntro.setChecked(checked);
        Xbb.getInstance().logEvent(checked ? EventUtil.TrackedEvent.NOTIFY_CYDEBEX_ON : EventUtil.TrackedEvent.NOTIFY_CYDEBEX_OFF);
    }

    @OnClick
    void onNightModeStartClick() {
        // Logged when the picker opens; the matching SET_END event is logged only once a valid
        // time is saved.
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.NOTIFY_NIGHT_MODE_TIME_START_SET_START);
        // This default must equal the one in onNightModeEndTimeSet and refreshSettings, or the
        // picker, the check and the label would disagree while nothing is stored.
        long millis = AppPreferences.getLongWithDefault(this, "PREF_NOTIFY_NIGHT_MODE_START", 75600000L);
        int hours = DateTimeUtils.millisToHours(millis);
        // The % 60 reduces a minute count to minutes past the hour; for example, 1350 becomes 30.
        int minutes = DateTimeUtils.millisToMinutes(millis) % 60;

        // The last argument opens the picker in 24-hour mode, and the chosen time comes back
        // through onNightModeStartTimeSet.
        TimePickerDialog dialog = TimePickerDialog.newInstance((view, hourOfDay, minute, second ) -> onNightModeStartTimeSet(view, hourOfDay, minute, second), hours, minutes, true);
        dialog.setThemeDark(false);
        dialog.setOkText(R.string.global_select);
        dialog.show(getSupportFragmentManager(), "TimePicker");
    }

    @OnClick
    void onNightModeEndClick() {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.NOTIFY_NIGHT_MODE_TIME_END_SET_START);
        long millis = AppPreferences.getLongWithDefault(this, "PREF_NOTIFY_NIGHT_MODE_END", 32400000L);
        int hours = DateTimeUtils.millisToHours(millis);
        int minutes = DateTimeUtils.millisToMinutes(millis) % 60;

        TimePickerDialog dialog = TimePickerDialog.newInstance((view, hourOfDay, minute, second ) -> onNightModeEndTimeSet(view, hourOfDay, minute, second), hours, minutes, true);
        dialog.setThemeDark(false);
        dialog.setOkText(R.string.global_select);
        dialog.show(getSupportFragmentManager(), "TimePicker");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so the switches and labels match preferences even if they
        // changed while the screen was away.
        refreshSettings();
    }

    /**
     * Saves the new start only if it differs from the stored end and isWithinDay(start, end)
     * accepts the pair. Otherwise it shows the bad-time message and keeps the old value. Seconds
     * are dropped, so 22:30 gives 22 * 3600000 + 30 * 60000 = 81000000.
     */
    private void onNightModeStartTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // selected time as milliseconds since midnight
        long time = hourOfDay * 3600000L + minute * 60000L;
        long prevTime = AppPreferences.getLongWithDefault(this, "PREF_NOTIFY_NIGHT_MODE_END", 32400000L);

        // Equal start and end are rejected whatever isWithinDay returns.
        if (time != prevTime && DateTimeUtils.isWithinDay(time, prevTime)) {
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.NOTIFY_NIGHT_MODE_TIME_START_SET_END);
            AppPreferences.setLong(this, "PREF_NOTIFY_NIGHT_MODE_START", time);
            showTime(tvNightModeStart, time);

        } else {
            showCount(R.string.fragment_notifications_item_nightMode_error_badTime);
        }
    }

    /**
     * Mirror of onNightModeStartTimeSet. The new end is checked against the stored start, which
     * still goes first into isWithinDay, and the label changes only when the value is saved.
     */
    private void onNightModeEndTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // selected time as milliseconds since midnight
        long time = hourOfDay * 3600000L + minute * 60000L;
        long prevTime = AppPreferences.getLongWithDefault(this, "PREF_NOTIFY_NIGHT_MODE_START", 75600000L);

        if (time != prevTime && DateTimeUtils.isWithinDay(prevTime, time)) {
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.NOTIFY_NIGHT_MODE_TIME_END_SET_END);
            AppPreferences.setLong(this, "PREF_NOTIFY_NIGHT_MODE_END", time);
            showTime(tvNightModeEnd, time);

        } else {
            showCount(R.string.fragment_notifications_item_nightMode_error_badTime);
        }
    }

    private void refreshSettings() {
        // Both switches default to on when their key has never been written.
        swcEndOfDayMealNotify.setChecked(AppPreferences.getBooleanWithDefault(this, "PREF_NOTIFY_END_OF_DAY_MEAL_ADD", true));
        swcAntro.setChecked(AppPreferences.getBooleanWithDefault(this, "PREF_NOTIFY_CYDEBEX", true));
        showTime(tvNightModeStart, AppPreferences.getLongWithDefault(this, "PREF_NOTIFY_NIGHT_MODE_START", 75600000L));
        showTime(tvNightModeEnd, AppPreferences.getLongWithDefault(this, "PREF_NOTIFY_NIGHT_MODE_END", 32400000L));
    }

    /**
     * Renders milliseconds since midnight as two-digit hours and minutes, reducing minutes % 60 as
     * the click handlers do.
     */
    private void showTime(TextView textView, long time) {
        int hours = DateTimeUtils.millisToHours(time);
        int minutes = DateTimeUtils.millisToMinutes(time) % 60;
        textView.setText(String.format("%s:%s", DateTimeUtils.padTwoDigits(hours), DateTimeUtils.padTwoDigits(minutes)));
    }
}
