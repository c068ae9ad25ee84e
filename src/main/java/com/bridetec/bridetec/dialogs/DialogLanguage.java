/*
 * Offers three language choices (default, Russian and English) as text views that all report taps
 * to one shared LanguageClickListener. The title and options use the regular narrow face. The
 * window spans the full width, and where the platform supports the setting, outside touches do not
 * close it.
 */
package com.bridetec.bridetec.dialogs;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.bridetec.lite.R;
import app.common2.FontLoader;

public class DialogLanguage extends Activity {

    private Typeface typeface;

    /**
     * Android passes the tapped option view to this single listener on each click.
     */
    private View.OnClickListener clickListener = new LanguageClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.global_dialog_language);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        typeface = FontLoader.load(getApplicationContext(),
                "pt_sans_narrow_regular.ttf");

        // The API level 11 check skips setFinishOnTouchOutside on older platforms, and any
        // exception the call throws is ignored.
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                setFinishOnTouchOutside(false);
            }

        } catch (Exception e) {
        }

        ((TextView) findViewById(R.id.global_dialog_language_textview_default))
                .setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.global_dialog_language_textview_russian))
                .setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.global_dialog_language_textview_english))
                .setOnClickListener(clickListener);

        TextView mTextView;
        mTextView = (TextView) findViewById(R.id.global_dialog_language_textview_title);
        mTextView.setTypeface(typeface);
        // All three options share one face, since they differ only by their label text.
        mTextView = (TextView) findViewById(R.id.global_dialog_language_textview_default);
        mTextView.setTypeface(typeface);
        mTextView = (TextView) findViewById(R.id.global_dialog_language_textview_russian);
        mTextView.setTypeface(typeface);
        mTextView = (TextView) findViewById(R.id.global_dialog_language_textview_english);
        mTextView.setTypeface(typeface);
    }
}
