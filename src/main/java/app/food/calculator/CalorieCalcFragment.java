/*
 * Collects sex, age, height, weight, activity level, goal and a protein/fat/carbs split, and turns
 * them into daily calories, macro grams and water, which are passed to CalorieResultFragment. Each
 * input goes through a TextWatcher or spinner listener into a plain field as the user types or
 * picks. The calculate button reads only those fields, never the views. The watchers must be
 * attached before onCreateView writes the default texts, so that those writes also set the fields.
 * The percent watchers clamp each entry so that protein, fat and carbs never add up to more than
 * 100.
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import app.base.BaseFragment;
import app.common2.AppUtils;
import app.common2.EventUtil;
import app.storage2.AppTypefaces;
import spinner.SpinnerAdapter;

import com.google.android.material.textfield.TextInputLayout;
import com.bridetec.lite.R;

import bridetec.ui.Xbb;

/**
 * Collects sex, age, height, weight, activity level, goal and a protein/fat/carbs split, then
 * computes daily calories, macro grams and water, and opens CalorieResultFragment with them in its
 * arguments.
 */
public class CalorieCalcFragment extends BaseFragment {
    /**
     * Regular font used for labels and handed to ActivityLevelAdapter; the headings and the button
     * use the bold font instead.
     */
    private Typeface typeface;
    private AppCompatEditText ageEdit;
    private AppCompatEditText heightEdit;
    private AppCompatEditText weightEdit;
    private AppCompatEditText calAdjustEdit;
    private AppCompatEditText proteinPercentEdit;
    private AppCompatEditText fatPercentEdit;
    private AppCompatEditText carbsPercentEdit;

    /**
     * Index from the gender spinner; -1 means no selection has been reported yet. 0 and 1 choose
     * between the two calorie formulas in onClick.
     */
    private int sex = -1;
    private int age = 0;
    private int height = 0;
    private double weight = 0;
    /**
     * Multiplier applied to the base calorie value. 1.2 matches index 0 of the activity spinner,
     * so the default agrees with that first item.
     */
    private double activityFactor = 1.2;
    /**
     * Goal spinner index: 0 keeps calories as computed, 1 subtracts calAdjustPercent, 2 adds it;
     * -1 until a goal is reported.
     */
    private int target = -1;
    /**
     * Whole percent applied to calories for goals 1 and 2. onClick accepts 0 to 99.
     */
    private int calAdjustPercent = 0;
    /**
     * Defaults 30/20/50 add up to exactly 100, so the written default texts pass both the
     * watchers' clamp and the sum check in onClick.
     */
    private int proteinPercent = 30;
    private int fatPercent = 20;
    private int carbsPercent = 50;

    /**
     * Sets the regular font on the form labels and the bold font on the section headings and the
     * calculate button.
     */
    private void setupFonts(View v) {
        AppUtils.getFontScale(getContext());

        TextView tvFillFields = v.findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_fillFields);
        tvFillFields.setTypeface(typeface);
        // getTextSize returns pixels, so reapplying it in COMPLEX_UNIT_PX with a factor of 1.0
        // keeps the size from the layout unchanged.
        tvFillFields.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvFillFields.getTextSize() * 1.0F);

        TextView tvGender = v.findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_gender);
        tvGender.setTypeface(typeface);
        tvGender.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvGender.getTextSize() * 1.0F);

        TextView activity = v.findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_selectActivity);
        activity.setTypeface(typeface);
        activity.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getTextSize() * 1.0F);

        TextView target = v.findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_selectTarget);
        target.setTypeface(typeface);
        target.setTextSize(TypedValue.COMPLEX_UNIT_PX, target.getTextSize() * 1.0F);

        TextView ratio = v.findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_ratio);
        ratio.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf"));
        ratio.setTextSize(TypedValue.COMPLEX_UNIT_PX, ratio.getTextSize() * 1.0F);

        TextView tvData = v.findViewById(R.id.tvData);
        tvData.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf"));
        tvData.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvData.getTextSize() * 1.0F);

        TextView tvActivity = v.findViewById(R.id.tvLifeActivity);
        tvActivity.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf"));
        tvActivity.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvActivity.getTextSize() * 1.0F);

        TextView tvTarget = v.findViewById(R.id.tvTarget);
        tvTarget.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf"));
        tvTarget.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTarget.getTextSize() * 1.0F);

        TextView tvCalculate = v.findViewById(R.id.btnCalculate);
        tvCalculate.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf"));
        tvCalculate.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvCalculate.getTextSize() * 1.0F);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with attachToRoot false leaves adding the view to the container to the
        // fragment framework.
        View v = inflater.inflate(R.layout.activity_foodoneactivity_calculateactivity_haris_benedict, container, false);

        typeface = AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_regular.ttf");

        setupFonts(v);

        ageEdit = v.findViewById(R.id.teitAge);
        heightEdit = v.findViewById(R.id.teitHeight);
        weightEdit = v.findViewById(R.id.teitWeight);
        calAdjustEdit = v.findViewById(R.id.teitCalNecessary);
        proteinPercentEdit = v.findViewById(R.id.teitPercentProt);
        fatPercentEdit = v.findViewById(R.id.teitPercentFat);
        carbsPercentEdit = v.findViewById(R.id.teitPercentCarbs);

        // Attaching the watchers before the setText calls below means those calls run the watchers
        // and write the default values into the fields.
        ageEdit.addTextChangedListener(ageWatcher);
        heightEdit.addTextChangedListener(heightWatcher);
        weightEdit.addTextChangedListener(weightWatcher);
        calAdjustEdit.addTextChangedListener(calAdjustWatcher);
        proteinPercentEdit.addTextChangedListener(proteinWatcher);
        fatPercentEdit.addTextChangedListener(fatWatcher);
        carbsPercentEdit.addTextChangedListener(carbsWatcher);

        Button btnCalc = v.findViewById(R.id.btnCalculate);
        btnCalc.setOnClickListener(calculateClickListener);

        // Protein is written first while fat and carbs still hold 20 and 50, so 30 + 20 + 50 = 100
        // and no clamp fires. The "0" written to calAdjustEdit is stored through the watcher's
        // last branch.
        proteinPercentEdit.setText(String.valueOf(proteinPercent));
        fatPercentEdit.setText(String.valueOf(fatPercent));
        carbsPercentEdit.setText(String.valueOf(carbsPercent));
        calAdjustEdit.setText(String.valueOf(calAdjustPercent));

        // Spinner items come from string arrays, so the listener indices below depend on the order
        // of the items in those resources.
        String[] sexArray = getResources().getStringArray(R.array.gender);
        Spinner genderList = v.findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_spinner_gender);
        genderList.setAdapter(new SpinnerAdapter(getContext(), sexArray));

        Spinner activityList = v.findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_spinner_selectActivity);
        activityList.setAdapter(new ActivityLevelAdapter(getContext(), typeface));

        String[] targetArray = getResources().getStringArray(R.array.eatingTarget);
        Spinner targetList = v.findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_spinner_selectTarget);
        targetList.setAdapter(new SpinnerAdapter(getContext(), targetArray));

        // Listeners are set after the adapters, so each callback index always refers to an item of
        // the adapter shown.
        genderList.setOnItemSelectedListener(genderListener);
        activityList.setOnItemSelectedListener(activityListener);
        targetList.setOnItemSelectedListener(targetListener);

        return v;
    }

    AdapterView.OnItemSelectedListener genderListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Stores the raw position. Only 0 and 1 lead to a result; any other index reaches the
            // global error toast in onClick.
            sex = i;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    AdapterView.OnItemSelectedListener activityListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // An index outside 0 to 4 leaves the previous factor in place.
            switch (i) {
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
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    AdapterView.OnItemSelectedListener targetListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Stored before the switch, so onClick sees the goal even if a case below fails.
            target = i;
            switch (target) {
                case 0:
                    // The view is looked up through getView() each time, so this callback relies
                    // on the fragment's view existing when a selection is reported.
                    LinearLayout linearLayout = getView().findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_linearLayout_necessaryCalory);
                    linearLayout.setVisibility(View.GONE);
                    // Hiding the adjustment row also zeroes the percent, so a value typed under an
                    // earlier goal cannot carry over. Calories are unchanged for goal 0 in any
                    // case.
                    calAdjustPercent = 0;
                    break;
                case 1:
                    // Writing "20" runs calAdjustWatcher, which stores 20 silently because it
                    // falls in the 15 to 20 band. Goals 1 and 2 differ only in the hint text.
                    calAdjustEdit.setText("20");
                    TextInputLayout t1 = getView().findViewById(R.id.telCalNecessary);
                    t1.setHint(getString(R.string.activity_foodoneactivity_calculateactivity_haris_benedict_textview_necessaryCaloryDeficit));
                    LinearLayout linearLayout1 = getView().findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_linearLayout_necessaryCalory);
                    linearLayout1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    calAdjustEdit.setText("20");
                    TextInputLayout t2 = getView().findViewById(R.id.telCalNecessary);
                    t2.setHint(getString(R.string.activity_foodoneactivity_calculateactivity_haris_benedict_textview_necessaryCaloryProficit));
                    LinearLayout linearLayout2 = getView().findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_linearLayout_necessaryCalory);
                    linearLayout2.setVisibility(View.VISIBLE);
                    break;
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    View.OnClickListener calculateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //track calc usage
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TOOLS_CALC_PFC_CALC);

            // The checks run in a fixed order, and only the first one that fails acts; a result is
            // built only when every check passes. An unset sex or goal, and the factor check, stop
            // the calculation without a toast.
            if (sex == -1) {
                // no message for this case
            } else if (age <= 0) {
                Toast.makeText(getContext(), R.string.activity_pfcCalculator_error_age, Toast.LENGTH_LONG).show();
            } else if (height <= 0) {
                Toast.makeText(getContext(), R.string.activity_pfcCalculator_error_height, Toast.LENGTH_LONG).show();
            } else if (weight <= 0) {
                Toast.makeText(getContext(), R.string.activity_pfcCalculator_error_weight, Toast.LENGTH_LONG).show();
            } else if (activityFactor == -1) {
                // no message for this case
            } else if (target == -1) {
                // no message for this case
            } else if (calAdjustPercent < 0 || calAdjustPercent >= 100) {
                Toast.makeText(getContext(), R.string.activity_pfcCalculator_error_pfcDecRatio, Toast.LENGTH_LONG).show();
            } else if (proteinPercent == 0 || fatPercent == 0 || carbsPercent == 0) {
                // A zero share is caught here, before the sum check. For example, clearing the fat
                // box stores 0 and shows the ratio message rather than the sum message.
                Toast.makeText(getContext(), R.string.activity_pfcCalculator_error_pfcRatio, Toast.LENGTH_LONG).show();
            } else if (proteinPercent < 0 || fatPercent < 0 || carbsPercent < 0
                    || proteinPercent + fatPercent + carbsPercent != 100) {
                // a sum above 100 gets no message
                if (proteinPercent + fatPercent + carbsPercent < 100) {
                    Toast.makeText(getContext(), R.string.activity_pfcCalculator_error_pfcSumRatio, Toast.LENGTH_LONG).show();
                }
            } else {
                // Keys are plain strings: calories and grams go in as doubles, sex and age as
                // ints.
                Bundle extras = new Bundle(); // arguments for the result fragment
                // all data are valid, calculate and start CalorieResultFragment

                if (sex == 0) {
                    // Base value for sex index 0 scaled by the activity factor. Example: weight
                    // 60, height 165, age 30, factor 1.2 gives (573.804 + 655.0955 + 305.184 -
                    // 140.268) * 1.2 = 1393.8155 * 1.2 ≈ 1672.58 kcal.
                    double calories = (9.5634 * weight + 655.0955 + 1.8496 * height - 4.6756 * age) * activityFactor;
                    // calculate calories depending on target
                    if (target == 1) {
                        // calAdjustPercent * calories is int times double, so the division is in
                        // floating point. At 20% a value of 2000 becomes 2000 - 400 = 1600.
                        calories -= (calAdjustPercent * calories) / 100;
                    }
                    if (target == 2) {
                        calories += (calAdjustPercent * calories) / 100;
                    }
                    // compute nutrient need in gr
                    extras.putDouble("protein", (calories * proteinPercent) / 400);
                    // Calories times percent divided by 400 or 900 is percent/100 of the calories
                    // at 4 kcal per gram for protein and carbs and 9 kcal per gram for fat.
                    // Example: 2000 kcal at 30/20/50 gives 150 g protein, about 44.4 g fat and 250
                    // g carbs.
                    extras.putDouble("fat", (calories * fatPercent) / 900);
                    extras.putDouble("carbs", (calories * carbsPercent) / 400);
                    // The value stored is after the goal adjustment, so kcal and the macro grams
                    // always describe the same total.
                    extras.putDouble("kcal", calories);
                    // Water in the same unit as the weight input times 31, for example 60 * 31 =
                    // 1860. The other sex branch uses 35.
                    extras.putDouble("water", 31.0 * weight);
                    // Sex and age are passed as entered, next to the computed values.
                    extras.putInt("INPUT_INTENT_EXTRA_SEX", sex);
                    extras.putInt("INPUT_INTENT_EXTRA_AGE", age);
                    Fragment resultFragment = new CalorieResultFragment();
                    resultFragment.setArguments(extras);
                    // replace swaps the form out of flFragmentContainer, and addToBackStack lets
                    // back bring it back with its fields still holding the last inputs.
                    getFragmentManager()
                            .beginTransaction()
                            .replace(R.id.flFragmentContainer, resultFragment)
                            .addToBackStack("FoodOneCalculateResult")
                            .commit();
                } else if (sex == 1) {
                    // Same steps as the branch above, with the other coefficient set. Example:
                    // weight 80, height 180, age 30, factor 1.55 gives (1100.128 + 66.473 +
                    // 900.594 - 202.65) * 1.55 = 1864.545 * 1.55 ≈ 2890.04 kcal. A 20% reduction
                    // brings this to about 2312.04.
                    double calories = (13.7516 * weight + 66.473 + 5.0033 * height - 6.755 * age) * activityFactor;
                    if (target == 1) {
                        calories -= (calAdjustPercent * calories) / 100;
                    }
                    if (target == 2) {
                        calories += (calAdjustPercent * calories) / 100;
                    }
                    // compute nutrient need in gr
                    extras.putDouble("protein", (calories * proteinPercent) / 400);
                    extras.putDouble("fat", (calories * fatPercent) / 900);
                    extras.putDouble("carbs", (calories * carbsPercent) / 400);
                    extras.putDouble("kcal", calories);
                    // 35 per unit of weight here, for example 80 * 35 = 2800.
                    extras.putDouble("water", 35.0 * weight);
                    extras.putInt("INPUT_INTENT_EXTRA_SEX", sex);
                    extras.putInt("INPUT_INTENT_EXTRA_AGE", age);
                    Fragment resultFragment = new CalorieResultFragment();
                    resultFragment.setArguments(extras);
                    getFragmentManager()
                            .beginTransaction()
                            .replace(R.id.flFragmentContainer, resultFragment)
                            .addToBackStack("FoodOneCalculateResult")
                            .commit();
                } else {
                    // Reached when the gender spinner reported an index other than 0 or 1.
                    Toast.makeText(getContext(), R.string.global_exeption, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Parses the age box on each edit; an empty box stores 0, which onClick rejects.
     */
    TextWatcher ageWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                // The text is parsed again inside each branch.
                if (Integer.parseInt(editable.toString()) < 122) {
                    age = Integer.parseInt(editable.toString());
                } else {
                    Toast.makeText(getContext(), R.string.activity_foodoneactivity_calculateactivity_haris_benedict_toast_ageOver, Toast.LENGTH_LONG).show();
                    // A value of 122 or more is still stored; the toast only warns, and onClick
                    // checks only for a value above 0.
                    age = Integer.parseInt(editable.toString());
                }
            } else {
                age = 0;
            }
        }
    };

    /**
     * Parses the height box in whole units; an empty box stores 0.
     */
    TextWatcher heightWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                if (Integer.parseInt(editable.toString()) < 272) {
                    height = Integer.parseInt(editable.toString());
                } else {
                    // A value of 272 or more is not stored, so height keeps whatever it held
                    // before. Typing 300 after 180 leaves 180 in place.
                    Toast.makeText(getContext(), R.string.activity_foodoneactivity_calculateactivity_haris_benedict_toast_heightOver, Toast.LENGTH_LONG).show();
                }
            } else {
                height = 0;
            }
        }
    };

    /**
     * Unlike age and height, weight accepts fractions, which feed both the calorie formula and the
     * water amount.
     */
    TextWatcher weightWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                // The value is parsed as a double, so fractional weights are kept. Text that is
                // not yet a number counts as 0.
                try {
                    weight = Double.parseDouble(editable.toString());
                } catch (NumberFormatException e) {
                    weight = 0;
                }
            } else {
                weight = 0;
            }
        }
    };

    /**
     * Tracks the adjustment box, which is visible only for goals 1 and 2.
     */
    TextWatcher calAdjustWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                // Values from 15 to 20 are taken silently. Values from 1 to 14 or 21 to 99 are
                // taken with a warning. A value of 0 or 100 and above is stored without a
                // warning, and onClick rejects 100 and above.
                if (Integer.parseInt(editable.toString()) < 21 && Integer.parseInt(editable.toString()) > 14) {
                    // Silent band: for example 18 is stored without a toast.
                    calAdjustPercent = Integer.parseInt(editable.toString());
                } else if (Integer.parseInt(editable.toString()) < 100 && Integer.parseInt(editable.toString()) > 0) {
                    calAdjustPercent = Integer.parseInt(editable.toString());
                    Toast.makeText(getContext(), R.string.activity_foodoneactivity_calculateactivity_haris_benedict_toast_necessary_hightOrLowDefaultValues, Toast.LENGTH_LONG).show();
                } else {
                    // This branch covers 0 and values of 100 or more. Both are stored; onClick
                    // accepts 0 and rejects 100 and above.
                    calAdjustPercent = Integer.parseInt(editable.toString());
                }
            } else {
                calAdjustPercent = 0;
            }
        }
    };

    /**
     * Keeps protein within the room left by fat and carbs. Because clamping rewrites the box, the
     * watcher runs again with the clamped text.
     */
    TextWatcher proteinWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                // Example: fat 20, carbs 50 and protein typed as 40 gives 110. The box is set to
                // 30, that write re-enters this method, and 30 + 70 = 100 stores 30.
                if (fatPercent + carbsPercent + Integer.parseInt(editable.toString()) > 100) {
                    proteinPercentEdit.setText(100 - fatPercent - carbsPercent + "");
                    Toast.makeText(getContext(), R.string.activity_foodoneactivity_calculateactivity_haris_benedict_toast_pfcSummExeption, Toast.LENGTH_LONG).show();
                } else {
                    proteinPercent = Integer.parseInt(editable.toString());
                }
            } else {
                // An empty box stores 0, which onClick reports through the zero-share message.
                proteinPercent = 0;
            }
        }
    };

    /**
     * Same clamp as proteinWatcher, with fat as the edited share and protein plus carbs as the
     * fixed part.
     */
    TextWatcher fatWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                if (proteinPercent + carbsPercent + Integer.parseInt(editable.toString()) > 100) {
                    // Example: protein 30, carbs 50, fat typed as 25 is written back as 20, and
                    // the nested run stores 20.
                    fatPercentEdit.setText(100 - proteinPercent - carbsPercent + "");
                    Toast.makeText(getContext(), R.string.activity_foodoneactivity_calculateactivity_haris_benedict_toast_pfcSummExeption, Toast.LENGTH_LONG).show();
                } else {
                    fatPercent = Integer.parseInt(editable.toString());
                }
            } else {
                fatPercent = 0;
            }
        }
    };

    /**
     * Same clamp again for carbs against protein plus fat. The clamps only cap sums above 100, so
     * a total below 100 is left for onClick to report.
     */
    TextWatcher carbsWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                if (proteinPercent + fatPercent + Integer.parseInt(editable.toString()) > 100) {
                    // Example: protein 30, fat 20, carbs typed as 60 is written back as 50 and
                    // then stored.
                    carbsPercentEdit.setText(100 - proteinPercent - fatPercent + "");
                    Toast.makeText(getContext(), R.string.activity_foodoneactivity_calculateactivity_haris_benedict_toast_pfcSummExeption, Toast.LENGTH_LONG).show();
                } else {
                    carbsPercent = Integer.parseInt(editable.toString());
                }
            } else {
                carbsPercent = 0;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title is set again whenever this fragment comes back to the
        // foreground, for example when back pops the result fragment.
        setToolbarTitle(R.string.activity_foodoneactivity_calculateactivity_haris_benedict_title);
    }
}
