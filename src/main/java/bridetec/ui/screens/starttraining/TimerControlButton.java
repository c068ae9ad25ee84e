package bridetec.ui.screens.starttraining;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.timer.AbstractStopWatch;

import com.bridetec.lite.R;

/**
 * Stopwatch controlled by an image button.
 */
public class TimerControlButton extends AbstractStopWatch implements
        View.OnClickListener, View.OnLongClickListener {

	private ImageButton button;

	private ActionListener listener;

	public interface ActionListener {
		void onAction();
	}

    /**
     * Creates new timer control button and registers click and long click
     * listeners on button. Short click toggles this timer. Long
     * click resets this timer.
     *
     * @param context - current context
     * @param textView - the TextView that displays timer text
     * @param updateHandler - handler to update timer text
     */
    public TimerControlButton(Context context, TextView textView, Handler updateHandler, int displayMode, ImageButton timerButton) {
        super(context, textView, updateHandler, displayMode);

        this.button = timerButton;
        button.setOnClickListener(this);
        button.setOnLongClickListener(this);
    }

	@Override
	public void onClick(View v) {
        // The icon is chosen from the state before toggle(). A running timer shows play because
        // this click pauses it.
        if (isRunning2())
            showPlayIcon();
        else
            showPauseIcon();

        this.toggle();
		// setListener must be called before the first click. A null listener throws here.
		listener.onAction();
	}

	@Override
	public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no short click follows the reset.
        this.reset();
		listener.onAction();
		return true;
	}

	public boolean isRunning2() {
		return this.isRunning() ;
	}

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Resets the elapsed time; a positive value is shown in the hint text colour.
     */

    public void setDuration(double time) {
        // Elapsed time is always cleared. A zero or negative time leaves the text and colour
        // unchanged.
        setElapsedMillisRaw(0);

        if (time > 0) {
            setText(formatTime(time));
            this.setHintTextColor();
        }
    }

    public void showPauseIcon() {
        button.setImageResource(R.drawable.ic_pause_white_24dp);
        this.setActiveTextColor();
    }

    public void showPlayIcon() {
        button.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        this.setActiveTextColor();
    }
}
