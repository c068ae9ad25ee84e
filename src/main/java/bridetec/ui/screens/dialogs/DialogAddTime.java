/*
 * Shows a dialog-style activity for entering a time as separate hour and minute fields. The caller
 * may prefill it with "inTimeHour" and "inTimeMinute". Text watchers keep the hour and minute
 * fields in step with what is typed and clamp the values to 23 and 59 by rewriting the text. The
 * yes button and Done on the minute field run submitTime, which returns "outTimeHour" and
 * "outTimeMinute" with RESULT_OK. onCreate delegates all setup to initViews, and onPause hides the
 * keyboard.
 */
package bridetec.ui.screens.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.common2.AppUtils;

import com.bridetec.lite.R;

import app.storage2.AppTypefaces;

import bridetec.ui.Xbb;

public class DialogAddTime extends Activity {
    private Typeface regularTypeface;
    private Typeface boldTypeface;
    /**
     * Each holds the last value its watcher parsed, starting from the intent. Watchers skip empty
     * text, so clearing a field leaves the old number here, and submitTime zeroes it.
     */
    private int hour;
    private int minute;
    private EditText hourEditText;
    private EditText minuteEditText;

    /**
     * Selects the whole field on focus, so typing replaces the old digits instead of appending to
     * them.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                ((EditText) v).selectAll();
            }
        }
    };

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                    submitTime();
                    break;
            }
            return false;
        }
    };

    TextWatcher hourWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Empty text is ignored, and a parse failure leaves hour unchanged. For example, typing
        // "7" then "5" parses 75, which is above 23, so the text becomes "23". That setText fires
        // this watcher again, which parses 23 and stops.
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                try {
                    hour = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    Xbb.getInstance().onError(e);

                }
                if (hour > 23) {
                    hourEditText.setText("23");
                }
            }
        }
    };

    TextWatcher minuteWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Works like the hour watcher with a ceiling of 59. For example, "75" is rewritten to
        // "59", which re-enters here once as 59.
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                try {
                    minute = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    Xbb.getInstance().onError(e);

                }
                if (minute > 59) {
                    minuteEditText.setText("59");
                }
            }
        }
    };

    View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.global_dialog_add_time_button_yes:
                    submitTime();
                    break;
                case R.id.global_dialog_add_time_button_no:
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
            }
        }
    };

    /**
     * Moves focus to the minute field first and uses its window token to hide the keyboard. This
     * runs from onPause.
     */
    private void hideKeyboard() {
        minuteEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(minuteEditText.getWindowToken(), 0);
    }

    private void initViews() {
        setContentView(R.layout.global_dialog_add_time);

        try {
            setFinishOnTouchOutside(false);
        } catch (Exception e) {
            Xbb.getInstance().onError(e);

        }

        regularTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        boldTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

        hourEditText = (EditText) findViewById(R.id.global_dialog_add_time_edittext_hour);
        minuteEditText = (EditText) findViewById(R.id.global_dialog_add_time_edittext_min);
        // The watchers are attached before the prefill below, so its setText calls parse the
        // padded text back into hour and minute.
        hourEditText.addTextChangedListener(hourWatcher);
        minuteEditText.addTextChangedListener(minuteWatcher);

        findViewById(R.id.global_dialog_add_time_button_yes).setOnClickListener(buttonClickListener);
        findViewById(R.id.global_dialog_add_time_button_no).setOnClickListener(buttonClickListener);

        Intent intent = getIntent();

        hour = intent.getIntExtra("inTimeHour", 0);
        minute = intent.getIntExtra("inTimeMinute", 0);

        // Prefills only when at least one value is non-zero, and a zero part is shown as an empty
        // field. For example, 0:30 leaves the hour empty and fills the minute. Focus then goes to
        // the hour field with its text selected.
        if (hour != 0 || minute != 0) {
            hour = intent.getIntExtra("inTimeHour", 0);
            minute = intent.getIntExtra("inTimeMinute", 0);
            hourEditText.setText(hour == 0 ? "" : AppUtils.padZero(hour));
            minuteEditText.setText(minute == 0 ? "" : AppUtils.padZero(minute));
            hourEditText.requestFocus();
            hourEditText.selectAll();
        }

        // Only the minute field submits on Done.
        minuteEditText.setOnEditorActionListener(editorActionListener);
        hourEditText.setOnFocusChangeListener(focusChangeListener);
        minuteEditText.setOnFocusChangeListener(focusChangeListener);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        applyTypefaces();
    }

    /**
     * If both fields are empty, a toast is shown and the dialog stays open. Otherwise an empty
     * field counts as 0, so an empty hour with "5" in the minute field returns 0 and 5.
     */
    private void submitTime() {
        if (hourEditText.length() <= 0 && minuteEditText.length() <= 0) {
            Toast toast = Toast.makeText(getApplicationContext(), R.string.dialogAddTime_toast_setTime, Toast.LENGTH_LONG);
            toast.show();
        } else {

            if (hourEditText.length() == 0) {
                hour = 0;
            }
            if (minuteEditText.length() == 0) {
                minute = 0;
            }

            Intent intent = new Intent();
            intent.putExtra("outTimeHour", hour);
            intent.putExtra("outTimeMinute", minute);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Multiplies each view's current pixel size by the scale from AppUtils.getFontScale, so every
     * extra call would scale the text again. It runs once, from initViews. The labels get the
     * regular typeface, and the title, both fields and both buttons get the bold one.
     */
    void applyTypefaces() {
        float scale = AppUtils.getFontScale(getApplicationContext());
        TextView tv;

        int allregularTvIds[] = {R.id.global_dialog_add_time_textview_timeHours, R.id.global_dialog_add_time_textview_timeMinutes, R.id.global_dialog_add_time_textview_timeSeparator};
        int allboldTvIds[] = {R.id.global_dialog_add_time_textview_title, R.id.global_dialog_add_time_edittext_hour, R.id.global_dialog_add_time_edittext_min, R.id.global_dialog_add_time_button_no, R.id.global_dialog_add_time_button_yes};

        for (int i = 0; i < allregularTvIds.length; i++) {
            tv = (TextView) findViewById(allregularTvIds[i]);
            tv.setTypeface(regularTypeface);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
        }

        for (int i = 0; i < allboldTvIds.length; i++) {
            tv = (TextView) findViewById(allboldTvIds[i]);
            tv.setTypeface(boldTypeface);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before the activity loses the foreground.
        hideKeyboard();
        super.onPause();
    }
}
