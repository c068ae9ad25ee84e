/*
 * Displays a resting countdown whose time is kept by RestingTimerService. Buttons send commands to
 * the service as intent extras through startService, and the service reports back by local
 * broadcast on the RestingTimerService action. onCreate inflates the layout, and initViews wires
 * the views, fonts, click listener and receiver; the receiver is registered last in initViews and
 * unregistered in onDestroy. Each broadcast updates the donut progress and the mm:ss text, and a
 * remaining time of zero or less closes the screen. Hide finishes the activity but leaves the
 * service running, while stop ends the service first.
 */
package bridetec.ui.screens.starttraining;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.base.BaseActivity;
import app.common2.AppLog;
import app.common2.AppPreferences;
import app.common2.AppUtils;
import app.common2.DateTimeUtils;
import app.common2.FontLoader;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.bridetec.lite.R;

import bridetec.main.services.RestingTimerService;

public class RestingTimer extends BaseActivity {

    private final static String LOG_TAG = "RestingTimer";

    DonutProgress progress;
    private TextView tvTiming;
    private TextView tvTimingMills;
    private ImageButton ibStartPause;
    /**
     * Remaining milliseconds from the latest service broadcast, read only by updateTimerText.
     */
    private long remainingTime;

    /**
     * Starts true and changes only in togglePause, so it follows taps on this screen rather than
     * any state reported by the service.
     */
    private boolean paused = true;
    private Typeface tf;
    private Typeface tfGuro;
    private BroadcastReceiver broadcastReceiver;

    /**
     * One listener shared by every clickable view; onButtonClick dispatches on the view id.
     */
    private View.OnClickListener clickListener = this::onButtonClick;

    /**
     * Asks the service to extend the countdown; the value is in milliseconds, so 10 * 1000 adds
     * ten seconds.
     */
    private void addTime(long time) {
        Intent i = new Intent(this, RestingTimerService.class);
        i.putExtra("com.bridetec.RestingTimerService.addTime", time);
        startService(i);
    }

    /**
     * Calling overridePendingTransition right after finish replaces the default exit animation
     * with the alpha fade pair.
     */
    private void closeWithAnimation() {
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    private void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.timer_layout_imagebutton_start_pause:
                togglePause();
                break;

            case R.id.timer_layout_imagebutton_stop:
                // Stopping the service ends the countdown, and any ongoing vibration is cancelled
                // before the screen fades out.
                stopService(new Intent(this, RestingTimerService.class));
                AppUtils.cancelVibration(this);
                closeWithAnimation();
                break;

            case R.id.ivHide:
                // Only finishes the activity, without the stop intent, so the service keeps
                // counting after this screen is gone.
                finish();
                break;

            // Each add button first cancels vibration, then sends its increment: 10, 30 or 60
            // seconds, expressed in milliseconds.
            case R.id.timer_layout_textView_addTime:
                AppUtils.cancelVibration(this);
                addTime(10 * 1000);
                break;

            case R.id.timer_layout_textView_addTimeThirty:
                AppUtils.cancelVibration(this);
                addTime(30 * 1000);
                break;

            case R.id.timer_layout_textView_addTimeMin:
                AppUtils.cancelVibration(this);
                addTime(60 * 1000);
                break;
        }
    }

    /**
     * Must run after initViews has assigned tvTimingMills and loaded tf and tfGuro, or the lookup
     * and typefaces would be null.
     */
    private void applyTypefaces() {
        TextView[] tvGuro = {
                (TextView) findViewById(tvTimingMills.getId()),
        };

        for (TextView item : tvGuro) {
            item.setTypeface(tf);
        }

        TextView[] tvMedium = {
                findViewById(R.id.timer_layout_textView_addTime),
                findViewById(R.id.timer_layout_textView_addTimeThirty),
                findViewById(R.id.timer_layout_textView_addTimeMin),
                findViewById(R.id.tvHideNotify),
        };

        for (TextView item : tvMedium) {
            item.setTypeface(tfGuro);
        }
    }

    private void togglePause() {
        // The icon is chosen from paused before it flips, and the intent carries only a toggle
        // command with no target state.
        ibStartPause.setImageResource(paused ? R.drawable.ic_play_arrow_white_24dp : R.drawable.ic_pause_white_24dp);

        paused = !paused;

        Intent i = new Intent(this, RestingTimerService.class);
        i.putExtra("com.bridetec.RestingTimerService.startPause", "com.bridetec.RestingTimerService.startPause");
        startService(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.trace(LOG_TAG, "onCreate");

        setContentView(R.layout.timer_layout);
        initViews();
    }

    private void updateTimerText() {
        // Splits into whole minutes and leftover seconds: 75000 ms gives 75000 / 60000 = 1 and
        // (75000 / 1000) % 60 = 15, each passed through padZero before joining with a colon.
        String minutes = AppUtils.padZero((int) (remainingTime / (60 * 1000)));
        String seconds = AppUtils.padZero((int) (remainingTime / 1000) % 60);
        String timerText = minutes + ":" + seconds;
        tvTiming.setText(timerText);
    }

    private void initViews() {
        // Raises the priority of the calling thread, which is the UI thread when reached from
        // onCreate.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

        // Нужно ли использовать специальный режим, препятствующихй уходу в сон
        SharedPreferences sh = getSharedPreferences("preferences", MODE_PRIVATE);
        // Keep-screen-on defaults to true when the preference was never saved.
        boolean isOffAutoSleepMode = sh.getBoolean("trainingActivityTurnOfAutoSleepMode", true);

        // Применить режим
        if (isOffAutoSleepMode)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        progress = (DonutProgress)findViewById(R.id.donut_progress);
        // Placeholder maximum until the first broadcast sets the real total.
        progress.setMax(60000);
        progress.setShowText(true);
        progress.setText("");

        // The hide hint shows only on the first open: the flag is saved as true at once, so every
        // later open hides it.
        if (AppPreferences.getBooleanWithDefault(this, "showTimerHideNotify", false) == false) {
            // If the notification is shown for the first time, then save that it is no longer shown
            AppPreferences.setBoolean(this, "showTimerHideNotify", true);
            findViewById(R.id.tvHideNotify).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.tvHideNotify).setVisibility(View.GONE);
        }

        tf = FontLoader.load(this, "Roboto-Regular.ttf");
        tfGuro = FontLoader.load(this, "Roboto-Medium.ttf");

        tvTiming = (TextView) findViewById(R.id.timer_layout_textview_timerText);
        tvTiming.setTypeface(FontLoader.load(this, "Roboto-Thin.ttf"));

        tvTimingMills = (TextView) findViewById(R.id.timer_layout_textview_timerMillsText);
        EditText tvTimerText = (EditText) findViewById(R.id.timer_layout_edittext_timerText);
        tvTimerText.setTypeface(tfGuro);
        tvTimerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTimerText.getTextSize() * AppUtils.getFontScale(this));

        ImageButton setTimeButton = (ImageButton) findViewById(R.id.timer_layout_imagebutton_edit);
        setTimeButton.setOnClickListener(clickListener);

        ImageButton ibStop = (ImageButton) findViewById(R.id.timer_layout_imagebutton_stop);
        ibStop.setOnClickListener(clickListener);

        ibStartPause = (ImageButton) findViewById(R.id.timer_layout_imagebutton_start_pause);
        ibStartPause.setOnClickListener(clickListener);

        findViewById(R.id.ivHide).setOnClickListener(clickListener);

        TextView tvTime = (TextView) findViewById(R.id.timer_layout_textView_addTime);
        tvTime.setOnClickListener(clickListener);

        tvTime = (TextView) findViewById(R.id.timer_layout_textView_addTimeThirty);
        tvTime.setOnClickListener(clickListener);

        tvTime = (TextView) findViewById(R.id.timer_layout_textView_addTimeMin);

        tvTime.setOnClickListener(clickListener);
        this.broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both extras are in milliseconds and default to 0 when absent, which the check
                // below treats as finished.
                long time = intent.getLongExtra("com.bridetec.RestingTimerService.time", 0);
                long time2 = intent.getLongExtra("com.bridetec.RestingTimerService.settedTime", 0);

                // Logs only when the remaining time falls on an exact whole second.
                if (time % 1000 == 0)
                    AppLog.trace(LOG_TAG, "Resting time: " + DateTimeUtils.format(time));

                if (time <= 0)
                    closeWithAnimation();
                else {
                    // The ring fills with elapsed time: total 60000 and remaining 45000 give max
                    // 60000 and progress 15000.
                    progress.setMax((int)time2); progress.setProgress(time2-time);
                    remainingTime = time;
                    updateTimerText();
                }
            }
        };

        // Runs after all views and typefaces are set and before the receiver is registered.
        applyTypefaces();

        // Register to receive messages.
        LocalBroadcastManager.getInstance(this).registerReceiver((broadcastReceiver),
                new IntentFilter("com.bridetec.RestingTimerService.action")
        );
    }

    @Override
    protected void onDestroy() {
        AppLog.trace(LOG_TAG, "onDestroy");
        // Pairs with the registration in initViews so the broadcast manager no longer holds this
        // activity's receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
