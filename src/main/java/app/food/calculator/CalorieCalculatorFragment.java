/*
 * Turns lean body mass, an activity level, a goal and protein/fat/carb percentages into a daily
 * calorie target and gram amounts, which it hands to CalorieResultFragment. Text watchers and
 * spinner listeners copy each input into the numeric fields below as the user edits, so the click
 * handler reads only those fields and never the views. The percentage watchers keep the three
 * shares at a combined 100 or less by rewriting an entry that goes over. Choosing a weight-loss or
 * gain goal prefills the deficit field with 20. onCreateView attaches the watchers before seeding
 * the inputs, so the seeded text passes through the same parsing as typed text.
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
 * Lives inside R.id.flFragmentContainer and swaps itself for the result screen in that container
 * when the calculation succeeds.
 */
public class CalorieCalculatorFragment extends BaseFragment {
    private Typeface regularTypeface;
    private Typeface boldTypeface;

    private AppCompatEditText muscleWeightInput;
    private AppCompatEditText calNecessaryInput;
    private AppCompatEditText proteinPercentInput;
    private AppCompatEditText fatPercentInput;
    private AppCompatEditText carbsPercentInput;

    /**
     * Zero or negative means no usable weight. The muscle watcher also stores 0 for empty or
     * unparsable text, and the click handler then refuses to calculate.
     */
    private double muscleWeight = 0;
    /**
     * -1 means the activity spinner has not reported a selection yet. After that it holds one of
     * the five factors set in activitySelectedListener.
     */
    private double activityFactor = -1;
    /**
     * Copied straight from the target spinner position.
     */
    private int targetMode = -1;     // 0 - maintain, 1 - weight loss, 2 - mass gain
    /**
     * Despite the name, mode 1 subtracts this percentage and mode 2 adds it. Mode 0 never reads
     * it.
     */
    private int deficitPercent = 0;
    /**
     * The three defaults add up to exactly 100 and are written into the inputs in onCreateView, so
     * the form starts out valid.
     */
    private int proteinPercent = 30;
    private int fatPercent = 20;
    private int carbsPercent = 50;

    /**
     * Validates the stored fields in a fixed order and reports only the first failure: weight,
     * activity, target, deficit range, then the macro shares. Only when every check passes does it
     * compute and navigate.
     */
    View.OnClickListener calculateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TOOLS_CALC_PFC_CALC);
            // This check comes first, so a missing weight is reported even when other inputs are
            // also unset.
            if (muscleWeight <= 0) {
                Toast.makeText(getContext(), "\u0412\u0435\u0441 \u043c\u044b\u0448\u0435\u0447\u043d\u043e\u0439 \u043c\u0430\u0441\u0441\u044b \u0434\u043e\u043b\u0436\u0435\u043d \u0431\u044b\u0442\u044c \u0431\u043e\u043b\u044c\u0448\u0435 0", Toast.LENGTH_LONG).show();
            } else if (activityFactor == -1) {

            } else if (targetMode == -1) {

            } else if (deficitPercent < 0 || deficitPercent >= 100) {
                // The condition accepts 0 for maintain mode, where the field is hidden and the
                // value is cleared to 0.
                Toast.makeText(getContext(), "\u0414\u0435\u0444\u0438\u0446\u0438\u0442 \u043a\u0430\u043b\u043e\u0440\u0438\u0439 \u0434\u043e\u043b\u0436\u0435\u043d \u0431\u044b\u0442\u044c \u0432 \u043f\u0440\u0435\u0434\u0435\u043b\u0430\u0445 1-99%", Toast.LENGTH_LONG).show();
            } else {
                // The shares must each be positive and add up to exactly 100. The nested checks
                // choose which toast explains the failure.
                if ((proteinPercent <= 0 || fatPercent <= 0 || carbsPercent <= 0) || (proteinPercent + fatPercent + carbsPercent != 100)) {
                    if (proteinPercent == 0 || fatPercent == 0 || carbsPercent == 0) {
                        Toast.makeText(getContext(), "\u0417\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u0441\u043e\u043e\u0442\u043d\u043e\u0448\u0435\u043d\u0438\u0439 \u0431\u0435\u043b\u043a\u043e\u0432, \u0436\u0438\u0440\u043e\u0432 \u0438 \u0443\u0433\u043b\u0435\u0432\u043e\u0434\u043e\u0432 \u0434\u043e\u043b\u0436\u043d\u043e \u0431\u044b\u0442\u044c \u0431\u043e\u043b\u044c\u0448\u0435 0%", Toast.LENGTH_LONG).show();
                    } else if ((proteinPercent + fatPercent + carbsPercent) < 100) {
                        Toast.makeText(getContext(), "\u0421\u0443\u043c\u043c\u0430 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0439 \u0434\u043e\u043b\u0436\u043d\u0430 \u0431\u044b\u0442\u044c \u0440\u0430\u0432\u043d\u0430 100%", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Bundle bundle = new Bundle();
                    // Katch-McArdle basal metabolism scaled by the activity factor
                    double necessaryCalories = (370d + (21.6d * muscleWeight)) * activityFactor;

                    // Example: a weight of 60 with factor 1.55 gives (370 + 1296) * 1.55 = 2582.3
                    // kcal. Mode 1 with 20 percent subtracts 516.46, giving 2065.84, and mode 2
                    // would add it, giving 3098.76.
                    if (targetMode == 1) necessaryCalories -= (necessaryCalories * deficitPercent / 100);
                    if (targetMode == 2) necessaryCalories += (necessaryCalories * deficitPercent / 100);

                    // grams from the percentage of calories: 4 kcal/g for protein and carbs, 9 kcal/g for fat
                    bundle.putDouble("protein", proteinPercent * necessaryCalories / 400d);
                    // With 2065.84 kcal and shares of 30/20/50, the three entries come out as
                    // 154.94 g protein, 45.91 g fat and 258.23 g carbs.
                    bundle.putDouble("fat", fatPercent * necessaryCalories / 900d);
                    bundle.putDouble("carbs", carbsPercent * necessaryCalories / 400d);
                    // kcal holds the adjusted target after any deficit or surplus, not the
                    // maintenance value.
                    bundle.putDouble("kcal", necessaryCalories);

                    // The results travel only through these arguments. This fragment keeps no
                    // reference to the result screen.
                    Fragment fragment = new CalorieResultFragment();
                    fragment.setArguments(bundle);
                    // Adding the transaction to the back stack lets Back return to this fragment
                    // with its stored fields intact.
                    getFragmentManager().beginTransaction()
                            .replace(R.id.flFragmentContainer, fragment)
                            .addToBackStack("FoodOneCalculateResult")
                            .commit();
                }
            }
        }
    };

    /**
     * Keeps muscleWeight in sync with the weight input on every edit.
     */
    TextWatcher muscleWeightWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                try {
                    // The comma is swapped for a dot so that input typed with a decimal comma,
                    // such as "72,5", parses as 72.5.
                    muscleWeight = Double.parseDouble(editable.toString().replace(',', '.'));
                } catch (NumberFormatException e) {
                    // Text that still cannot be parsed, such as a lone ".", counts as no weight
                    // rather than keeping the last value.
                    muscleWeight = 0;
                }
            } else muscleWeight = 0;
        }
    };

    /**
     * Parses the deficit/surplus field. Values from 15 to 20 are stored silently. Values from 1 to
     * 14 and from 21 to 99 are stored with a toast. Anything else leaves deficitPercent unchanged,
     * except empty text, which resets it to 0.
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
            if (editable.length() > 0) {
                // Trace: "25" fails the 15–20 range, passes 0 < 25 < 100, and is stored with the
                // toast. "150" and "0" fail both ranges, so the previous value stays.
                if (Integer.parseInt(editable.toString()) > 20 || Integer.parseInt(editable.toString()) < 15) {
                    if (Integer.parseInt(editable.toString()) < 100 && Integer.parseInt(editable.toString()) > 0) {
                        deficitPercent = Integer.parseInt(editable.toString());
                        Toast.makeText(getContext(), R.string.activity_foodoneactivity_calculateactivity_haris_benedict_toast_necessary_hightOrLowDefaultValues, Toast.LENGTH_LONG).show();
                    }
                } else deficitPercent = Integer.parseInt(editable.toString());
            } else {
                deficitPercent = 0;
            }
        }
    };

    /**
     * Accepts a protein share only if it keeps the total of all three shares at 100 or below. A
     * larger entry is replaced by whatever remains under 100.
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
            if (editable.length() > 0) {
                // The check uses the currently stored fat and carbs values, not the text in their
                // fields.
                if ((fatPercent + carbsPercent + Integer.parseInt(editable.toString())) <= 100) {
                    proteinPercent = Integer.parseInt(editable.toString());
                } else {
                    // setText runs this watcher again with the remainder, and that second pass
                    // stores it. Example: with fat at 20 and carbs at 50, typing 40 rewrites the
                    // field to 30, and 30 becomes proteinPercent.
                    proteinPercentInput.setText((100 - fatPercent - carbsPercent) + "");
                    Toast.makeText(getContext(), R.string.activity_foodoneactivity_calculateactivity_haris_benedict_toast_pfcSummExeption, Toast.LENGTH_LONG).show();
                }
            } else {
                // An empty field counts as 0, so the click handler's zero-share check catches it.
                proteinPercent = 0;
            }
        }
    };

    /**
     * Follows the same capping rule as proteinWatcher, measured against the stored protein and
     * carbs values.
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
            if (editable.length() > 0) {
                if ((proteinPercent + carbsPercent + Integer.parseInt(editable.toString())) <= 100) {
                    fatPercent = Integer.parseInt(editable.toString());
                } else {
                    fatPercentInput.setText((100 - proteinPercent - carbsPercent) + "");
                    Toast.makeText(getContext(), R.string.activity_foodoneactivity_calculateactivity_haris_benedict_toast_pfcSummExeption, Toast.LENGTH_LONG).show();
                }
            } else {
                fatPercent = 0;
            }
        }
    };

    /**
     * Follows the same capping rule as proteinWatcher, measured against the stored protein and fat
     * values.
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
            if (editable.length() > 0) {
                if ((proteinPercent + fatPercent + Integer.parseInt(editable.toString())) <= 100) {
                    carbsPercent = Integer.parseInt(editable.toString());
                } else {
                    carbsPercentInput.setText((100 - proteinPercent - fatPercent) + "");
                    Toast.makeText(getContext(), R.string.activity_foodoneactivity_calculateactivity_haris_benedict_toast_pfcSummExeption, Toast.LENGTH_LONG).show();
                }
            } else {
                carbsPercent = 0;
            }
        }
    };

    /**
     * Maps spinner positions 0 to 4 onto activity factors. Any other position leaves the previous
     * factor in place.
     */
    AdapterView.OnItemSelectedListener activitySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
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
        public void onNothingSelected(AdapterView adapterView) {

        }
    };

    /**
     * Stores the position as targetMode, so the order of the eatingTarget entries determines what
     * each mode means. It also shows or hides the deficit field to match.
     */
    AdapterView.OnItemSelectedListener targetSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
            targetMode = i;
            switch (i) {
                case 0:
                    ((LinearLayout) getView().findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_linearLayout_necessaryCalory)).setVisibility(View.GONE);
                    // Maintain mode clears the value so a leftover deficit cannot affect a later
                    // calculation. The field's text is left as it was.
                    deficitPercent = 0;
                    break;
                case 1:
                    // This text goes through calNecessaryWatcher, which stores 20 silently because
                    // it lies within 15–20. The previous goal's value is therefore overwritten
                    // each time.
                    calNecessaryInput.setText(String.valueOf("20"));
                    ((TextInputLayout) getView().findViewById(R.id.telCalNecessary)).setHint(getString(R.string.activity_foodoneactivity_calculateactivity_haris_benedict_textview_necessaryCaloryDeficit));
                    ((LinearLayout) getView().findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_linearLayout_necessaryCalory)).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // Same prefill as for weight loss. Only the hint changes, marking the value as
                    // a surplus.
                    calNecessaryInput.setText(String.valueOf("20"));
                    ((TextInputLayout) getView().findViewById(R.id.telCalNecessary)).setHint(getString(R.string.activity_foodoneactivity_calculateactivity_haris_benedict_textview_necessaryCaloryProficit));
                    ((LinearLayout) getView().findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_linearLayout_necessaryCalory)).setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView adapterView) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not attached to the container here; the fragment manager attaches
        // it.
        View root = inflater.inflate(R.layout.activity_foodoneactivity_calculateactivity_katch_mcardle, container, false);

        // regularTypeface goes to the activity spinner adapter, and boldTypeface goes to the first
        // heading in applyTypefaces.
        regularTypeface = AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_regular.ttf");
        boldTypeface = AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf");

        muscleWeightInput = root.findViewById(R.id.teitMuscleWeight);
        calNecessaryInput = root.findViewById(R.id.teitCalNecessary);
        proteinPercentInput = root.findViewById(R.id.teitPercentProt);
        fatPercentInput = root.findViewById(R.id.teitPercentFat);
        carbsPercentInput = root.findViewById(R.id.teitPercentCarbs);

        // The watchers must be attached before the setText calls below, or the seeded values would
        // never reach the fields.
        muscleWeightInput.addTextChangedListener(muscleWeightWatcher);
        calNecessaryInput.addTextChangedListener(calNecessaryWatcher);
        proteinPercentInput.addTextChangedListener(proteinWatcher);
        fatPercentInput.addTextChangedListener(fatWatcher);
        carbsPercentInput.addTextChangedListener(carbsWatcher);

        ((Button) root.findViewById(R.id.btnCalculate)).setOnClickListener(calculateClickListener);

        // Seeding runs each watcher once. Protein 30 with the other shares at 20 and 50 totals
        // exactly 100, so it is accepted. The deficit text "0" falls outside both accepted ranges,
        // so deficitPercent simply stays 0.
        proteinPercentInput.setText(String.valueOf(proteinPercent));
        fatPercentInput.setText(String.valueOf(fatPercent));
        carbsPercentInput.setText(String.valueOf(carbsPercent));
        calNecessaryInput.setText(String.valueOf(deficitPercent));

        ((Spinner) root.findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_spinner_selectActivity))
                .setAdapter(new ActivityLevelAdapter(getContext(), regularTypeface));
        ((Spinner) root.findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_spinner_selectTarget))
                .setAdapter(new SpinnerAdapter(getContext(), getResources().getStringArray(R.array.eatingTarget)));

        ((Spinner) root.findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_spinner_selectActivity))
                .setOnItemSelectedListener(activitySelectedListener);
        ((Spinner) root.findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_spinner_selectTarget))
                .setOnItemSelectedListener(targetSelectedListener);

        // Runs after all lookups so every restyled view already exists in root.
        applyTypefaces(root);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume rather than onCreateView so the title is restored each time the fragment
        // resumes, including on returning from the result screen.
        setToolbarTitle(R.string.activity_foodoneactivity_calculateactivity_katch_mcardle_title);
    }

    /**
     * Gives the heading labels and the calculate button the bold narrow typeface, then re-applies
     * each view's current pixel text size.
     */
    private void applyTypefaces(View root) {
        AppUtils.getFontScale(getContext());
        TextView textView;
        textView = (TextView) root.findViewById(R.id.activity_foodoneactivity_calculateactivity_katch_mcardle_textview_fillFields);
        textView.setTypeface(boldTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 1.0F);
        textView = (TextView) root.findViewById(R.id.activity_foodoneactivity_calculateactivity_haris_benedict_textview_ratio);
        textView.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 1.0F);
        textView = (TextView) root.findViewById(R.id.tvLifeActivity);
        textView.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 1.0F);
        textView = (TextView) root.findViewById(R.id.tvTarget);
        textView.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 1.0F);
        textView = (TextView) root.findViewById(R.id.btnCalculate);
        textView.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 1.0F);
    }
}
