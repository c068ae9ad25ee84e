/*
 * Shows a help screen for a meal's product list. It inflates a fixed sample layout, titles it with
 * an upper-cased string resource, and gives each text view a regular or bold font. Four
 * explanation rows share one click listener, and the skip button has another; both are created
 * with this activity before onCreate runs. The first-run notification and the skip button are
 * hidden when the FoodThree launch counter in the "preferences" store is non-zero. Leaving the
 * screen uses fade animations.
 */
package com.bridetec.bridetec.help;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bridetec.lite.R;
import app.common2.FontLoader;

public class FoodThreeH extends Activity {

	//typefaces
	private Typeface regularTypeface;
	/**
	 * Loaded once in onCreate. Bold goes to the product name, the totals and the row titles;
	 * regular goes to everything else.
	 */
	private Typeface boldTypeface;
	
	ScrollView scrollView;
	/**
	 * Package-private and starts at zero for each new activity instance.
	 */
	int tapCount = 0;
	

	/**
	 * Built during construction, before onCreate, so the activity handed in has no inflated views
	 * until the layout is set. The click listener below is shared by all four explanation rows.
	 */
	private View.OnClickListener skipListener = new FoodThreeSkipListener(this);
	private View.OnClickListener clickListener = new FoodThreeClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before every findViewById call in this method, or the lookups return null and
		// the casts and calls fail.
		setContentView(R.layout.help_foodthree);
		
		// установка стартовых данных
		regularTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_regular.ttf");
		boldTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_bold.ttf");
		
		// The title below uses toUpperCase without a Locale, so case mapping follows the device's
		// default locale.
		scrollView = (ScrollView) findViewById(R.id.help_foodthree_scroll);
		((TextView) findViewById(R.id.help_foodthree_title)).setText(getString(R.string.help_foodtwo_eating_name).toUpperCase());

		((LinearLayout) findViewById(R.id.help_foodthree_producName_linearlayout)).setOnClickListener(clickListener);
		((LinearLayout) findViewById(R.id.help_foodthree_producWeight_linearlayout)).setOnClickListener(clickListener);
		((LinearLayout) findViewById(R.id.help_foodthree_producPFC_linearlayout)).setOnClickListener(clickListener);
		((LinearLayout) findViewById(R.id.help_foodthree_addProduct_linearlayout)).setOnClickListener(clickListener);
		((Button) findViewById(R.id.help_foodthree_button_scip)).setOnClickListener(skipListener);
		//если счетчик запусков активити помощи по FoodThree минус 1 не равно -1, то это не первый запуск и нужно убрать кнопки
		SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
		// getInt falls back to 0 for a missing key, and value - 1 != -1 holds only when the stored
		// value is non-zero. A value of 0 keeps the notification and skip button; a value of 1
		// gives 0 != -1 and removes both from layout with GONE. The counter is only read here.
		if(settings.getInt("startsActivitiesCounter[FoodThree]", 0) - 1 != -1){
			((TextView) findViewById(R.id.help_foodthree_notification)).setVisibility(View.GONE);
			((Button) findViewById(R.id.help_foodthree_button_scip)).setVisibility(View.GONE);
		}
		// настраиваем шрифты
		((TextView) findViewById(R.id.help_foodthree_title)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodthree_notification)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodthree_pfc_description)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodthree_list_item_productName)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodthree_list_item_productWeight)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodthree_list_item_productWeightUnitMeasure)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodthree_list_item_protein_total)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodthree_list_item_fat_total)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodthree_list_item_carbs_total)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodthree_list_item_kcal_total)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodthree_list_item_carbs)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodthree_list_item_carbs_gramm)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodthree_list_item_fat)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodthree_list_item_fat_gramm)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodthree_list_item_kcal)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodthree_list_item_protein)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodthree_list_item_protein_gramm)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodthree_footer_btn)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodthree_producName_textview_title)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodthree_producName_textview_description)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodthree_producWeight_textview_title)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodthree_producWeight_textview_description)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodthree_producPFC_textview_title)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodthree_producPFC_textview_description)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodthree_addProduct_textview_title)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodthree_addProduct_textview_description)).setTypeface(regularTypeface);
		((Button) findViewById(R.id.help_foodthree_button_scip)).setTypeface(regularTypeface);
	}
	
	@Override
	protected void onPause() {
		// Sets fade animations for the transition when this screen is left. Here the call comes
		// before super.onPause, the reverse of the order in FoodOneH.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		super.onPause();
	}
}
