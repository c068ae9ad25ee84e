/*
 * Shows a dialog-style activity that edits free text with no validation, prefilled from the
 * "inputText" extra. Each of its three buttons finishes the activity. Yes returns the field's text
 * as "outputText", delete returns an empty "outputText", both with RESULT_OK, and no returns
 * RESULT_CANCELED with no data.
 */
package bridetec.ui.screens.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.common2.AppUtils;
import app.common2.FontLoader;

import com.bridetec.lite.R;

import app.storage2.AppTypefaces;

import bridetec.ui.Xbb;

public class DialogAddTextNoLimit extends Activity {
    private AppCompatEditText editText;
    private Typeface regularTypeface;
    private Typeface boldTypeface;

    /**
     * Yes always puts an "outputText" extra, an empty string when the field is empty. A caller
     * therefore sees the same result from delete and from yes on an empty field.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.global_dialog_add_text_nolimit_button_yes:
                    intent = new Intent();
                    if (editText.getText().length() > 0) {
                        intent.putExtra("outputText", editText.getText().toString());
                        setResult(RESULT_OK, intent);
                    } else {
                        // Setting "" keeps the extra present, so the caller can read it without a
                        // null check.
                        intent.putExtra("outputText", "");
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                    break;
                case R.id.global_dialog_add_text_nolimit_button_no:
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
                case R.id.global_dialog_add_text_nolimit_button_delete:
                    intent = new Intent();
                    intent.putExtra("outputText", "");
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };

    /**
     * Uses the editText field directly, so it must run after onCreate assigns that field. The
     * title and the three buttons get Roboto Medium and the field gets Roboto Regular.
     */
    private void applyTypefaces() {
        AppUtils.getFontScale(getApplicationContext());
        TextView tv;

        tv = (TextView) findViewById(R.id.global_dialog_add_text_nolimit_title);
        tv.setTypeface(FontLoader.loadTypeface(this, "Roboto-Medium.ttf"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1.0f);

        tv = editText;
        tv.setTypeface(FontLoader.loadTypeface(this, "Roboto-Regular.ttf"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1.0f);

        tv = (Button) findViewById(R.id.global_dialog_add_text_nolimit_button_delete);
        tv.setTypeface(FontLoader.loadTypeface(this, "Roboto-Medium.ttf"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1.0f);

        tv = (Button) findViewById(R.id.global_dialog_add_text_nolimit_button_no);
        tv.setTypeface(FontLoader.loadTypeface(this, "Roboto-Medium.ttf"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1.0f);

        tv = (Button) findViewById(R.id.global_dialog_add_text_nolimit_button_yes);
        tv.setTypeface(FontLoader.loadTypeface(this, "Roboto-Medium.ttf"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1.0f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_dialog_add_text_nolimit);

        try {
            // A failure here only goes to onError and does not stop the dialog from being set up.
            setFinishOnTouchOutside(false);
        } catch (Exception e) {
            Xbb.getInstance().onError(e);

        }

        regularTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        boldTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

        String text = getIntent().getStringExtra("inputText");

        editText = (AppCompatEditText) findViewById(R.id.global_dialog_add_text_nolimit_edittext);

        // A null or empty "inputText" leaves whatever text the layout gives the field.
        if (text != null && text.length() > 0) {
            editText.setText(text);
        }

        findViewById(R.id.global_dialog_add_text_nolimit_button_no).setOnClickListener(buttonClickListener);
        findViewById(R.id.global_dialog_add_text_nolimit_button_yes).setOnClickListener(buttonClickListener);
        findViewById(R.id.global_dialog_add_text_nolimit_button_delete).setOnClickListener(buttonClickListener);

        applyTypefaces();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
