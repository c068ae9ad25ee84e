/*
 * Lets the user create, edit, delete, share and pick as default daily protein, fat and
 * carbohydrate rates, each with a kcal total. A list header holds the name and value fields. Their
 * text watchers keep three double fields and the shown kcal in step, and the save button either
 * inserts a new row or updates the row in editedMeasureId through DatabaseHelper, then reloads the
 * list with LoadRatesTask. Context menu actions on a row use the entry of rates at the position
 * stored in that row's tag. The chosen default rate lives in the "preferences" store and is
 * mirrored in defaultMeasureId.
 */
package com.bridetec.bridetec.food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.TextView;

import com.common.util.RatingFormatter;
import com.bridetec.lite.R;
import com.bridetec.bridetec.dialogs.DialogYesNo;
import com.bridetec.bridetec.main.DatabaseHelper;
import app.common2.FontLoader;

import java.util.ArrayList;

/**
 * The screen works in two modes: while editedMeasureId is -1 the save button inserts a new rate,
 * and any other value makes it update the row with that id. Edit mode starts either from intent
 * extras in onCreate or from the context menu's edit item, and every save returns it to insert
 * mode.
 */
public class FoodOneSetTheRateOfPFC extends Activity {


	Activity activity;
	Typeface typefaceRegular, typefaceBold;
	ListView listView;
	View headerView;
	/**
	 * Read only as the number after "Rate " when a new rate is saved with an empty name.
	 */
	int rateCounter = 0;
	/**
	 * Every read casts the element to PfcRateItem. A position from a row tag must be a valid index
	 * here, or get() throws IndexOutOfBoundsException.
	 */
	ArrayList rates; // contains all rates fromDB
	int rateIndex = 0;

	// from EditFields
	double proteinValue = 0, fatValue = 0, carbsValue = 0;
	/**
	 * selectedPosition is taken from the tag of the view whose context menu was opened.
	 * editedPosition copies it when the edit item is chosen.
	 */
	private int selectedPosition, editedPosition;
	/**
	 * A value of -1 means no default rate is stored, or no rate is being edited.
	 */
	int defaultMeasureId = -1, editedMeasureId = -1;

	// -----------------DONE WITH ALL VARIABLES-----------------//

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Content View
		setContentView(R.layout.activity_foodoneactivity_set_the_rate_of_pfc);

		// Set Global Font	
		typefaceRegular = FontLoader.loadTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
		typefaceBold = FontLoader.loadTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

		// Get general PREFERENCES
		SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
		// Open Activity and Update Number of Opens Counter
		int	countStartsActivity = preferences.getInt("startsActivitiesCounter[FoodOneSetTheRateOfOFC]", -1);
		// The stored count defaults to -1, so the first opening writes 0 and the second writes 1.
		SharedPreferences.Editor ed = preferences.edit();
		ed.putInt("startsActivitiesCounter[FoodOneSetTheRateOfOFC]", countStartsActivity + 1);
		ed.commit();
		// Get Activity
		activity = this;
		// Create Listview
		listView = (ListView) findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview);
		// Create Listview Header
		headerView = getLayoutInflater().inflate(R.layout.activity_foodoneactivity_set_the_rate_of_pfc_listview_header, listView, false);
		// Set TextListeners to header EditTexts
		((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_protein_value)).addTextChangedListener(proteinWatcher);
		((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_fat_value)).addTextChangedListener(fatWatcher);
		((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_carbs_value)).addTextChangedListener(carbsWatcher);
		// Set ClickListener on Save Button
		((Button) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_btn_save)).setOnClickListener(saveClickListener);
		// Set ClickListener on Menu Button
		((ImageButton) findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_menu_btn)).setOnClickListener(menuClickListener);

		// EDIT MODE
		// Have receive data from other activity, and put it to fields
		Intent intent = getIntent();
		// The default id is read before the edit check, so the checkbox comparison below can use
		// it.
		defaultMeasureId = getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("defaultPFCMeasureID", -1);
		// Edit mode starts only when the caller passes an id other than -1.
		if (intent.getIntExtra("editedMeasureID", -1) != -1) {
			// Setting the three value fields fires their watchers, which recompute the kcal text.
			// The kcal field is written after them, so the passed kcal value is the one left on
			// screen.
			editedMeasureId = intent.getIntExtra("editedMeasureID", -1);
			((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_rate_name)).setText("" + intent.getStringExtra("editedMeasureName"));
			((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_protein_value)).setText("" + intent.getDoubleExtra("editedMeasureProtein", 0));
			((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_fat_value)).setText("" + intent.getDoubleExtra("editedMeasureFat", 0));
			((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_carbs_value)).setText("" + intent.getDoubleExtra("editedMeasureCarbs", 0));
			((TextView) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_kCal_value)).setText("" + intent.getDoubleExtra("editedMeasureKCal", 0));
			// The checkbox is ticked only when the rate being edited is the current default.
			if (editedMeasureId == defaultMeasureId)
				((CheckBox)headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_checkbox)).setChecked(true);
			else
				((CheckBox)headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_checkbox)).setChecked(false);
		}

		// Set Fonts //
		((TextView) findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_title)).setTypeface(typefaceRegular);
		((TextView) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_activity_description)).setTypeface(typefaceBold);
		((TextView) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_rateName)).setTypeface(typefaceRegular);
		((TextView) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_protein)).setTypeface(typefaceRegular);
		((TextView) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_protein_gramm)).setTypeface(typefaceRegular);
		((TextView) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_fat)).setTypeface(typefaceRegular);
		((TextView) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_fat_gramm)).setTypeface(typefaceRegular);
		((TextView) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_carbs)).setTypeface(typefaceRegular);
		((TextView) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_carbs_gramm)).setTypeface(typefaceRegular);
		((TextView) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_kCal)).setTypeface(typefaceRegular);
		((TextView) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_btn_stored_rates)).setTypeface(typefaceBold);
		((CheckBox) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_checkbox)).setTypeface(typefaceRegular);
		((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_rate_name)).setTypeface(typefaceBold);
		((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_protein_value)).setTypeface(typefaceBold);
		((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_fat_value)).setTypeface(typefaceBold);
		((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_carbs_value)).setTypeface(typefaceBold);
		((TextView) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_kCal_value)).setTypeface(typefaceBold);
		((Button) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_btn_save)).setTypeface(typefaceRegular);
		
		
		//----------------------// --------------- //---------------------//


		
	}
	/**
	 * The rates reload every time the activity becomes visible again, for example after returning
	 * from FoodOneCalculate.
	 */
	@Override
	protected void onStart() {
		// Load PFC rates
		new LoadRatesTask(this).execute();

		super.onStart();

	}
	/**
	 * Replaces the window transition with the fade animations from the anim resources.
	 */
	@Override
	protected void onPause() {
		// Set Animation Effect of animation
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

		super.onPause();
	}
	/**
	 * Id 1 here is matched by onOptionsItemSelected. It is separate from the context menu ids,
	 * which live in their own menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Main Menu
		menu.add(0, 1, 1, R.string.activity_foodoneactivity_menu_calculate_pfc_measure);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// Launch Activity
			startActivity(new Intent(getApplicationContext(), FoodOneCalculate.class));
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * The four items get ids 0 to 3, which onContextItemSelected switches on.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {		
		// Context Menu
		menu.add(0, 0, 1, R.string.global_edit);
		menu.add(0, 1, 2, R.string.global_delete);
		menu.add(0, 2, 3, R.string.global_select_for_default);
		menu.add(0, 3, 4, R.string.global_share);
		// The row view must carry an Integer tag. Any other type throws ClassCastException, and a
		// null tag throws NullPointerException on unboxing.
		selectedPosition = (Integer)v.getTag();
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {	
		// Start Edit Mode
		switch (item.getItemId()) {
		case 0:
			// Set "Item Rate" FroM ArrayList TO Header
			editedPosition = selectedPosition;
			// Storing the row's id switches the save button to update mode for this rate. As in
			// onCreate, the kcal field is written last, so the stored kcal, not the watcher's sum,
			// stays shown.
			editedMeasureId = ((PfcRateItem)rates.get(editedPosition)).id;
			((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_rate_name)).setText(((PfcRateItem)rates.get(editedPosition)).name);
			((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_protein_value)).setText(RatingFormatter.formatNumber(((PfcRateItem)rates.get(editedPosition)).protein));
			((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_fat_value)).setText(RatingFormatter.formatNumber(((PfcRateItem)rates.get(editedPosition)).fat));
			((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_carbs_value)).setText(RatingFormatter.formatNumber(((PfcRateItem)rates.get(editedPosition)).carbs));
			((TextView) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_kCal_value)).setText(RatingFormatter.formatNumber((((PfcRateItem)rates.get(editedPosition)).kcal)));
			if (editedMeasureId == defaultMeasureId)
				((CheckBox)headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_checkbox)).setChecked(true);
			else
				((CheckBox)headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_checkbox)).setChecked(false);
			// Select ListView in order to set focus from top of listView
			listView.setSelection(0);
			break;
		// Deleting first checks whether any row of the food table refers to this measure id. If
		// so, the user must confirm in DialogYesNo. If not, the rate is deleted at once.
		case 1:
			// Start with Clear DB
			// Open DB
			DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());	
			// Watch if table has measures
			if (dbHelper.hasRecords("food", "pfcMeasureID", Integer.toString(((PfcRateItem)rates.get(selectedPosition)).id))) {
				// if table HAS entries, continue
				// Close DB (need open it later
				dbHelper.close();
				// Ask for confirmation with DialogYesNo
				Intent intent = new Intent(getApplicationContext(), DialogYesNo.class);
					intent.putExtra("title", getApplicationContext().getResources().getString(R.string.activity_foodoneactivity_set_the_rate_of_pfc_dialog_title));
					intent.putExtra("body", getApplicationContext().getResources().getString(R.string.activity_foodoneactivity_set_the_rate_of_pfc_dialog_body));
				// The result comes back through onActivityResult with request code 11. The delete
				// there reads rates at selectedPosition, so that position must still point to the
				// same rate when the result arrives.
				startActivityForResult(intent, 11);
			} else {
				// if table has NO entries, continue
				// Delete Measure
					dbHelper.deletePfcMeasures(new String[]{Integer.toString(((PfcRateItem)rates.get(selectedPosition)).id)});
					// When the deleted rate was the default, the preferences are reset to id -1
					// and zero values, so no default refers to a missing row.
					dbHelper.close();
					// Check "Default Measure" Preferences. If Measure should be deleted, so clean it.
					if (((PfcRateItem)rates.get(selectedPosition)).isDefault)
						saveDefaultPfc(-1, 0, 0, 0, 0);
					// The reload refreshes the list after the delete.
					new LoadRatesTask(this).execute();					
			}
			break;
			
		// The chosen rate's id and values become the default in the preferences and in
		// defaultMeasureId, and then the list is reloaded.
		case 2:
			// Save SELECTED Measure as DEFAULT to preferences

			saveDefaultPfc(((PfcRateItem)rates.get(selectedPosition)).id, 
					((PfcRateItem)rates.get(selectedPosition)).protein, 
					((PfcRateItem)rates.get(selectedPosition)).fat, 
					((PfcRateItem)rates.get(selectedPosition)).carbs, 
					((PfcRateItem)rates.get(selectedPosition)).kcal);
			
			new LoadRatesTask(this).execute();

			break;

		// The message holds the rate's name in quotes and a second line with protein, fat, carbs
		// and kcal, each after its label string.
		case 3:
			// Share evaluation
			// Message
			String message = getString(R.string.activity_foodoneactivity_set_the_rate_of_pfc_contextMenu_share_DailyPfcRate)
					+ " \"" + ((PfcRateItem)rates.get(selectedPosition)).name + "\""
					+ "\n" + getString(R.string.activity_foodoneactivity_set_the_rate_of_pfc_contextMenu_share_DailyPfcRate_protein) + " "
					+ RatingFormatter.formatNumber(((PfcRateItem)rates.get(selectedPosition)).protein) + " "
					+ getString(R.string.activity_foodoneactivity_set_the_rate_of_pfc_contextMenu_share_DailyPfcRate_fat) + " "
					+ RatingFormatter.formatNumber(((PfcRateItem)rates.get(selectedPosition)).fat) + " "
					+ getString(R.string.activity_foodoneactivity_set_the_rate_of_pfc_contextMenu_share_DailyPfcRate_carbs) + " "
					+ RatingFormatter.formatNumber(((PfcRateItem)rates.get(selectedPosition)).carbs) + " "
					+ getString(R.string.activity_foodoneactivity_set_the_rate_of_pfc_contextMenu_share_DailyPfcRate_kCal) + " "
					+ RatingFormatter.formatNumber(((PfcRateItem)rates.get(selectedPosition)).kcal);

			// A plain-text ACTION_SEND is wrapped in a chooser, so the user picks the receiving
			// app on every share.
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND); 
			shareIntent.setType("text/plain");
			// Set hashtags as subject
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, FoodOneSetTheRateOfPFC.this.getString(R.string.activity_foodoneactivity_set_the_rate_of_pfc_contextMenu_share_hashtags));

			// Set message as TEXT of user share
			shareIntent.putExtra(Intent.EXTRA_TEXT, message);


			// Start share chooser
			startActivity(Intent.createChooser(shareIntent, 
					FoodOneSetTheRateOfPFC.this.getString(R.string.activity_foodtwoactivity_addeatingactivity_shareEatingPfcResult_shareWith)));

			break;

		default:
			break;
		}

		// Every branch ends here and returns the superclass result rather than true.
		return super.onContextItemSelected(item);
	}
	/**
	 * A delete happens only for request code 11 with RESULT_OK and a "result" extra of true. A
	 * cancel or a false answer leaves the rate in place.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result of the delete confirmation dialog
		if (requestCode == 11 && resultCode == RESULT_OK) {		
			// If Boolean Value is "true", so user choose "Delete Measure"
			if (data.getBooleanExtra("result", false)) {
				// Delete Measures
				// Open DB 
				DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());	
				// Delete Measure
				dbHelper.deletePfcMeasures(new String[]{Integer.toString(((PfcRateItem)rates.get(selectedPosition)).id)});
				// Close DB (need open it later
				dbHelper.close();
				// Check "Default Measure" Preferences. If Measure should be deleted, so clean it.
				if (((PfcRateItem)rates.get(selectedPosition)).isDefault)
					saveDefaultPfc(-1, 0, 0, 0, 0);
				// Reload rates
				new LoadRatesTask(this).execute();
			}

		} 

	}
	/**
	 * Turns text into a double and falls back to 0 when parsing fails. For example, "" and "abc"
	 * give 0, "2.5" gives 2.5, and a comma decimal such as "2,5" also gives 0. A null input is not
	 * caught.
	 */
	static double parseDoubleOrZero (String input){

		double output = 0;
		try {
			output = Double.parseDouble(input);
		} catch (NumberFormatException e) {

		}
		return output;

	}
	//----------------------TextWatcher----------------//
	private TextWatcher proteinWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {


		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// This runs on every edit, so partial input such as "1." parses to 1.0 and an emptied
			// field becomes 0, and the kcal view follows each keystroke.
			proteinValue = parseDoubleOrZero(s.toString());
			updateKcalView();

		}
		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	private TextWatcher fatWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// This works the same way as the protein watcher, but for the fat field.
			fatValue = parseDoubleOrZero(s.toString());
			updateKcalView();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	private TextWatcher carbsWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// This works the same way as the protein watcher, but for the carbs field.
			carbsValue = parseDoubleOrZero(s.toString());
			updateKcalView();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * The shown value is 4 kcal per gram of protein and carbs plus 9 per gram of fat, e.g. 100,
	 * 70 and 300 show 2230. Each
	 * watcher calls this after storing its own field, so the view always reflects the last parsed
	 * values.
	 */
	final void updateKcalView ()
	{
		((TextView) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_kCal_value))
		.setText(RatingFormatter.formatNumber(4 * proteinValue + 9 * fatValue + 4 * carbsValue));
	}

//----------------------END TextWatcher----------------------//

	//-----------------------------ClICK LISTENERS-------------------------//

	private OnClickListener menuClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// The popup is anchored to the header menu button.
			PopupMenu menu = new PopupMenu(activity, findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_menu_btn));
			menu.getMenuInflater().inflate(R.menu.activity_foodoneactivity_set_the_rate_of_pfc_menu, menu.getMenu());
			 
			menu.show();

			// The listener is attached after show(), which still works because item clicks can
			// only come later.
			menu.setOnMenuItemClickListener(new OnMenuItemClickListener() {

	            public boolean onMenuItemClick(MenuItem item) {
	                switch (item.getItemId()) {
	                    // This item opens the same calculator as the options menu item with id 1.
	                    case R.id.activity_foodoneactivity_set_the_rate_of_pfc_menu_calcMealRate:
	                    	// Launch Activity
	            			startActivity(new Intent(getApplicationContext(), FoodOneCalculate.class));
	            			return true;
	                }

	                // Any other item is reported as not handled.
	                return false;
	            }
	        });
			
		}
	};
	private OnClickListener saveClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			
			// In insert mode, an empty name gets a generated one. In update mode, the name is
			// saved as typed, even when it is empty.
			EditText nameField = (EditText)headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_rate_name);
			// When no rate is being edited, a new rate is inserted using the watcher values, named
			// "Rate " plus rateCounter if the name is empty. Otherwise the row with editedMeasureId
			// is updated, re-reading every field from the header.
			if (editedMeasureId == -1) {
				// Open DB 
				DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());	
				// Add Value to DB
				dbHelper.addPfcMeasure("".equals(nameField.getText().toString()) ? "Rate " + rateCounter : nameField.getText().toString(),
						Double.toString(proteinValue), Double.toString(fatValue), Double.toString(carbsValue),
						Double.toString(4 * proteinValue + 9 * fatValue + 4 * carbsValue));
				// The new row has the highest id, so a checked default below is stored under it.
				editedMeasureId = dbHelper.getLastMeasureId();
				// Close DB (need open it later)
				dbHelper.close();
			} else {
				// Open DB 
				DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());		
				// Update Entry
				dbHelper.updatePfcMeasure(editedMeasureId, ((EditText)headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_rate_name)).getText().toString(), 
						FoodOneSetTheRateOfPFC.parseDoubleOrZero(((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_protein_value)).getText().toString()),
						FoodOneSetTheRateOfPFC.parseDoubleOrZero(((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_fat_value)).getText().toString()),
						FoodOneSetTheRateOfPFC.parseDoubleOrZero(((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_carbs_value)).getText().toString()),
						FoodOneSetTheRateOfPFC.parseDoubleOrZero(((TextView) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_kCal_value)).getText().toString()));
				// Close DB (need open it later)
				dbHelper.close();			
			}

			// When the box is ticked, the default is stored under editedMeasureId, which is either
			// the new row's id or the edited id, with the values read again from the header. An
			// unticked box leaves any stored default unchanged.
			if (((CheckBox)headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_checkbox)).isChecked())
				// Save Default Measure to preferences
				saveDefaultPfc(editedMeasureId, 
						FoodOneSetTheRateOfPFC.parseDoubleOrZero(((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_protein_value)).getText().toString()),
						FoodOneSetTheRateOfPFC.parseDoubleOrZero(((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_fat_value)).getText().toString()),
						FoodOneSetTheRateOfPFC.parseDoubleOrZero(((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_carbs_value)).getText().toString()),
						FoodOneSetTheRateOfPFC.parseDoubleOrZero(((TextView) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_kCal_value)).getText().toString()));
			// The reload starts before the fields are cleared.
			new LoadRatesTask(FoodOneSetTheRateOfPFC.this).execute(); // Update List of Measures

			// Clearing the value fields below fires the watchers. Each gets "" and
			// parseDoubleOrZero makes it 0, so the three doubles are back at zero for the next
			// insert.
			editedMeasureId = -1; // set Edit Mode state default

			// Clear fields
			((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_rate_name)).setText("");
			((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_protein_value)).setText("");
			((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_fat_value)).setText("");
			((EditText) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_carbs_value)).setText("");
			((TextView) headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_kCal_value)).setText("0");
			
			// Set checkbox state to default
			((CheckBox)headerView.findViewById(R.id.activity_foodoneactivity_set_the_rate_of_pfc_listview_header_checkbox)).setChecked(false);

			
			// Scroll up
			listView.setSelection(0);

		}
	};

	//--------------------//SUPPORT CLASS AND INTERFACE//----------------------//
	final void saveDefaultPfc (int pfcId, double inputProtein, double inputFat , double inputCarbs, double inputKcal) {
		
		// Passing -1 and zeros clears the default. The values are stored as floats, so they lose
		// some double precision.
		SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("defaultPFCMeasureID", pfcId);
		// The in-memory copy is updated too, so later checkbox comparisons match without reading
		// the preferences again.
		defaultMeasureId = pfcId;
		editor.putFloat("defaultPFCprotein", (float)inputProtein);
		editor.putFloat("defaultPFCfat", (float)inputFat);
		editor.putFloat("defaultPFCcarbs", (float)inputCarbs);
		editor.putFloat("defaultPFCkcal", (float)inputKcal);
		// commit() writes synchronously, so the default is already on disk when this method
		// returns.
		editor.commit();
	}

}
