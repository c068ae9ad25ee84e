/*
 * Asks the user to rate the app. A rating bar starts at the last rating saved in the preferences
 * file, or at 0 when none is saved, and a text line shows that value through RatingFormatter.
 * Rating changes go to a RatingChangeListener, and the rate, later and never buttons go to one
 * RateClickListener. Both listeners receive this activity and can reach its package-private
 * fields.
 */
package com.bridetec.bridetec.dialogs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.common.util.RatingFormatter;
import com.bridetec.lite.R;
import app.common2.FontLoader;

public class DialogRateUs extends Activity {

    String packageName;
    RatingBar ratingBar;
    TextView rateValueText;
    private Typeface regularTypeface;
    private Typeface boldTypeface;
    /**
     * True until onCreate finds no saved rating; the text line adds the last-rating label only
     * while it stays true.
     */
    boolean hasLastRating = true;

    private RatingBar.OnRatingBarChangeListener ratingChangeListener = new RatingChangeListener(this);

    private View.OnClickListener clickListener = new RateClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.global_dialog_rateus);

        // Kept in a package-private field so the helpers holding this activity can read it.
        packageName = getApplicationContext().getPackageName();

        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        regularTypeface = FontLoader.load(getApplicationContext(),
                "pt_sans_narrow_regular.ttf");
        boldTypeface = FontLoader.load(getApplicationContext(),
                "pt_sans_narrow_bold.ttf");

        try {
            if (Build.VERSION.SDK_INT >= 11) {
                setFinishOnTouchOutside(false);
            }

        } catch (Exception e) {
        }

        SharedPreferences sharedPreferences = getSharedPreferences("preferences", MODE_PRIVATE);
        // -1 is the marker for no saved rating. The same literal comes back as the default, so the
        // exact float comparison below matches it.
        float userRating = sharedPreferences.getFloat("PREFERENCES_APPLICATION_RATING_USER_RATING", -1f);
        // With no rating saved, the bar and the text start from 0 instead. A saved 4.5, by
        // contrast, leaves hasLastRating true and passes 4.5 to the bar.
        if (userRating == -1.0f) {
            hasLastRating = false;
            userRating = 0.0f;
        }

        ratingBar = (RatingBar) findViewById(R.id.global_dialog_rateus_ratingbar);
        // The rating is set before the listener is attached, so this initial value does not reach
        // the change listener.
        ratingBar.setRating(userRating);
        ratingBar.setOnRatingBarChangeListener(ratingChangeListener);

        rateValueText = (TextView) findViewById(R.id.global_dialog_rateus_textview_rateValue);
        if (hasLastRating) {
            rateValueText.setText(getString(R.string.global_dialog_rateus_rate_last) + " " + RatingFormatter.format(userRating));
        } else {
            rateValueText.setText(RatingFormatter.format(userRating));
        }

        ((Button) findViewById(R.id.global_dialog_rateus_button_rate))
                .setOnClickListener(clickListener);
        ((Button) findViewById(R.id.global_dialog_rateus_button_later))
                .setOnClickListener(clickListener);
        ((Button) findViewById(R.id.global_dialog_rateus_button_never))
                .setOnClickListener(clickListener);

        TextView mTextView;
        mTextView = (TextView) findViewById(R.id.global_dialog_rateus_textview_title);
        mTextView.setTypeface(regularTypeface);
        mTextView = (TextView) findViewById(R.id.global_dialog_rateus_textview_description);
        mTextView.setTypeface(regularTypeface);
        mTextView = (TextView) findViewById(R.id.global_dialog_rateus_textview_rateValue);
        mTextView.setTypeface(boldTypeface);
        Button mButton = ((Button) findViewById(R.id.global_dialog_rateus_button_rate));
        mButton.setTypeface(boldTypeface);
        mButton = ((Button) findViewById(R.id.global_dialog_rateus_button_later));
        mButton.setTypeface(regularTypeface);
        mButton = ((Button) findViewById(R.id.global_dialog_rateus_button_never));
        mButton.setTypeface(regularTypeface);
    }
}
