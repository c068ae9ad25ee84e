/*
 * Shows a duration, passed in as milliseconds, split across hour, minute, second and millisecond
 * input fields so the user can edit it. onCreate counts its own starts in shared preferences,
 * reads the value and two list positions from the launching intent, pre-fills the fields, wires
 * both buttons to one shared click listener and applies the fonts. Pressing back returns
 * RESULT_CANCELED and closes with a fade.
 */
package com.bridetec.bridetec.starttraining;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bridetec.lite.R;
import app.common2.FontLoader;

public class SetTime extends Activity {

    private Typeface boldTypeface;
    private Typeface regularTypeface;

    EditText hourEdit;
    EditText minEdit;
    EditText secEdit;
    EditText millEdit;

    /**
     * Package-private, so other classes in this package, such as the click listener built with
     * this activity, can reach these positions and the edit fields.
     */
    int subExercisePosition;
    int subExerciseMeasurePosition;
    /**
     * Duration in milliseconds read from the intent; it defaults to 0 when the extra is missing,
     * which leaves every field empty.
     */
    private long subExerciseMeasureValue;

    /**
     * Both the yes and no buttons share this single listener instance, which is created during
     * field initialization with this activity.
     */
    private View.OnClickListener clickListener = new SetTimeClickListener(this);

    /**
     * Package-private and final so code outside the class can close the screen; the fade
     * animations replace the default transition.
     */
    final void finishWithTransition() {
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finishWithTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_training_set_time_activity);
        // Stretches the window to full width while its height follows the content.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        regularTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        boldTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_bold.ttf");

        SharedPreferences preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // The default of -1 makes the first start store 0, the second store 1, and so on.
        int startsCounter = preferences.getInt("startsActivitiesCounter" + "[SetTime]", -1);
        Editor editor = preferences.edit();
        editor.putInt("startsActivitiesCounter" + "[SetTime]", startsCounter + 1);
        editor.commit();

        subExercisePosition = getIntent().getIntExtra("inputSubExercisePosition", -1);
        subExerciseMeasurePosition = getIntent().getIntExtra("inputSubExerciseMeasurePosition", -1);
        subExerciseMeasureValue = getIntent().getLongExtra("inputSubExerciseMeasureValue", 0L);

        hourEdit = (EditText) findViewById(R.id.start_training_set_time_activity_edittext_hour);
        minEdit = (EditText) findViewById(R.id.start_training_set_time_activity_edittext_min);
        secEdit = (EditText) findViewById(R.id.start_training_set_time_activity_edittext_sec);
        millEdit = (EditText) findViewById(R.id.start_training_set_time_activity_edittext_mill);

        // Each field is filled only when its part is nonzero. For 3723456 ms: 3723456/3600000 = 1
        // hour; 3723456/60000 = 62, and 62 % 60 = 2 minutes; 3723456/1000 = 3723, and 3723 % 60 =
        // 3 seconds; 3723456 % 1000 = 456 ms.
        if ((int) (subExerciseMeasureValue / 3600000L) > 0) {
            hourEdit.setText("" + (int) (subExerciseMeasureValue / 3600000L));
        }
        if ((int) (subExerciseMeasureValue / 60000L % 60) > 0) {
            minEdit.setText("" + (int) (subExerciseMeasureValue / 60000L % 60));
        }
        if ((int) (subExerciseMeasureValue / 1000) % 60 > 0) {
            secEdit.setText("" + (int) (subExerciseMeasureValue / 1000) % 60);
        }
        if ((int) (subExerciseMeasureValue % 1000L) > 0) {
            // The cast applies to the value before % 1000 is taken.
            millEdit.setText("" + (int) subExerciseMeasureValue % 1000);
        }

        (findViewById(R.id.start_training_set_time_activity_button_no)).setOnClickListener(clickListener);
        (findViewById(R.id.start_training_set_time_activity_button_yes)).setOnClickListener(clickListener);

        ((TextView) findViewById(R.id.start_training_set_time_activity_textview_title)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.start_training_set_time_activity_textview_timeHours)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.start_training_set_time_activity_textview_timeMinutes)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.start_training_set_time_activity_textview_timeSeconds)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.start_training_set_time_activity_textview_timeMills)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.start_training_set_time_activity_textview_timeSeparator)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.start_training_set_time_activity_textview_timeSeparator2)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.start_training_set_time_activity_textview_timeSeparator3)).setTypeface(regularTypeface);

        ((EditText) hourEdit).setTypeface(boldTypeface);
        ((EditText) minEdit).setTypeface(boldTypeface);
        ((EditText) secEdit).setTypeface(boldTypeface);
        ((EditText) millEdit).setTypeface(boldTypeface);

        ((Button) findViewById(R.id.start_training_set_time_activity_button_no)).setTypeface(regularTypeface);
        ((Button) findViewById(R.id.start_training_set_time_activity_button_yes)).setTypeface(regularTypeface);
    }
}
