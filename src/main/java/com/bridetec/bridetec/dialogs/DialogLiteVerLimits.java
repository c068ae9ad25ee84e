/*
 * Shows a notice whose text is picked by the noteID intent extra, with a buy-full-version button
 * and a back button that share one LiteLimitClickListener. A missing noteID closes the screen. The
 * buy button uses the bold face and the rest use the regular one.
 */
package com.bridetec.bridetec.dialogs;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.bridetec.lite.R;
import app.common2.FontLoader;

public class DialogLiteVerLimits extends Activity {

    private Typeface regularTypeface;
    private Typeface boldTypeface;

    private View.OnClickListener clickListener = new LiteLimitClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.global_dialog_lite_ver_notification);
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

        // The text stays empty for any noteID other than 1 or 2, so a value such as 3 shows the
        // dialog with no text.
        String noteText = "";

        switch (getIntent().getIntExtra("noteID", -1)) {
            case 1:
                noteText = getString(R.string.global_dialog_lite_ver_notification_textview_text_addEatingLimit);
                break;
            case 2:
                noteText = getString(R.string.global_dialog_lite_ver_notification_textview_text_trainingPlansLimit);
                break;
            case -1:
                // finish() does not end onCreate, so the views below are still set up on an
                // activity that is already closing.
                finish();
                break;
        }

        ((TextView) findViewById(R.id.global_dialog_lite_ver_notification_textview_text)).setText(noteText);

        ((Button) findViewById(R.id.global_dialog_lite_ver_notification_button_buyFullVer))
                .setOnClickListener(clickListener);
        ((Button) findViewById(R.id.global_dialog_lite_ver_notification_button_back))
                .setOnClickListener(clickListener);

        TextView mTextView;
        mTextView = (TextView) findViewById(R.id.global_dialog_lite_ver_notification_textview_title);
        mTextView.setTypeface(regularTypeface);
        mTextView = (TextView) findViewById(R.id.global_dialog_lite_ver_notification_textview_text);
        mTextView.setTypeface(regularTypeface);
        // Only the buy button is bold, which sets it apart from the back button.
        Button mButton = ((Button) findViewById(R.id.global_dialog_lite_ver_notification_button_buyFullVer));
        mButton.setTypeface(boldTypeface);
        mButton = ((Button) findViewById(R.id.global_dialog_lite_ver_notification_button_back));
        mButton.setTypeface(regularTypeface);
    }
}
