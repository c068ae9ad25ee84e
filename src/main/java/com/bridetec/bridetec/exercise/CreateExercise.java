/*
 * Builds the create-or-edit screen for a set of exercises, with one TabHost tab per ExerciseItem
 * in exercises and one shared header, list and footer view showing the selected exercise. Static
 * helpers take the activity and rebuild or trim the tabs from exercises, always re-tagging tabs
 * with their index and updating each item's stored tab view. measureList is the adapter's backing
 * list, refilled from the selected exercise's measures through updateMeasures. Child screens
 * report back through onActivityResult, where the request code picks one of these actions: exit
 * confirmation, measure rename, measure insert, measure selection, save, or note edit.
 * ExerciseLoadTask is started on every onStart.
 */
package com.bridetec.bridetec.exercise;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.bridetec.lite.R;
import com.bridetec.bridetec.dialogs.DialogYesNo;
import com.bridetec.bridetec.main.DatabaseHelper;
import app.common2.FontLoader;

import java.util.ArrayList;
import java.util.Locale;

public class CreateExercise extends Activity {

	private Typeface												regularTypeface;
	Typeface														boldTypeface;

	TabHost															tabHost;
	TabHost.TabSpec													tabSpec;
	HorizontalScrollView											tabsScrollView;
	
	/**
	 * Read in onCreate from the "editexerciseNumber" extra, with -1 when absent. -1 means a new
	 * exercise, which picks the dialog texts and the title. The value is passed unchanged to
	 * saveExercises.
	 */
	int																editedExerciseNumber;

	/**
	 * Index into exercises of the shown exercise, starting at -1. onActivityResult and
	 * removeSelectedExercise index exercises with it directly, so it must hold a valid position
	 * before those run.
	 */
	int																selectedIndex								= -1;

	/**
	 * The same list object the ExerciseAdapter is built on in onCreate, so it is refilled in place
	 * and never reassigned.
	 */
	private ArrayList<MeasureItem> 									measureList									= new ArrayList<MeasureItem>();
	ArrayList<MuscleGroupItem>										muscleGroups								= new ArrayList<MuscleGroupItem>();
	ArrayList<ExerciseItem>											exercises									= new ArrayList<ExerciseItem>();

	/**
	 * Localized label plus a trailing space. A tab whose exercise name has one character or fewer
	 * shows this prefix and its 1-based position, so the third tab reads label + "3".
	 */
	String															exerciseTabPrefix;

	boolean															initialized									= true;

	private ExerciseAdapter											exerciseAdapter;
	private ListView												exerciseListView;

	/**
	 * Scratch slots for the most recently inflated tab. onCreate and rebuildTabs copy each one
	 * into its ExerciseItem, which keeps it for later label updates.
	 */
	View															tabView;
	TextView														tabTextView;
	ImageButton														bioMechButton;

	Spinner															muscleGroupSpinner;
	MuscleGroupAdapter												muscleGroupAdapter;

	/**
	 * Inflated once in onCreate and shared by every tab.
	 */
	View															exerciseView;
	View															headerView;

	EditText														exerciseNameEdit;

	

	/**
	 * Created with the activity before onCreate runs. onCreate then attaches them to the spinner,
	 * the name field, the tab host and the buttons.
	 */
	private AdapterView.OnItemSelectedListener						muscleGroupSelectListener 					= new MuscleGroupSelectListener(this);
	private TextWatcher												exerciseNameWatcher 						= new ExerciseNameWatcher(this);
	private TabHost.OnTabChangeListener								tabChangeListener 							= new TabChangeListener(this);
	private View.OnClickListener									clickListener								= new ExerciseClickListener(this);

	/**
	 * Set as the content of every tab spec built in this class.
	 */
	TabHost.TabContentFactory										tabContentFactory							= new TabContentFactoryImpl(this);

	/**
	 * Opens the yes/no dialog under request code 1. A RESULT_OK reply whose "result" extra is true
	 * makes onActivityResult finish the screen without saving.
	 */
	final void showExitDialog() {
		String title;
		String text;

		if (editedExerciseNumber == -1) {
			title = this.getResources().getString(R.string.activity_exercisetwo_createexercise_child_intentExtra_exitWothoutSave_title);
			text = this.getResources().getString(R.string.activity_exercisetwo_createexercise_child_intentExtra_exitWothoutSave_body);
		} else {
			title = this.getResources().getString(R.string.activity_exercisetwo_createexercise_child_intentExtra_exitWothoutSave_title_edit);
			text = this.getResources().getString(R.string.activity_exercisetwo_createexercise_child_intentExtra_exitWothoutSave_body_edit);
		}

		String btnYes = this.getResources().getString(R.string.global_yes);
		String btnNo = this.getResources().getString(R.string.global_no);

		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(), DialogYesNo.class);
		intent.putExtra("title", title);
		intent.putExtra("body", text);
		intent.putExtra("btnYes", btnYes);
		intent.putExtra("bntNo", btnNo);
		this.startActivityForResult(intent, 1);
	}

	/**
	 * Clears and refills measureList rather than replacing it, so the adapter that holds that list
	 * sees the new rows. addAll copies references, so the displayed rows are the same MeasureItem
	 * objects as in the passed list.
	 */
	final void updateMeasures(ArrayList<MeasureItem> tempMeasures) {
		measureList.clear();
		measureList.addAll(tempMeasures);

		exerciseAdapter.notifyDataSetChanged();
	}

	// Returns 1 for Russian, 0 otherwise
	final int getAppLanguage() {
		// Stored "defaultAppLang" 0 gives 0 and 1 gives 1. A missing key reads as -1 and falls
		// back to the device language. Any other stored value leaves 0.
		SharedPreferences mySharedPreferences = getSharedPreferences("preferences", MODE_PRIVATE);
		int defaultAppLang = mySharedPreferences.getInt("defaultAppLang", -1);

		int language = 0;

		switch (defaultAppLang) {
			case 0: {
				language = 0;
				break;
			}
			case 1: {
				language = 1;
				break;
			}
			case -1: {
				// Compares the lower-cased display name of the default locale; a device in English
				// yields "english" and so 0.
				String locale = Locale.getDefault().getDisplayLanguage().toLowerCase();
				
				if (locale.compareTo("русский") == 0) {
					language = 1;
				} else {
					language = 0;
				}
				
				break;
			}
		}

		return language;
	}

	/**
	 * Keeps the last position whose id matches, or position 0 if none does. For example, ids [4,
	 * 7, 9] with muscleGroupId 7 selects position 1.
	 */
	static void selectMuscleGroup(CreateExercise activity, int muscleGroupId) {
		int position = 0;

		for (int i = 0; i < activity.muscleGroups.size(); i++) {
			if (activity.muscleGroups.get(i).id == muscleGroupId) {
				position = i;
			}
		}

		activity.muscleGroupSpinner.setSelection(position);
	}

	/**
	 * Does nothing when selectedIndex is at or past the end of exercises. Otherwise it removes
	 * that item and re-adds the tabs, reusing each remaining exercise's stored tab view instead of
	 * inflating new ones.
	 */
	static void removeSelectedExercise(CreateExercise activity) {
		if (activity.selectedIndex < activity.exercises.size()) {
			activity.exercises.remove(activity.selectedIndex);
			// Kept in a local so the new selection is computed from the removed position, not from
			// selectedIndex after the tab switches below.
			int removedIndex = activity.selectedIndex;

			activity.tabHost.setCurrentTab(0);
			activity.tabHost.clearAllTabs();

			// Tags are reissued as "0", "1", … and default labels are renumbered. After deleting
			// the second of three tabs, the former third tab shows prefix + "2".
			for (int i = 0; i < activity.exercises.size(); i++) {
				if (activity.exercises.get(i).name.length() > 1) {
					activity.exercises.get(i).tabTextView.setText(activity.exercises.get(i).name);
				} else {
					activity.exercises.get(i).tabTextView.setText(new StringBuilder(String.valueOf(activity.exerciseTabPrefix)).append(i + 1).toString());
				}

				activity.tabSpec = activity.tabHost.newTabSpec("" + i);
				activity.tabSpec.setContent(activity.tabContentFactory);
				activity.tabSpec.setIndicator(activity.exercises.get(i).tabView);
				activity.tabHost.addTab(activity.tabSpec);
			}

			// The delete button shows only while more than one exercise remains, so the last one
			// cannot be removed with it.
			if (activity.exercises.size() > 1) {
				((ImageButton) activity.headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_imagebutton_deleteExercise)).setVisibility(View.VISIBLE);
			} else {
				((ImageButton) activity.headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_imagebutton_deleteExercise)).setVisibility(View.GONE);
			}

			// select the tab before the removed one
			int newIndex = removedIndex != 0 ? removedIndex - 1 : removedIndex;
			// Removing index 2 selects 1. Removing index 0 stays at 0, which now holds the former
			// second exercise.
			activity.tabHost.setCurrentTab(newIndex);
		}
	}

	/**
	 * Recreates every tab from exercises, inflating a fresh tab view per item and storing it in
	 * that item so later label changes reach the visible tab. It always ends on tab 0.
	 */
	static void rebuildTabs(CreateExercise activity) {
		activity.tabHost.setCurrentTab(0);
		activity.tabHost.clearAllTabs();

		for (int i = 0; i < activity.exercises.size(); i++) {
			activity.tabView = activity.getLayoutInflater().inflate(R.layout.activity_exercisetwo_createexercise_tabhost_tab, null);
			activity.tabTextView = (TextView) activity.tabView.findViewById(R.id.activity_exercisetwo_createexercise_tabhost_tab_textview);

			// A name of one character or fewer falls back to prefix + position; an exercise named
			// "A" at index 0 shows prefix + "1".
			if (activity.exercises.get(i).name.length() > 1) {
				activity.tabTextView.setText(activity.exercises.get(i).name);
			} else {
				activity.tabTextView.setText(new StringBuilder(String.valueOf(activity.exerciseTabPrefix)).append(i + 1).toString());
			}

			activity.tabTextView.setTypeface(activity.boldTypeface);
			activity.exercises.get(i).tabView = activity.tabView;
			activity.exercises.get(i).tabTextView = activity.tabTextView;

			activity.tabSpec = activity.tabHost.newTabSpec("" + i);
			activity.tabSpec.setContent(activity.tabContentFactory);
			activity.tabSpec.setIndicator(activity.tabView);
			activity.tabHost.addTab(activity.tabSpec);
		}

		if (activity.exercises.size() > 1) {
			((ImageButton) activity.headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_imagebutton_deleteExercise)).setVisibility(View.VISIBLE);
		} else {
			((ImageButton) activity.headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_imagebutton_deleteExercise)).setVisibility(View.GONE);
		}

		activity.tabHost.setCurrentTab(0);
	}

	/**
	 * Back asks for confirmation through showExitDialog instead of closing at once.
	 */
	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request code 1 is started in this class; the other codes come from child screens
		// opened elsewhere with this activity.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1: {
					if (intent.getBooleanExtra("result", false) == true) {
						this.finish();
						overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
					}
					break;
				}
				case 2: {
					// Renames through the database using the selected exercise's id and the
					// "measureName" extra. The helper is closed before the reload task starts.
					DatabaseHelper myDatabaseHelper = new DatabaseHelper(this.getApplicationContext());
					myDatabaseHelper.updateMeasureName(exercises.get(selectedIndex).id, intent.getStringExtra("measureName"));
					myDatabaseHelper.close();

					new ExerciseLoadTask(CreateExercise.this).execute();

					break;
				}
				case 3: {
					DatabaseHelper myDatabaseHelper = new DatabaseHelper(this.getApplicationContext());
					int measureLanguage = getAppLanguage();
					// The new measure is stored with the language value from getAppLanguage, 1 or
					// 0.
					myDatabaseHelper.insertMeasure(intent.getStringExtra("measureName"), measureLanguage);
					myDatabaseHelper.close();

					new ExerciseLoadTask(CreateExercise.this).execute();

					break;
				}
				case 4: {
					// Five parallel arrays: position i of each array describes the same measure.
					int[] outupSelectedMeasureID = intent.getIntArrayExtra("outupSelectedMeasureID");
					String[] outupSelectedMeasureNames = intent.getStringArrayExtra("outupSelectedMeasureNames");
					int[] outupSelectedMeasureUnitID = intent.getIntArrayExtra("outupSelectedMeasureUnitID");
					String[] outupSelectedMeasureUnitLongNames = intent.getStringArrayExtra("outupSelectedMeasureUnitLongNames");
					String[] outupSelectedMeasureUnitShortNames = intent.getStringArrayExtra("outupSelectedMeasureUnitShortNames");

					// The selected exercise's measures are replaced only when all five lengths
					// agree; otherwise they stay as they were.
					if (outupSelectedMeasureID.length == outupSelectedMeasureNames.length && outupSelectedMeasureID.length == outupSelectedMeasureUnitID.length
						&& outupSelectedMeasureID.length == outupSelectedMeasureUnitLongNames.length && outupSelectedMeasureID.length == outupSelectedMeasureUnitShortNames.length) {

						exercises.get(selectedIndex).measures.clear();

						for (int i = 0; i < outupSelectedMeasureID.length; i++) {
							MeasureItem measureItem = new MeasureItem();
							measureItem.id = outupSelectedMeasureID[i];
							measureItem.name = outupSelectedMeasureNames[i];
							measureItem.unitId = outupSelectedMeasureUnitID[i];
							measureItem.unitLongName = outupSelectedMeasureUnitLongNames[i];
							measureItem.unitShortName = outupSelectedMeasureUnitShortNames[i];

							exercises.get(selectedIndex).measures.add(measureItem);
						}

						// Copies the rebuilt list into measureList so the visible rows follow.
						updateMeasures(exercises.get(selectedIndex).measures);
					}
					break;
				}
				case 5: {
					// Writes all exercises in one call, with editedExerciseNumber (-1 for new) and
					// the language value, then closes with the fade animation.
					if (intent.getBooleanExtra("result", false) == true) {
						DatabaseHelper myDatabaseHelper = new DatabaseHelper(this.getApplicationContext());

						int appLanguage = getAppLanguage();
						myDatabaseHelper.saveExercises(exercises, editedExerciseNumber, appLanguage);
						myDatabaseHelper.close();

						this.finish();
						overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
					}
					break;
				}
				case 6: {
					String string = intent.getStringExtra("outputText");

					// An absent or empty "outputText" stores "", so note is not null after this
					// branch. The button then shows the edit icon for a present note and the add
					// icon otherwise.
					if (string != null && string.length() > 0) {
						exercises.get(selectedIndex).note = string;
					} else {
						exercises.get(selectedIndex).note = "";
					}

					if (exercises.get(selectedIndex).note != null && exercises.get(selectedIndex).note.length() > 0) {
						bioMechButton.setImageResource(R.drawable.graphic_global_ico_edit);
					} else {
						bioMechButton.setImageResource(R.drawable.graphic_global_ico_add);
					}

					break;
				}
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {

			// A cancel from code 4 that still carries data holds the current measure list. It
			// refreshes names and units of measures already attached to every exercise, not only
			// the selected one.
			if (intent != null) {
				switch (requestCode) {
					case 4: {
						ArrayList<MeasureItem> tempMeasures = new ArrayList<MeasureItem>();

						int[] outupSelectedMeasureID = intent.getIntArrayExtra("outupSelectedMeasureID");
						String[] outupSelectedMeasureNames = intent.getStringArrayExtra("outupSelectedMeasureNames");
						int[] outupSelectedMeasureUnitID = intent.getIntArrayExtra("outupSelectedMeasureUnitID");
						String[] outupSelectedMeasureUnitLongNames = intent.getStringArrayExtra("outupSelectedMeasureUnitLongNames");
						String[] outupSelectedMeasureUnitShortNames = intent.getStringArrayExtra("outupSelectedMeasureUnitShortNames");

						if (outupSelectedMeasureID.length == outupSelectedMeasureNames.length && outupSelectedMeasureID.length == outupSelectedMeasureUnitID.length
							&& outupSelectedMeasureID.length == outupSelectedMeasureUnitLongNames.length && outupSelectedMeasureID.length == outupSelectedMeasureUnitShortNames.length) {

							for (int i = 0; i < outupSelectedMeasureID.length; i++) {
								MeasureItem measureItem = new MeasureItem();
								measureItem.id = outupSelectedMeasureID[i];
								measureItem.name = outupSelectedMeasureNames[i];
								measureItem.unitId = outupSelectedMeasureUnitID[i];
								measureItem.unitLongName = outupSelectedMeasureUnitLongNames[i];
								measureItem.unitShortName = outupSelectedMeasureUnitShortNames[i];

								tempMeasures.add(measureItem);
							}

							// An attached measure whose id is absent from the returned arrays is
							// dropped, and j-- re-checks the item that moved into its slot. For
							// example, ids [3, 5, 7] against returned [3, 7] remove 5 at j = 1,
							// step back to 0, then check 7 at j = 1.
							for (int i = 0; i < exercises.size(); i++) {
								for (int j = 0; j < exercises.get(i).measures.size(); j++) {
									boolean exists = false;

									for (int k = 0; k < tempMeasures.size(); k++) {
										if (tempMeasures.get(k).id == exercises.get(i).measures.get(j).id) {

											exercises.get(i).measures.get(j).name = tempMeasures.get(k).name;
											exercises.get(i).measures.get(j).unitId = tempMeasures.get(k).unitId;
											exercises.get(i).measures.get(j).unitLongName = tempMeasures.get(k).unitLongName;
											exercises.get(i).measures.get(j).unitShortName = tempMeasures.get(k).unitShortName;

											exists = true;
										}
									}

									if (exists == false) {
										exercises.get(i).measures.remove(j);
										j--;
									}
								}
							}

							// Only the selected exercise's list is copied into measureList for
							// display.
							updateMeasures(exercises.get(selectedIndex).measures);
						}
						break;
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercisetwo_createexercise);

		regularTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_regular.ttf");
		boldTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_bold.ttf");

		// The launch counter defaults to -1, so the first launch stores 0 and the second 1. commit
		// writes synchronously.
		SharedPreferences mySharedPreferences = getSharedPreferences("preferences", MODE_PRIVATE);
		int startsActivitiesCounter = mySharedPreferences.getInt("startsActivitiesCounter[CreateExercise]", -1);
		SharedPreferences.Editor myEditor = mySharedPreferences.edit();
		myEditor.putInt("startsActivitiesCounter[CreateExercise]", ++startsActivitiesCounter);
		myEditor.commit();

		tabsScrollView = (HorizontalScrollView) findViewById(R.id.activity_exercisetwo_createexercise_tabhost_scrollview_tabs);
		editedExerciseNumber = getIntent().getIntExtra("editexerciseNumber", -1);
		
		String exerciseTextString = this.getResources().getString(R.string.activity_exercisetwo_createexercise_child_textview_exercise);
		StringBuilder sb = new StringBuilder();
		exerciseTabPrefix = sb.append(exerciseTextString).append(" ").toString();

		((ImageButton) findViewById(R.id.activity_exercisetwo_createexercise_tabhost_imagebutton_addExercise)).setOnClickListener(clickListener);
		((Button) findViewById(R.id.activity_exercisetwo_createexercise_button_no)).setOnClickListener(clickListener);
		((Button) findViewById(R.id.activity_exercisetwo_createexercise_button_yes)).setOnClickListener(clickListener);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabHost.setOnTabChangedListener(tabChangeListener);

		// The footer button shares the single clickListener with this screen's other buttons.
		View footerView = getLayoutInflater().inflate(R.layout.global_header_footer, null);
		((Button) footerView.findViewById(R.id.global_header_footer_btn)).setTypeface(regularTypeface);
		((Button) footerView.findViewById(R.id.global_header_footer_btn)).setText(R.string.activity_exercisetwo_createexercise_child_footer_button_addMeasure);
		((Button) footerView.findViewById(R.id.global_header_footer_btn)).setOnClickListener(clickListener);

		exerciseView = getLayoutInflater().inflate(R.layout.activity_exercisetwo_createexercise_child, null);

		headerView = getLayoutInflater().inflate(R.layout.activity_exercisetwo_createexercise_child_list_header, null);
		exerciseListView = (ListView) exerciseView.findViewById(R.id.activity_exercisetwo_createexercise_child_listview);
		// The header and footer are added before setAdapter, which ListView required for headers
		// on older Android versions.
		exerciseListView.addHeaderView(headerView);
		exerciseListView.addFooterView(footerView);

		// The adapter holds measureList, so that list object must stay the same for updateMeasures
		// to work.
		exerciseAdapter = new ExerciseAdapter(getApplicationContext(), measureList, regularTypeface);
		exerciseListView.setAdapter(exerciseAdapter);
		muscleGroupSpinner = (Spinner) headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_spinner_muscleGroup);
		muscleGroupAdapter = new MuscleGroupAdapter(getApplicationContext(), regularTypeface, muscleGroups);
		muscleGroupSpinner.setAdapter(muscleGroupAdapter);
		muscleGroupSpinner.setOnItemSelectedListener(muscleGroupSelectListener);

		exerciseNameEdit = (EditText) headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_edittext_exerciseName);
		exerciseNameEdit.addTextChangedListener(exerciseNameWatcher);

		((ImageButton) headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_imagebutton_deleteExercise)).setOnClickListener(clickListener);
		((ImageButton) headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_imagebutton_muscleGroupEdit)).setOnClickListener(clickListener);
		((ImageButton) headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_imagebutton_muscleGroupAddNew)).setOnClickListener(clickListener);
		
		bioMechButton = (ImageButton) headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_imagebutton_bioMech);
		bioMechButton.setOnClickListener(clickListener);

		// Edit mode changes only the title here; the rest of the setup is the same for both modes.
		if (editedExerciseNumber != -1) {
			((TextView) findViewById(R.id.activity_exercisetwo_createexercise_textview_title)).setText(R.string.activity_exercisetwo_createexercise_textview_title_edit);
		}

		// The screen always starts with one blank exercise whose tab is tagged "0" and labelled
		// prefix + "1".
		exercises.add(new ExerciseItem());
		tabView = getLayoutInflater().inflate(R.layout.activity_exercisetwo_createexercise_tabhost_tab, null);
		tabTextView = (TextView) tabView.findViewById(R.id.activity_exercisetwo_createexercise_tabhost_tab_textview);
		StringBuilder sb1 = new StringBuilder();
		tabTextView.setText(sb1.append(exerciseTabPrefix).append(exercises.size()).toString());
		tabTextView.setTypeface(boldTypeface);
		exercises.get(exercises.size() - 1).tabView = tabView;
		exercises.get(exercises.size() - 1).tabTextView = tabTextView;

		tabSpec = tabHost.newTabSpec("0");
		tabSpec.setContent(tabContentFactory);
		tabSpec.setIndicator(tabView);
		tabHost.addTab(tabSpec);

		((TextView) findViewById(R.id.activity_exercisetwo_createexercise_textview_title)).setTypeface(regularTypeface);
		((Button) findViewById(R.id.activity_exercisetwo_createexercise_button_no)).setTypeface(regularTypeface);
		((Button) findViewById(R.id.activity_exercisetwo_createexercise_button_yes)).setTypeface(regularTypeface);

		((EditText) headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_edittext_exerciseName)).setTypeface(boldTypeface);

		((TextView) headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_textview_exerciseName)).setTypeface(regularTypeface);
		((TextView) headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_textview_measures)).setTypeface(regularTypeface);
		((TextView) headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_textview_muscleGroup)).setTypeface(regularTypeface);
		((TextView) headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_textview_biomech)).setTypeface(regularTypeface);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The fade transition is applied on every pause, including when a child screen opens.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	@Override
	protected void onStart() {
		// Started before super.onStart each time the screen becomes visible, including on return
		// from child screens.
		new ExerciseLoadTask(CreateExercise.this).execute();
		super.onStart();
	}
}
