/*
 * Shows one day's eatings in a list whose first row is a header holding the day's protein, fat,
 * carbs and kilocalorie totals, a measure spinner and buttons for the measure. onCreate reads the
 * day from the launching intent, builds the header and list, and shows a progress layout in place
 * of the list. onStart then runs LoadEatingsTask with this activity, and listener objects and
 * RefreshRunnable work on the shared fields. The context menu edits or deletes the eating under
 * the pressed row. refreshTask is posted in onResume and removed in onPause and onDestroy, so it
 * only waits while the activity is in the foreground.
 */
package com.bridetec.bridetec.food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.util.format.RatingFormatter;
import com.bridetec.lite.R;
import com.bridetec.bridetec.dialogs.DialogRateUs;
import com.bridetec.bridetec.help.FoodTwoH;
import com.bridetec.bridetec.main.DatabaseHelper;
import app.common2.FontLoader;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The fields below have package access so the task, listener and runnable classes built around
 * this activity can read and change them.
 */
public class FoodTwo extends Activity {
	private TextView proteinValueView;
	private TextView fatValueView;
	private TextView carbsValueView;
	private TextView kCalValueView;

	com.google.android.gms.ads.AdView									adView;

	/** The parent year from calling activity */
	int																year;
	/** The month from calling activity */
	int																month;
	/** The parent month day from calling activity */
	int																monthDay;
	/** The parent week day from calling activity */
	int																weekDay;
	/** The PFC measure id from calling activity */
	int																pfcMeasureId;
	/** The eatings list */
	ArrayList															eatings										= new ArrayList();
	/**
	 * Kept next to eatings; nothing in this class reads or writes it after creation.
	 */
	ArrayList															pendingEatings								= new ArrayList();
	/** The measure names shown in the spinner */
	private String[]												measureNames								= { "" };
	/**
	 * Set back to zero in onStart before each load task starts.
	 */
	int																pendingRequests								= 0;
	boolean															showHeader									= true;

	private boolean													loadingFlag									= false;

	EatingListAdapter												eatingListAdapter;
	MeasureSpinnerAdapter											measureSpinnerAdapter;
	ListView														eatingListView;
	Spinner															measureSpinner;
	View															headerView;
	Handler															handler;

	/**
	 * When true, the list has one more row above the eatings besides the header, so every list
	 * position maps to an eating index one lower.
	 */
	boolean															headerOffsetApplied							= false;

	/** The fonts */
	private Typeface												regularTypeface, boldTypeface;

	/** Delay in milliseconds before the refresh task is run */
	long															refreshDelayMs								= 10000;

	/**
	 * Modifies the day totals view
	 */
	private void prepareDayTotals(int pfcMeasureId) {
		// With no eatings the totals row and measure row are hidden instead of showing zeros.
		if (eatings.size() > 0) {
			double proteinValue = 0, fatValue = 0, carbsValue = 0, kCalValue = 0;

			// Sums the four values over all eatings; for example two eatings with protein 10 and
			// 5.5 give a protein total of 15.5 before RatingFormatter formats it.
			for (Iterator eating = eatings.iterator(); eating.hasNext();) {
				Eating e = (Eating) eating.next();
				proteinValue += e.protein;
				fatValue += e.fat;
				carbsValue += e.carbs;
				kCalValue += e.kCal;
			}

			/** Prepare the day total view */
			proteinValueView.setText(RatingFormatter.format(proteinValue));
			// The four value views were found in the header in onCreate, so this method needs
			// onCreate to have run first.
			fatValueView.setText(RatingFormatter.format(fatValue));
			carbsValueView.setText(RatingFormatter.format(carbsValue));
			kCalValueView.setText(RatingFormatter.format(kCalValue));

			((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_textview_selectedDayTotalPFCValues)).setVisibility(View.VISIBLE);
			((LinearLayout) headerView.findViewById(R.id.activity_foodtwoactivity_linearlayout_selectDay_pfcMesure)).setVisibility(View.VISIBLE);
			// The per-value labels are shown only when the argument is 0; callers pass either the
			// intent value or the spinner's selected position.
			if (pfcMeasureId == 0) {
				setPfcMeasureVisible(true);
			} else {
				setPfcMeasureVisible(false);
			}
		} else {
			((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_textview_selectedDayTotalPFCValues)).setVisibility(View.GONE);
			((LinearLayout) headerView.findViewById(R.id.activity_foodtwoactivity_linearlayout_selectDay_pfcMesure)).setVisibility(View.GONE);
		}
	}

	/**
	 * Shows or hides the four label views of the day totals together, so they never differ from
	 * each other.
	 */
	private void setPfcMeasureVisible(boolean b) {
		if (b == true) {
			((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_selectDay_pfcMeasure_protein)).setVisibility(View.VISIBLE);
			((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_selectDay_pfcMeasure_fat)).setVisibility(View.VISIBLE);
			((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_selectDay_pfcMeasure_carbs)).setVisibility(View.VISIBLE);
			((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_selectDay_pfcMeasure_kCal)).setVisibility(View.VISIBLE);
		} else {
			((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_selectDay_pfcMeasure_protein)).setVisibility(View.GONE);
			((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_selectDay_pfcMeasure_fat)).setVisibility(View.GONE);
			((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_selectDay_pfcMeasure_carbs)).setVisibility(View.GONE);
			((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_selectDay_pfcMeasure_kCal)).setVisibility(View.GONE);
		}
	}

	/** The interface menu button listener */
	private View.OnClickListener									menuButtonListener							= new MenuClickListener(this);

	/**
	 * The interface view buttons listener
	 */
	private View.OnClickListener									pfcButtonListener							= new PfcButtonListener(this);

	/**
	 * The listener to referent spinner's change position
	 */
	private AdapterView.OnItemSelectedListener						measureSelectedListener						= new MeasureSelectedListener(this);

	/**
	 * Each listener gets this activity so it can reach the list, spinner and eatings.
	 */
	private AdapterView.OnItemClickListener							eatingClickListener							= new EatingClickListener(this);

	/**
	 * Attached to the button in the header view, not to a list footer.
	 */
	private View.OnClickListener									footerButtonListener						= new FooterButtonListener(this);

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Position 0 of the list is the header view, so one is taken off to reach the eating
		// index; for example a long press on list position 3 gives eatings index 2, or index 1
		// when headerOffsetApplied is true.
		int menuContextItemPosition = (int) ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position - 1;
		if (headerOffsetApplied) {
			menuContextItemPosition -= 1;
		}
		// Item ids 0 and 1 match the edit and delete entries added in onCreateContextMenu.
		switch (item.getItemId()) {
		case 0:
			Intent editFoodIntent = new Intent();
			editFoodIntent.putExtra("year", year);
			editFoodIntent.putExtra("mont", month);
			editFoodIntent.putExtra("monthDay", monthDay);
			editFoodIntent.putExtra("weekDay", weekDay);
			editFoodIntent.putExtra("mesureId", pfcMeasureId);
			editFoodIntent.putExtra("editEating", true);
			// The edit screen receives the eating's number, name and time so it can open that
			// eating rather than a new one.
			editFoodIntent.putExtra("editEatingNum", ((Eating) eatings.get(menuContextItemPosition)).number);
			editFoodIntent.putExtra("editEatingName", ((Eating) eatings.get(menuContextItemPosition)).name);
			editFoodIntent.putExtra("eatingTimeHour", ((Eating) eatings.get(menuContextItemPosition)).timeHour);
			editFoodIntent.putExtra("eatingTimeMin", ((Eating) eatings.get(menuContextItemPosition)).timeMin);
			editFoodIntent.setClass(getApplicationContext(), FoodTwoAddEating.class);
			startActivity(editFoodIntent);
			break;
		case 1:
			// The row is removed from the database first and then from the in-memory list, so the
			// list and stored data agree after the delete.
			DatabaseHelper dbh = new DatabaseHelper(getApplicationContext());
			dbh.deleteEating(year, month, monthDay, ((Eating) eatings.get(menuContextItemPosition)).number);
			// After removing the eating, the adapter is told to redraw and the totals are summed
			// again over the remaining eatings.
			eatings.remove(eatings.get(menuContextItemPosition));
			eatingListAdapter.notifyDataSetChanged();
			// The spinner's selected position is used as the measure id here, so position 0 shows
			// the per-value labels.
			prepareDayTotals(measureSpinner.getSelectedItemPosition());
			dbh.close();
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_foodtwoactivity);

		// Both typefaces must be loaded before the spinner and list adapters are built, because
		// they are passed into them.
		regularTypeface = FontLoader.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
		boldTypeface = FontLoader.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

		Intent calleIntent = getIntent();

		SharedPreferences preferences = getSharedPreferences("preferences", 0);
		// The counter defaults to -1, so the first launch stores 0 and the test below sees 0 - 1
		// == -1 and opens the help screen; the next launch stores 1 and skips it.
		int counterActivityStarts = preferences.getInt("startsActivitiesCounter[FoodTwo]", -1);
		SharedPreferences.Editor editor = preferences.edit();
		++counterActivityStarts;
		editor.putInt("startsActivitiesCounter[FoodTwo]", counterActivityStarts);
		editor.commit();
		if (counterActivityStarts - 1 == -1) {
			startActivity(new Intent(getApplicationContext(), FoodTwoH.class));
		}

		// Missing extras fall back to fixed defaults, so the screen still opens for year 2000,
		// month 1, day 1.
		year = calleIntent.getIntExtra("year", 2000);
		month = calleIntent.getIntExtra("month", 1);
		monthDay = calleIntent.getIntExtra("monthDay", 1);
		weekDay = calleIntent.getIntExtra("weekDay", 0);
		pfcMeasureId = calleIntent.getIntExtra("pfcMeasureID", -1);

		// Without a title extra the title is built from the day and the weekday name, so weekDay
		// must be a valid index into the weekDayLong array.
		String activityTitle = calleIntent.getStringExtra("foodTwoActivityTitle");
		if (activityTitle != null) {
			((TextView) findViewById(R.id.activity_foodtwoactivity_title)).setText(activityTitle);
		} else {
			((TextView) findViewById(R.id.activity_foodtwoactivity_title)).setText(monthDay + ", " + (getResources().getStringArray(R.array.weekDayLong))[weekDay]);
		}

		// Inflated with no parent because it is attached to the list as a header row below, not to
		// the activity layout.
		headerView = getLayoutInflater().inflate(R.layout.activity_foodtwoactivity_header, null);

		// Установим шрифты
		((Button) headerView.findViewById(R.id.activity_foodtwoactivity_footer_btn)).setTypeface(regularTypeface);

		// установим кнопку запроса
		((Button) headerView.findViewById(R.id.activity_foodtwoactivity_footer_btn)).setText(R.string.activity_foodtwoactivity_listView_header);
		((Button) headerView.findViewById(R.id.activity_foodtwoactivity_footer_btn)).setOnClickListener(footerButtonListener);

		// Установим ссылки на вьювы
		proteinValueView = (TextView) headerView.findViewById(R.id.activity_foodtwoactivity_selectDay_pfcMeasure_proteinValue);
		fatValueView = (TextView) headerView.findViewById(R.id.activity_foodtwoactivity_selectDay_pfcMeasure_fatValue);
		carbsValueView = (TextView) headerView.findViewById(R.id.activity_foodtwoactivity_selectDay_pfcMeasure_carbsValue);
		kCalValueView = (TextView) headerView.findViewById(R.id.activity_foodtwoactivity_selectDay_pfcMeasure_kCalValue);

		// Заполним спинер
		measureSpinnerAdapter = new MeasureSpinnerAdapter(getApplicationContext(), regularTypeface, measureNames);
		// The spinner lives inside the header view, so it is found there and not through the
		// activity's own layout.
		measureSpinner = (Spinner) headerView.findViewById(R.id.activity_foodtwoactivity_spinner);
		measureSpinner.setAdapter(measureSpinnerAdapter);
		measureSpinner.setOnItemSelectedListener(measureSelectedListener);

		// Заполним listView интерфейсом
		eatingListView = (ListView) findViewById(R.id.activity_foodtwoactivity_listview);
		eatingListView.setOnItemClickListener(eatingClickListener);
		// The adapter is built over the same eatings list that prepareDayTotals and the context
		// menu work on.
		eatingListAdapter = new EatingListAdapter(getApplicationContext(), eatings, regularTypeface, boldTypeface);
		// The header is added before setAdapter, which older Android versions require for a
		// ListView header.
		eatingListView.addHeaderView(headerView);
		eatingListView.setAdapter(eatingListAdapter);
		// Registering the list makes long presses call onCreateContextMenu with the pressed
		// position.
		registerForContextMenu(eatingListView);

		// установим обработчики кнопок pfc
		((ImageButton) headerView.findViewById(R.id.activity_foodtwoactivity_btn_edit_pfcMeasure)).setOnClickListener(pfcButtonListener);
		((ImageButton) headerView.findViewById(R.id.activity_foodtwoactivity_btn_calculate_pfcMeasure)).setOnClickListener(pfcButtonListener);
		((ImageButton) headerView.findViewById(R.id.activity_foodtwoactivity_btn_add_pfcMeasure)).setOnClickListener(pfcButtonListener);

		// Установим кнопку для выызова меню
		((ImageButton) findViewById(R.id.activity_foodtwoactivity_menu_btn)).setOnClickListener(menuButtonListener);

		// The list stays hidden and the progress layout visible until loading finishes elsewhere
		// and swaps them.
		eatingListView.setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.activity_foodtwoactivity_progressbar_linearLayout)).setVisibility(View.VISIBLE);

		// установим шрифты
		((TextView) findViewById(R.id.activity_foodtwoactivity_title)).setTypeface(regularTypeface);
		((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_pfcMeasure_carbs)).setTypeface(regularTypeface);
		((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_pfcMeasure_carbsValue)).setTypeface(boldTypeface);
		((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_pfcMeasure_fat)).setTypeface(regularTypeface);
		((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_pfcMeasure_fatValue)).setTypeface(boldTypeface);
		((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_pfcMeasure_kCal)).setTypeface(regularTypeface);
		((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_pfcMeasure_kCalValue)).setTypeface(boldTypeface);
		((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_pfcMeasure_protein)).setTypeface(regularTypeface);
		((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_pfcMeasure_proteinValue)).setTypeface(boldTypeface);
		((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_pfcMeasure_text)).setTypeface(boldTypeface);
		((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_pfcMeasure_gramm_protein)).setTypeface(regularTypeface);
		((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_pfcMeasure_gramm_fat)).setTypeface(regularTypeface);
		((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_pfcMeasure_gramm_carbs)).setTypeface(regularTypeface);

		((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_textview_selectedDayTotalPFCValues)).setTypeface(regularTypeface);
		((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_selectDay_pfcMeasure_carbsValue)).setTypeface(boldTypeface);
		((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_selectDay_pfcMeasure_fatValue)).setTypeface(boldTypeface);
		((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_selectDay_pfcMeasure_kCalValue)).setTypeface(boldTypeface);
		((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_selectDay_pfcMeasure_proteinValue)).setTypeface(boldTypeface);
		((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_selectDay_pfcMeasure_gramm_protein)).setTypeface(regularTypeface);
		((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_selectDay_pfcMeasure_gramm_fat)).setTypeface(regularTypeface);
		((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_selectDay_pfcMeasure_gramm_carbs)).setTypeface(regularTypeface);
		((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_selectDay_pfcMeasure_protein)).setTypeface(regularTypeface);
		((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_selectDay_pfcMeasure_fat)).setTypeface(regularTypeface);
		((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_selectDay_pfcMeasure_carbs)).setTypeface(regularTypeface);
		((TextView) headerView.findViewById(R.id.activity_foodtwoactivity_selectDay_pfcMeasure_kCal)).setTypeface(regularTypeface);

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Menu entries are added only for rows below the header rows, so a long press on the
		// header gives an empty menu and onContextItemSelected never gets a header position.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		if (headerOffsetApplied) {
			if (info.position > 1) {
				menu.add(0, 0, 1, R.string.global_edit);
				menu.add(0, 1, 2, R.string.global_delete);
			}
		} else {
			if (info.position > 0) {
				menu.add(0, 0, 1, R.string.global_edit);
				menu.add(0, 1, 2, R.string.global_delete);
			}
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 here is handled in onOptionsItemSelected by opening the help screen.
		menu.add(0, 0, 1, R.string.activity_foodoneactivity_menu_help);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Уничтожим adView
		if (adView != null) {
			adView.destroy();
		}

		// Уничтожим задержчки
		if (handler != null) {
			// Removing the pending refreshTask stops it from running against a destroyed activity.
			handler.removeCallbacks(refreshTask);
		}

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		switch (item.getItemId()) {
		case 0:
			intent = new Intent(getApplicationContext(), FoodTwoH.class);
			startActivity(intent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// ПРиостановим adView
		if (adView != null) {
			adView.pause();
		}

		// Приостановим задержчки
		if (handler != null) {
			handler.removeCallbacks(refreshTask);
		}
		// Applies a fade animation to the transition out of this screen.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Для условий проверки
		SharedPreferences preferences = getSharedPreferences("preferences", 0);

		// The rate dialog is shown only when this flag is true, and it defaults to true when it
		// was never stored.
		boolean neverShowRateDialog = preferences.getBoolean("PREFERENCES_APPLICATION_RATING_NEVER_SHOW_RATE_DIALOG", true);
		int counterTotalActivityStarts = preferences.getInt("startsActivitiesCounter[MainActivity]", 0);
		int counterSuccessfullySaving_Eating = preferences.getInt("counterSuccessfullySaving[Eating]", 0);
		int counterSuccessfullySaving_FinishedTraining = preferences.getInt("counterSuccessfullySaving[FinishedTraining]", 0);
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		boolean isConnected = false;
		// Counts a network that is still connecting as connected.
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			isConnected = true;
		}
		// All four conditions must hold: a network, the flag true, more than 20 starts of the main
		// activity, and more than 10 saved eatings or finished trainings.
		if (isConnected == true && neverShowRateDialog == true) {
			// Проверка на количества активити
			if (counterTotalActivityStarts > 20) {
				// Проверка на количество сохранений приёмов пищи или тренировок
				if (counterSuccessfullySaving_Eating > 10 || counterSuccessfullySaving_FinishedTraining > 10) {
					// Checked in onRestart, so it can appear only when the user comes back to this
					// screen, not on its first creation.
					startActivity(new Intent(getApplicationContext(), DialogRateUs.class));
				}
			}
		}
	}

	@Override
	protected void onResume() {
		// Обновим adView
		if (adView != null) {
			adView.resume();
		}

		// Запустим задержку
		if (handler != null) {
			// Schedules refreshTask to run once after refreshDelayMs, 10000 ms, and only when
			// handler has been set.
			handler.postDelayed(refreshTask, refreshDelayMs);
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		// Each start reloads the eatings, so returning from the edit screen shows the changed
		// data.
		pendingRequests = 0;

		// The task receives this activity and fills the eatings list and views through its fields.
		new LoadEatingsTask(this).execute();

		super.onStart();
	}

	/**
	 * Built when the activity is constructed, so the same runnable object is posted in onResume
	 * and removed in onPause and onDestroy.
	 */
	Runnable	refreshTask	= new RefreshRunnable(this);
}
