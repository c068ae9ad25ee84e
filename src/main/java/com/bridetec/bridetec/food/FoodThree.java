/*
 * Shows the dishes of one meal on one date in a list and keeps that list in step with the
 * database. The date, meal number, meal name, meal time and measure id come from the launching
 * intent and are reused as keys for every insert and delete. A dish returned from a sub-activity
 * under request code 1300 is saved with a fresh id and appended to the list. A long-press on a
 * dish deletes it from both the database and the list. Ad display is started in onStart, while
 * onResume, onPause and onDestroy resume, pause or destroy adView and schedule or cancel
 * adRefresher when adView and handler are set.
 */
package com.bridetec.bridetec.food;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetec.lite.R;
import com.bridetec.bridetec.help.FoodThreeH;
import com.bridetec.bridetec.main.DatabaseHelper;
import app.common2.FontLoader;

import java.util.ArrayList;

public class FoodThree extends Activity {
	// ------------------------------------------------------------------------
	// VARIABLES
	// ------------------------------------------------------------------------

	// Layout.
	ListView listView;

	// Variables for listview.
	View footerView;
	EntryAdapter adapter;
	/**
	 * Holds DiaryEntry objects and is shared with the adapter, so every change here must be
	 * followed by adapter.notifyDataSetChanged() for the list to redraw.
	 */
	ArrayList entries = new ArrayList<>();
	private int unusedCount = 0;
	private boolean pendingFlag = false;
	/**
	 * When true, list row 0 is a header, so a list position maps to entries index position - 1.
	 */
	boolean hasHeaderView = false;

	// Data variables.
	int year;
	int month;
	int monthDay;
	private int weekDay;
	int eatingNum;
	private int eatingHour;
	private int eatingMin;
	private int measureId;
	private String eatingName;

	// Typefaces.
	private Typeface regularTypeface;
	private Typeface boldTypeface;

	// Adsmod handlers.
	com.google.android.gms.ads.AdView adView;
	Handler handler;
	/**
	 * Delay in milliseconds before the refresher runs, 10000 ms being 10 seconds.
	 */
	long adRefreshDelay = 10000L;
	/**
	 * The same instance is posted in onResume and removed in onPause and onDestroy;
	 * removeCallbacks only cancels a runnable that matches the one posted.
	 */
	Runnable adRefresher = new RefreshRunnable(this);
	private View.OnClickListener menuClickListener = new MenuClickListener3(this);

	// ------------------------------------------------------------------------
	// ACTIVITY RESULT METHOD
	// ------------------------------------------------------------------------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Results other than RESULT_OK, such as a cancelled pick, add nothing and only reach
		// super.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			// Stores the returned product for this meal and adds it to the list.
			case 1300:

				DishItem dish = new DishItem();

				dish.name = intent.getStringExtra("productName");
				dish.weightValue = intent.getDoubleExtra("weightValue", 0);
				dish.weightValueCoefficient = intent.getIntExtra("weightValueCoefficient", 1);
				dish.weightValueName = intent.getStringExtra("weightValueName");
				dish.protein = intent.getDoubleExtra("productProtein", 0);
				dish.fat = intent.getDoubleExtra("productFat", 0);
				dish.carbs = intent.getDoubleExtra("productCarbs", 0);
				dish.kcal = intent.getDoubleExtra("productKcal", 0);

				// The new id is one more than the largest id in the list, so ids stay unique
				// within this meal; for ids 1, 4 and 2 it is 5, and for an empty list it is 1.
				int maxId = 0;

				for (int i = 0; i < entries.size(); i++) {
					if (((DiaryEntry) entries.get(i)).id > maxId) {
						maxId = ((DiaryEntry) entries.get(i)).id;
					}
				}

				int id = maxId + 1;

				// The dish is written to the database before it is shown, using the date and meal
				// keys taken from the intent in onCreate.
				DatabaseHelper db = new DatabaseHelper(getApplicationContext());
				db.addDish(year, month, monthDay, weekDay, eatingHour, eatingMin, measureId, eatingNum,
						eatingName, dish, id);
				db.close();

				DiaryEntry entry = new DiaryEntry();

				entry.id = id;
				entry.name = dish.name;
				// Total weight is the entered value times its unit coefficient, for example 2
				// servings of 50 give 100.
				entry.weight = dish.weightValue * dish.weightValueCoefficient;
				// Nutrient values are per 100 weight units and are scaled to the dish weight;
				// protein 12 at weight 150 gives 12 * 150 / 100 = 18.
				entry.protein = (dish.protein * entry.weight) / 100;
				entry.fat = (dish.fat * entry.weight) / 100;
				entry.carbs = (dish.carbs * entry.weight) / 100;
				entry.kcal = (dish.kcal * entry.weight) / 100;

				entries.add(entry);
				adapter.notifyDataSetChanged();

				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	// ------------------------------------------------------------------------
	// CONTEXT MENU FOR LISTVIEW METHOD
	// ------------------------------------------------------------------------

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// The position counts every list row, including a header row when one exists.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		int position = info.position;

		if (hasHeaderView) {
			position--;
		}

		switch (item.getItemId()) {
		case 0:

			DatabaseHelper db = new DatabaseHelper(getApplicationContext());

			// The database row is found by date, meal number and the entry's stored id, not by its
			// list position.
			db.deleteDish(year, month, monthDay, eatingNum, ((DiaryEntry) entries.get(position)).id);

			entries.remove(entries.get(position));

			adapter.notifyDataSetChanged();
			db.close();

			break;
		}
		// Returns super's result whether or not the delete item was handled.
		return super.onContextItemSelected(item);
	}

	// ------------------------------------------------------------------------
	// ACTIVITY LIFECYCLE METHODS
	// ------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foodthreeactivity);

		// Set typefaces.
		regularTypeface = FontLoader.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
		boldTypeface = FontLoader.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

		// Shows help to user at first launch.
		{
			SharedPreferences sp = getSharedPreferences("preferences", MODE_PRIVATE);
			// The counter starts at -1 when absent, so the first launch stores 0 and the check
			// below passes only then; on the second launch 0 is read, 1 is stored and 1 - 1 is not
			// -1.
			int startsCounter = sp.getInt("startsActivitiesCounter[FoodThree]", -1);
			SharedPreferences.Editor ed = sp.edit();
			ed.putInt("startsActivitiesCounter[FoodThree]", ++startsCounter);
			// commit writes synchronously, so the incremented count is saved before the help
			// screen opens.
			ed.commit();

			if (startsCounter - 1 == -1) {
				Intent i = new Intent(getApplicationContext(), FoodThreeH.class);
				startActivity(i);
			}
		}

		// Initialize Data variables.
		{
			Intent intent = getIntent();
			eatingName = intent.getStringExtra("eatingName");
			// These defaults apply only when the launcher omits an extra.
			year = intent.getIntExtra("year", 2000);
			month = intent.getIntExtra("month", 1);
			monthDay = intent.getIntExtra("monthDay", 1);
			weekDay = intent.getIntExtra("weekDay", 0);
			eatingNum = intent.getIntExtra("eatingNum", 1);
			measureId = intent.getIntExtra("measureID", -1);
			eatingHour = intent.getIntExtra("eatingTimeHour", 0);
			eatingMin = intent.getIntExtra("eatingTimeMin", 0);

			((TextView) findViewById(R.id.activity_foodthreeactivity_title)).setText(intent.getStringExtra(
					"eatingName").toUpperCase());
		}

		// Initialize layout and other parts of View.
		{
			// Initialize footer View. It is added to the ListView before the
			// adapter is set.
			footerView = getLayoutInflater().inflate(R.layout.global_header_footer, null);
			((Button) footerView.findViewById(R.id.global_header_footer_btn))
					.setTypeface(regularTypeface);
			((Button) footerView.findViewById(R.id.global_header_footer_btn)).setText(R.string.activity_foodthreeactivity_listView_footer);
			((Button) footerView.findViewById(R.id.global_header_footer_btn))
					.setOnClickListener(footerClickListener);

			// Initialize adapter and listview.
			adapter = new EntryAdapter(getApplicationContext(), entries, regularTypeface,
					boldTypeface);
			listView = (ListView) findViewById(R.id.activity_foodthreeactivity_listview);
			// footerClickListener is a field initializer, so it is already set when onCreate
			// attaches it, even though it is declared at the end of the class.
			listView.addFooterView(footerView);
			listView.setAdapter(adapter);
			// Registering makes a long-press on any row call onCreateContextMenu, which then
			// decides whether a delete item is offered.
			this.registerForContextMenu(listView);

			((ImageButton) findViewById(R.id.activity_foodthreeactivity_menu_btn))
					.setOnClickListener(menuClickListener);

			// Apply regularTypeface.
			((TextView) findViewById(R.id.activity_foodthreeactivity_title))
					.setTypeface(regularTypeface);
		}
	}

	@Override
	protected void onDestroy() {
		// Destroys adView.
		if (adView != null) {
			adView.destroy();
		}

		// Removes callbacks for ads refresher.
		if (handler != null) {
			// Cancelling here keeps a pending refresh from running after the activity is gone.
			handler.removeCallbacks(adRefresher);
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Pauses adView.
		if (adView != null) {
			adView.pause();
		}

		// Removes callbacks for ads refresher.
		if (handler != null) {
			handler.removeCallbacks(adRefresher);
		}

		// Applies the fade animations to the transition at pause.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Resumes adView.
		if (adView != null) {
			adView.resume();
		}

		// Schedules the ads refresher.
		if (handler != null) {
			// The first refresh runs only after the full delay; after onPause removes it, each
			// resume posts it again.
			handler.postDelayed(adRefresher, adRefreshDelay);
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		// Starts LoadAdsTask.
		new LoadAdsTask(this).execute();
		// The ad loading task is started before super.onStart on every start, including each
		// return from another activity.
		super.onStart();
	}

	// ------------------------------------------------------------------------
	// MENUS METHODS
	// ------------------------------------------------------------------------

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		if (info.targetView == footerView) {
			// The footer row gets no delete item.
		} else if (hasHeaderView) {
			// With a header present, position 0 is that header and gets no menu item.
			if (info.position == 0) {
				// do nothing
			} else {
				// Item id 0 is the id that onContextItemSelected treats as delete.
				menu.add(0, 0, 1, R.string.global_delete);
			}

		} else {
			menu.add(0, 0, 1, R.string.global_delete);
		}

		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is matched in onOptionsItemSelected and opens the same help screen shown on
		// first launch.
		menu.add(0, 0, 1, R.string.activity_foodoneactivity_menu_help);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			Intent i = new Intent(getApplicationContext(), FoodThreeH.class);
			startActivity(i);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	// ------------------------------------------------------------------------
	// CLICK LISTENERS
	// ------------------------------------------------------------------------

	private View.OnClickListener footerClickListener = new FooterClickListener(this);
}
