/*
 * Counts a duration down in fixed ticks on an Android Handler and renders the remaining time into
 * a TextView. Once the count passes zero it switches to an overrun colour and a leading minus.
 * start posts this Runnable, and run subtracts tickMillis, redraws and reposts itself. pause or
 * stop remove the pending callback, and the count keeps going below zero until one of them is
 * called. The hours, minutes and seconds fields are scratch space shared by updateDisplay and
 * formatTime, so they hold whatever the last of those computed.
 */
package app.timer;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.widget.TextView;

import app.common2.AppLog;

import com.bridetec.lite.R;

public abstract class AbstractCountdownTimer implements Runnable {

    /**
     * Remaining time in ms. It turns negative when a running count passes zero, and that sign is
     * what selects the overrun formatting.
     */
    protected volatile long remainingMillis = 0;
    /**
     * Set together with remainingMillis by setRemainingMillis and left alone by ticking, so it
     * holds the value the current count started from.
     */
    protected long initialMillis = 0;
    protected int durationSeconds;
    protected int hours;
    protected int minutes;
    protected int seconds;
    /**
     * Each run subtracts this from remainingMillis and reposts itself after this delay, so the
     * display moves in tenths of a second.
     */
    protected long tickMillis = 100;
    protected Vibrator vibrator;
    protected boolean vibrateEnabled;
    protected TextView textView;
    protected Handler handler;
    protected boolean running;
    protected int zeroTextColor; 
    protected int whiteColor;
    
    public AbstractCountdownTimer(final Context context, 
                                  final boolean vibrateEnabled,
                                  final TextView textView,
                                  final Handler handler,
                                  final int durationSeconds) {
        zeroTextColor = context.getResources().getColor(R.color.start_training_start_activity_timer_outOfZero);
        whiteColor = context.getResources().getColor(R.color.global_text_color_white);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.vibrateEnabled = vibrateEnabled;
        this.textView = textView;
        this.handler = handler;
        // A negative duration falls back to 60 seconds, while zero is kept.
        this.durationSeconds = (durationSeconds < 0) ? 60 : durationSeconds;
        running = false;
        // Loads the full duration and draws it right away, so the view shows the start time before
        // start is ever called.
        initialize();
    }
    
    /**
     * Returns the magnitude of n as digits, with no sign in either branch: -7 gives "7", 3 gives
     * "3".
     */
    private String signedString(final int n) {
        StringBuilder sb = new StringBuilder();
        if (n < 0) {
            sb.append( "");
            sb.append( (n * -1) );
        } else {
            sb
                .append("")
                .append(n);
        }
        return sb.toString();
    }
    
    /**
     * Pads the magnitude to at least two digits and discards the sign: -5 gives "05", 123 gives
     * "123".
     */
    private String twoDigits(final int n) {
        return (n < 0)
                ? twoDigits(n * -1)
                : (n < 10)
                    ? "0" + n
                    : "" + n;
    }
    
    public double getRemainingMillis() {
        return remainingMillis;
    }
    
    public long getDurationMillis() {
        return (durationSeconds * 1000L);
    }
    
    /**
     * Formats the negation of t, so a positive remaining time reads with "-" and an overrun with
     * "+". Java's % keeps the dividend's sign and the helpers drop it. For example, t = 65300
     * gives millis -65300, minutes -1, seconds -5 and tenths 3, so with writeSign the result is
     * "-00:01:05.3". t = 0 gives "+00:00:00.0". Tenths are added only below one hour.
     */
    public String formatTime(final double t, boolean writeSign) {
        int millis = (int) (t * -1.0);
        seconds = (int) (millis / 1000);
        minutes = seconds / 60;
        hours = minutes / 60;
        minutes = minutes % 60;
        seconds = seconds % 60;
        int millisSignificant = millis % 1000;
        StringBuilder timeValueStringBuilder = new StringBuilder();
        timeValueStringBuilder
                .append( (!writeSign) ? "" : ((t * -1.0 < 0.0) ? "-" : "+") )
                .append( twoDigits(hours) )
                .append(":")
                .append( twoDigits(minutes) )
                .append(":")
                .append( twoDigits(seconds) );
        if (hours == 0) timeValueStringBuilder
                .append(".")
                .append( signedString(millisSignificant / 100) );
        return timeValueStringBuilder.toString();
    }
    
    public double getInitialMillis() {
        return initialMillis;
    }

    /**
     * Does nothing when already paused. Otherwise it cancels the pending tick and redraws, keeping
     * remainingMillis so start resumes from the same point.
     */
    public void pause() {
        if (running) {
            running = false;
            handler.removeCallbacks(this);
            updateDisplay();
        }
    }
    
    /**
     * Resets remainingMillis and initialMillis to the full duration. It does not stop a running
     * countdown, which keeps ticking from the new value.
     */
    public void initialize() {
        setRemainingMillis(durationSeconds * 1000);
        updateDisplay();
    }

    public void setDefaultTextColor() {
        AppLog.trace("setDefaultTextColor");
		textView.setTextColor(whiteColor);
	}
	
	/**
	 * Exactly zero still counts as in range and gets the default colour.
	 */
	public void updateTextColor() {
	    if (remainingMillis >= 0) {
	        setDefaultTextColor();
	    } else {
	        setZeroTextColor();
	    }
	}
	
	public void setZeroTextColor() {
	    AppLog.trace("setOutOfZeroTextColor");
		textView.setTextColor(zeroTextColor);
	}
	
	public void setText(final String text) {
		if (text != null) {
		    AppLog.trace("set text: " + text);
		    textView.setText(text);
		}
	}
    
    public void setRemainingAndUpdate(final double remaining) {
        setRemainingMillis(remaining);
        updateDisplay();
    }

	/**
	 * Fractional milliseconds are truncated. initialMillis is overwritten too, so the value set
	 * here becomes the new starting point.
	 */
	public void setRemainingMillis(final double remaining) {
        initialMillis = (long) remaining;
	    remainingMillis = (long) remaining;
	}
    
    public void setTextColorValue(final int color) {
        textView.setTextColor(color);
    }
	
	/**
	 * Splits remainingMillis into units by truncating division, so for negative values every unit
	 * is negative or zero, which selects the minus branches. Examples: 65300 gives "01:05.3",
	 * 3723000 gives "01:02:03" with no tenths, and -5300 gives "-05.3".
	 */
	protected void updateDisplay() {
        int secs = (int) remainingMillis;
        seconds = secs / 1000;
        minutes = seconds / 60;
        hours = minutes / 60;
        seconds = seconds % 60;
        minutes = minutes % 60;
        // run lowers the value by 100 ms per tick, so a running count lands in [0, 100) on at most
        // one tick, and the 2-second vibration fires once as zero is reached. pause and stop clear
        // running first and never trigger it.
        if (vibrateEnabled && running && remainingMillis < 100 && remainingMillis >= 0) vibrator.vibrate(2000);
        StringBuilder timeValueStringBuilder = new StringBuilder();
        if (remainingMillis >= 0) {
            setDefaultTextColor();
            if (hours > 0) timeValueStringBuilder
                    .append( twoDigits(hours) )
                    .append(":")
                    .append( twoDigits(minutes) )
                    .append(":")
                    .append( twoDigits(seconds) );
            else if (minutes > 0) timeValueStringBuilder
                    .append( twoDigits(minutes) )
                    .append(":")
                    .append( twoDigits(seconds) )
                    .append(".")
                    .append( (remainingMillis % 1000) / 100 );
            else timeValueStringBuilder
                    .append( twoDigits(seconds) )
                    .append(".")
                    .append( (remainingMillis % 1000) / 100 );             
        } else {
            setZeroTextColor();
            if (hours < 0) timeValueStringBuilder
                    .append("-")
                    .append( twoDigits(hours) )
                    .append(":")
                    .append( twoDigits(minutes) )
                    .append(":")
                    .append( twoDigits(seconds) );
            else if (minutes < 0) timeValueStringBuilder
                    .append("-")
                    .append( twoDigits(minutes) )
                    .append(":")
                    .append( twoDigits(seconds) )
                    .append(".")
                    .append( ( (remainingMillis * -1) % 1000) / 100 );
            else timeValueStringBuilder
                    .append("-")
                    .append( twoDigits(seconds) )
                    .append(".")
                    .append( ( (remainingMillis * -1) % 1000) / 100 );      
        }
        textView.setText(timeValueStringBuilder);
    }

    /**
     * Ignores calls while already running, so a second call doesn't post a second tick chain. The
     * first tick comes tickMillis after the call.
     */
    public void start() {
        if (!running) {
            running = true;
            handler.postDelayed(this, tickMillis);
            updateTextColor();
        }
    }

    public void toggle() {
        if(running) {
            pause();
        } else {
            start();
        }
    }
    
    /**
     * Reposts unconditionally, and only removeCallbacks in pause or stop ends the chain. Because
     * it updates textView, the handler has to deliver on the thread that owns that view.
     */
    @Override
    public void run() {
        remainingMillis -= tickMillis;
        updateDisplay();
        handler.postDelayed(this, tickMillis);
    }

    /**
     * Unlike pause, this runs even when not running. It leaves remainingMillis as it is, so it
     * freezes the current value rather than resetting it.
     */
    public void stop() {
        running = false;
        handler.removeCallbacks(this);
        updateDisplay();
    }

}
