/*
 * Counts elapsed time upward in fixed ticks on an Android Handler and shows it in a TextView in
 * one of two display modes. start posts this Runnable, run adds tickMillis, redraws and reposts,
 * and stop or resetAndStop remove the pending callback. getFormattedTime renders the current
 * count, and formatTime renders any given value with the same rules. Both overwrite the shared
 * days, hours, minutes and seconds fields. Colour helpers switch the text between a white active
 * colour and a hint colour.
 */
package app.timer;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.bridetec.lite.R;

public abstract class AbstractStopWatch implements Runnable {

    /**
     * Elapsed ms, derived only from counting ticks: each run adds tickMillis, so the value is the
     * number of ticks delivered times 100.
     */
    protected volatile long elapsedMillis = 0;
	protected int days;
	protected int hours;
	protected int minutes;
	protected int seconds;
	protected long tickMillis = 100;
	protected TextView textView;
	protected Handler handler;
	protected boolean running;
	protected int hintColor;
	protected int whiteColor;
	// 0: seconds with tenths, 1: minutes and seconds
	protected int displayMode;
	
	public AbstractStopWatch(final Context context, 
							 final TextView textView, 
							 final Handler handler,
							 final int displayMode) {
		this.textView = textView;
		this.handler = handler;
		this.displayMode = displayMode;
	    running = false;
	    hintColor = context.getResources().getColor(R.color.global_text_color_hint);
	    whiteColor = context.getResources().getColor(R.color.global_text_color_white);		
	    // Modes other than 0 and 1 leave the text untouched here, and getFormattedTime then
	    // returns an empty string for them.
	    switch (displayMode) {
	    	case 0: {
	    		textView.setText("00.0");
	    	} break;
	    	case 1: {
	    		textView.setText("00:00");
	    	} break;
	    }
	}
	
	/**
	 * Pads values below 10 with one zero: 7 gives "07", 42 gives "42".
	 */
	private String twoDigits(final int n) {
	    return (n<10 ? "0"+n : ""+n);
	}

	/**
	 * Clears the count and restores the initial text and the active colour. Any pending tick stays
	 * in place, so a running stopwatch carries on from zero, while resetAndStop also cancels it.
	 */
	public void reset() {
	    elapsedMillis = 0;
	    switch (displayMode) {
	    	case 0: {
	    		textView.setText("00.0");
	    	} break;
	    	case 1: {
	    		textView.setText("00:00");
	    	} break;
	    }
	    setActiveTextColor();
	}
	
	public double getElapsedMillis() {
	    return elapsedMillis;
	}	
	
	/**
	 * Breaks elapsedMillis into days, hours, minutes and seconds by truncating division. In mode
	 * 0, 65300 gives "01:05.3", 3723000 gives "01:02:03" and 90061000 gives "1 01:01:01". Mode 1
	 * drops the tenths, so 65300 gives "01:05".
	 */
	public String getFormattedTime() {
		seconds = (int) (elapsedMillis / 1000);
		minutes = seconds / 60;
		hours = minutes / 60;
		days = hours / 24;
		hours = hours % 24;
		minutes = minutes % 60;
		seconds = seconds % 60;
		StringBuilder timeValueStringBuilder = new StringBuilder();			
		switch (displayMode) {
		    case 0: {
				if (days > 0) {
					timeValueStringBuilder
						.append(days)
						.append(" ")
						.append( twoDigits(hours) )
				        .append(":")
				        .append( twoDigits(minutes) )
				        .append(":")
				        .append( twoDigits(seconds) );
				} else if (hours > 0) {
					timeValueStringBuilder
						.append( twoDigits(hours) )
				        .append(":")
				        .append( twoDigits(minutes) )
				        .append(":")
				        .append( twoDigits(seconds) );
				} else if (minutes > 0) {
				    timeValueStringBuilder
						.append( twoDigits(minutes) )
				        .append(":")
				        .append( twoDigits(seconds) )
				        .append(".")
				        .append( (elapsedMillis % 1000) / 100 );
				} else {
					timeValueStringBuilder
				        .append( twoDigits(seconds) )
				        .append(".")
				        .append( (elapsedMillis % 1000) / 100 );
				}
			} break;
			case 1: {
				if (days > 0) {
					timeValueStringBuilder
						.append(days)
						.append(" ")
						.append( twoDigits(hours) )
				        .append(":")
				        .append( twoDigits(minutes) )
				        .append(":")
				        .append( twoDigits(seconds) );
				} else if (hours > 0) {
					timeValueStringBuilder
						.append( twoDigits(hours) )
				        .append(":")
				        .append( twoDigits(minutes) )
				        .append(":")
				        .append( twoDigits(seconds) );
				} else {
					timeValueStringBuilder
						.append( twoDigits(minutes) )
				        .append(":")
				        .append( twoDigits(seconds) );
				}
			} break;
		}		
		return timeValueStringBuilder.toString();		
	}

	/**
	 * Same layout rules as getFormattedTime, applied to t instead of the stored count. The cast
	 * binds before %, so t = 65300.9 gives millis 300 and "01:05.3" in mode 0.
	 */
	public String formatTime(final double t) {
	    seconds = (int) (t / 1000);
	    minutes = seconds / 60;
	    hours = minutes / 60;
	    days = hours / 24;
	    hours = hours % 24;
	    minutes = minutes % 60;
	    seconds = seconds % 60;
	    int millis = (int) t % 1000;		
	    StringBuilder timeValueStringBuilder = new StringBuilder();		
	    switch (displayMode) {
		    case 0: {
				if (days > 0) {
					timeValueStringBuilder
						.append(days)
						.append(" ")
						.append( twoDigits(hours) )
				        .append(":")
				        .append( twoDigits(minutes) )
				        .append(":")
				        .append( twoDigits(seconds) );
				} else if (hours > 0) {
					timeValueStringBuilder
						.append( twoDigits(hours) )
				        .append(":")
				        .append( twoDigits(minutes) )
				        .append(":")
				        .append( twoDigits(seconds) );
				} else if (minutes > 0) {
					timeValueStringBuilder
						.append( twoDigits(minutes) )
				        .append(":")
				        .append( twoDigits(seconds) )
				        .append(".")
				        .append( millis / 100 );
				} else {
					timeValueStringBuilder
				        .append( twoDigits(seconds) )
				        .append(".")
				        .append( millis / 100 );
				}
			} break;
			case 1: {
				if (days > 0) {
					timeValueStringBuilder
						.append(days)
						.append(" ")
						.append( twoDigits(hours) )
				        .append(":")
				        .append( twoDigits(minutes) )
				        .append(":")
				        .append( twoDigits(seconds) );
				} else if (hours > 0) {
					timeValueStringBuilder
						.append( twoDigits(hours) )
				        .append(":")
				        .append( twoDigits(minutes) )
				        .append(":")
				        .append( twoDigits(seconds) );
				} else {
					timeValueStringBuilder
						.append( twoDigits(minutes) )
				        .append(":")
				        .append( twoDigits(seconds) );
				}
			} break;
	    }		
	    return timeValueStringBuilder.toString();
	    
	}

	/**
	 * Cancels the pending tick and redraws, keeping elapsedMillis so start resumes the count.
	 */
	public void stop() {
	    running = false;
	    handler.removeCallbacks(this);
	    updateText();
	}
	
	public void updateText() {
		textView.setText(getFormattedTime());
	}

	public boolean isRunning() {
	    return running;
	}
	
	public void setActiveTextColor() {
		textView.setTextColor(whiteColor);
	}
	
	public void setHintTextColor() {
		textView.setTextColor(hintColor);
	}
	
	public void setText(final String text) {
		if (text != null) textView.setText(text);
	}

	/**
	 * The double overload truncates toward zero, so 1999.9 becomes 1999, while the long overload
	 * below stores its value as is.
	 */
	public void setElapsedAndUpdate(final double elapsedMillis) {
	    setElapsedMillis(elapsedMillis);
	    textView.setText(getFormattedTime());
	}
	
	public void setElapsedMillisAndUpdate(final long elapsedMillis) {
	    setElapsedMillisRaw(elapsedMillis);
	    textView.setText(getFormattedTime());
	}

	public void setElapsedMillis(final double elapsedMillis) {
	    this.elapsedMillis = (long) elapsedMillis;
	}

	public void setElapsedMillisRaw(final long elapsedMillis) {
	    this.elapsedMillis = elapsedMillis;
	}
	
	/**
	 * Removing callbacks before posting stops a repeated start from running two tick chains, which
	 * would double the counting rate.
	 */
	public void start() {
	    running = true;
	    handler.removeCallbacks(this);
	    handler.postDelayed(this, tickMillis);
	}

	public void toggle() {
	    if(running) {
	        stop();
	    } else {
	        start();
	    }
	}
	
	/**
	 * Stops ticking and then clears the count, whereas reset alone would leave a running stopwatch
	 * ticking.
	 */
	public void resetAndStop() {
	    running = false;
	    handler.removeCallbacks(this);
	    reset();
	}

	@Override
	public void run() {
	    // Reposts unconditionally, and only stop and resetAndStop end the chain by removing the
	    // callback.
	    elapsedMillis += tickMillis;		
	    textView.setText(getFormattedTime());	    
	    handler.postDelayed(this, tickMillis);
	}
	
}
