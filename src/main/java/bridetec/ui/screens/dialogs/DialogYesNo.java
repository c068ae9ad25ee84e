/*
 * A generic yes/no confirmation whose title, body and optional button labels come from the launch
 * intent extras. Yes returns RESULT_OK with "result" true and echoes the launch intent's "string"
 * and "int" extras. No and Back return RESULT_CANCELED with no data. Outside touches do not close
 * it.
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

import app.common2.AppUtils;
import app.common2.FontLoader;

import com.bridetec.lite.R;

import app.storage2.AppTypefaces;

import bridetec.ui.Xbb;

public class DialogYesNo extends Activity {
    private Typeface regularTypeface;
    private Typeface boldTypeface;

    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(final View v) {
            switch(v.getId()){
                case R.id.global_dialog_y_n_button_yes:
                    Intent intent = new Intent();
                    intent.putExtra("result", true);
                    intent.putExtra("string", getIntent().getStringExtra("string"));
                    // "string" is null when the launch intent had none, and "int" falls back to
                    // -1.
                    intent.putExtra("int", getIntent().getIntExtra("int", -1));
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case R.id.global_dialog_y_n_button_no:
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
            }
        }

    };
    /**
     * The title and buttons get Roboto Medium and the body Roboto Regular. Each size is re-applied
     * in pixels at its current value.
     */
    void applyFonts() {
        AppUtils.getFontScale(getApplicationContext());
        TextView tv;

        tv = (TextView)findViewById(R.id.global_dialog_y_n_title);
        tv.setTypeface(FontLoader.loadFont(this,"Roboto-Medium.ttf"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1);

        tv = (TextView)findViewById(R.id.global_dialog_y_n_body);
        tv.setTypeface(FontLoader.loadFont(this,"Roboto-Regular.ttf"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1);

        tv = (Button) findViewById(R.id.global_dialog_y_n_button_yes);
        tv.setTypeface(FontLoader.loadFont(this,"Roboto-Medium.ttf"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1);

        tv = (Button) findViewById(R.id.global_dialog_y_n_button_no);
        tv.setTypeface(FontLoader.loadFont(this,"Roboto-Medium.ttf"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1);
    }

    /**
     * Back counts as No.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.global_dialog_y_n);
        try {
            // If disabling outside-touch dismissal throws, the error is reported and setup
            // continues.
            setFinishOnTouchOutside(false);
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
        }

        regularTypeface = AppTypefaces.getTypeface(getApplicationContext(),"pt_sans_narrow_regular.ttf");
        boldTypeface = AppTypefaces.getTypeface(getApplicationContext(),"pt_sans_narrow_bold.ttf");

        Intent i = getIntent();

        String title = i.getStringExtra("title");
        String body = i.getStringExtra("body");
        String btnYes = i.getStringExtra("btnYes");
        // The No label is read from the key "bntNo", spelled this way. A caller passing any other
        // key keeps the layout's default label.
        String btnNo = i.getStringExtra("bntNo");
        ((TextView) findViewById(R.id.global_dialog_y_n_title)).setText(title);
        ((TextView) findViewById(R.id.global_dialog_y_n_body)).setText(body);
        // A null label keeps the text defined in the layout.
        if (btnYes != null) {
            ((Button) findViewById(R.id.global_dialog_y_n_button_yes)).setText(btnYes);
        }
        if (btnNo != null) {
            ((Button) findViewById(R.id.global_dialog_y_n_button_no)).setText(btnNo);
        }
        findViewById(R.id.global_dialog_y_n_button_yes).setOnClickListener(clickListener);
        findViewById(R.id.global_dialog_y_n_button_no).setOnClickListener(clickListener);

        applyFonts();
    }
}
