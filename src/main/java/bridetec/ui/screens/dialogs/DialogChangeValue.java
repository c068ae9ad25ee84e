/*
 * Shows a dialog-style activity that edits one number, either an int or a double depending on the
 * "valueType" extra. onCreate shows the incoming "value" formatted by AppUtils.formatNumber with
 * all of it selected. submitValue parses the edited text by the same type and returns "value",
 * "valueType" and the caller's "position" with RESULT_OK. readValue is static, so callers can read
 * both the request and the result intents the same way.
 */
package bridetec.ui.screens.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.common2.AppUtils;
import app.common2.FontLoader;

import com.bridetec.lite.R;

import app.storage2.AppTypefaces;

import bridetec.ui.Xbb;

public class DialogChangeValue extends Activity {
    /**
     * Done submits the value. Returning false lets the editor still do its default handling.
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                    submitValue();
                    break;
            }
            return false;
        }
    };
    private Typeface boldTypeface;
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.global_dialog_change_value_button_yes:
                    submitValue();
                    break;
                case R.id.global_dialog_change_value_button_no:
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
            }
        }
    };

    /**
     * Reads the value from an intent, according to its valueType
     * (0 for int, anything else for double).
     *
     * @param data Intent to read from
     * @return Value, that was read from intent, as a Double.
     */
    public static Object readValue(Intent data) {
        // valueType 0 reads the int extra and widens it, so 7 becomes 7.0. Any other type reads
        // the double extra. A missing value gives 0 either way, and the boxed Double is what
        // onCreate casts to double.
        switch (data.getIntExtra("valueType", 0)) {
            case 0:
                return (double) data.getIntExtra("value", 0);
            default:
                return data.getDoubleExtra("value", 0);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.global_dialog_change_value);

        try {
            setFinishOnTouchOutside(false);
        } catch (Exception e) {
            Xbb.getInstance().onError(e);

        }

        boldTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

        AppCompatEditText editText = (AppCompatEditText) findViewById(R.id.global_dialog_change_value_edittext);
        editText.setText(AppUtils.formatNumber((double) readValue(getIntent())));

        findViewById(R.id.global_dialog_change_value_button_yes).setOnClickListener(buttonClickListener);
        findViewById(R.id.global_dialog_change_value_button_no).setOnClickListener(buttonClickListener);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Selects the whole value, so the first keystroke replaces it.
        if (editText.getText().length() > 0) {
            editText.setSelection(0, editText.getText().length());
        }

        editText.setOnEditorActionListener(editorActionListener);

        applyTypefaces();

    }

    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Text that does not parse becomes 0 and the exception goes to onError. For example, "3.5" in
     * int mode returns 0. A valueType other than 0 or 1 matches no case, so the result then
     * carries only "position".
     */
    private void submitValue() {
        Intent intent = new Intent();
        String editTextText = ((AppCompatEditText) findViewById(R.id.global_dialog_change_value_edittext)).getText()
                .toString();

        switch (getIntent().getIntExtra("valueType", 0)) {
            case 0:
                int intval;
                try {
                    intval = Integer.parseInt(editTextText);
                } catch (NumberFormatException e) {
                    intval = 0;
                    Xbb.getInstance().onError(e);

                }
                intent.putExtra("value", intval);
                intent.putExtra("valueType", 0);
                break;
            case 1:
                double doubleVal;
                try {
                    doubleVal = Double.parseDouble(editTextText);
                } catch (NumberFormatException e) {
                    doubleVal = 0;
                    Xbb.getInstance().onError(e);

                }
                intent.putExtra("value", doubleVal);
                intent.putExtra("valueType", 1);
                break;
        }

        // Hides the keyboard only if some view has focus, before the activity finishes.
        hideKeyboard();

        // Echoes the caller's "position", or -1 if none was sent, so the caller can match the
        // result to the item it edited.
        intent.putExtra("position", getIntent().getIntExtra("position", -1));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Sets Roboto Medium on the title and both buttons and Roboto Regular on the field. It must
     * run after setContentView, since it looks the views up by id.
     */
    void applyTypefaces() {
        AppUtils.getFontScale(getApplicationContext());

        TextView tv;

        tv = (TextView) findViewById(R.id.global_dialog_change_value_title);
        tv.setTypeface(FontLoader.loadTypeface(this, "Roboto-Medium.ttf"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1.0f);

        tv = (AppCompatEditText) findViewById(R.id.global_dialog_change_value_edittext);
        tv.setTypeface(FontLoader.loadTypeface(this, "Roboto-Regular.ttf"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1.0f);

        tv = (Button) findViewById(R.id.global_dialog_change_value_button_yes);
        tv.setTypeface(FontLoader.loadTypeface(this, "Roboto-Medium.ttf"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1.0f);

        tv = (Button) findViewById(R.id.global_dialog_change_value_button_no);
        tv.setTypeface(FontLoader.loadTypeface(this, "Roboto-Medium.ttf"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1.0f);
    }

}
