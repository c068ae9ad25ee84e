/*
 * Asks for the user's height in either centimeters or feet plus inches and reports it in
 * centimeters. onUnitChanged swaps between one and two input fields. getHeightInCm parses the
 * fields and, for feet and inches, combines them with the HeightUnit factors. isValid computes the
 * height and stores it, and deliverResult sends that stored value, so isValid must run before
 * deliverResult. Only the computed height is kept across recreation; the field text and the unit
 * are not.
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

import units.HeightUnit;

import app.goal.OnboardingStepFragment;

import java.util.Locale;

import bridetec.ui.Xbb;

public class Height extends OnboardingStepFragment {
	@BindView(R.id.tilHeightFirst)
	TextInputLayout tilHeightFirst;
	@BindView(R.id.tietHeightFirst)
	AppCompatEditText tietHeightFirst;
	@BindView(R.id.tilHeightSecond)
	TextInputLayout tilHeightSecond;
	@BindView(R.id.tietHeightSecond)
	AppCompatEditText tietHeightSecond;
	@BindView(R.id.rgHeightMeasure)
	RadioGroup rgHeightMeasure;

	/**
	 * Height in centimeters
	 */
	private int height = -1;

	private int getFirstValue() {
		try {
			return Integer.parseInt(tietHeightFirst.getText().toString());
		} catch (NumberFormatException e) {
			Xbb.getInstance().onError(e);
		}
		// Empty or non-numeric text counts as 0 after it is passed to Xbb.getInstance().onError.
		return 0;
	}

	private int getHeightInCm() {

		// Any checked id other than the centimeter button, including no selection, takes the
		// feet-and-inches branch.
		if (rgHeightMeasure.getCheckedRadioButtonId() == R.id.rbHeightCm) {
			return getFirstValue();
		} else {
			int firstValue = getFirstValue();
			float firstValueFactor = HeightUnit.FOOT.factor();
			int secondValue = getSecondValue();
			float secondValueFactor = HeightUnit.INCH.factor();
			// Example: "5" and "9" give round(5 × FOOT.factor() + 9 × INCH.factor()), and a blank
			// inch field adds nothing.
			return  Math.round(firstValue * firstValueFactor + secondValue * secondValueFactor);
		}
	}


	private int getSecondValue() {
		try {
			return Integer.parseInt(tietHeightSecond.getText().toString());
		} catch (NumberFormatException e) {
			Xbb.getInstance().onError(e);
		}
		return 0;
	}

	private void showCmInput() {
		tilHeightFirst.setHint(getString(R.string.global_cm).toUpperCase(Locale.getDefault()));
		tilHeightSecond.setVisibility(View.GONE);
		tietHeightFirst.setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	private void onUnitChanged(RadioGroup rg, int checkedId) {
		// Every id except the feet-and-inches button shows the single centimeter field.
		if (checkedId == R.id.rbHeightFootAndInch) {
			showFootInchInput(R.string.global_foot, R.string.global_inch);
		} else {
			showCmInput();
		}
	}

	/**
	 * The first field gets Next so the keyboard moves focus to the inch field, which ends with
	 * Done.
	 */
	private void showFootInchInput(int first, int second) {
		tilHeightSecond.setVisibility(View.VISIBLE);
		tilHeightFirst.setHint(getString(first).toUpperCase(Locale.getDefault()));
		tilHeightSecond.setHint(getString(second).toUpperCase(Locale.getDefault()));

		tietHeightFirst.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		tietHeightSecond.setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	@Override
	public String getErrorMessage() {
		return getString(R.string.activity_goal_eating_height_error);
	}

	@Override
	public boolean isValid() {
		// Stored here because deliverResult reads this field instead of recomputing it.
		height = getHeightInCm();
		// The log line parses both fields again, so one check reports a bad entry to Xbb more than
		// once.
		AppLog.trace("GOAL", "isDataValid" +
				", mHeight:" + height +
				", getFirstValue():" + getFirstValue() +
				", getSecondValue():" + getSecondValue()
		);

		// Both bounds are exclusive: 100 and 210 fail, while 101 and 209 pass.
		return height < 210 && height > 100;
	}

	@Override
	public void deliverResult() {
		if (listener != null) {
			// CM is reported only for the centimeter button; every other state reports FOOT.
			listener.onHeightSet(height, rgHeightMeasure.getCheckedRadioButtonId() == R.id.rbHeightCm ? HeightUnit.CM : HeightUnit.FOOT);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_goal_height, container, false);
		ButterKnife.bind(this, rootView);
		if (savedInstanceState != null) {
			// Restores only the centimeter value; the field text is not restored here.
			height = savedInstanceState.getInt("mHeight");
		}

		tietHeightFirst.setOnEditorActionListener(this);
		tietHeightFirst.setTypeface(FontLoader.load(getContext(), "Roboto-Regular.ttf"));
		tietHeightSecond.setOnEditorActionListener(this);
		tietHeightSecond.setTypeface(FontLoader.load(getContext(), "Roboto-Regular.ttf"));
		((RadioButton) rootView.findViewById(R.id.rbHeightCm)).setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));
		((RadioButton) rootView.findViewById(R.id.rbHeightFootAndInch)).setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));
		rgHeightMeasure.setOnCheckedChangeListener(this::onUnitChanged);
		// Sets the centimeter hint at creation so it matches the single-field layout before any
		// unit change.
		tilHeightFirst.setHint(getString(R.string.global_cm).toUpperCase(Locale.getDefault()));

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the last value computed by isValid, or -1 if isValid never ran.
		outState.putInt("mHeight", height);
	}
}
