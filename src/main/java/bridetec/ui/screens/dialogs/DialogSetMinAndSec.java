/*
 * Lets the user enter a duration of up to 59 minutes 59 seconds in separate minute and second
 * fields, and returns it in milliseconds to the activity that started it. The "time" extra of the
 * launch intent pre-fills the fields. One shared text watcher keeps each field within 0..59. The
 * Yes button and the keyboard Done action both go through saveTime. Results carry "time" (-1 for
 * Delete) and echo the "approach" extra, No and Back return RESULT_CANCELED, and every exit goes
 * through closeDialog so the fade animation is applied.
 */
package bridetec.ui.screens.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import app.common2.AppUtils;
import app.common2.FontLoader;

import com.bridetec.lite.R;

import app.storage2.AppTypefaces;

import bridetec.ui.Xbb;

/**
 * Диалоговое окно для задания/редактирования интервала времени в мин и сек
 */

public class DialogSetMinAndSec extends Activity {

    private final long maxTimeMs = 3599999L; // 59 мин 59.999 сек
    private AppCompatEditText minEdit;
    private AppCompatEditText secEdit;
    private Typeface typefaceRegular;
    private Typeface typefaceBold;
    /**
     * Only the seconds field gets this listener, so Done there saves. Returning false leaves the
     * event unconsumed, so the default IME handling still runs.
     */
    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener(){
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                saveTime();
            }
            return false;
        }

    };
    /**
     * Attached to both fields, this clamps any parsed value outside 0..59: "75" becomes "59" and
     * "-3" becomes "0". The clear and append re-enter afterTextChanged once, but the new value is
     * in range, so the recursion stops there.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                // Starts at 59 so that text which fails to parse skips the clamp and stays as
                // typed after the error is reported.
                int numbers = 59;
                try {
                    numbers = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    Xbb.getInstance().onError(e);
                }
                if (numbers > 59 || numbers < 0) {
                    s.clear();
                    s.append("" + (numbers > 59 ? 59 : 0));
                }
            }
        }
    };
    /**
     * Delete returns a result with time -1, No cancels, and Yes validates and may keep the dialog
     * open.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_set_min_and_sec_button_yes:
                    saveTime();
                    break;
                case R.id.dialog_set_min_and_sec_button_no:
                    setResult(RESULT_CANCELED);
                    closeDialog();
                    break;
                case R.id.dialog_set_min_and_sec_button_delete:
                    deleteTime();
                    break;
            }
        }
    };

    /**
     * Calling overridePendingTransition right after finish makes the exit use the alpha fade
     * instead of the default transition.
     */
    private void closeDialog() {
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    private void initViews() {
        setContentView(R.layout.dialog_set_min_and_sec);
        try {
            setFinishOnTouchOutside(false);
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
        }
        typefaceRegular = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        typefaceBold = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

        // Counts how often this dialog has been opened. The -1 default means the first launch
        // stores 0. commit writes synchronously.
        SharedPreferences sPref = getSharedPreferences("preferences", MODE_PRIVATE);
        int counter = sPref.getInt("startsActivitiesCounter[SetTimeDialog]", -1);

        // update preferences
        SharedPreferences.Editor editor = sPref.edit();
        editor.putInt("startsActivitiesCounter[SetTimeDialog]", counter + 1);
        editor.commit();
        // end update preferences

        Intent i = getIntent();
        // A missing extra yields -1, which gives 0 minutes and 0 seconds below, so both fields
        // stay empty. Longer durations are capped at maxTimeMs.
        long duration = i.getLongExtra("time", -1);
        if (duration > maxTimeMs) {
            duration = maxTimeMs;
        }

        minEdit = (AppCompatEditText) findViewById(R.id.tietMin);
        secEdit = (AppCompatEditText) findViewById(R.id.tietSec);

        // The watchers are added before the initial setText calls, so the pre-filled values also
        // pass through the clamp. After the cap they are already within 0..59.
        secEdit.setOnEditorActionListener(onEditorActionListener);
        minEdit.addTextChangedListener(textWatcher);
        secEdit.addTextChangedListener(textWatcher);

        // Splits the milliseconds and drops the sub-second remainder. For example, 125400 gives
        // 125400/60000 = 2 minutes and 125400/1000 % 60 = 5 seconds. A zero part leaves its field
        // blank.
        int durMin = (int) (duration / 60000 % 60);
        if (durMin > 0) {
            minEdit.setText("" + durMin);
        }
        int durSec = (int) ((duration / 1000) % 60);
        if (durSec > 0) {
            secEdit.setText("" + durSec);
        }
        findViewById(R.id.dialog_set_min_and_sec_button_no).setOnClickListener(buttonClickListener);
        findViewById(R.id.dialog_set_min_and_sec_button_yes).setOnClickListener(buttonClickListener);
        findViewById(R.id.dialog_set_min_and_sec_button_delete).setOnClickListener(buttonClickListener);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        applyFonts();
    }

    /**
     * Reports RESULT_OK with time -1 rather than cancelling, and passes back the launch intent's
     * approach extra (default -1).
     */
    private void deleteTime() {
        Intent intent = new Intent();
        intent.putExtra("time", (long) -1);
        intent.putExtra("approach", getIntent().getIntExtra("approach", -1));
        setResult(RESULT_OK, intent);
        closeDialog();
    }

    /**
     * Вывод результата
     */
    private void saveTime() {
        // An empty field counts as 0. A value that fails to parse is reported and also counts as
        // 0.
        String durationM = minEdit.getText().toString();
        String durationS = secEdit.getText().toString();
        int numberM = 0;
        int numberS = 0;
        if (durationM.length() != 0) {
            try {
                numberM = Integer.parseInt(durationM);
            } catch (NumberFormatException e) {
                Xbb.getInstance().onError(e);
            }
        }
        if (durationS.length() != 0) {
            try {
                numberS = Integer.parseInt(durationS);
            } catch (NumberFormatException e) {
                Xbb.getInstance().onError(e);
            }
        }

        // At least one part must be non-zero; otherwise a toast is shown and the dialog stays
        // open. For example, 2 and 5 give 2*60*1000 + 5*1000 = 125000 ms. With both parts at most
        // 59, the largest result is 3599000, which fits in int before the widening to long.
        if (numberM > 0 || numberS > 0) {
            int m = numberM * 60 * 1000;
            int s = numberS * 1000;
            long time = m + s;
            Intent intent = new Intent();
            intent.putExtra("time", time);
            intent.putExtra("approach", getIntent().getIntExtra("approach", -1));
            setResult(RESULT_OK, intent);
            closeDialog();
        } else {
            Toast.makeText(getApplicationContext(), R.string.start_training_set_time_activity_toast_setValues, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The title gets the bold face, the fields Roboto Regular and the buttons Roboto Medium. Each
     * text size is re-applied in pixels at its current value.
     */
    private void applyFonts() {
        AppUtils.getFontScale(getApplicationContext());

        TextView tv = (TextView) findViewById(R.id.dialog_set_min_and_sec_textview_title);
        tv.setTypeface(typefaceBold);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1.0F);

        // med size
        minEdit.setTypeface(FontLoader.loadFont(this, "Roboto-Regular.ttf"));
        minEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, minEdit.getTextSize() * 1.0F);
        secEdit.setTypeface(FontLoader.loadFont(this, "Roboto-Regular.ttf"));
        secEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, secEdit.getTextSize() * 1.0F);

        // Button med size
        Button b = (Button) findViewById(R.id.dialog_set_min_and_sec_button_delete);
        b.setTypeface(FontLoader.loadFont(this, "Roboto-Medium.ttf"));
        b.setTextSize(TypedValue.COMPLEX_UNIT_PX, b.getTextSize() * 1.0F);
        b = (Button) findViewById(R.id.dialog_set_min_and_sec_button_no);
        b.setTypeface(FontLoader.loadFont(this, "Roboto-Medium.ttf"));
        b.setTextSize(TypedValue.COMPLEX_UNIT_PX, b.getTextSize() * 1.0F);
        b = (Button) findViewById(R.id.dialog_set_min_and_sec_button_yes);
        b.setTypeface(FontLoader.loadFont(this, "Roboto-Medium.ttf"));
        b.setTextSize(TypedValue.COMPLEX_UNIT_PX, b.getTextSize() * 1.0F);
    }

    /**
     * Back behaves like No: RESULT_CANCELED with the fade animation.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        closeDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

}
