/*
 * Builds a shorter input form of the same shape as the gender-based screen. It has weight, deficit
 * and three ratio inputs plus activity and target spinners, with no gender, age or height.
 * onCreate sets the layout, loads and applies two typefaces, and attaches the click listener and
 * the watchers. It then gives the spinners their adapters and listeners and finally writes the
 * default ratios and deficit; because the watchers are already attached, they receive those
 * defaults. Form state sits in package-private fields that the helper objects, each constructed
 * with this activity, can reach directly.
 */
package com.bridetec.bridetec.food;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.bridetec.lite.R;
import app.common2.FontLoader;

/**
 * Its fields have package access, so the listener classes in this package can read and write them
 * through the activity reference they are given.
 */
public class FoodOneCalculateKatch extends Activity {

    private Typeface regularTypeface;
    private Typeface boldTypeface;

    /**
     * Starts at 0, and nothing in this class assigns it, so any other value must be set by code
     * holding this activity.
     */
    double leanMass = 0;
    /**
     * The activity choice is kept here as a double factor rather than a spinner index. It starts
     * at -1, so unlike the other screen's 1.2 there is no usable default multiplier at start.
     */
    double selectedActivityFactor = -1;
    /**
     * Starts at -1, which no spinner position can equal, whereas the other screen's target index
     * starts at 0.
     */
    int selectedTargetIndex = -1;
    /**
     * Written into the deficit field as the last step of onCreate, which passes "0" to the deficit
     * watcher.
     */
    int calorieDeficitValue = 0;

    /**
     * Defaults for the ratio fields: 30 + 20 + 50 = 100. Here they are set after the spinners are
     * configured, but still after the watchers are attached, so each watcher sees its default.
     */
    int defaultProteinRatio = 30;
    int defaultFatRatio = 20;
    int defaultCarbsRatio = 50;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before every findViewById below; otherwise the lookups return null and
        // the chained calls would throw.
        setContentView(R.layout.activity_foodoneactivity_calculateactivity_katch_mcardle);

        //Шрифты
        regularTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        // The bold face is used only for the fill-fields heading. The regular face also goes to
        // both spinner adapters.
        boldTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_bold.ttf");

        //Установка шрифтов
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_title)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_textview_fillFields)).setTypeface(boldTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_textview_weight)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_textview_selectActivity)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_textview_selectTarget)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_textview_necessaryCaloryDeficit)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_textview_ratio)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_textview_ratio_protein)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_textview_ratio_fat)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_textview_ratio_carbs)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_textview_necessaryCaloryDeficit_value)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_textview_ratio_carbs_value)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_textview_ratio_fat_value)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_textview_ratio_protein_value)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_textview_weight_value)).setTypeface(regularTypeface);

        ((Button) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_button_calculate)).setTypeface(regularTypeface);
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_edittext_weight)).setTypeface(regularTypeface);
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_edittext_necessaryCaloryDeficit)).setTypeface(regularTypeface);
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_edittext_ratio_protein)).setTypeface(regularTypeface);
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_edittext_ratio_fat)).setTypeface(regularTypeface);
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_edittext_ratio_carbs)).setTypeface(regularTypeface);

        ((Button) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_button_calculate)).setOnClickListener(calculateClickListener);

        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_edittext_weight)).addTextChangedListener(weightWatcher);
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_edittext_necessaryCaloryDeficit)).addTextChangedListener(calorieDeficitWatcher);
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_edittext_ratio_protein)).addTextChangedListener(proteinWatcher);
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_edittext_ratio_fat)).addTextChangedListener(fatWatcher);
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_edittext_ratio_carbs)).addTextChangedListener(carbsWatcher);

        //Спинеры
        ((android.widget.Spinner) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_spinner_selectActivity)).setAdapter(
                new ActivityLevelSpinnerAdapter(
                        getApplicationContext(),
                        regularTypeface
                )
        );
        ((android.widget.Spinner) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_spinner_selectTarget)).setAdapter(
                new LabelledSpinnerAdapter(
                        getApplicationContext(),
                        regularTypeface,
                        getResources().getStringArray(R.array.eatingTarget)
                )
        );

        ((android.widget.Spinner) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_spinner_selectActivity)).setOnItemSelectedListener(activitySelectedListener);
        ((android.widget.Spinner) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_spinner_selectTarget)).setOnItemSelectedListener(targetSelectedListener);

        //Установка соотношений
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_edittext_ratio_protein)).setText(defaultProteinRatio + "");
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_edittext_ratio_fat)).setText(defaultFatRatio + "");
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_edittext_ratio_carbs)).setText(defaultCarbsRatio + "");
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_edittext_necessaryCaloryDeficit)).setText("" + calorieDeficitValue);
    }


    //Кнопка расчитать
    private View.OnClickListener calculateClickListener = new KatchCalculateClickListener(this);

    /**
     * Created during object construction, before onCreate runs, so it is non-null when onCreate
     * attaches it despite being declared later. Each helper here receives this activity.
     */
    private TextWatcher weightWatcher = new KatchWeightWatcher(this);

    /**
     * Receives the text "0" once during onCreate, when the deficit default is written.
     */
    private TextWatcher calorieDeficitWatcher = new KatchCalorieDeficitWatcher(this);

    /**
     * This watcher and the fat and carbs watchers get "30", "20" and "50" from the setText calls
     * at the end of onCreate.
     */
    private TextWatcher proteinWatcher = new KatchProteinWatcher(this);

    private TextWatcher fatWatcher = new KatchFatWatcher(this);

    private TextWatcher carbsWatcher = new KatchCarbsWatcher(this);

    //Выбор активности
    private AdapterView.OnItemSelectedListener activitySelectedListener = new KatchActivitySelectedListener(this);

    //Цель питания
    private AdapterView.OnItemSelectedListener targetSelectedListener = new KatchTargetSelectedListener(this);

    @Override
    protected void onPause() {
        // Runs before super.onPause so that the alpha_in and alpha_out animations are used for the
        // transition that pauses this screen.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        super.onPause();
    }


}
