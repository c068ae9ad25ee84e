/*
 * Shows a help screen for the food day list. It inflates a fixed sample layout, puts the current
 * month name and day of month in the header, and gives each text view one of two loaded fonts.
 * Four explanation rows share one click listener, and the skip button has its own; both listeners
 * are built with this activity before onCreate runs. A per-screen launch counter in the
 * "preferences" store decides whether the first-run notification and the skip button stay on
 * screen. Leaving the screen uses fade animations.
 */
package com.bridetec.bridetec.help;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bridetec.lite.R;
import app.common2.FontLoader;

public class FoodOneH extends Activity {

	//typefaces
	private Typeface regularTypeface;
	/**
	 * Both fonts are loaded once in onCreate and reused for every label. Regular is used for body
	 * text and descriptions, and bold for totals, deviations, the meal count value and row titles.
	 */
	private Typeface boldTypeface;
	
	/**
	 * Package-private, so classes in this package can reach it. It is assigned in onCreate and
	 * stays null until then.
	 */
	ScrollView scrollView;	

	/**
	 * Field initializers run when the activity object is constructed, before onCreate inflates the
	 * layout. The listeners therefore receive this activity while it has no views yet, and any
	 * view lookup through it only works once a click arrives after onCreate.
	 */
	private View.OnClickListener skipListener = new FoodOneSkipListener(this);
	/**
	 * One instance is shared by all four explanation rows, so any per-row behaviour has to come
	 * from the clicked view passed to it.
	 */
	private View.OnClickListener clickListener = new FoodOneClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below; otherwise each lookup returns
		// null and the casts and calls that follow fail.
		setContentView(R.layout.help_foodone);
		
		// установка стартовых данных
		regularTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_regular.ttf");
		boldTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_bold.ttf");
		
		//КНОПКИ
		//дата
		((LinearLayout) findViewById(R.id.help_foodone_date_linearlayout)).setOnClickListener(clickListener);
		//количество приемов пищи
		((LinearLayout) findViewById(R.id.help_foodone_mealsCount_linearlayout)).setOnClickListener(clickListener);
		//пфц норма
		((LinearLayout) findViewById(R.id.help_foodone_dailyPFC_linearlayout)).setOnClickListener(clickListener);
		//дельта пфц
		((LinearLayout) findViewById(R.id.help_foodone_devDailyPFC_linearlayout)).setOnClickListener(clickListener);
		
		scrollView = (ScrollView) findViewById(R.id.help_foodone_scroll);
		
		//заголовок
		Time today = new Time();
	    today.setToNow();
	    // Time.month is zero-based, from 0 for January to 11 for December, so monthNames needs at
	    // least twelve entries in calendar order. For example, a March date gives month 2 and
	    // reads monthNames[2].
	    String[] monthNames = getResources().getStringArray(R.array.monthNames);
	    // The day of month below is joined to an empty string so that setText receives text;
	    // passing the bare int would make setText look it up as a string resource id.
	    String month = monthNames[today.month];
		((TextView) findViewById(R.id.help_foodone_title)).setText(month.toUpperCase());
  		
  		((TextView) findViewById(R.id.help_foodone_list_item_monthDay)).setText("" + today.monthDay);

		((Button) findViewById(R.id.help_foodone_button_scip)).setOnClickListener(skipListener);
		//если счетчик запусков активити помощи по FoodOne минус 1 не равно -1, то это не первый запуск и нужно убрать кнопки
		SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
		// getInt returns 0 when the key is absent, and value - 1 != -1 is true exactly when the
		// stored value is non-zero. With 0 the notification and skip button stay visible. With 3
		// the test reads 2 != -1, and both are set to GONE, so they take no space. This activity
		// only reads the counter and never changes it.
		if(settings.getInt("startsActivitiesCounter[FoodOne]", 0) - 1 != -1){
			((TextView) findViewById(R.id.help_foodone_notification)).setVisibility(View.GONE);
			((Button) findViewById(R.id.help_foodone_button_scip)).setVisibility(View.GONE);
		}
		// настраиваем шрифты
		((TextView) findViewById(R.id.help_foodone_title)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodone_notification)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodone_pfc_description)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodone_list_item_monthDay)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodone_list_item_weekDay)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodone_list_item_today)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodone_list_item_foodCountName)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodone_list_item_foodCountValue)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodone_list_item_protein)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodone_list_item_fat)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodone_list_item_carbs)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodone_list_item_ccal)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodone_list_item_protein_total)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodone_list_item_fat_total)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodone_list_item_carbs_total)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodone_list_item_ccal_total)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodone_list_item_protein_dev)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodone_list_item_fat_dev)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodone_list_item_carbs_dev)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodone_list_item_ccal_dev)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodone_list_item_protein_gramm)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodone_list_item_fat_gramm)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodone_list_item_carbs_gramm)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodone_date_textview_title)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodone_date_textview_description)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodone_mealsCount_textview_title)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodone_mealsCount_textview_description)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodone_dailyPFC_textview_title)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodone_dailyPFC_textview_description)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodone_devDailyPFC_textview_title)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodone_devDailyPFC_textview_description)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodone_hideEmptyDays_textview_title)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodone_hideEmptyDays_textview_description)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodone_calculatePFC_textview_title)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodone_calculatePFC_textview_description)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodone_manualPFC_textview_title)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodone_manualPFC_textview_description)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodone_history_textview_title)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodone_history_textview_description)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodone_help_textview_title)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodone_help_textview_description)).setTypeface(regularTypeface);
		((Button) findViewById(R.id.help_foodone_button_scip)).setTypeface(regularTypeface);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Fade-in and fade-out animations replace the default transition used when this screen is
		// left; in this activity the call comes after super.onPause.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
}
