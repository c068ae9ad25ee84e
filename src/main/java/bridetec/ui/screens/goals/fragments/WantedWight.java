/*
 * Asks for the user's target weight in a unit fixed by the caller and checks it against a
 * reference value and a direction. The caller sets these through setTarget and setDirection.
 * onStart checks the radio button for the target unit, which lays out one or two fields through
 * onUnitChanged, and the unit buttons are disabled so the user cannot switch. getWeight parses the
 * fields and combines them with the unit factors. isValid requires the rounded total to fall
 * inside fixed bounds and on the required side of targetValue, and getErrorMessage picks the
 * message for whichever check fails.
 */
package bridetec.ui.screens.goals.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.common2.AppLog;
import app.common2.FontLoader;

import com.google.android.material.textfield.TextInputLayout;
import com.bridetec.lite.R;

import units.WeightUnit;

import app.goal.OnboardingStepFragment;

import java.util.Locale;

import bridetec.ui.Xbb;

public class WantedWight extends OnboardingStepFragment {

	@BindView(R.id.tilFirstWeightValue)
	TextInputLayout tilFirstWeightValue;
	@BindView(R.id.tietWantedWeight)
	AppCompatEditText tietWantedWeight;
	@BindView(R.id.tilSecondWeightValue)
	TextInputLayout tilSecondWeightValue;
	/**
	 * Holds the pounds part when stones are checked.
	 */
	@BindView(R.id.tietCurrentWeightSecond)
	AppCompatEditText tietCurrentWeightSecond;
	@BindView(R.id.rgWeightMeasure)
	RadioGroup rgWeightMeasure;

	/**
	 * Last parsed inputs, reset to 0 on a failed parse; they are kept across recreation through
	 * the saved state and written back into the fields in onResume.
	 */
	private float wantedWeightValue = 0f;
	private float secondWeightValue = 0f;
	/**
	 * Reference weight set through setTarget and compared with the rounded total from getWeight.
	 */
	private int targetValue;
	// 0: the wanted weight must be above targetValue, 1: below it
	private int targetDirection;
	/**
	 * Used only in onStart to pick the radio button; a null value selects kilograms there.
	 */
	private WeightUnit targetUnit;

	/**
	 * With no button checked, or an id not listed, the unit falls back to KG.
	 */
	private WeightUnit getWeightUnit() {
		switch (rgWeightMeasure.getCheckedRadioButtonId()) {
			case R.id.rbWeightKg:
				return WeightUnit.KG;
			case R.id.rbWeightLb:
				return WeightUnit.LB;
			case R.id.rbWeightSt:
				return WeightUnit.ST;
		}
		return WeightUnit.KG;
	}

	private float getUnitFactor() {
		return getWeightUnit().factor();
	}

	/**
	 * Empty or non-numeric text is reported to Xbb and yields -1, resetting the cached value
	 * to 0.
	 */
	private float getWantedWeightValue() {
		try {
			// Integer.parseInt accepts only whole numbers, so decimals and blank text end in the
			// catch block.
			wantedWeightValue = Integer.parseInt(tietWantedWeight.getText().toString());
			return wantedWeightValue;
		} catch (NumberFormatException e) {
			wantedWeightValue = 0f;
			Xbb.getInstance().onError(e);
		}
		// getWeight multiplies this -1 by the unit factor, and the range checks in isValid then
		// decide.
		return -1;
	}

	@Nullable
	private WeightUnit getSecondUnit() {
		// Only stones have a second component, which is read as pounds; the other choices give
		// null.
		switch (rgWeightMeasure.getCheckedRadioButtonId()) {
			case R.id.rbWeightKg:
			case R.id.rbWeightLb:
				return null;
			case R.id.rbWeightSt:
				return WeightUnit.LB;
		}
		return null;
	}

	private float getSecondUnitFactor() {
		// A zero factor removes the second term from getWeight when there is no second unit.
		return getSecondUnit() == null ? 0f : getSecondUnit().factor();
	}


	private float getSecondWeightValue() {
		// Outside stone mode the pounds field is ignored, and its cached value is left unchanged.
		if (!isDualUnitSelected()) {
			return 0f;
		}
		try {
			secondWeightValue = Integer.parseInt(tietCurrentWeightSecond.getText().toString());
			return secondWeightValue;
		} catch (NumberFormatException e) {
			secondWeightValue = 0f;
			Xbb.getInstance().onError(e);
		}
		// A failed parse here counts as 0 pounds, so a blank field means whole stones.
		return 0f;
	}

	private int getWeight() {
		float wantedWeightValue = getWantedWeightValue();
		float firstFactor = getUnitFactor();
		float second = getSecondWeightValue();
		float secondFactor = getSecondUnitFactor();
		// Example: stones checked with "12" and "3" gives round(12 × ST.factor() + 3 ×
		// LB.factor()).
		return Math.round(wantedWeightValue * firstFactor + second * secondFactor);
	}

	private void showSingleValueInput() {
		tilFirstWeightValue.setHint(getString(R.string.fragment_goal_currentWeight_content));
		tilSecondWeightValue.setVisibility(View.GONE);
		tietWantedWeight.setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	private void onUnitChanged(RadioGroup rg, int checkedId) {
		// KG, LB and any other id share the single-field layout; only stones switch to two fields.
		switch (checkedId) {
			case R.id.rbWeightKg:
				showSingleValueInput();
				break;
			case R.id.rbWeightLb:
				showSingleValueInput();
				break;
			case R.id.rbWeightSt:
				showDualValueInput(R.string.global_st, R.string.global_lb);
				break;
			default:
				showSingleValueInput();
				break;
		}
	}

	private void showDualValueInput(int first, int second) {
		tilSecondWeightValue.setVisibility(View.VISIBLE);
		tilFirstWeightValue.setHint(getString(first).toUpperCase(Locale.getDefault()));
		tilSecondWeightValue.setHint(getString(second).toUpperCase(Locale.getDefault()));

		// Next moves focus from the first field to the pounds field, which ends with Done.
		tietWantedWeight.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		tietCurrentWeightSecond.setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	private boolean isDualUnitSelected() {
		return rgWeightMeasure.getCheckedRadioButtonId() == R.id.rbWeightSt;
	}

	@Override
	public String getErrorMessage() {
		// Example with targetValue 80: in direction 0 a total of 80 gives the increase message,
		// and in direction 1 it gives the decrease message; a total on the right side of the
		// target but outside the bounds, such as 250 in direction 0, gives the generic message.
		if (targetDirection == 0 && getWeight() <= targetValue) {
			return getString(R.string.activity_goal_eating_targetWeight_increaseError);
		} else if (targetDirection == 1 && getWeight() >= targetValue) {
			return getString(R.string.activity_goal_eating_targetWeight_decreaseError);
		}
		return getString(R.string.activity_goal_eating_targetWeight_error);
	}

	@Override
	public boolean isValid() {
		// The log line calls the getters, so one check parses each field several times and reports
		// a bad entry more than once.
		AppLog.trace("WCONV", "isDataValid:" +
				"getFirstWeightValue:" + getWantedWeightValue() +
				"getSecondWeightValue:" + getSecondWeightValue() +
				", weight:" + getWeight()
		);
		int weight = getWeight();

		// A total of exactly -1 is caught here; any other total of 30 or less fails the next
		// check.
		if (weight == -1) return false;
		// Both bounds are exclusive: 30 and 200 fail, while 31 and 199 pass.
		if (weight <= 30) return false; // weight is too low
		if (weight >= 200) return false; // weight is too high

		// Example with targetValue 80: direction 0 accepts 81 but not 80, and direction 1 accepts
		// 79 but not 80; any other direction value fails.
		if (targetDirection == 0) {
			return weight > targetValue;
		} else if (targetDirection == 1) {
			return weight < targetValue;
		}

		return false;
	}

	@Override
	public void deliverResult() {
		if (listener != null) {
			// Every value is recomputed from the current text and radio state at the moment of
			// delivery.
			listener.onWantedWeightSet(getWeight(), getWantedWeightValue(), getWeightUnit(), getSecondWeightValue(), getSecondUnit());
		}
	}

	/**
	 * Must be called before the fragment starts, because onStart reads the unit to choose the
	 * radio button.
	 */
	public void setTarget(int target, @NonNull WeightUnit unit) {
		this.targetValue = target;
		this.targetUnit = unit;
	}

	public void setDirection(int direction) {
		this.targetDirection = direction;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_goal_wanted_weight, container, false);
		ButterKnife.bind(this, rootView);

		if (savedInstanceState != null) {
			// The wanted value is stored under the key "firstWeightValue", matching
			// onSaveInstanceState.
			wantedWeightValue = savedInstanceState.getFloat("firstWeightValue");
			secondWeightValue = savedInstanceState.getFloat("secondWeightValue");
		}

		tietWantedWeight.setOnEditorActionListener(this);
		tietCurrentWeightSecond.setOnEditorActionListener(this);
		tietWantedWeight.setTypeface(FontLoader.load(getContext(), "Roboto-Regular.ttf"));
		tietCurrentWeightSecond.setTypeface(FontLoader.load(getContext(), "Roboto-Regular.ttf"));

		((RadioButton) rootView.findViewById(R.id.rbWeightKg)).setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));
		((RadioButton) rootView.findViewById(R.id.rbWeightLb)).setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));
		((RadioButton) rootView.findViewById(R.id.rbWeightSt)).setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));

		// The unit is fixed by setTarget and selected in onStart, so the buttons are disabled to
		// keep the user from changing it.
		rootView.findViewById(R.id.rbWeightKg).setEnabled(false);
		rootView.findViewById(R.id.rbWeightLb).setEnabled(false);
		rootView.findViewById(R.id.rbWeightSt).setEnabled(false);

		rgWeightMeasure.setOnCheckedChangeListener(this::onUnitChanged);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only positive values are written, so 0 or a saved -1 leaves the field as it is.
		if (wantedWeightValue > 0) {
			tietWantedWeight.setText(String.valueOf(Math.round(wantedWeightValue)));
		}
		if (secondWeightValue > 0) {
			tietCurrentWeightSecond.setText(String.valueOf(Math.round(secondWeightValue)));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the current text, not the cache: a failed parse of the first field is saved as -1.
		outState.putFloat("firstWeightValue", getWantedWeightValue());
		outState.putFloat("secondWeightValue", getSecondWeightValue());
	}

	@Override
	public void onStart() {
		super.onStart();
		// Checking a button other than the current one fires onUnitChanged, which shows one or two
		// fields for that unit; a null targetUnit selects kilograms.
		rgWeightMeasure.check(targetUnit == WeightUnit.ST ? R.id.rbWeightSt : targetUnit == WeightUnit.LB ? R.id.rbWeightLb : R.id.rbWeightKg);
	}
}
