/*
 * Builds an input form screen. onCreate first sets the layout and loads a regular and a bold
 * typeface, applying them to the labels, input fields and calculate button (bold only on the
 * fill-fields heading). It then attaches the click listener and one TextWatcher per input field,
 * writes default text into the three ratio fields and the deficit field, and gives the gender,
 * activity and target spinners their adapters and selection listeners. The form state lives in
 * package-private fields, and the helper listener objects each receive this activity when they are
 * constructed. The shown code computes nothing itself. onPause only sets the transition
 * animations.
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
 * The fields below have package access, so classes in this package, such as the listener objects
 * built with this activity, can read and write them directly without accessors.
 */
public class FoodOneCalculateHaris extends Activity {

    /**
     * Both typefaces stay null until onCreate loads them. regularTypeface is also passed to all
     * three spinner adapters.
     */
    private Typeface regularTypeface;
    /**
     * boldTypeface is applied to a single view, the fill-fields heading.
     */
    private Typeface boldTypeface;

    /**
     * Starts at -1, which no spinner position can equal, so an unset gender is told apart from the
     * first entry at position 0.
     */
    int selectedGender = -1;
    /**
     * Unlike gender and activity, this starts at 0, the same value as the first spinner position,
     * so it cannot show whether a target was ever chosen.
     */
    int selectedTarget = 0;
    /**
     * Stays 0 after onCreate, because the age field gets no default text and so its watcher is not
     * triggered during setup.
     */
    int ageValue = 0;
    /**
     * Starts at 0, and nothing in this class assigns it, so any other value must come from code
     * holding a reference to this activity.
     */
    double basalMetabolicRate = 0; //Суточный расход
    /**
     * Defaults to 1.2, so a multiplier is already present while selectedActivity still reads -1
     * and no activity level has been stored.
     */
    double activityFactor = 1.2;
    int selectedActivity = -1;
    /**
     * onCreate writes this value into the deficit field, so the deficit watcher receives "0"
     * before the user types anything.
     */
    int calorieDeficitValue = 0;

    /**
     * Defaults for the three ratio fields: 30 + 20 + 50 = 100. They are written after the watchers
     * are attached, so each watcher receives its default as a text change.
     */
    int defaultProteinRatio = 30;
    int defaultFatRatio = 20;
    int defaultCarbsRatio = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any findViewById below, because without the layout those lookups
        // return null and the chained setTypeface calls would throw.
        setContentView(R.layout.activity_foodoneactivity_calculateactivity_haris_benedict);

        // FontLoader receives the application context rather than the activity, plus a font file
        // name. Both typefaces are loaded before any view or adapter uses them.
        regularTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        boldTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_bold.ttf");

        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_title)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_fillFields)).setTypeface(boldTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_gender)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_age)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_height)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_weight)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_selectActivity)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_selectTarget)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_necessaryCaloryDeficit)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_ratio)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_ratio_protein)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_ratio_fat)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_ratio_carbs)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_age_value)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_height_value)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_necessaryCaloryDeficit_value)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_ratio_carbs_value)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_ratio_fat_value)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_ratio_protein_value)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_weight_value)).setTypeface(regularTypeface);
        ((Button) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_button_calculate)).setTypeface(regularTypeface);
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_edittext_age)).setTypeface(regularTypeface);
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_edittext_height)).setTypeface(regularTypeface);
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_edittext_weight)).setTypeface(regularTypeface);
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_edittext_necessaryCaloryDeficit)).setTypeface(regularTypeface);
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_edittext_ratio_protein)).setTypeface(regularTypeface);
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_edittext_ratio_fat)).setTypeface(regularTypeface);
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_edittext_ratio_carbs)).setTypeface(regularTypeface);

        ((Button) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_button_calculate)).setOnClickListener(calculateClickListener);

        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_edittext_age)).addTextChangedListener(ageWatcher);
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_edittext_height)).addTextChangedListener(heightWatcher);
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_edittext_weight)).addTextChangedListener(weightWatcher);
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_edittext_necessaryCaloryDeficit)).addTextChangedListener(calorieDeficitWatcher);
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_edittext_ratio_protein)).addTextChangedListener(proteinWatcher);
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_edittext_ratio_fat)).addTextChangedListener(fatWatcher);
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_edittext_ratio_carbs)).addTextChangedListener(carbsWatcher);

        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_edittext_ratio_protein)).setText(defaultProteinRatio + "");
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_edittext_ratio_fat)).setText(defaultFatRatio + "");
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_edittext_ratio_carbs)).setText(defaultCarbsRatio + "");
        ((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_edittext_necessaryCaloryDeficit)).setText("" + calorieDeficitValue);

        //Спинер пола
        ((android.widget.Spinner) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_spinner_gender)).setAdapter(
                new LabelledSpinnerAdapter(
                        getApplicationContext(),
                        regularTypeface,
                        getResources().getStringArray(R.array.gender)
                )
        );
        ((android.widget.Spinner) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_spinner_selectActivity)).setAdapter(
                new ActivityLevelSpinnerAdapter(
                        getApplicationContext(),
                        regularTypeface
                )
        );
        ((android.widget.Spinner) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_spinner_selectTarget)).setAdapter(
                new LabelledSpinnerAdapter(
                        getApplicationContext(),
                        regularTypeface,
                        getResources().getStringArray(R.array.eatingTarget)
                )
        );

        ((android.widget.Spinner) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_spinner_gender)).setOnItemSelectedListener(genderSelectedListener);
        ((android.widget.Spinner) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_spinner_selectActivity)).setOnItemSelectedListener(activitySelectedListener);
        ((android.widget.Spinner) findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_spinner_selectTarget)).setOnItemSelectedListener(targetSelectedListener);

    }

    //Слушатели
    //Выбор пола
    private AdapterView.OnItemSelectedListener genderSelectedListener = new HarisGenderSelectedListener(this);

    //Выбор активности
    private AdapterView.OnItemSelectedListener activitySelectedListener = new HarisActivitySelectedListener(this);

    //Цель питания
    private AdapterView.OnItemSelectedListener targetSelectedListener = new HarisTargetSelectedListener(this);

    //Кнопка расчитать
    private View.OnClickListener calculateClickListener = new HarisCalculateClickListener(this);

    /**
     * Field initializers run while the activity object is constructed, before the system calls
     * onCreate. So these watchers and the listeners above already exist when onCreate registers
     * them, even though they are declared after it.
     */
    private TextWatcher ageWatcher = new HarisAgeWatcher(this);
    private TextWatcher heightWatcher = new HarisHeightWatcher(this);

    private TextWatcher weightWatcher = new HarisWeightWatcher(this);


    /**
     * Attached before onCreate sets the deficit field's text, so it gets one change carrying "0"
     * during setup.
     */
    private TextWatcher calorieDeficitWatcher = new HarisCalorieDeficitWatcher(this);


    /**
     * This watcher and the fat and carbs watchers receive "30", "20" and "50" from onCreate's
     * setText calls, in that order.
     */
    private TextWatcher proteinWatcher = new HarisProteinWatcher(this);

    private TextWatcher fatWatcher = new HarisFatWatcher(this);

    private TextWatcher carbsWatcher = new HarisCarbsWatcher(this);

    @Override
    protected void onPause() {
        // Called before super.onPause so that the alpha_in and alpha_out animation resources
        // replace the default transition for the change that is pausing this screen.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        super.onPause();
    }

}
