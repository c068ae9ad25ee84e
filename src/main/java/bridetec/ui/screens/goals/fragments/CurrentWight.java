/*
 * Collects the user's current body weight as one number in kilograms or pounds, or as stones plus
 * pounds, and passes it to the onboarding listener. The checked radio button drives everything:
 * onUnitChanged shows or hides the second field, and the getters read the same button to pick the
 * unit and its factor. getWeight parses both text fields again on every call, scales each by its
 * unit factor and rounds the sum, and both isValid and deliverResult go through it. The last
 * parsed inputs are cached in two fields, saved with the instance state and restored in
 * onCreateView.
 */
package bridetec.ui.screens.goals.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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

public class CurrentWight extends OnboardingStepFragment {

	/**
	 * Filled by ButterKnife.bind in onCreateView, so any method that touches these views needs the
	 * view to exist.
	 */
	@BindView(R.id.tilFirstWeightValue)
	TextInputLayout tilFirstWeightValue;
	@BindView(R.id.tietCurrentWeight)
	AppCompatEditText tietCurrentWeight;
	@BindView(R.id.tilSecondWeightValue)
	TextInputLayout tilSecondWeightValue;
	@BindView(R.id.tietCurrentWeightSecond)
	AppCompatEditText tietCurrentWeightSecond;
	@BindView(R.id.rgWeightMeasure)
	RadioGroup rgWeightMeasure;

	/**
	 * Last parsed inputs, reset to 0 when the text does not parse. They survive recreation through the saved state and are
	 * written back into the fields in onResume.
	 */
	private float firstWeightValue = 0f;
	private float secondWeightValue = 0f;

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
	 * Parses the first field as a whole number and caches it. Empty or non-numeric text is
	 * reported to Xbb and yields -1, resetting the cached value to 0.
	 */
	private float getFirstWeightValue() {
		try {
			// Integer.parseInt accepts only whole numbers, so text such as "72.5" or an empty
			// field ends in the catch block.
			firstWeightValue = Integer.parseInt(tietCurrentWeight.getText().toString());
			return firstWeightValue;
		} catch (NumberFormatException e) {
			firstWeightValue = 0f;
			Xbb.getInstance().onError(e);
		}
		// This -1 goes into getWeight unchanged and is multiplied by the unit factor there.
		return -1;
	}

	/**
	 * Only the stone choice has a second component, which is read as pounds; KG, LB and no
	 * selection give null.
	 */
	@Nullable
	private WeightUnit getSecondUnit() {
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
		// A zero factor makes the second term drop out of getWeight when there is no second unit.
		return getSecondUnit() == null ? 0f : getSecondUnit().factor();
	}


	private float getSecondWeightValue() {
		// Outside stone mode the second field is ignored, and its cached value is left as it was.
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
		// Unlike the first field, a failed parse here counts as 0 pounds, so a blank pounds field
		// means whole stones.
		return 0f;
	}

	/**
	 * Example: with stones checked and fields "11" and "4" this is round(11 × ST.factor() + 4 ×
	 * LB.factor()); with KG checked and "72" it is round(72 × KG.factor()), since the second
	 * factor is 0.
	 */
	private int getWeight() {
		float first = getFirstWeightValue();
		float firstFactor = getUnitFactor();
		float second = getSecondWeightValue();
		float secondFactor = getSecondUnitFactor();
		return Math.round(first * firstFactor + second * secondFactor);
	}

	/**
	 * Hides the second field and gives the first field the Done keyboard action, because there is
	 * no field to move on to.
	 */
	private void showSingleValueInput() {
		tilFirstWeightValue.setHint(getString(R.string.fragment_goal_currentWeight_content));
		tilSecondWeightValue.setVisibility(View.GONE);
		tietCurrentWeight.setImeOptions(EditorInfo.IME_ACTION_DONE);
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

	/**
	 * The first field gets Next so the keyboard moves focus to the pounds field, which ends with
	 * Done.
	 */
	private void showDualValueInput(int first, int second) {
		tilSecondWeightValue.setVisibility(View.VISIBLE);
		tilFirstWeightValue.setHint(getString(first).toUpperCase(Locale.getDefault()));
		tilSecondWeightValue.setHint(getString(second).toUpperCase(Locale.getDefault()));

		tietCurrentWeight.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		tietCurrentWeightSecond.setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	private boolean isDualUnitSelected() {
		return rgWeightMeasure.getCheckedRadioButtonId() == R.id.rbWeightSt;
	}

	@Override
	public String getErrorMessage() {
		return getString(R.string.activity_goal_eating_currentWeight_error);
	}

	@Override
	public boolean isValid() {
		// The log line itself calls the getters, so one validity check parses each field several
		// times and reports a bad entry to Xbb more than once; it also refreshes the cached
		// values.
		AppLog.trace("WCONV", "isDataValid:" +
				"getFirstWeightValue:" + getFirstWeightValue() +
				"getSecondWeightValue:" + getSecondWeightValue() +
				", weight:" + getWeight()
		);
		int weight = getWeight();
		// Both bounds are exclusive on the rounded total: 20 and 500 fail, while 21 and 499 pass.
		return weight > 20 && weight < 500;
	}

	@Override
	public void deliverResult() {
		if (listener != null) {
			// Every value is recomputed from the current text and radio state; the second value
			// and unit are 0 and null unless stones are checked.
			listener.onCurrentWeightSet(getWeight(), getFirstWeightValue(), getWeightUnit(), getSecondWeightValue(), getSecondUnit());
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the view to the container
		// itself.
		View rootView = inflater.inflate(R.layout.fragment_goal_current_weight, container, false);
		ButterKnife.bind(this, rootView);
		if (savedInstanceState != null) {
			// Restores only the cached inputs; onResume later writes them into the text fields.
			firstWeightValue = savedInstanceState.getFloat("firstWeightValue");
			secondWeightValue = savedInstanceState.getFloat("secondWeightValue");
		}

		// The fragment, through its base class, is the editor action listener that handles the
		// Next and Done keys.
		tietCurrentWeight.setOnEditorActionListener(this);
		tietCurrentWeightSecond.setOnEditorActionListener(this);
		tietCurrentWeight.setTypeface(FontLoader.load(getContext(), "Roboto-Regular.ttf"));
		tietCurrentWeightSecond.setTypeface(FontLoader.load(getContext(), "Roboto-Regular.ttf"));

		((RadioButton) rootView.findViewById(R.id.rbWeightKg)).setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));
		((RadioButton) rootView.findViewById(R.id.rbWeightLb)).setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));
		((RadioButton) rootView.findViewById(R.id.rbWeightSt)).setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));

		// Registered last, so switching units rearranges views that are already bound and styled.
		rgWeightMeasure.setOnCheckedChangeListener(this::onUnitChanged);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only positive values are written, so a fresh screen or a saved failure (0 or -1) leaves
		// the field as it is; rounding turns the whole-number float back into text without a
		// decimal point.
		if (firstWeightValue > 0) {
			tietCurrentWeight.setText(String.valueOf(Math.round(firstWeightValue)));
		}
		if (secondWeightValue > 0) {
			tietCurrentWeightSecond.setText(String.valueOf(Math.round(secondWeightValue)));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves what the fields hold now, not the cache: an unparsable first field is saved as -1,
		// and a non-stone unit saves 0 for the second value.
		outState.putFloat("firstWeightValue", getFirstWeightValue());
		outState.putFloat("secondWeightValue", getSecondWeightValue());
	}
}
