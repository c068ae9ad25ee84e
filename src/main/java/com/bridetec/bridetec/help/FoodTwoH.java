/*
 * Shows a help screen for one day's meals and its daily totals. It inflates a fixed sample layout,
 * titles it with today's day of month and weekday name, and fills a spinner from a string array
 * using the regular font. Eleven explanation rows share one click listener, the skip button has
 * another, and the spinner has its own selection listener; all three are built with this activity
 * during construction. A static helper switches the selected day's four labels between shown and
 * removed from layout. As on the sibling help screens, a non-zero FoodTwo launch counter hides the
 * first-run notification and the skip button, and leaving the screen uses fade animations.
 */
package com.bridetec.bridetec.help;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridetec.lite.R;
import com.bridetec.bridetec.food.LabelledSpinnerAdapter;
import app.common2.FontLoader;

public class FoodTwoH extends Activity {

	//typefaces
	private Typeface regularTypeface;
	/**
	 * Loaded in onCreate before the spinner adapter is built, because the adapter receives the
	 * regular font. Bold is used for values, totals and row titles.
	 */
	private Typeface boldTypeface;
	
	ScrollView scrollView;	
	
	/**
	 * Created when the object is constructed, before any view exists. The click listener below
	 * serves all eleven explanation rows, so any per-row behaviour has to come from the clicked
	 * view.
	 */
	private View.OnClickListener skipListener = new FoodTwoSkipListener(this);
	private View.OnClickListener clickListener = new FoodTwoClickListener(this);
	
	int selectedPosition = 0;
	/**
	 * Set once in onCreate from the add button's left padding as inflated from the layout, so it
	 * holds the layout value before any runtime change; it is zero before onCreate.
	 */
	int addButtonPadding;

	// показывает или скрывает подписи ПФЦ выбранного дня
	static void setSelectedDayPfcLabelsVisible(FoodTwoH activity, boolean visible) {
		// Static and taking the activity explicitly, so any code in the package can call it with a
		// FoodTwoH instance. It only works after that instance's onCreate, because the four labels
		// are found through its inflated layout. GONE, unlike INVISIBLE, also frees the labels'
		// space.
		if (visible) {
			((TextView) activity.findViewById(R.id.help_foodtwo_selectDay_pfcMeasure_protein)).setVisibility(View.VISIBLE);
			((TextView) activity.findViewById(R.id.help_foodtwo_selectDay_pfcMeasure_fat)).setVisibility(View.VISIBLE);
			((TextView) activity.findViewById(R.id.help_foodtwo_selectDay_pfcMeasure_carbs)).setVisibility(View.VISIBLE);
			((TextView) activity.findViewById(R.id.help_foodtwo_selectDay_pfcMeasure_kCal)).setVisibility(View.VISIBLE);
		} else {
			((TextView) activity.findViewById(R.id.help_foodtwo_selectDay_pfcMeasure_protein)).setVisibility(View.GONE);
			((TextView) activity.findViewById(R.id.help_foodtwo_selectDay_pfcMeasure_fat)).setVisibility(View.GONE);
			((TextView) activity.findViewById(R.id.help_foodtwo_selectDay_pfcMeasure_carbs)).setVisibility(View.GONE);
			((TextView) activity.findViewById(R.id.help_foodtwo_selectDay_pfcMeasure_kCal)).setVisibility(View.GONE);
		}
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any findViewById below, including the read of the add button's padding;
		// otherwise the lookups return null.
		setContentView(R.layout.help_foodtwo);
		
		// установка стартовых данных
		regularTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_regular.ttf");
		boldTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_bold.ttf");
		
		//заголовок
		Time today = new Time();
	    // weekDay runs from 0 for Sunday to 6 for Saturday, so weekDayLong needs seven names
	    // starting with Sunday. On Wednesday the 5th, the title becomes "5, " followed by
	    // weekDayLong[3]. Because the number is part of a string concatenation, setText receives
	    // text and not a resource id.
	    today.setToNow();
	    ((TextView) findViewById(R.id.help_foodtwo_title)).setText(today.monthDay + ", " + getResources().getStringArray(R.array.weekDayLong)[today.weekDay]);

	    scrollView = (ScrollView) findViewById(R.id.help_foodtwo_scroll);
		
		//подключаем с режимом спиннера
		String[] spinnerListHelp = getResources().getStringArray(R.array.help_foodtwo_spinner);
		// The adapter gets the application context and the regular font loaded above. The
		// selection of position 1 comes after the listener is attached, so the listener is in
		// place for that second entry, and the array is expected to have at least two items.
		LabelledSpinnerAdapter adapter = new LabelledSpinnerAdapter(getApplicationContext(), regularTypeface, spinnerListHelp);
		((Spinner) findViewById(R.id.help_foodtwo_spinner)).setAdapter(adapter);
		((Spinner) findViewById(R.id.help_foodtwo_spinner)).setOnItemSelectedListener(this.spinnerListener);
		((Spinner) findViewById(R.id.help_foodtwo_spinner)).setSelection(1);
		
		((LinearLayout) findViewById(R.id.help_foodtwo_manualPFCnorma_linearlayout)).setOnClickListener(clickListener);
		((LinearLayout) findViewById(R.id.help_foodtwo_calculatePFCnorma_linearlayout)).setOnClickListener(clickListener);
		((LinearLayout) findViewById(R.id.help_foodtwo_editPFCnorma_linearlayout)).setOnClickListener(clickListener);
		//выбор нормы
		((LinearLayout) findViewById(R.id.help_foodtwo_selectNorma_linearlayout)).setOnClickListener(clickListener);
		//зависимость дневной нормы ПФЦ от еды
		((LinearLayout) findViewById(R.id.help_foodtwo_dailyPFCnorma_linearlayout)).setOnClickListener(clickListener);
		//сумма ПФЦ за день
		((LinearLayout) findViewById(R.id.help_foodtwo_summPFC_linearlayout)).setOnClickListener(clickListener);
		//Баттхерт
		((LinearLayout) findViewById(R.id.help_foodtwo_butt_linearlayout)).setOnClickListener(clickListener);
		
		((LinearLayout) findViewById(R.id.help_foodtwo_eatingName_linearlayout)).setOnClickListener(clickListener);
		((LinearLayout) findViewById(R.id.help_foodtwo_eatingTime_linearlayout)).setOnClickListener(clickListener);
		((LinearLayout) findViewById(R.id.help_foodtwo_prodCount_linearlayout)).setOnClickListener(clickListener);
		((LinearLayout) findViewById(R.id.help_foodtwo_eatingPFC_linearlayout)).setOnClickListener(clickListener);
		
		// Read after setContentView and before anything in this class changes the button, so the
		// stored value is the padding defined in the layout.
		addButtonPadding = ((ImageButton) findViewById(R.id.help_foodtwo_btn_add_pfcMeasure)).getPaddingLeft();

		((Button) findViewById(R.id.help_foodtwo_button_scip)).setOnClickListener(skipListener);
		//если счетчик запусков активити помощи по FoodTwo минус 1 не равно -1, то это не первый запуск и нужно убрать кнопки
		SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
		// A missing key reads as 0, and value - 1 != -1 is true only for a non-zero value. With 0
		// the notification and skip button remain; with 2 the test is 1 != -1, and both are
		// removed from layout with GONE. The counter is not changed here.
		if(settings.getInt("startsActivitiesCounter[FoodTwo]", 0) - 1 != -1){
			((TextView) findViewById(R.id.help_foodtwo_notification)).setVisibility(View.GONE);
			((Button) findViewById(R.id.help_foodtwo_button_scip)).setVisibility(View.GONE);
		}
		// настраиваем шрифты
		((TextView) findViewById(R.id.help_foodtwo_title)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_notification)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_pfc_description)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_pfcMeasure_carbs)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_pfcMeasure_carbsValue)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_pfcMeasure_fat)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_pfcMeasure_fatValue)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_pfcMeasure_kCal)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_pfcMeasure_kCalValue)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_pfcMeasure_protein)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_pfcMeasure_proteinValue)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_pfcMeasure_text)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_pfcMeasure_gramm_protein)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_pfcMeasure_gramm_fat)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_pfcMeasure_gramm_carbs)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_textview_selectedDayTotalPFCValues)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_selectDay_pfcMeasure_carbsValue)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_selectDay_pfcMeasure_fatValue)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_selectDay_pfcMeasure_kCalValue)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_selectDay_pfcMeasure_proteinValue)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_selectDay_pfcMeasure_gramm_protein)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_selectDay_pfcMeasure_gramm_fat)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_selectDay_pfcMeasure_gramm_carbs)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_selectDay_pfcMeasure_protein)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_selectDay_pfcMeasure_fat)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_selectDay_pfcMeasure_carbs)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_selectDay_pfcMeasure_kCal)).setTypeface(regularTypeface);
		
		((TextView) findViewById(R.id.help_foodtwo_footer_btn)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_list_item_eatingName)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_list_item_eatingTime)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_list_item_productCountValue)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_list_item_protein_total)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_list_item_fat_total)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_list_item_carbs_total)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_list_item_kcal_total)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_list_item_carbs)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_list_item_carbs_gramm)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_list_item_fat)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_list_item_fat_gramm)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_list_item_kcal)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_list_item_productCountName)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_list_item_protein)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_list_item_protein_gramm)).setTypeface(regularTypeface);
		
		
		((TextView) findViewById(R.id.help_foodtwo_manualPFCnorma_textview_title)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_manualPFCnorma_textview_description)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_calculatePFCnorma_textview_title)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_calculatePFCnorma_textview_description)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_editPFCnorma_textview_title)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_editPFCnorma_textview_description)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_selectNorma_textview_title)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_selectNorma_textview_description)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_dailyPFCnorma_textview_title)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_dailyPFCnorma_textview_description)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_summPFC_textview_title)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_summPFC_textview_description)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_butt_textview_title)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_butt_textview_description)).setTypeface(regularTypeface);
		
		
		((TextView) findViewById(R.id.help_foodtwo_eatingName_textview_title)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_eatingName_textview_description)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_eatingTime_textview_title)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_eatingTime_textview_description)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_prodCount_textview_title)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_prodCount_textview_description)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.help_foodtwo_eatingPFC_textview_title)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.help_foodtwo_eatingPFC_textview_description)).setTypeface(regularTypeface);
		
		
		((Button) findViewById(R.id.help_foodtwo_button_scip)).setTypeface(regularTypeface);
	}
	
	/**
	 * Although it is declared after onCreate, this field is initialised during construction
	 * together with the other field initializers. It is therefore already non-null when onCreate
	 * attaches it to the spinner.
	 */
	private AdapterView.OnItemSelectedListener spinnerListener = new FoodTwoSpinnerListener(this);

	
	@Override
	protected void onPause() {
		// Sets the fade-in and fade-out animations used when this screen is left, before
		// super.onPause is called.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		super.onPause();
	}	
}
