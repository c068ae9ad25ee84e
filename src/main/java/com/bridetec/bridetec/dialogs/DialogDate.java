/*
 * Lets the user enter a date and time in five number fields (hour, minute, day, month, year), with
 * yes and no buttons routed to one DateClickListener. The fields start from the five values in the
 * intent when all are present; otherwise they start from the current local time, with the day left
 * blank. Every field gets its own DateTextWatcher tagged with a field index, and all five share
 * one DateFocusChangeListener. These helpers receive this activity and can reach its
 * package-private fields.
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
import android.widget.TextView;

import com.bridetec.lite.R;
import app.common2.FontLoader;

public class DialogDate extends Activity {
    EditText hourEditText;
    EditText minuteEditText;
    EditText dayEditText;
    EditText monthEditText;
    EditText yearEditText;
    Time selectedTime;
    /**
     * Set to now in onCreate. Its month is zero-based, since android.text.format.Time counts
     * January as 0.
     */
    Time currentTime;
    /**
     * Values from the caller, or -1 when the matching extra is absent. inDateMonth is zero-based,
     * like Time.month.
     */
    int inTimeHour;
    int inTimeMinute;
    int inDateYear;
    int inDateMonth;
    int inDateMonthDay;

    private Typeface regularTypeface;
    private Typeface boldTypeface;

    private View.OnFocusChangeListener focusChangeListener = new DateFocusChangeListener(this);

    private View.OnClickListener clickListener = new DateClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.global_dialog_date);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        regularTypeface = FontLoader.load(getApplicationContext(),
                "pt_sans_narrow_regular.ttf");
        boldTypeface = FontLoader.load(getApplicationContext(),
                "pt_sans_narrow_bold.ttf");

        // setFinishOnTouchOutside needs API level 11, so older devices skip it; any exception from
        // the call is ignored.
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                setFinishOnTouchOutside(false);
            }

        } catch (Exception e) {
        }

        hourEditText = (EditText) findViewById(R.id.global_dialog_date_edittext_hour);
        minuteEditText = (EditText) findViewById(R.id.global_dialog_date_edittext_minute);
        dayEditText = (EditText) findViewById(R.id.global_dialog_date_edittext_day);
        monthEditText = (EditText) findViewById(R.id.global_dialog_date_edittext_month);
        yearEditText = (EditText) findViewById(R.id.global_dialog_date_edittext_year);

        // Field index: 0 hour, 1 minute, 2 day, 3 month, 4 year
        hourEditText.addTextChangedListener(new DateTextWatcher(this, 0));
        minuteEditText.addTextChangedListener(new DateTextWatcher(this, 1));
        dayEditText.addTextChangedListener(new DateTextWatcher(this, 2));
        monthEditText.addTextChangedListener(new DateTextWatcher(this, 3));
        yearEditText.addTextChangedListener(new DateTextWatcher(this, 4));

        // One focus listener instance serves all five fields, and Android passes it the view whose
        // focus changed.
        hourEditText.setOnFocusChangeListener(focusChangeListener);
        minuteEditText.setOnFocusChangeListener(focusChangeListener);
        dayEditText.setOnFocusChangeListener(focusChangeListener);
        monthEditText.setOnFocusChangeListener(focusChangeListener);
        yearEditText.setOnFocusChangeListener(focusChangeListener);

        ((Button) findViewById(R.id.global_dialog_date_button_no))
                .setOnClickListener(clickListener);
        ((Button) findViewById(R.id.global_dialog_date_button_yes))
                .setOnClickListener(clickListener);

        // Read before the prefill so that the fallback branch can use the current hour, minute,
        // month and year.
        currentTime = new Time();
        currentTime.setToNow();

        inTimeHour = getIntent().getIntExtra("inTimeHour", -1);
        inTimeMinute = getIntent().getIntExtra("inTimeMinute", -1);
        inDateYear = getIntent().getIntExtra("inDateYear", -1);
        inDateMonth = getIntent().getIntExtra("inDateMonth", -1);
        inDateMonthDay = getIntent().getIntExtra("inDateMonthDay", -1);

        // All five extras must be present. If even one is missing, the whole form falls back to
        // the current time rather than mixing sources. The watchers are already attached, so each
        // setText below fires them.
        if (inTimeHour != -1 && inTimeMinute != -1 && inDateYear != -1
                && inDateMonth != -1 && inDateMonthDay != -1) {
            hourEditText.setText(new StringBuilder().append(inTimeHour)
                    .toString());
            minuteEditText.setText(new StringBuilder().append(inTimeMinute)
                    .toString());
            dayEditText.setText(new StringBuilder().append(inDateMonthDay)
                    .toString());
            // The stored month is zero-based and shown one-based, so an inDateMonth of 0 appears
            // as 1 and 11 appears as 12.
            monthEditText.setText(new StringBuilder()
                    .append(inDateMonth + 1).toString());
            yearEditText.setText(new StringBuilder().append(inDateYear)
                    .toString());
        } else {
            // Numbers are written unpadded, so a time of 9:05 shows as 9 and 5.
            hourEditText.setText(new StringBuilder().append(currentTime.hour)
                    .toString());
            minuteEditText.setText(new StringBuilder()
                    .append(currentTime.minute).toString());
            // In this branch the day is left empty, while month and year are filled.
            dayEditText.setText("");
            // currentTime.month counts from 0, so December (11) is shown as 12.
            monthEditText.setText(new StringBuilder()
                    .append(currentTime.month + 1).toString());
            yearEditText.setText(new StringBuilder().append(currentTime.year)
                    .toString());
        }

        // Only the five editable fields use the bold face; labels, separators and buttons use the
        // regular one.
        hourEditText.setTypeface(boldTypeface);
        minuteEditText.setTypeface(boldTypeface);
        dayEditText.setTypeface(boldTypeface);
        monthEditText.setTypeface(boldTypeface);
        yearEditText.setTypeface(boldTypeface);

        TextView mTextView;
        mTextView = (TextView) findViewById(R.id.global_dialog_date_title);
        mTextView.setTypeface(regularTypeface);
        mTextView = (TextView) findViewById(R.id.global_dialog_date_textview_day);
        mTextView.setTypeface(regularTypeface);
        mTextView = (TextView) findViewById(R.id.global_dialog_date_textview_month);
        mTextView.setTypeface(regularTypeface);
        mTextView = (TextView) findViewById(R.id.global_dialog_date_textview_year);
        mTextView.setTypeface(regularTypeface);
        mTextView = (TextView) findViewById(R.id.global_dialog_date_textview_hour);
        mTextView.setTypeface(regularTypeface);
        mTextView = (TextView) findViewById(R.id.global_dialog_date_textview_minute);
        mTextView.setTypeface(regularTypeface);
        mTextView = (TextView) findViewById(R.id.global_dialog_date_textview_separator_1);
        mTextView.setTypeface(regularTypeface);
        mTextView = (TextView) findViewById(R.id.global_dialog_date_textview_separator_2);
        mTextView.setTypeface(regularTypeface);
        mTextView = (TextView) findViewById(R.id.global_dialog_date_textview_separator_3);
        mTextView.setTypeface(regularTypeface);

        Button mButton;
        mButton = (Button) findViewById(R.id.global_dialog_date_button_no);
        mButton.setTypeface(regularTypeface);
        mButton = (Button) findViewById(R.id.global_dialog_date_button_yes);
        mButton.setTypeface(regularTypeface);
    }
}
