/*
 * Shows a dialog-style activity that collects one line of text and hands it back to the caller.
 * The caller sets the title, the hint, the starting text and a code for the empty-input message
 * through intent extras, which onCreate reads. The Done key and the yes button both lead to
 * submitText. submitText accepts the text only if it contains a character other than a space, and
 * returns it as "measureName" with RESULT_OK. Otherwise it shows a toast and leaves the dialog
 * open, while the no button closes it with RESULT_CANCELED.
 */
package bridetec.ui.screens.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import app.common2.AppUtils;
import app.common2.FontLoader;

import com.google.android.material.textfield.TextInputLayout;
import com.bridetec.lite.R;

import app.storage2.AppTypefaces;

import bridetec.ui.Xbb;

public class DialogAddText extends Activity {
    private AppCompatEditText editText;
    private Typeface regularTypeface;
    private Typeface boldTypeface;
    /**
     * Holds the "noTextToastCode" extra, or -1 when the caller gave none, and selects the toast
     * message submitText shows for an empty field.
     */
    private int noTextToastCode = -1;

    /**
     * Returning false leaves the action unconsumed, so the editor still runs its default handling
     * of Done after the text is submitted.
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                    submitText();
                    break;
            }
            return false;
        }
    };

    View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.global_dialog_add_text_button_yes:
                    submitText();
                    break;
                case R.id.global_dialog_add_text_button_no:
                    // Cancelling sets no data intent, so the caller gets no "measureName" extra.
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
            }
        }
    };

    /**
     * Reads the field by id instead of through editText and returns the text untrimmed. For
     * example, " a " is returned as typed, spaces included.
     */
    private void submitText() {
        Intent intent;
        String text = ((EditText) findViewById(R.id.global_dialog_add_text_edittext)).getText().toString();

        if (text.length() != 0) {

            // Text made only of spaces is rejected
            int count = 0;
            // Only the ' ' character is counted, so a tab or other whitespace counts as content.
            // For "   " the count is 3 and equals the length, so the text is rejected.
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) == ' ') {
                    count++;
                }
            }

            if (text.length() != count) {
                intent = new Intent();
                intent.putExtra("measureName", text);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), R.string.global_dialog_add_toast_noTextInEditText, Toast.LENGTH_LONG);
                toast.show();
            }
        } else {

            // Empty field: code 1 and code 2 each pick their own message, while -1 and any other
            // code fall back to the general no-text message. For example, code 5 gives the general
            // message.
            if (noTextToastCode != -1) {
                switch (noTextToastCode) {
                    case 1:
                        Toast toast = Toast.makeText(getApplicationContext(), R.string.global_dialog_add_toast_noTextInEditTextField_1, Toast.LENGTH_LONG);
                        toast.show();
                        break;
                    case 2:
                        toast = Toast.makeText(getApplicationContext(), R.string.global_dialog_add_toast_noTextInEditTextField_2, Toast.LENGTH_LONG);
                        toast.show();
                        break;
                    default:
                        toast = Toast.makeText(getApplicationContext(), R.string.global_dialog_add_toast_noTextInEditText, Toast.LENGTH_LONG);
                        toast.show();
                        break;
                }
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), R.string.global_dialog_add_toast_noTextInEditText, Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    /**
     * Sets Roboto Medium on the title and both buttons and Roboto Regular on the field. It looks
     * the views up by id, so it must run after setContentView.
     */
    void applyTypefaces() {
        AppUtils.getFontScale(getApplicationContext());
        TextView tv;

        tv = (TextView) findViewById(R.id.global_dialog_add_text_title);
        tv.setTypeface(FontLoader.loadTypeface(this, "Roboto-Medium.ttf"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1.0f);

        tv = (EditText) findViewById(R.id.global_dialog_add_text_edittext);
        tv.setTypeface(FontLoader.loadTypeface(this, "Roboto-Regular.ttf"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1.0f);

        tv = (Button) findViewById(R.id.global_dialog_add_text_button_yes);
        tv.setTypeface(FontLoader.loadTypeface(this, "Roboto-Medium.ttf"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1.0f);

        tv = (Button) findViewById(R.id.global_dialog_add_text_button_no);
        tv.setTypeface(FontLoader.loadTypeface(this, "Roboto-Medium.ttf"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1.0f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_dialog_add_text);

        try {
            // Any exception here is passed to onError and onCreate carries on, so the dialog still
            // opens.
            setFinishOnTouchOutside(false);
        } catch (Exception e) {
            Xbb.getInstance().onError(e);

        }

        regularTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        boldTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");
        TextView tv;

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String hint = intent.getStringExtra("edittextHint");
        noTextToastCode = intent.getIntExtra("noTextToastCode", -1);

        tv = (TextView) findViewById(R.id.global_dialog_add_text_title);
        tv.setText(title);

        String edittextText = getIntent().getStringExtra("edittextText");

        editText = (AppCompatEditText) findViewById(R.id.global_dialog_add_text_edittext);

        // The hint is applied only when it is not blank after trimming. Otherwise the
        // TextInputLayout keeps whatever hint the layout gives it.
        if (hint != null && hint.trim().length() > 0) {
            TextInputLayout textInputLayout = (TextInputLayout) findViewById(R.id.textInputLayout);
            textInputLayout.setHint(hint);
        }
        // A missing starting text becomes an empty field. The selection then puts the cursor at
        // the end, so typing appends to any given text.
        editText.setText(edittextText != null && edittextText.length() > 0 ? edittextText : "");
        editText.setSelection(editText.getText().length());
        editText.setOnEditorActionListener(editorActionListener);

        Button button;

        button = (Button) findViewById(R.id.global_dialog_add_text_button_yes);
        button.setOnClickListener(buttonClickListener);

        button = (Button) findViewById(R.id.global_dialog_add_text_button_no);
        button.setOnClickListener(buttonClickListener);

        // Asks for the soft keyboard to be shown as the dialog opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        applyTypefaces();
    }
}
