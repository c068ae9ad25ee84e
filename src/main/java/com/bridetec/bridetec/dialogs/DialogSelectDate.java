/*
 * Runs as a dialog-styled activity for editing an hour, minute, day, month, year and repeat count.
 * onCreate inflates the layout, loads two typefaces, reads the starting values from intent extras
 * and fills the five date and time fields from them or from the current time. Each of those fields
 * gets its own text watcher tagged with an index and one shared focus listener, while the yes, no
 * and delete buttons and the repeat-ever label get click listeners that are built with this
 * activity. The fields are package-private, so those helper classes in the same package can reach
 * them, and getRepeatValue turns the repeat field into a number.
 */
package com.bridetec.bridetec.dialogs;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bridetec.lite.R;

public class DialogSelectDate
	extends Activity {

	/**
	 * Assigned in onCreate; until then they are null, so nothing may read them before the layout
	 * is set.
	 */
	EditText hourEdit;
	EditText minuteEdit;
	EditText dayEdit;
	EditText monthEdit;
	EditText yearEdit;
	
	private EditText repeatValueEdit;
	/**
	 * Starting values from the intent, where -1 means the extra was missing; inMonth is zero-based
	 * like Time.month.
	 */
	int inHour; int inMinute;
	int inYear; int inMonth; int inMonthDay;
	private int inRepeatValue;
	
	/**
	 * Set to the current time once in onCreate; selectedTime is not assigned anywhere in this
	 * class.
	 */
	Time now;
	Time selectedTime;
	
	/**
	 * Starts false and is not changed within this class.
	 */
	boolean isSet = false;
	
	/**
	 * Built while the activity is constructed, before onCreate has found any views; the same focus
	 * listener instance is shared by all five fields.
	 */
	private View.OnFocusChangeListener focusListener = new SelectDateFocusListener(this);
	private View.OnClickListener clickListener = new SelectDateClickListener(this);
	private View.OnClickListener repeatClickListener = new SelectDateRepeatClickListener(this);
	
	private Typeface regularTypeface;
	private Typeface boldTypeface;

	// Returns -1 when the repeat field is empty or not a number
	final int getRepeatValue()
	{
		int value = -1;
		// The length check skips parsing an empty field; a value too large for an int, such as
		// "99999999999", throws and also leaves -1, while "-5" parses to -5.
		if (repeatValueEdit.getText().length()>0)
			try {
				value = Integer.parseInt(repeatValueEdit.getText().toString());
			} catch (NumberFormatException e) {}
		return value;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.global_dialog_select_date);
		// Called after setContentView so the dialog window spans the full screen width and takes
		// only the height its content needs.
		getWindow()
			.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        regularTypeface = app.common2.FontLoader.loadFont(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        boldTypeface = app.common2.FontLoader.loadFont(getApplicationContext(), "pt_sans_narrow_bold.ttf");
        
		try 
		{
		    // setFinishOnTouchOutside only exists from API 11, so the version check guards it; any
		    // exception is swallowed so the dialog still opens.
		    if (Build.VERSION.SDK_INT>=11) this.setFinishOnTouchOutside(false);
		}
		catch (Exception e) { }
		
		hourEdit = (EditText) findViewById (R.id.global_dialog_select_date_edittext_hour);
		minuteEdit = (EditText) findViewById (R.id.global_dialog_select_date_edittext_minute);
		dayEdit = (EditText) findViewById (R.id.global_dialog_select_date_edittext_day);
		monthEdit = (EditText) findViewById (R.id.global_dialog_select_date_edittext_month);
		yearEdit = (EditText) findViewById (R.id.global_dialog_select_date_edittext_year);
		repeatValueEdit = (EditText) findViewById (R.id.global_dialog_select_date_edittext_repeatValue);
		
		// The index tells each watcher which field it belongs to: 0 hour, 1 minute, 2 day, 3
		// month, 4 year.
		hourEdit.addTextChangedListener(new SelectDateTextWatcher(this,0));
		minuteEdit.addTextChangedListener(new SelectDateTextWatcher(this,1));
		dayEdit.addTextChangedListener(new SelectDateTextWatcher(this,2));
		monthEdit.addTextChangedListener(new SelectDateTextWatcher(this,3));
		yearEdit.addTextChangedListener(new SelectDateTextWatcher(this,4));
		
		hourEdit.setOnFocusChangeListener(focusListener);
		minuteEdit.setOnFocusChangeListener(focusListener);
		dayEdit.setOnFocusChangeListener(focusListener);
		monthEdit.setOnFocusChangeListener(focusListener);
		yearEdit.setOnFocusChangeListener(focusListener);
		
		((TextView)findViewById(R.id.global_dialog_select_date_textview_setrepeatever)).setOnClickListener(repeatClickListener);
		
		((Button)findViewById(R.id.global_dialog_select_date_button_no))
		.setOnClickListener(clickListener);
		((Button)findViewById(R.id.global_dialog_select_date_button_yes))
		.setOnClickListener(clickListener);
		
		now = new Time(); now.setToNow();
		inHour = getIntent().getIntExtra("inTimeHour", -1);
		inMinute = getIntent().getIntExtra("inTimeMinute", -1);
		inYear = getIntent().getIntExtra("inDateYear", -1);
		inMonth = getIntent().getIntExtra("inDateMonth", -1);
		inMonthDay = getIntent().getIntExtra("inDateMonthDay", -1);
		inRepeatValue = getIntent().getIntExtra("inRepeatValue",-1);
	
		// Months are zero-based, so they are shown plus one
		if (inHour!=-1 && inMinute!=-1 && inYear!=-1 && inMonth!=-1 && inMonthDay!=-1)
		{
			hourEdit.setText(Integer.toString(inHour));
			minuteEdit.setText(Integer.toString(inMinute));
			dayEdit.setText(Integer.toString(inMonthDay));
			monthEdit.setText(Integer.toString(inMonth + 1));
			yearEdit.setText(Integer.toString(inYear));
			// Only a positive repeat is shown; 0 or -1 leaves the field empty, which
			// getRepeatValue reads back as -1.
			if (inRepeatValue>0) repeatValueEdit.setText(Integer.toString(inRepeatValue));
			else repeatValueEdit.setText("");
		}
		else
		{
			// On this path the day is left blank and the repeat field keeps whatever text the
			// layout gives it.
			hourEdit.setText(Integer.toString(now.hour));
			minuteEdit.setText(Integer.toString(now.minute));
			dayEdit.setText("");
			monthEdit.setText(Integer.toString(now.month + 1));
			yearEdit.setText(Integer.toString(now.year));
		}
		
		((ImageButton) findViewById(R.id.global_dialog_select_date_imagebutton_delete)).setOnClickListener(clickListener);
		
		// The editable fields use the bold face and the labels and buttons use the regular one.
		hourEdit.setTypeface(boldTypeface);
		minuteEdit.setTypeface(boldTypeface);
		dayEdit.setTypeface(boldTypeface);
		monthEdit.setTypeface(boldTypeface);
		yearEdit.setTypeface(boldTypeface);
		repeatValueEdit.setTypeface(boldTypeface);
		        
        ((TextView) findViewById(R.id.global_dialog_select_date_title)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.global_dialog_select_date_textview_day)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.global_dialog_select_date_textview_month)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.global_dialog_select_date_textview_year)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.global_dialog_select_date_textview_hour)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.global_dialog_select_date_textview_minute)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.global_dialog_select_date_textview_repeatever)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.global_dialog_select_date_textview_repeatValue)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.global_dialog_select_date_textview_separator_1)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.global_dialog_select_date_textview_separator_2)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.global_dialog_select_date_textview_separator_3)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.global_dialog_select_date_textview_setrepeatever)).setTypeface(regularTypeface);
        ((Button) findViewById(R.id.global_dialog_select_date_button_no)).setTypeface(regularTypeface);
        ((Button) findViewById(R.id.global_dialog_select_date_button_yes)).setTypeface(regularTypeface);

	}
}
