/*
 * Collects sex, age, height, weight, activity level, goal and protein/fat/carb percentages,
 * estimates daily calories with the Mifflin-St Jeor equation and opens a result screen with the
 * totals. Text watchers and spinner listeners copy each input into fields as the user edits, so
 * those fields are the shared state the calculate click reads; nothing is parsed at click time.
 * The click handler checks those fields in a fixed order, usually with a toast for the first
 * failure, then computes kcal, applies the goal adjustment, splits it into grams per macronutrient
 * and passes everything in a Bundle to CalorieResultFragment. The three percentage watchers keep
 * the percent total at or below 100 by rewriting the field that would push it over.
 */
package app.food.calculator;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import app.common2.AppUtils;

import app.common2.EventUtil;

import com.google.android.material.textfield.TextInputLayout;
import com.bridetec.lite.R;

import app.base.BaseFragment;

import app.storage2.AppTypefaces;

import spinner.SpinnerAdapter;

import bridetec.ui.Xbb;

/**
 * Extends BaseFragment, which supplies the setToolbarTitle call used in onResume.
 */
public class CalorieCalcFragment2 extends BaseFragment {
    /**
     * Held as fields because the percentage watchers rewrite their own field's text and the goal
     * listener writes into calNecessaryEdit.
     */
    private AppCompatEditText               ageEdit;
    private AppCompatEditText               heightEdit;
    private AppCompatEditText               weightEdit;
    private AppCompatEditText               calNecessaryEdit;
    private AppCompatEditText               proteinPercentEdit;
    private AppCompatEditText               fatPercentEdit;
    private AppCompatEditText               carbsPercentEdit;

    /**
     * Raw spinner position; -1 means nothing selected yet and makes the calculate click do
     * nothing. Position 0 takes the female formula branch, 1 the male one.
     */
    private int                             gender      = -1;
    /**
     * Age, height and weight are 0 while their field is empty, and the click rejects any value not
     * above 0.
     */
    private int                             age         = 0;
    private int                             height      = 0;
    private double                          weight      = 0;
    /**
     * Multiplier applied to the resting estimate; the default matches spinner position 0, so the
     * value is valid before any selection.
     */
    private double                          activityFactor   = 1.2;
    /**
     * Goal spinner position: 1 subtracts adjustPercent percent from kcal, 2 adds it, 0 leaves kcal
     * unchanged.
     */
    private int                             goalIndex   = -1;
    /**
     * Percent of kcal to subtract or add for the goal; the click accepts 0 to 99.
     */
    private int                             adjustPercent    = 0;
    /**
     * The three defaults total exactly 100, which the click requires, and they are written into
     * the edit fields in onCreateView.
     */
    private int                             proteinPercent  = 30;
    private int                             fatPercent  = 20;
    private int                             carbsPercent   = 50;


    // SHRIFTS
    private Typeface                        regularTypeface;
    /**
     * Both typefaces are loaded in onCreateView before applyFonts reads them, so applyFonts must
     * run after that load.
     */
    private Typeface                        boldTypeface;

    /**
     * Sets typefaces on the labels, section headers and calculate button of the inflated layout.
     */
    private void applyFonts(View view){
        AppUtils.getFontScale(getContext());

        // getTextSize returns pixels, so setting it back with COMPLEX_UNIT_PX and a 1.00 factor
        // keeps the inflated size instead of scaling it a second time.
        TextView activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_fillFields = view.findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_fillFields); activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_fillFields.setTypeface(boldTypeface); activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_fillFields.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.00f*activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_fillFields.getTextSize());
        TextView activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_gender = view.findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_gender); activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_gender.setTypeface(regularTypeface); activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_gender.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.00f*activity_foodoneactivity_calculateactivity_mifflin_jeor_textview_gender.getTextSize());

        // Section headers and the button load the bold font again by file name rather than using
        // boldTypeface.
        TextView tvData = view.findViewById(R.id.tvData); tvData.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf")); tvData.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.00f*tvData.getTextSize());
        TextView tvLifeActivity = view.findViewById(R.id.tvLifeActivity); tvLifeActivity.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf")); tvLifeActivity.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.00f*tvLifeActivity.getTextSize());
        TextView tvTarget = view.findViewById(R.id.tvTarget); tvTarget.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf")); tvTarget.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.00f*tvTarget.getTextSize());
        // Looked up as a TextView, which Button extends, so only the typeface and size calls are
        // needed.
        TextView btnCalculate = view.findViewById(R.id.btnCalculate); btnCalculate.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf")); btnCalculate.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.00f*btnCalculate.getTextSize());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.activity_foodoneactivity_calculateactivity_mifflin_jeor, container, false);

        regularTypeface = AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_regular.ttf");
        boldTypeface = AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf");

        // The edits must be found before the watchers are attached and before the default texts
        // are written below.
        ageEdit = rootView.findViewById(R.id.teitAge);
        heightEdit = rootView.findViewById(R.id.teitHeight);
        weightEdit = rootView.findViewById(R.id.teitWeight);
        calNecessaryEdit = rootView.findViewById(R.id.teitCalNecessary);
        proteinPercentEdit = rootView.findViewById(R.id.teitPercentProt);
        fatPercentEdit = rootView.findViewById(R.id.teitPercentFat);
        carbsPercentEdit = rootView.findViewById(R.id.teitPercentCarbs);

        // Attached before the setText calls below, so those calls pass through the watchers and
        // store the same values back into the fields.
        ageEdit.addTextChangedListener(ageWatcher);
        heightEdit.addTextChangedListener(heightWatcher);
        weightEdit.addTextChangedListener(weightWatcher);
        calNecessaryEdit.addTextChangedListener(calNecessaryWatcher);
        proteinPercentEdit.addTextChangedListener(proteinWatcher);
        fatPercentEdit.addTextChangedListener(fatWatcher);
        carbsPercentEdit.addTextChangedListener(carbsWatcher);

        Button next = rootView.findViewById(R.id.btnCalculate);
        next.setOnClickListener(calculateClickListener);

        // Order matters for the sum check in each watcher: with fat 20 and carbs 50 still in the
        // fields, protein 30 gives 20+50+30 = 100, which is accepted.
        proteinPercentEdit.setText(String.valueOf(proteinPercent));
        fatPercentEdit.setText(String.valueOf(fatPercent));
        carbsPercentEdit.setText(String.valueOf(carbsPercent));
        // Writes 0; the adjustment watcher leaves adjustPercent unchanged for 0, so it stays 0.
        calNecessaryEdit.setText(String.valueOf(adjustPercent));

        // Spinner positions index into the string arrays, and the listeners below interpret those
        // indices.
        Spinner sexSpinner = rootView.findViewById(R.id.activity_foodoneactivity_calculateactivity_mifflin_jeor_spinner_gender);
        SpinnerAdapter adapter = new SpinnerAdapter(getContext(), getResources().getStringArray(R.array.gender));
        sexSpinner.setAdapter(adapter);
        // The activity adapter receives the regular typeface so its rows match the rest of the
        // form.
        Spinner activitySpinner = rootView.findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_spinner_selectActivity);
        ActivityLevelAdapter adapterActivity = new ActivityLevelAdapter(getContext(), regularTypeface);
        activitySpinner.setAdapter(adapterActivity);
        Spinner targetSpinner = rootView.findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_spinner_selectTarget);
        SpinnerAdapter adapterTarget = new SpinnerAdapter(getContext(), getResources().getStringArray(R.array.eatingTarget));
        targetSpinner.setAdapter(adapterTarget);

        // Listeners
        sexSpinner.setOnItemSelectedListener(genderListener);
        // With adapters already set, Android spinners normally report their initial position 0
        // after layout, so gender, activityFactor and goalIndex get values without user input.
        activitySpinner.setOnItemSelectedListener(activityListener);
        targetSpinner.setOnItemSelectedListener(goalListener);

        // Runs last, after the typefaces are loaded and the view is inflated.
        applyFonts(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume, so the title returns when the back button pops the result screen off
        // the stack.
        setToolbarTitle(R.string.activity_foodoneactivity_calculateactivity_mifflin_jeor_title);
    }

    /**
     * Stores the position without mapping it; the click decides the formula from 0 or 1.
     */
    AdapterView.OnItemSelectedListener genderListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            gender = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Maps positions 0 to 4 to increasing multipliers; any other position keeps the previous
     * factor.
     */
    AdapterView.OnItemSelectedListener activityListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (position){
                case 0:
                    activityFactor = 1.2;
                    break;
                case 1:
                    activityFactor = 1.375;
                    break;
                case 2:
                    activityFactor = 1.55;
                    break;
                case 3:
                    activityFactor = 1.725;
                    break;
                case 4:
                    activityFactor = 1.9;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Shows or hides the adjustment field and sets its hint according to the goal, and records the
     * position for the click.
     */
    AdapterView.OnItemSelectedListener goalListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            goalIndex = position;
            switch (position){
                case 1:
                    // setText runs calNecessaryWatcher at once, and 20 is inside its silent 15 to
                    // 20 range, so adjustPercent becomes 20 with no toast.
                    calNecessaryEdit.setText("20");
                    ((TextInputLayout)getView().findViewById(R.id.telCalNecessary)).setHint(getString(R.string.activity_foodoneactivity_calculateactivity_haris_benedict_textview_necessaryCaloryDeficit));
                    (getView().findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_linearLayout_necessaryCalory)).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    calNecessaryEdit.setText("20");
                    ((TextInputLayout)getView().findViewById(R.id.telCalNecessary)).setHint(getString(R.string.activity_foodoneactivity_calculateactivity_haris_benedict_textview_necessaryCaloryProficit));
                    (getView().findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_linearLayout_necessaryCalory)).setVisibility(View.VISIBLE);
                    break;
                // Hides the field and zeroes adjustPercent directly; the hidden field keeps its
                // old text, and choosing goal 1 or 2 later resets it to 20.
                case 0:
                    (getView().findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_linearLayout_necessaryCalory)).setVisibility(View.GONE);
                    adjustPercent = 0;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Checks run in order: gender, age, height, weight, activity and goal, adjustment range, then
     * the percentages; only the first failure is reported.
     */
    View.OnClickListener calculateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The event is logged on every click, before any check.
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TOOLS_CALC_PFC_CALC);
            if(gender != -1){
                if(age > 0){
                    if(height > 0){
                        if(weight > 0){
                            // When this check fails, the click ends with no message.
                            if(activityFactor != -1 && goalIndex != -1){
                                // 0 is allowed, so goal 0 with adjustPercent 0 passes.
                                if(adjustPercent >= 0 && adjustPercent < 100){
                                    // Each share must be positive and the total exactly 100; the
                                    // watchers only cap the total at 100, so a total below 100
                                    // still reaches this check.
                                    if(proteinPercent > 0 && fatPercent > 0 && carbsPercent > 0 && (proteinPercent + fatPercent + carbsPercent) == 100){
                                        Bundle args = new Bundle();
                                        // Both branches differ only in the formula constant (-161
                                        // or +5) and the water multiplier (31 or 35).
                                        if(gender == 0){
                                            // Mifflin-St Jeor, female
                                            double kcal = ((10 * weight) + (6.25 * height) - (age*5) - 161) * activityFactor;
                                            // Example: weight 60, height 165, age 30 gives 600 +
                                            // 1031.25 - 150 - 161 = 1320.25, times 1.2 = 1584.3;
                                            // goal 1 at 20% takes 316.86 off, leaving 1267.44.
                                            if(goalIndex == 1){
                                                kcal = kcal - (adjustPercent*kcal/100);
                                            }
                                            else if(goalIndex == 2){
                                                kcal = kcal + (adjustPercent*kcal/100);
                                            }
                                            // Divides each share of kcal by 4 kcal per gram for
                                            // protein and carbs and by 9 for fat: 30 * 1267.44 /
                                            // 400 = 95.06 g protein, 20 * 1267.44 / 900 = 28.17 g
                                            // fat, 50 * 1267.44 / 400 = 158.43 g carbs.
                                            double protein = proteinPercent * kcal / 400;
                                            double fat = fatPercent * kcal /900;
                                            double carbs = carbsPercent * kcal / 400;
                                            args.putDouble("protein", protein);
                                            args.putDouble("fat", fat);
                                            args.putDouble("carbs", carbs);
                                            args.putDouble("kcal", kcal);

                                            // Weight times 31; 60 kg gives 1860.
                                            double waterDouble = weight * 31;

                                            // send data
                                            args.putDouble("water", waterDouble);
                                            // The result fragment receives sex and age as well as
                                            // the computed values.
                                            args.putInt("INPUT_INTENT_EXTRA_SEX", gender);
                                            args.putInt("INPUT_INTENT_EXTRA_AGE", age);

                                            CalorieResultFragment nextFragment = new CalorieResultFragment();
                                            nextFragment.setArguments(args);
                                            // replace plus addToBackStack lets the back button
                                            // return to this form.
                                            getFragmentManager()
                                                    .beginTransaction()
                                                    .replace(R.id.flFragmentContainer, nextFragment)
                                                    .addToBackStack("FoodOneCalculateResult")
                                                    .commit();
                                        }
                                        else if(gender == 1){
                                            // Mifflin-St Jeor, male
                                            double kcal = ((10 * weight) + (6.25 * height) - (age*5) + 5) * activityFactor;
                                            // Example: weight 80, height 180, age 40 gives 800 +
                                            // 1125 - 200 + 5 = 1730, times 1.55 = 2681.5; goal 2
                                            // at 15% adds 402.23, giving 3083.73.
                                            if(goalIndex == 1){
                                                kcal = kcal - (adjustPercent*kcal/100);
                                            }
                                            else if(goalIndex == 2){
                                                kcal = kcal + (adjustPercent*kcal/100);
                                            }
                                            double protein = proteinPercent * kcal / 400;
                                            double fat = fatPercent * kcal /900;
                                            double carbs = carbsPercent * kcal / 400;
                                            args.putDouble("protein", protein);
                                            args.putDouble("fat", fat);
                                            args.putDouble("carbs", carbs);
                                            args.putDouble("kcal", kcal);

                                            // Weight times 35; 80 kg gives 2800.
                                            double waterDouble = weight * 35;

                                            // send data
                                            args.putDouble("water", waterDouble);
                                            args.putInt("INPUT_INTENT_EXTRA_SEX", gender);
                                            args.putInt("INPUT_INTENT_EXTRA_AGE", age);

                                            CalorieResultFragment nextFragment = new CalorieResultFragment();
                                            nextFragment.setArguments(args);
                                            getFragmentManager()
                                                    .beginTransaction()
                                                    .replace(R.id.flFragmentContainer, nextFragment)
                                                    .addToBackStack("FoodOneCalculateResult")
                                                    .commit();
                                        }
                                        else{
                                            // Reached for any gender position other than 0 or 1.
                                            Toast.makeText(getContext(), R.string.global_exeption, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    else{
                                        // An empty percent field stores 0, so clearing any field
                                        // lands here.
                                        if(proteinPercent == 0 || fatPercent == 0 || carbsPercent == 0){
                                            Toast.makeText(getContext(), R.string.activity_pfcCalculator_error_pfcRatio, Toast.LENGTH_LONG).show();
                                        }
                                        else{
                                            // A total above 100 gets no toast here.
                                            if((proteinPercent + fatPercent + carbsPercent) < 100){
                                                Toast.makeText(getContext(), R.string.activity_pfcCalculator_error_pfcSumRatio, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                }
                                else{
                                    // adjustPercent is 100 or more here, or negative.
                                    Toast.makeText(getContext(), R.string.activity_pfcCalculator_error_pfcDecRatio, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        else{
                            Toast.makeText(getContext(), R.string.activity_pfcCalculator_error_weight, Toast.LENGTH_LONG).show();
                        }
                    }
                    else{
                        Toast.makeText(getContext(), R.string.activity_pfcCalculator_error_height, Toast.LENGTH_LONG).show();
                    }
                }
                else{
                    Toast.makeText(getContext(), R.string.activity_pfcCalculator_error_age, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Parses on each edit; 0 to 121 is stored silently, and 122 or more shows a toast but is still
     * stored, so the click accepts it.
     */
    TextWatcher ageWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(editable.length() > 0){
                if(Integer.parseInt(editable.toString()) < 122){
                    age = Integer.parseInt(editable.toString());
                }
                else{
                    Toast.makeText(getContext(), R.string.activity_foodoneactivity_calculateactivity_haris_benedict_toast_ageOver, Toast.LENGTH_LONG).show();
                    age = Integer.parseInt(editable.toString());
                }

            }
            else{
                // Clearing the field stores 0, which the click rejects.
                age = 0;
            }
        }
    };

    /**
     * Unlike age, a value of 272 or more is not stored: typing 1800 keeps height at 180 from the
     * previous keystroke while the field shows 1800.
     */
    TextWatcher heightWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(editable.length() > 0){
                if(Integer.parseInt(editable.toString()) < 272){
                    height = Integer.parseInt(editable.toString());
                }
                else{
                    Toast.makeText(getContext(), R.string.activity_foodoneactivity_calculateactivity_haris_benedict_toast_heightOver, Toast.LENGTH_LONG).show();
                }
            }
            else{
                height = 0;
            }
        }
    };

    /**
     * Parsed as a double, so decimals are allowed; text that does not parse stores 0, which the
     * click rejects.
     */
    TextWatcher weightWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(editable.length() > 0){
                try {
                    weight = Double.parseDouble(editable.toString());
                } catch (NumberFormatException e) {
                    weight = 0;
                }
            }
            else{
                weight = 0;
            }
        }
    };

    /**
     * 15 to 20 is stored silently; 1 to 14 and 21 to 99 are stored with a toast; 0 and 100 or more
     * leave adjustPercent at its previous value. Typing 25 stores 2 and then 25, with a toast each
     * time.
     */
    TextWatcher calNecessaryWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(editable.length() > 0){
                if(Integer.parseInt(editable.toString()) < 21 && Integer.parseInt(editable.toString()) > 14){
                    adjustPercent = Integer.parseInt(editable.toString());
                }
                else{
                    if(Integer.parseInt(editable.toString()) < 100 && Integer.parseInt(editable.toString()) > 0){
                        adjustPercent = Integer.parseInt(editable.toString());
                        Toast.makeText(getContext(), R.string.activity_foodoneactivity_calculateactivity_haris_benedict_toast_necessary_hightOrLowDefaultValues, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else{
                // Clearing the field stores 0, which is the no-adjustment value.
                adjustPercent = 0;
            }
        }
    };

    /**
     * Accepts a protein value only if it keeps the total at or below 100; otherwise it writes back
     * the largest value that fits.
     */
    TextWatcher proteinWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(editable.length() > 0){
                if((fatPercent+carbsPercent+Integer.parseInt(editable.toString())) <= 100){
                    proteinPercent = Integer.parseInt(editable.toString());
                }
                else{
                    // This setText runs the watcher again with a value that fits: with fat 20 and
                    // carbs 50, typing 40 gives 110, the field becomes 30, and the second pass
                    // stores 30 with no further rewrite.
                    proteinPercentEdit.setText((100-fatPercent-carbsPercent) + "");
                    Toast.makeText(getContext(), R.string.activity_foodoneactivity_calculateactivity_haris_benedict_toast_pfcSummExeption, Toast.LENGTH_LONG).show();
                }
            }
            else{
                // Storing 0 makes the click fail with the ratio toast until the field is filled
                // again.
                proteinPercent = 0;
            }
        }
    };

    /**
     * Same cap as protein, against protein and carbs: with protein 30 and carbs 50, typing 25
     * rewrites the field to 20.
     */
    TextWatcher fatWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(editable.length() > 0){
                if((proteinPercent+carbsPercent+Integer.parseInt(editable.toString())) <= 100){
                    fatPercent = Integer.parseInt(editable.toString());
                }
                else{
                    fatPercentEdit.setText((100-proteinPercent-carbsPercent) + "");
                    Toast.makeText(getContext(), R.string.activity_foodoneactivity_calculateactivity_haris_benedict_toast_pfcSummExeption, Toast.LENGTH_LONG).show();
                }
            }
            else{
                fatPercent = 0;
            }
        }
    };

    /**
     * Same cap against protein and fat: with protein 30 and fat 20, typing 60 rewrites the field
     * to 50.
     */
    TextWatcher carbsWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(editable.length() > 0){
                if((proteinPercent+fatPercent+Integer.parseInt(editable.toString())) <= 100){
                    carbsPercent = Integer.parseInt(editable.toString());
                }
                else{
                    carbsPercentEdit.setText((100-proteinPercent-fatPercent) + "");
                    Toast.makeText(getContext(), R.string.activity_foodoneactivity_calculateactivity_haris_benedict_toast_pfcSummExeption, Toast.LENGTH_LONG).show();
                }

            }
            else{
                carbsPercent = 0;
            }
        }
    };
}
