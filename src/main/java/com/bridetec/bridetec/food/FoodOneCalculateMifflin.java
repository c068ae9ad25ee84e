/*
 * Sets up an input form: it loads two typefaces, applies them to every label, field and the
 * button, wires text watchers, a click listener and spinner listeners, then fills the spinners and
 * default values. Each listener and watcher is built as a field with this activity passed in, and
 * the form's state lives in package-private fields those classes can reach. The calculation itself
 * happens outside this class, in whatever the click and selection handlers do with that shared
 * state. onCreate must inflate the layout first, since every view lookup depends on it.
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
import android.widget.Spinner;
import android.widget.TextView;
import com.bridetec.lite.R;
import app.common2.FontLoader;

public class FoodOneCalculateMifflin extends Activity {

    private Typeface regularTypeface, boldTypeface;
    /**
     * These fields have no access modifier, so classes in the same package, such as the listener
     * objects created below with this activity, can read and write them directly. selectedGender
     * starts at -1 while selectedActivity and selectedTarget start at 0, so code reading them
     * should not assume they all share one starting value.
     */
    int selectedGender = -1, selectedActivity = 0, selectedTarget = 0;
    /**
     * bmr starts at 0.0 and activityFactor at 1.2, and they keep these values until some other
     * code changes them.
     */
    double bmr = 0.0, activityFactor = 1.2;
    /**
     * The default macro ratios 30, 20 and 50 add up to 100; onCreate writes these three values and
     * calorieDeficit (0) into their edit fields as starting text. targetIndex starts at -1.
     */
    int targetIndex = -1, calorieDeficit = 0, proteinRatio = 30, fatRatio = 20, carbsRatio = 50;

    /**
     * The listeners are built while fields initialize, before onCreate runs, so at construction
     * time no layout is inflated and the typefaces are still null; the views they attach to exist
     * only after setContentView.
     */
    private AdapterView.OnItemSelectedListener genderListener = new GenderSelectListener(this);
    private AdapterView.OnItemSelectedListener activityListener = new ActivitySelectListener(this);
    private AdapterView.OnItemSelectedListener targetListener = new TargetSelectListener(this);
    private View.OnClickListener calculateListener = new CalculateClickListener(this);
    private TextWatcher ageWatcher = new AgeTextWatcher(this);
    private TextWatcher heightWatcher = new HeightTextWatcher(this);
    private TextWatcher weightWatcher = new WeightTextWatcher(this);
    private TextWatcher deficitWatcher = new DeficitTextWatcher(this);
    private TextWatcher proteinRatioWatcher = new ProteinRatioTextWatcher(this);
    private TextWatcher fatRatioWatcher = new FatRatioTextWatcher(this);
    private TextWatcher carbsRatioWatcher = new CarbsRatioTextWatcher(this);

    /**
     * Order matters here: the layout is inflated, typefaces loaded and applied, then the text
     * watchers are attached before the default ratio and deficit texts are set, so those setText
     * calls also reach the watchers with the defaults. Adapters are set on the spinners before
     * their selection listeners are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Every findViewById call below depends on this layout being set first; called earlier, the
	// lookups would return null and the casts would fail on the first setTypeface.
	setContentView(R.layout.activity_foodoneactivity_calculateactivity_mifflin_jeor);

	// Both typefaces are loaded once and shared by all the views below and by the three spinner
	// adapters, which receive regularTypeface.
	regularTypeface = FontLoader.loadTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
	boldTypeface = FontLoader.loadTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_title)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_fillFields)).setTypeface(boldTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_gender)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_age)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_height)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_weight)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_selectActivity)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_selectTarget)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_necessaryCaloryDeficit)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_ratio)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_ratio_protein)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_ratio_fat)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_ratio_carbs)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_age_value)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_height_value)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_necessaryCaloryDeficit_value)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_ratio_carbs_value)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_ratio_fat_value)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_ratio_protein_value)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_weight_value)).setTypeface(regularTypeface);

	((Button) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_button_calculate)).setTypeface(regularTypeface);

	((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_edittext_age)).setTypeface(regularTypeface);
	((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_edittext_height)).setTypeface(regularTypeface);
	((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_edittext_weight)).setTypeface(regularTypeface);
	((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_edittext_necessaryCaloryDeficit)).setTypeface(regularTypeface);
	((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_edittext_ratio_protein)).setTypeface(regularTypeface);
	((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_edittext_ratio_fat)).setTypeface(regularTypeface);
	((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_edittext_ratio_carbs)).setTypeface(regularTypeface);

	((Button) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_button_calculate)).setOnClickListener(calculateListener);
	((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_edittext_age)).addTextChangedListener(ageWatcher);
	((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_edittext_height)).addTextChangedListener(heightWatcher);
	((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_edittext_weight)).addTextChangedListener(weightWatcher);
	((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_edittext_necessaryCaloryDeficit)).addTextChangedListener(deficitWatcher);
	((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_edittext_ratio_protein)).addTextChangedListener(proteinRatioWatcher);
	((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_edittext_ratio_fat)).addTextChangedListener(fatRatioWatcher);
	((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_edittext_ratio_carbs)).addTextChangedListener(carbsRatioWatcher);

	((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_edittext_ratio_protein)).setText("" + proteinRatio);
	((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_edittext_ratio_fat)).setText("" + fatRatio);
	((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_edittext_ratio_carbs)).setText("" + carbsRatio);
	((EditText) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_edittext_necessaryCaloryDeficit)).setText("" + calorieDeficit);

	((Spinner) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_spinner_gender)).setAdapter(new LabelledSpinnerAdapter(getApplicationContext(), regularTypeface, getResources().getStringArray(R.array.gender)));
	((Spinner) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_spinner_selectActivity)).setAdapter(new ActivityLevelSpinnerAdapter(getApplicationContext(), regularTypeface));
	((Spinner) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_spinner_selectTarget)).setAdapter(new LabelledSpinnerAdapter(getApplicationContext(), regularTypeface, getResources().getStringArray(R.array.eatingTarget)));

	((Spinner) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_spinner_gender)).setOnItemSelectedListener(genderListener);
	((Spinner) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_spinner_selectActivity)).setOnItemSelectedListener(activityListener);
	((Spinner) findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_spinner_selectTarget)).setOnItemSelectedListener(targetListener);
    }

    /**
     * Sets the fade animation pair for the transition when the activity is paused, which includes
     * leaving this screen.
     */
    @Override
    protected void onPause() {
	// overridePendingTransition is called before super.onPause so the chosen animations apply to
	// the transition under way.
	overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	super.onPause();
    }

}
