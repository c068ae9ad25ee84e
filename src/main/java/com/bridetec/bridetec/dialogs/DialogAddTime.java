/*
 * Lets the user enter an hour and a minute in two text fields, optionally prefilled from the
 * launching intent, with yes and no buttons routed to one AddTimeClickListener. Separate watchers
 * receive every edit of each field, and because they are given this activity they can reach its
 * package-private fields. Labels and buttons use the regular narrow face, while the two number
 * fields use the bold one.
 */
package com.bridetec.bridetec.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bridetec.lite.R;
import app.common2.FontLoader;

public class DialogAddTime extends Activity {
    /**
     * These are package-private, so same-package helpers that hold this activity, such as the
     * watchers and the click listener, can read them directly.
     */
    EditText hourEditText;
    EditText minuteEditText;
    int hour;
    int minute;
    private Typeface boldTypeface;
    private Typeface regularTypeface;
    private Button yesButton;
    private Button noButton;

    private TextWatcher hourWatcher = new HourTextWatcher(this);

    private TextWatcher minuteWatcher = new MinuteTextWatcher(this);

    private View.OnClickListener clickListener = new AddTimeClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.global_dialog_add_time);

        regularTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        boldTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_bold.ttf");

        // The check is needed because setFinishOnTouchOutside appears only in API level 11; any
        // exception from the call is ignored and leaves the platform default.
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                setFinishOnTouchOutside(false);
            }
        } catch (Exception e) {
        }

        hourEditText = (EditText) findViewById(R.id.global_dialog_add_time_edittext_hour);
        minuteEditText = (EditText) findViewById(R.id.global_dialog_add_time_edittext_min);

        // The watchers are attached before the prefill below, so the setText calls there already
        // trigger them.
        hourEditText.addTextChangedListener(hourWatcher);
        minuteEditText.addTextChangedListener(minuteWatcher);

        yesButton = (Button) findViewById(R.id.global_dialog_add_time_button_yes);
        noButton = (Button) findViewById(R.id.global_dialog_add_time_button_no);

        yesButton.setOnClickListener(clickListener);
        noButton.setOnClickListener(clickListener);

        Intent intent = getIntent();
        // The fields are prefilled only when the caller sets booleanValue to true, and missing
        // time extras fall back to 0. Values are written without padding, so hour 7 and minute 5
        // show as 7 and 5. Otherwise hour and minute keep their default of 0 and the fields keep
        // the layout's text.
        if (intent.getBooleanExtra("booleanValue", false)) {
            hour = intent.getIntExtra("inTimeHour", 0);
            minute = intent.getIntExtra("inTimeMinute", 0);
            hourEditText.setText(hour + "");
            minuteEditText.setText(minute + "");

        }

        TextView mTextView;
        mTextView = (TextView) findViewById(R.id.global_dialog_add_time_textview_title);
        mTextView.setTypeface(regularTypeface);
        mTextView = (TextView) findViewById(R.id.global_dialog_add_time_textview_timeHours);
        mTextView.setTypeface(regularTypeface);
        mTextView = (TextView) findViewById(R.id.global_dialog_add_time_textview_timeMinutes);
        mTextView.setTypeface(regularTypeface);
        mTextView = (TextView) findViewById(R.id.global_dialog_add_time_textview_timeSeparator);
        mTextView.setTypeface(regularTypeface);

        EditText mEditText;
        // This looks up the same two fields again; they are the ones already held in hourEditText
        // and minuteEditText.
        mEditText = (EditText) findViewById(R.id.global_dialog_add_time_edittext_hour);
        mEditText.setTypeface(boldTypeface);
        mEditText = (EditText) findViewById(R.id.global_dialog_add_time_edittext_min);
        mEditText.setTypeface(boldTypeface);

        Button mButton;
        // These are the same two buttons already held in yesButton and noButton.
        mButton = (Button) findViewById(R.id.global_dialog_add_time_button_no);
        mButton.setTypeface(regularTypeface);
        mButton = (Button) findViewById(R.id.global_dialog_add_time_button_yes);
        mButton.setTypeface(regularTypeface);
    }
}
