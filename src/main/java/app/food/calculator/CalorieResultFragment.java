package app.food.calculator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseFragment;
import app.common2.AppUtils;
import app.common2.NutritionPrefs;
import app.common2.RateFormatter;
import app.database.PfcMeasureTable;
import app.storage2.AppTypefaces;

import com.bridetec.lite.R;

import bridetec.ui.screens.dialogs.DialogAddText;

/**
 * Shows the daily amounts a calculator fragment computed (arguments "protein", "fat", "carbs",
 * "kcal" and "water"). Save asks for a name and stores them as a new PFC measure, optionally as
 * the default one; back returns to the calculator form.
 */
public class CalorieResultFragment extends BaseFragment {

    private static final int REQUEST_MEASURE_NAME = 120;

    /**
     * Rounded once in onCreateView, so the values saved match what is displayed.
     */
    private double protein, fat, carbs, kcal, water;
    private CheckBox useAsDefault;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_foodoneactivity_calculateactivity_result, container, false);

        Typeface regularTypeface = AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_regular.ttf");
        Typeface boldTypeface = AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf");

        // A missing value falls back to -1 (water to 0), and that is shown and saved like any
        // real amount.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        protein = AppUtils.roundToTenth(args.getDouble("protein", -1.0));
        fat = AppUtils.roundToTenth(args.getDouble("fat", -1.0));
        carbs = AppUtils.roundToTenth(args.getDouble("carbs", -1.0));
        kcal = AppUtils.roundToTenth(args.getDouble("kcal", -1.0));
        water = Math.round(args.getDouble("water", 0));

        setValue(v, R.id.activity_foodoneactivity_calculateactivity_result_textview_dailyRate_proteinValue, protein, boldTypeface);
        setValue(v, R.id.activity_foodoneactivity_calculateactivity_result_textview_dailyRate_fatValue, fat, boldTypeface);
        setValue(v, R.id.activity_foodoneactivity_calculateactivity_result_textview_dailyRate_carbsValue, carbs, boldTypeface);
        setValue(v, R.id.activity_foodoneactivity_calculateactivity_result_textview_dailyRate_kCalValue, kcal, boldTypeface);
        setValue(v, R.id.activity_foodoneactivity_calculateactivity_result_textview_dailyRate_waterValue, water, boldTypeface);

        useAsDefault = v.findViewById(R.id.activity_foodoneactivity_calculateactivity_result__checkbox_useThisDefault);
        useAsDefault.setTypeface(regularTypeface);

        Button save = v.findViewById(R.id.activity_foodoneactivity_calculateactivity_result_button_dailyRate_save);
        save.setTypeface(regularTypeface);
        save.setOnClickListener(view -> askMeasureName());

        Button back = v.findViewById(R.id.activity_foodoneactivity_calculateactivity_result_button_dailyRate_back);
        back.setTypeface(regularTypeface);
        back.setOnClickListener(view -> getFragmentManager().popBackStack());
        return v;
    }

    private void setValue(View root, int id, double value, Typeface typeface) {
        TextView textView = root.findViewById(id);
        textView.setText(RateFormatter.format(value));
        textView.setTypeface(typeface);
    }

    private void askMeasureName() {
        Intent intent = new Intent(getContext(), DialogAddText.class);
        intent.putExtra("title", getString(R.string.activity_foodoneactivity_calculateactivity_result_nameTitle));
        startActivityForResult(intent, REQUEST_MEASURE_NAME);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a name coming back saves anything; a cancel leaves the result on screen.
        if (requestCode != REQUEST_MEASURE_NAME || resultCode != Activity.RESULT_OK) return;

        String measureName = data.getStringExtra("measureName");
        int measureId = new PfcMeasureTable().saveNewPfc(getContext(), measureName, protein, fat, carbs, water, -1, useAsDefault.isChecked());
        if (measureId == -1) return;

        // One more successful save from the calculator; the first one writes 0.
        SharedPreferences preferences = getContext().getSharedPreferences("preferences", Activity.MODE_PRIVATE);
        preferences.edit().putInt("counterSuccessfullySaving[PFC_fromCalculator]",
                preferences.getInt("counterSuccessfullySaving[PFC_fromCalculator]", -1) + 1).apply();

        if (useAsDefault.isChecked()) {
            NutritionPrefs.savePfc(getContext(), measureId, (float) protein, (float) fat, (float) carbs, (int) water);
        }

        Toast.makeText(getContext(), R.string.global_save_successfully, Toast.LENGTH_SHORT).show();
        // The calculator is left for the screen that opened it.
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(R.string.activity_foodoneactivity_calculateactivity_result_title);
    }
}
