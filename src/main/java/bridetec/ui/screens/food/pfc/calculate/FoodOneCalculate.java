/*
 * Shows a screen that offers three calorie formulas, each with its own button, and styles the
 * formula text with two loaded typefaces. Tapping a button swaps the matching calculator fragment
 * into the fragment container and records it on the back stack. The toolbar's navigation arrow
 * either pops that fragment and restores the list title, or finishes the activity when the back
 * stack is empty. Each launch also increments a per-activity start counter kept in shared
 * preferences.
 */
package bridetec.ui.screens.food.pfc.calculate;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.base.BaseActivity;
import app.food.calculator.CalorieCalcFragment;
import app.food.calculator.CalorieCalculatorFragment;
import app.food.calculator.CalorieCalcFragment2;
import app.common2.AppUtils;
import app.storage2.AppTypefaces;

import com.bridetec.lite.R;

public class FoodOneCalculate extends BaseActivity {

	/**
	 * Both typefaces are assigned in onCreate before applyTextStyles runs, which reads them.
	 */
	private Typeface regularTypeface;
	private Typeface boldTypeface;

	/**
	 * Puts the bold face on the heading and on the three formula names, and the regular face on
	 * their value texts. getTextSize returns pixels, so setting the size back with COMPLEX_UNIT_PX
	 * and a factor of 1 leaves each size as it was.
	 */
	private void applyTextStyles() {
		AppUtils.getFontScale(getApplicationContext());
		TextView textView = (TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_main_textview_selectformula);
        textView.setTypeface(boldTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 1);
        textView = (TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_main_textview_harisBenedictName);
        textView.setTypeface(boldTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 1);
        textView = (TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_main_textview_harisBenedict_needValues);
        textView.setTypeface(regularTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 1);
        textView = (TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_main_textview_harisBenedictNeededValues);
        textView.setTypeface(regularTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 1);
        textView = (TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_main_textview_mifflinJeorName);
        textView.setTypeface(boldTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 1);
        textView = (TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_main_textview_mifflinJeor_needValues);
        textView.setTypeface(regularTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 1);
        textView = (TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_main_textview_mifflinJeorNeededValues);
        textView.setTypeface(regularTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 1);
        textView = (TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_main_textview_katchMcardleName);
        textView.setTypeface(boldTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 1);
        textView = (TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_main_textview_katchMcardle_needValues);
        textView.setTypeface(regularTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 1);
        textView = (TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_main_textview_katchMcardleNeededValues);
        textView.setTypeface(regularTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 1);
    }

	/**
	 * One listener serves all three buttons and picks the fragment by view id. replace keeps only
	 * one calculator in the container at a time. addToBackStack lets the toolbar handler return to
	 * the formula list with popBackStack.
	 */
	View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.activity_foodoneactivity_calculateactivity_main_button_haris:
					getSupportFragmentManager().beginTransaction().replace(R.id.flFragmentContainer, new CalorieCalcFragment()).addToBackStack("FoodOneCalculateHaris").commit();
					break;
				case R.id.activity_foodoneactivity_calculateactivity_main_button_mifflin:
					getSupportFragmentManager().beginTransaction().replace(R.id.flFragmentContainer, new CalorieCalcFragment2()).addToBackStack("FoodOneCalculateHaris").commit();
					break;
				case R.id.activity_foodoneactivity_calculateactivity_main_button_katch:
					getSupportFragmentManager().beginTransaction().replace(R.id.flFragmentContainer, new CalorieCalculatorFragment()).addToBackStack("FoodOneCalculateHaris").commit();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foodoneactivity_calculateactivity_main);

		setupToolbar(getString(R.string.activity_foodoneactivity_calculateactivity_main_title))
				.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// no formula screen open: leave the activity, else go back to the formula list
				if (getSupportFragmentManager().getBackStackEntryCount() == 0)
					FoodOneCalculate.this.finish();
				else {
					// Leaves the formula list on screen again, so the title is reset to the list
					// title.
					FoodOneCalculate.this.getSupportFragmentManager().popBackStack();
					FoodOneCalculate.this.getToolbar().setTitle(R.string.activity_foodoneactivity_calculateactivity_main_title);
				}
			}
		});
		
		// These must load before applyTextStyles at the end of onCreate.
		regularTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
		boldTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

		final SharedPreferences prefs = getSharedPreferences("preferences", Context.MODE_PRIVATE);
		// The default of -1 makes the first launch store 0, then 1, 2 and so on. commit writes the
		// value synchronously.
		final int counter = prefs.getInt("startsActivitiesCounter[FoodOneCalculate]", -1);
		final Editor editor = prefs.edit();
		editor.putInt("startsActivitiesCounter[FoodOneCalculate]", counter + 1);
		editor.commit();

		// All three buttons share buttonClickListener, which tells them apart by id.
		findViewById(R.id.activity_foodoneactivity_calculateactivity_main_button_haris).setOnClickListener(buttonClickListener);
		findViewById(R.id.activity_foodoneactivity_calculateactivity_main_button_mifflin).setOnClickListener(buttonClickListener);
		findViewById(R.id.activity_foodoneactivity_calculateactivity_main_button_katch).setOnClickListener(buttonClickListener);
		applyTextStyles();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Applies the fade-in and fade-out animations to the transition that pauses this activity.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
}
