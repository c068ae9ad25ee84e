package bridetec.ui.screens.starttraining;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.timer.AbstractCountdownTimer;

import com.bridetec.lite.R;

/**
 * Countdown timer controlled by an image button.
 */
public class DualValueControlButton extends AbstractCountdownTimer implements
		View.OnClickListener, View.OnLongClickListener {

	private ImageButton button;

	private ActionListener listener;
    private final int hintColor;

	public interface ActionListener {
		void onAction();
	}

    /**
     * Creates new timer control button and registers click and long click
     * listeners on button. Short click toggles this timer. Long
     * click re-initializes this timer.
     */
    public DualValueControlButton(Context context, boolean vibrateEnabled, TextView textView, Handler updateHandler, int durationSeconds, ImageButton timerButton) {
        super(context, vibrateEnabled, textView, updateHandler, durationSeconds);

        // Resolved once here, then applied each time showValues runs.
        this.hintColor = context.getResources().getColor(R.color.global_text_color_hint);

        this.button = timerButton;
        button.setOnClickListener(this);
        button.setOnLongClickListener(this);
    }

	@Override
	public void onClick(View v) {
        // As in the stopwatch button, the icon follows the state before toggle(). Running shows
        // play.
        if (this.isRunning())
            showPlayIcon();
        else
            showPauseIcon();

        this.toggle();
		listener.onAction();
	}

	@Override
	public boolean onLongClick(View v) {
		// Long press reinitializes the countdown rather than toggling it. Returning true stops a
		// short click from following.
		this.initialize();
		listener.onAction();
		return true;
	}

	/**
	 * Reads the running field kept by the countdown base class.
	 */
	public boolean isRunning() {
        return running;
	}

	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows both values, the second one in brackets, in the hint text colour.
	 */
	public void showValues(double remainingMillis, double totalMillis) {
        // Stores remainingMillis as the remaining value first. The text reads as the first value
        // followed by the total in brackets, for example "a (b)".
        super.setRemainingMillis(remainingMillis);
        setText(formatTime(remainingMillis, false)+" ("+formatTime(totalMillis, true)+")");
		this.setTextColorValue(hintColor);
	}

	public void showPauseIcon() {
		button.setImageResource(R.drawable.ic_pause_white_24dp);
	}

	public void showPlayIcon() {
		button.setImageResource(R.drawable.ic_play_arrow_white_24dp);
	}


}
