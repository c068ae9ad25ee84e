/*
 * Shows training settings as switches plus a rest-time value, and saves each change to the
 * "preferences" SharedPreferences file. onCreate reads every setting into a boolean field, copies
 * that field into its switch, and gives every row the same click listener. The listener works on
 * the fields, not the switches: it inverts the field, commits it under its key, updates the switch
 * to match and logs an ON or OFF TrackedEvent through Xbb.getInstance(). The rest-time row instead
 * opens DialogSetMinAndSec, and onActivityResult stores and shows the time the dialog returns.
 */
package bridetec.ui.screens.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import app.base.BaseActivity;
import app.common2.AppPreferences;
import app.common2.AppUtils;
import app.common2.EventUtil.TrackedEvent;
import app.common2.FontLoader;
import app.storage2.AppTypefaces;

import com.bridetec.lite.R;

import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.DialogSetMinAndSec;

public class StartTrainingPref extends BaseActivity {

    /**
     * In-memory copies of the settings; the click listener inverts these, so they must be loaded
     * in onCreate before any click arrives.
     */
    private boolean turnOfScreen;
    private boolean timerVibro;
    private boolean useRestTimer;
    private boolean autoSetMeasureValues;
    private boolean restTimerVibro;
    private boolean restTimerSound;
    private boolean restWakeUp;
    private boolean calculateMeasureDeviation;
    /**
     * Each switch only shows its matching field; the click listener calls setChecked after every
     * toggle to keep the two in step.
     */
    private SwitchCompat turnOfScreenSwitch;
    private SwitchCompat timerVibroSwitch;
    private SwitchCompat restTimerSwitch;
    private SwitchCompat autoSetMeasureSwitch;
    private SwitchCompat restTimerVibroSwitch;
    private SwitchCompat restTimerSoundSwitch;
    private SwitchCompat restWakeUpSwitch;
    private SwitchCompat calculateDeviationSwitch;
    private Typeface regularTypeface;
    private Typeface boldTypeface;
    /**
     * Sent with the rest-time dialog launch and checked in onActivityResult, so only that dialog's
     * reply is handled.
     */
    private final int resultRequestCode = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferences_activity_start_training);

        setupToolbarWithSubtitle(getString(R.string.preferences_activity_title),
                getString(R.string.preferences_activity_textview_category_trainingActivity));

        // fonts
        regularTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        boldTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

        // listeners
        findViewById(R.id.preferences_activity_start_training_linearlayout_turnOfScreen).setOnClickListener(clickListener);
        // Like the row above, each row shares clickListener, which tells them apart by view id;
        // the switches themselves get no listener here.
        findViewById(R.id.preferences_activity_start_training_linearlayout_timerVibro).setOnClickListener(clickListener);
        findViewById(R.id.preferences_activity_start_training_linearlayout_restTimer).setOnClickListener(clickListener);
        findViewById(R.id.preferences_activity_start_training_linearlayout_restTimerValue).setOnClickListener(clickListener);
        findViewById(R.id.preferences_activity_start_training_linearlayout_autoSetMeasureVal).setOnClickListener(clickListener);
        findViewById(R.id.preferences_activity_start_training_linearlayout_restTimer_vibro).setOnClickListener(clickListener);
        findViewById(R.id.preferences_activity_start_training_linearlayout_restTimer_sound).setOnClickListener(clickListener);
        findViewById(R.id.preferences_activity_start_training_linearlayout_restWakeUp).setOnClickListener(clickListener);
        findViewById(R.id.preferences_activity_start_training_linearlayout_calculateDev).setOnClickListener(clickListener);


        // preference values
        turnOfScreen = getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean("trainingActivityTurnOfAutoSleepMode", true);
        // The first two settings are read straight from the "preferences" file and default to
        // true; the others come through AppPreferences, and the deviation flag defaults to false.
        timerVibro = getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean("trainingActivityVibroTimer", true);
        useRestTimer = AppPreferences.isUseRestTime(getApplicationContext());
        autoSetMeasureValues = AppPreferences.isAutoSetMeasureValuesFromLastTraining(getApplicationContext());
        restTimerVibro = AppPreferences.isVibrateAfterRestTimer(getApplicationContext());
        restTimerSound = AppPreferences.isPlaySoundAfterRestTimer(getApplicationContext());
        restWakeUp = AppPreferences.isWakeUpAfterRestingTimer(getApplicationContext());
        // clickListener writes the deviation flag under this same key, so the two strings must
        // match exactly.
        String key = "prefStartTrainingCalculateMeasureDeviaration";
        calculateMeasureDeviation = AppPreferences.getBooleanWithDefault(getApplicationContext(), key, false);

        // switches
        turnOfScreenSwitch = findViewById(R.id.preferences_activity_start_training_switch_turnOfScreen);
        timerVibroSwitch = findViewById(R.id.preferences_activity_start_training_switch_timerVibro);
        restTimerSwitch = findViewById(R.id.preferences_activity_start_training_switch_restTimer);
        autoSetMeasureSwitch = findViewById(R.id.preferences_activity_start_training_switch_autoSetMeasureVal);
        restTimerVibroSwitch = findViewById(R.id.preferences_activity_start_training_switch_restTimer_vibro);
        restTimerSoundSwitch = findViewById(R.id.preferences_activity_start_training_switch_restTimer_sound);
        restWakeUpSwitch = findViewById(R.id.preferences_activity_start_training_switch_restWakeUp);
        calculateDeviationSwitch = findViewById(R.id.preferences_activity_start_training_switch_calculateDev);

        // Switches are set from the loaded fields, so the first click on a row flips exactly the
        // state the user sees.
        turnOfScreenSwitch.setChecked(turnOfScreen);
        timerVibroSwitch.setChecked(timerVibro);
        restTimerSwitch.setChecked(useRestTimer);
        autoSetMeasureSwitch.setChecked(autoSetMeasureValues);
        restTimerVibroSwitch.setChecked(restTimerVibro);
        restTimerSoundSwitch.setChecked(restTimerSound);
        restWakeUpSwitch.setChecked(restWakeUp);
        calculateDeviationSwitch.setChecked(calculateMeasureDeviation);

        // rest timer value
        long time = AppPreferences.getRestTimeAfterApproach(getApplicationContext());
        // -1 counts as no stored time and is shown as 60000 ms; any other stored value, such as
        // 90000, goes to AppUtils.formatStopwatch unchanged.
        if (time == -1) time = 60000; // 60 sec
        ((TextView) findViewById(R.id.preferences_activity_start_training_textview_restTimerValue_description)).setText(AppUtils.formatStopwatch(time));

        // Runs after setContentView so every title and description TextView it looks up by id
        // already exists.
        applyTypefaces();
    }

    /**
     * Each toggle case keeps the same order: invert the field, put it under its key, commit,
     * update the switch, log the event. commit() writes synchronously, so the new value is in
     * storage before the switch changes.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fresh editor is made on every click, even for the rest-time row, which writes
            // nothing through it.
            SharedPreferences preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            // Only the row ids below are handled; a click from any other view does nothing, and
            // the editor is dropped without being saved.
            switch (v.getId()) {
                case R.id.preferences_activity_start_training_linearlayout_turnOfScreen:
                    turnOfScreen = !turnOfScreen;
                    editor.putBoolean("trainingActivityTurnOfAutoSleepMode", turnOfScreen);
                    editor.commit();
                    turnOfScreenSwitch.setChecked(turnOfScreen);

                    // The event follows the new value: turning the option on logs
                    // TURN_OF_SCREEN_ON, turning it off logs TURN_OF_SCREEN_OFF.
                    Xbb.getInstance().logEvent(turnOfScreen ? TrackedEvent.TURN_OF_SCREEN_ON : TrackedEvent.TURN_OF_SCREEN_OFF);
                    break;

                case R.id.preferences_activity_start_training_linearlayout_timerVibro:
                    timerVibro = !timerVibro;
                    editor.putBoolean("trainingActivityVibroTimer", timerVibro);
                    editor.commit();
                    timerVibroSwitch.setChecked(timerVibro);

                    Xbb.getInstance().logEvent(timerVibro ? TrackedEvent.TIMER_VIBRO_ON : TrackedEvent.TIMER_VIBRO_OFF);
                    break;

                case R.id.preferences_activity_start_training_linearlayout_restTimer:
                    useRestTimer = !useRestTimer;
                    editor.putBoolean("useRestTime", useRestTimer);
                    editor.commit();
                    restTimerSwitch.setChecked(useRestTimer);

                    Xbb.getInstance().logEvent(useRestTimer ? TrackedEvent.REST_TIMER_ON : TrackedEvent.REST_TIMER_OFF);
                    break;
                // Passes the current rest time to DialogSetMinAndSec in the "time" extra, using
                // 60000 ms when none is stored; saving waits for onActivityResult.
                case R.id.preferences_activity_start_training_linearlayout_restTimerValue:
                    Intent intent = new Intent(getApplicationContext(), DialogSetMinAndSec.class);
                    long time = AppPreferences.getRestTimeAfterApproach(getApplicationContext());
                    if (time == -1) time = 60000; // 1 min
                    intent.putExtra("time", time);
                    startActivityForResult(intent, resultRequestCode);

                    Xbb.getInstance().logEvent(TrackedEvent.SET_RESTING_TIME_VALUE);
                    break;

                case R.id.preferences_activity_start_training_linearlayout_autoSetMeasureVal:
                    autoSetMeasureValues = !autoSetMeasureValues;
                    editor.putBoolean("autoSetMeasureValuesFromLastTraining", autoSetMeasureValues);
                    editor.commit();
                    autoSetMeasureSwitch.setChecked(autoSetMeasureValues);

                    Xbb.getInstance().logEvent(autoSetMeasureValues ? TrackedEvent.AUTOSET_MEASURE_ON : TrackedEvent.AUTOSET_MEASURE_OFF);
                    break;
                case R.id.preferences_activity_start_training_linearlayout_restTimer_vibro:
                    restTimerVibro = !restTimerVibro;
                    editor.putBoolean("vibrateAfterRestTimer", restTimerVibro);
                    editor.commit();
                    restTimerVibroSwitch.setChecked(restTimerVibro);

                    Xbb.getInstance().logEvent(restTimerVibro ? TrackedEvent.VIBRATE_AFTER_REST_TIMER_ON : TrackedEvent.VIBRATE_AFTER_REST_TIMER_OFF);
                    break;
                case R.id.preferences_activity_start_training_linearlayout_restTimer_sound:
                    restTimerSound = !restTimerSound;
                    editor.putBoolean("playSoundAfterRestTimer", restTimerSound);
                    editor.commit();
                    restTimerSoundSwitch.setChecked(restTimerSound);

                    Xbb.getInstance().logEvent(restTimerSound ? TrackedEvent.PLAY_SOUND_AFTER_REST_TIMER_ON : TrackedEvent.PLAY_SOUND_AFTER_REST_TIMER_OFF);
                    break;
                case R.id.preferences_activity_start_training_linearlayout_restWakeUp:
                    restWakeUp = !restWakeUp;
                    editor.putBoolean("wakeUpAfterRestingTimer", restWakeUp);
                    editor.commit();
                    restWakeUpSwitch.setChecked(restWakeUp);

                    Xbb.getInstance().logEvent(restWakeUp ? TrackedEvent.REST_WAKE_UP_AFTER_REST_TIMER_ON : TrackedEvent.REST_WAKE_UP_AFTER_REST_TIMER_OFF);
                    break;
                case R.id.preferences_activity_start_training_linearlayout_calculateDev:
                    calculateMeasureDeviation = !calculateMeasureDeviation;
                    editor.putBoolean("prefStartTrainingCalculateMeasureDeviaration", calculateMeasureDeviation);
                    editor.commit();
                    calculateDeviationSwitch.setChecked(calculateMeasureDeviation);

                    Xbb.getInstance().logEvent(calculateMeasureDeviation ? TrackedEvent.CALCULATE_MEASURE_DEVIARATION_ON : TrackedEvent.CALCULATE_MEASURE_DEVIARATION_OFF);
                    break;
            }
        }
    };

    /**
     * Gives each of the nine description views Roboto-Regular and each of the nine title views
     * Roboto-Medium through FontLoader. The two id arrays are walked separately, and every id must
     * exist in the layout, because findViewById returns null for an id that is not there.
     */
    private void applyTypefaces() {
        int[] textDescriptionViews = new int[] {
                R.id.preferences_activity_start_training_textview_turnOfScreen_description,
                R.id.preferences_activity_start_training_textview_timerVibro_description,
                R.id.preferences_activity_start_training_textview_restTimer_description,
                R.id.preferences_activity_start_training_textview_restTimerValue_description,
                R.id.preferences_activity_start_training_textview_autoSetMeasureVal_description,
                R.id.preferences_activity_start_training_textview_restTimer_vibro_description,
                R.id.preferences_activity_start_training_textview_restTimer_sound_description,
                R.id.preferences_activity_start_training_textview_restWakeUp_description,
                R.id.preferences_activity_start_training_textview_calculateDev_description
        };
        int[] textTitleViews = new int[] {
                R.id.preferences_activity_start_training_textview_turnOfScreen_title,
                R.id.preferences_activity_start_training_textview_timerVibro_title,
                R.id.preferences_activity_start_training_textview_restTimer_title,
                R.id.preferences_activity_start_training_textview_restTimerValue_title,
                R.id.preferences_activity_start_training_textview_autoSetMeasureVal_title,
                R.id.preferences_activity_start_training_textview_restTimer_vibro_title,
                R.id.preferences_activity_start_training_textview_restTimer_sound_title,
                R.id.preferences_activity_start_training_textview_restWakeUp_title,
                R.id.preferences_activity_start_training_textview_calculateDev_title
        };

        // result is not applied; text sizes keep a factor of 1
        AppUtils.getFontScale(getApplicationContext());

        for (int i = 0; i < textDescriptionViews.length; i++) {
            TextView tv = findViewById(textDescriptionViews[i]);
            tv.setTypeface(FontLoader.loadFont(this, "Roboto-Regular.ttf"));
            // getTextSize() returns pixels, so setting the size back in COMPLEX_UNIT_PX keeps it
            // unchanged, where sp units would scale it a second time.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1f);
        }
        for (int i = 0; i < textTitleViews.length; i++) {
            TextView tv = findViewById(textTitleViews[i]);
            tv.setTypeface(FontLoader.loadFont(this, "Roboto-Medium.ttf"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1f);
        }
    }

    /**
     * Acts only on a RESULT_OK reply to resultRequestCode; other replies, including a cancelled
     * dialog, leave the stored time and the label as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == resultRequestCode) {
            // A missing "time" extra gives 60000, and a returned -1 is also changed to 60000, so
            // -1 never reaches storage from here.
            long time = data.getLongExtra("time", 60000);
            if (time == -1) time = 60000;
            ((TextView) findViewById(R.id.preferences_activity_start_training_textview_restTimerValue_description)).setText(AppUtils.formatStopwatch(time));

            SharedPreferences sp = getSharedPreferences("preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Saved in the "preferences" file under restTimeAfterApproach and committed before the
            // success toast appears.
            editor.putLong("restTimeAfterApproach", time);
            editor.commit();
            Toast.makeText(getApplicationContext(), R.string.global_save_successfully, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        // Sets the alpha_in and alpha_out animations as the pending transition before
        // super.onPause runs, so they apply when this screen is left.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        super.onPause();
    }
}
