/*
 * Runs a screen where the user builds one or more exercises, one per tab, and either saves them as
 * new or writes back changes to an existing exercise. Each tab matches one ViewState in exercises,
 * and the tab tag is the index string of that entry. All tabs share a single content view, so a
 * tab change reloads the name field, measure list, muscle group spinner and biomechanics icon from
 * the selected ViewState, and later edits write back into it. Muscle groups, plus the stored
 * exercises in edit mode, load on a background task started in onStart. Dialog activities report
 * back through onActivityResult, keyed by the request codes.
 */
package bridetec.ui.screens.exercise.screenCreate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import app.base.BaseActivity;
import app.common2.AppUtils;
import app.exercise.groups.ExerciseGroup;
import app.storage2.AppTypefaces;
import app.ui.adapter.ExerciseItem;
import app.ui.adapter.SpinnerAdapter;
import app.ui.adapter.TimerListAdapter;
import app.ui.adapter.ViewState;

import com.bridetec.lite.R;

import java.util.ArrayList;

import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.DialogAddText;
import bridetec.ui.screens.dialogs.DialogAddTextNoLimit;
import bridetec.ui.screens.dialogs.DialogYesNo;
import bridetec.ui.screens.exercise.screenCreate.measure.select.SelectMeasure;

/**
 * програма создания новых упражнений и их изменения
 */
public class CreateExercise extends BaseActivity {

	// текущая активная вкладка для рисования упражнений
	private int selectedExerciseIndex = -1;
	// используемый шрифт
	private Typeface regularTypeface, boldTypeface;
	// префикс для названий вкладок
	private String exerciseTitlePrefix;

	// статусы ответов из других активити
	private final int

	requestCodeExit = 1,

	requestCodeRenameGroup = 2, requestCodeAddGroup = 3, requestCodeSelectMeasure = 4, requestCodeConfirmDelete = 5, requestCodeBioMech = 6;

	// список измерений текущего упражнения
	private ArrayList measureItems = new ArrayList();
	// список всех названий групп мышц
	private ArrayList muscleGroups = new ArrayList();
	// список хранимых переменных при переключении вкладок
	private ArrayList exercises = new ArrayList();

	/**
	 * Tab tags are always the strings "0", "1", … matching positions in exercises;
	 * tabChangeListener parses them back into selectedExerciseIndex, so every rebuild must keep
	 * tags equal to indices.
	 */
	private TabHost tabHost;
	/**
	 * Scratch fields reused each time a tab is built; they hold only the last tab made, while
	 * per-tab views live in each ViewState.
	 */
	private View currentTabView;
	private TabHost.TabSpec tabSpec;
	/**
	 * Set to 1.0 in onCreate and multiplied into the tab text size, so tab text keeps its layout
	 * size.
	 */
	private float tabTextScale;
	/**
	 * The one content view returned by tabContentFactory for every tab; the per-tab data is
	 * swapped into it on each tab change.
	 */
	private View contentView;
	private HorizontalScrollView tabsScrollView;
	private TextView tabTextView;

	// заголовки
	private View headerView;
	/**
	 * Its icon shows the edit image when the selected exercise has non-empty subtitle text and the
	 * add image otherwise.
	 */
	private ImageButton bioMechButton;

	/**
	 * Shows the selected exercise's measures, with headerView (name field, spinner and action
	 * buttons) as its list header.
	 */
	private ListView exerciseListView;
	// адаптер для таблицы измерений
	private TimerListAdapter measureListAdapter;
	/**
	 * Lists muscleGroups; its selection is mirrored into the selected ViewState's count field.
	 */
	private Spinner muscleGroupSpinner;
	private SpinnerAdapter muscleGroupAdapter;

	/**
	 * Edits the selected exercise's name; exerciseNameWatcher copies each change into the
	 * ViewState and the tab label.
	 */
	private AppCompatEditText exerciseNameEditText;

	// ID редактируемого упражнения, -1 для нового
	private int editedExerciseId;
	// true once the stored exercises have been put into exercises
	private boolean exercisesLoaded = false;

	// слушатель спинера
	AdapterView.OnItemSelectedListener muscleGroupSelectedListener = new AdapterView.OnItemSelectedListener() {

		// Stores the group id found at this spinner position into count of the selected ViewState.
		// It also runs when selectMuscleGroup moves the spinner on a tab change, which writes the
		// shown group's id back.
		public void onItemSelected(AdapterView parent, View v, int position, long id) {
			((ViewState) exercises.get(selectedExerciseIndex)).count = ((ExerciseGroup) muscleGroups.get(position)).groupId;
		}

		public void onNothingSelected(AdapterView parent) {
		}
	};

	// слушатель для edittex'a
	TextWatcher exerciseNameWatcher = new TextWatcher() {

		// Runs on every edit, including the setText done in onTabChanged. A name longer than one
		// character becomes the tab label; otherwise the label falls back to the prefix plus the
		// tab number, e.g. typing one letter on the second tab shows prefix + "2". The raw text is
		// stored either way.
		public void afterTextChanged(Editable text) {
			// show exercise name + exercise number
			try {
				if (text.toString().length() > 1) {
					((ViewState) exercises.get(selectedExerciseIndex)).valueView.setText(text);
				} else {
					((ViewState) exercises.get(selectedExerciseIndex)).valueView.setText(exerciseTitlePrefix + (selectedExerciseIndex + 1));
				}
				((ViewState) exercises.get(selectedExerciseIndex)).text = text.toString();
			} catch (NullPointerException e) {
				// A null view in the selected ViewState is reported through Xbb's onError instead
				// of crashing the edit.
				Xbb.getInstance().onError(e);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	/**
	 * The adapter was built around the measureItems list, so the new items are copied into that
	 * same list rather than replacing it, and the adapter is then told to redraw.
	 */
	private void updateMeasureList(ArrayList items) {
		measureItems.clear();
		measureItems.addAll(items);
		measureListAdapter.notifyDataSetChanged();
	}

	/**
	 * Searches linearly for the group id; if it is not found, position 0 is used. With group ids
	 * [0, 5, 7], id 7 selects position 2 and id 9 selects position 0. The spinner listener then
	 * writes the id at the chosen position back into count, so an unknown id becomes the first
	 * group's id.
	 */
	private void selectMuscleGroup(int groupId) {
		int selectPosition = 0;
		for (int i = 0; i < muscleGroups.size(); i++) {
			if (((ExerciseGroup) muscleGroups.get(i)).groupId == groupId) {
				selectPosition = i;
			}
		}
		muscleGroupSpinner.setSelection(selectPosition);
	}

	/**
	 * New and edited exercises get different title and body texts; the answer comes back to
	 * onActivityResult under requestCodeExit, and only a true "result" extra closes the screen.
	 */
	private void showExitDialog() {
		String title, body;
		if (editedExerciseId == -1) {
			title = getResources().getString(R.string.activity_exercisetwo_createexercise_child_intentExtra_exitWothoutSave_title);
			body = getResources().getString(R.string.activity_exercisetwo_createexercise_child_intentExtra_exitWothoutSave_body);
		} else {
			title = getResources().getString(R.string.activity_exercisetwo_createexercise_child_intentExtra_exitWothoutSave_title_edit);
			body = getResources().getString(R.string.activity_exercisetwo_createexercise_child_intentExtra_exitWothoutSave_body_edit);
		}
		String yes = getResources().getString(R.string.global_yes);
		String no = getResources().getString(R.string.global_no);
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), DialogYesNo.class);
		intent.putExtra("title", title);
		intent.putExtra("body", body);
		intent.putExtra("btnYes", yes);
		intent.putExtra("bntNo", no);
		startActivityForResult(intent, requestCodeExit);
	}

	/**
	 * запрет выхода без подтверждения
	 */
	public void onBackPressed() {
		// Does not call super, so back never closes the screen directly; closing goes through the
		// confirmation dialog.
		showExitDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercisetwo_createexercise);
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		regularTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
		boldTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");
		// count activity starts
		SharedPreferences pref = getSharedPreferences("preferences", 0);
		// The default of -1 makes the first stored value 0, so the stored number counts starts
		// after the first one.
		int counter = pref.getInt("startsActivitiesCounter[CreateExercise]", -1);
		SharedPreferences.Editor ed = pref.edit();
		ed.putInt("startsActivitiesCounter[CreateExercise]", counter + 1);
		ed.commit();

		// UI
		// get tabsScrollView
		tabsScrollView = (HorizontalScrollView) findViewById(R.id.activity_exercisetwo_createexercise_tabhost_scrollview_tabs);

		// get intent's parametrs - set editedExerciseId

		Intent intent = getIntent();
		// -1 marks a new exercise; any other value is the id of a stored exercise, which switches
		// the title, the exit texts, the save path and the loading of stored exercises in
		// LoadDataTask.
		editedExerciseId = intent.getIntExtra("editexerciseNumber", -1);

		// load exerciseTitlePrefix
		exerciseTitlePrefix = getResources().getString(R.string.global_execise) + " ";

		// new exercise tab
		findViewById(R.id.activity_exercisetwo_createexercise_tabhost_imagebutton_addExercise).setOnClickListener(clickListener);

		// yes, no
		findViewById(R.id.activity_exercisetwo_createexercise_button_no).setOnClickListener(clickListener);
		findViewById(R.id.activity_exercisetwo_createexercise_button_yes).setOnClickListener(clickListener);

		// tab host
		// get tabHost
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost found through findViewById needs setup before tabs can be added.
		tabHost.setup();
		// set tab change listener
		tabHost.setOnTabChangedListener(tabChangeListener);

		// set text scale
		AppUtils.getFontScale(getApplicationContext());
		// The font scale call's result is not kept; the tab scale stays at 1.0.
		tabTextScale = 1.0F;

		// create base tab
		contentView = getLayoutInflater().inflate(R.layout.activity_exercisetwo_createexercise_child, null);
		// Both views are inflated without a parent; headerView becomes the list header and
		// contentView becomes the shared tab content.
		headerView = getLayoutInflater().inflate(R.layout.activity_exercisetwo_createexercise_child_list_header, null);

		exerciseListView = (ListView) contentView.findViewById(R.id.activity_exercisetwo_createexercise_child_listview);
		// The header is added before setAdapter because older platform versions reject header
		// views added after an adapter is set.
		exerciseListView.addHeaderView(headerView);
		measureListAdapter = new TimerListAdapter(getApplicationContext(), measureItems, regularTypeface);
		exerciseListView.setAdapter(measureListAdapter);

		// The add-measure button opens SelectMeasure for the selected exercise.
		contentView.findViewById(R.id.fabAddMeasure).setOnClickListener(clickListener);

		muscleGroupSpinner = (Spinner) headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_spinner_muscleGroup);
		muscleGroupAdapter = new SpinnerAdapter(getApplicationContext(), regularTypeface, muscleGroups);
		muscleGroupSpinner.setAdapter(muscleGroupAdapter);
		// The listener is attached after the adapter is set, so the first selection already writes
		// into the selected ViewState.
		muscleGroupSpinner.setOnItemSelectedListener(muscleGroupSelectedListener);

		// Found in headerView, not in the activity layout, because the header is not yet attached
		// here.
		exerciseNameEditText = (AppCompatEditText) headerView.findViewById(R.id.teitExerciseName);
		exerciseNameEditText.addTextChangedListener(exerciseNameWatcher);

		// delete exercise
		headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_imagebutton_deleteExercise).setOnClickListener(clickListener);
		// edit/add muscle group
		headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_imagebutton_muscleGroupEdit).setOnClickListener(clickListener);
		headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_imagebutton_muscleGroupAddNew).setOnClickListener(clickListener);

		bioMechButton = (ImageButton) headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_imagebutton_bioMech);
		bioMechButton.setOnClickListener(clickListener);

		String title = getString(R.string.activity_exercisetwo_createexercise_textview_title);
		if (editedExerciseId != -1) {
			title = getString(R.string.activity_exercisetwo_createexercise_textview_title_edit);
		}
		// Edit mode gets its own title text; the check uses editedExerciseId read above.
		setupToolbar(title);

		// The toolbar navigation button leads to the same exit confirmation as back.
		getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showExitDialog();
			}
		});

		// create base list of exercise measures core data
		exercises.add(new ViewState());
		// create tab
		currentTabView = getLayoutInflater().inflate(R.layout.activity_exercisetwo_createexercise_tabhost_tab, null);
		// The first exercise gets its tab here; with exercises holding one entry, the label is the
		// prefix plus "1".
		tabTextView = (TextView) currentTabView.findViewById(R.id.activity_exercisetwo_createexercise_tabhost_tab_textview);
		tabTextView.setText(exerciseTitlePrefix + (exercises.size()));
		tabTextView.setTypeface(boldTypeface);
		tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextView.getTextSize() * tabTextScale);
		// save links to base list core data
		((ViewState) exercises.get(exercises.size() - 1)).rootView = currentTabView;
		((ViewState) exercises.get(exercises.size() - 1)).valueView = tabTextView;
		// set tab to tabHost
		tabSpec = tabHost.newTabSpec("0");
		// Every tab uses the shared factory, so each one shows contentView.
		tabSpec.setContent(tabContentFactory);
		// The tab view is also kept in the ViewState so later renames and rebuilds can reach it.
		tabSpec.setIndicator(currentTabView);
		// Adding the first tab makes TabHost select it, which runs tabChangeListener and sets
		// selectedExerciseIndex to 0 before any click handler can use it.
		tabHost.addTab(tabSpec);

		// Called after the first tab is added, once the content view holding the labels it styles
		// is part of the screen.
		applyFonts();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Applies the fade animation to the transition away from this screen.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	@Override
	public void onStart() {
		// Runs on every start, not only the first. It reloads the muscle groups and, in edit mode,
		// on the first load only, replaces exercises with the stored ones and rebuilds the tabs.
		new LoadDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		// The load task is started before super.onStart, and its results are applied later on the
		// main thread.
		super.onStart();
	}

	/**
	 * удаление упражнения(tab + контент + его данные из списка хранимых упражнений)
	 */
	private void deleteCurrentExercise() {
		// Removes the ViewState, then clears and re-adds every tab so tags are renumbered to match
		// the shorter list.
		if (selectedExerciseIndex < exercises.size()) {
			exercises.remove(selectedExerciseIndex);
			int newIndex = selectedExerciseIndex;
			// Switches to tab 0 before clearing, so no removed tab stays selected while the tabs
			// are rebuilt.
			tabHost.setCurrentTab(0);
			tabHost.clearAllTabs();
			// rebuild all exercise tabs
			for (int i = 0; i < exercises.size(); i++) {
				// set exercise number if exercise name not exist
				if (((ViewState) exercises.get(i)).text.length() > 1) {
					((ViewState) exercises.get(i)).valueView.setText(((ViewState) exercises.get(i)).text);
				} else {
					((ViewState) exercises.get(i)).valueView.setText(exerciseTitlePrefix + (i + 1));
				}
				// render and add tab to tabhost
				tabSpec = tabHost.newTabSpec("" + i);
				tabSpec.setContent(tabContentFactory);
				tabSpec.setIndicator(((ViewState) exercises.get(i)).rootView);
				// Unlike rebuildTabs, no new tab views are inflated here.
				tabHost.addTab(tabSpec);
			}
			// block/unblock delete button
			if (exercises.size() > 1) {
				((ImageButton) headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_imagebutton_deleteExercise)).setVisibility(View.VISIBLE);
			} else {
				((ImageButton) headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_imagebutton_deleteExercise)).setVisibility(View.GONE);
			}
			// Selects the tab before the removed one. Removing index 2 selects 1, while removing
			// index 0 keeps 0, which now holds the former second exercise.
			if (newIndex != 0) {
				newIndex--;
			}
			tabHost.setCurrentTab(newIndex);
		}
	}

	/**
	 * пересоздать вкладки с упражнениями
	 */
	private void rebuildTabs() {
		// Used after stored exercises replace the list; they arrive without tab views, so each
		// gets a newly inflated tab and its views are saved into its ViewState.
		tabHost.setCurrentTab(0);
		tabHost.clearAllTabs();
		// rebuild all exercise tabs
		for (int i = 0; i < exercises.size(); i++) {
			// create tab
			currentTabView = getLayoutInflater().inflate(R.layout.activity_exercisetwo_createexercise_tabhost_tab, null);
			tabTextView = (TextView) currentTabView.findViewById(R.id.activity_exercisetwo_createexercise_tabhost_tab_textview);
			// set exercise number if exercise name not exist
			if (((ViewState) exercises.get(i)).text.length() > 1) {
				tabTextView.setText(((ViewState) exercises.get(i)).text);
			} else {
				tabTextView.setText(exerciseTitlePrefix + (i + 1));
			}
			tabTextView.setTypeface(boldTypeface);
			tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextView.getTextSize() * tabTextScale);
			// save links to base list core data
			((ViewState) exercises.get(i)).rootView = currentTabView;
			((ViewState) exercises.get(i)).valueView = tabTextView;
			// set tab to tabHost
			tabSpec = tabHost.newTabSpec("" + i);
			tabSpec.setContent(tabContentFactory);
			tabSpec.setIndicator(currentTabView);
			tabHost.addTab(tabSpec);
		}
		// block/unblock delete button
		if (exercises.size() > 1) {
			((ImageButton) headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_imagebutton_deleteExercise)).setVisibility(View.VISIBLE);
		} else {
			((ImageButton) headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_imagebutton_deleteExercise)).setVisibility(View.GONE);
		}
		// Opens the first exercise, which loads its data into the shared header and list.
		tabHost.setCurrentTab(0);
	}

	/**
	 * слушатель нажатий на элементы экрана
	 */
	android.view.View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			String message;
			// One listener serves every button, and each branch is chosen by the clicked view's
			// id.
			switch (v.getId()) {
			case R.id.activity_exercisetwo_createexercise_tabhost_imagebutton_addExercise:
				// add new exercise weight
				exercises.add(new ViewState());
				// create tab
				currentTabView = getLayoutInflater().inflate(R.layout.activity_exercisetwo_createexercise_tabhost_tab, null);
				tabTextView = (TextView) currentTabView.findViewById(R.id.activity_exercisetwo_createexercise_tabhost_tab_textview);
				// The new entry is already in the list, so size() equals its 1-based number; with
				// two existing exercises, the label is the prefix plus "3" and the tag is "2".
				tabTextView.setText(exerciseTitlePrefix + (exercises.size()));
				tabTextView.setTypeface(boldTypeface);
				tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextView.getTextSize() * tabTextScale);
				// save links to base list core data
				((ViewState) exercises.get(exercises.size() - 1)).rootView = currentTabView;
				((ViewState) exercises.get(exercises.size() - 1)).valueView = tabTextView;
				// set tab to tabHost
				tabSpec = tabHost.newTabSpec("" + (exercises.size() - 1));
				tabSpec.setContent(tabContentFactory);
				tabSpec.setIndicator(currentTabView);
				tabHost.addTab(tabSpec);
				// scroll to selected tab
				tabHost.setCurrentTab(exercises.size() - 1);
				// The scroll is delayed by 100 ms so it runs after the new tab has been laid out,
				// bringing the rightmost tab into view.
				tabsScrollView.postDelayed(new Runnable() {
					public void run() {
						tabsScrollView.fullScroll(View.FOCUS_RIGHT);
					}
				}, 100L);
				((ImageButton) headerView.findViewById(R.id.activity_exercisetwo_createexercise_child_imagebutton_deleteExercise)).setVisibility(View.VISIBLE);
				break;

			case R.id.activity_exercisetwo_createexercise_button_yes:
				// complete drops to 0 when any exercise has no measures; somethingNotFill stays
				// true only while every exercise has a non-empty name.
				int complete = 1;
				boolean somethingNotFill = true;
				// check exercises list
				for (int i = 0; i < exercises.size(); i++) {
					if (((ViewState) exercises.get(i)).text.length() == 0) {
						somethingNotFill = false;
					}
					if (((ViewState) exercises.get(i)).items.size() == 0) {
						complete = 0;
					}
				}

				// Saving goes ahead only when every exercise has both a name and at least one
				// measure.
				if (somethingNotFill && complete != 0) {
					if (editedExerciseId == -1) {
						// A new exercise set goes to saveMicroModels with the app's default
						// language.
						boolean saved = Xbb.getInstance().getDataComponent().saveMicroModels(exercises, AppUtils.getDefaultLanguage(getApplicationContext()));
						// count successful saves
						if (saved) {
							SharedPreferences pref = getSharedPreferences("preferences", 0);
							// Counts successful saves, with the same -1 default as the start
							// counter; the screen closes whether or not the save reports success.
							int savingCounter = pref.getInt("counterSuccessfullySaving[Exercise]", -1);
							SharedPreferences.Editor ed = pref.edit();
							ed.putInt("counterSuccessfullySaving[Exercise]", savingCounter + 1);
							ed.commit();
						}
						finish();
						overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
					} else {
						// select dialog, training day with that exercise exist or not
						ArrayList<String> selectedTraining = new ArrayList<>();
						// For an edited exercise, the training plan names that use it are loaded
						// first; when any exist, the user must confirm before the change is
						// written.
						selectedTraining.addAll(Xbb.getInstance().getDataComponent().loadPlanNames(editedExerciseId));
						if (selectedTraining.size() > 0) {
							String title = getResources().getString(R.string.activity_exercisetwo_createexercise_child_intentExtra_DialogYesNo_title);
							String yes = getResources().getString(R.string.global_continue);
							String no = getResources().getString(R.string.global_back);
							StringBuilder singleDate = new StringBuilder();
							// Joins the plan names one per line, with no newline after the last,
							// for the dialog body.
							for (int i = 0; i < selectedTraining.size(); i++) {
								singleDate.append(selectedTraining.get(i));
								if (i + 1 < selectedTraining.size()) {
									singleDate.append("\n");
								}
							}
							String body = getResources().getString(R.string.activity_exercisetwo_createexercise_child_intentExtra_DialogYesNo_body_partOne) + singleDate.toString()
									+ getResources().getString(R.string.activity_exercisetwo_createexercise_child_intentExtra_DialogYesNo_body_partTwo);
							intent = new Intent();
							intent.setClass(getApplicationContext(), DialogYesNo.class);
							intent.putExtra("title", title);
							intent.putExtra("body", body);
							intent.putExtra("btnYes", yes);
							intent.putExtra("bntNo", no);
							// A confirmed answer arrives as requestCodeConfirmDelete, where
							// updateTrainingPlanExercises writes the change.
							startActivityForResult(intent, requestCodeConfirmDelete);
						} else {
							// With no plan using the exercise, deleteTrainingExercise is called at
							// once with the edited list and id, and the screen closes.
							Xbb.getInstance().getDataComponent().deleteTrainingExercise(exercises, editedExerciseId, AppUtils.getDefaultLanguage(getApplicationContext()));
							finish();
							overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
						}
					}
				} else {
					// Missing names and missing measures together give the general message; only
					// missing names give the name message; otherwise measures are missing.
					if (!somethingNotFill && complete == 0) {
						message = getResources().getString(R.string.activity_exercisetwo_createexercise_child_toastText_fillAllFields);
					} else if (!somethingNotFill) {
						message = getResources().getString(R.string.activity_exercisetwo_createexercise_child_toastText_fillExerciseNameFields);
					} else {
						message = getResources().getString(R.string.activity_exercisetwo_createexercise_child_toastText_selectExerciseMeasures);
					}
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
				}
				break;

			case R.id.activity_exercisetwo_createexercise_button_no:
				// The cancel button shares the back-button confirmation.
				showExitDialog();
				break;

			case R.id.activity_exercisetwo_createexercise_child_imagebutton_deleteExercise:
				deleteCurrentExercise();
				break;

			// Asks for a new group name; the result is inserted and the groups are reloaded in
			// onActivityResult.
			case R.id.activity_exercisetwo_createexercise_child_imagebutton_muscleGroupAddNew:
				intent = new Intent();
				intent.setClass(getApplicationContext(), DialogAddText.class);
				intent.putExtra("title", getResources().getString(R.string.activity_exerciseone_DialogAddText_newExerciseGroup_intentExtra_title));
				intent.putExtra("edittextHint", getResources().getString(R.string.activity_exerciseone_DialogAddText_newExerciseGroup_intentExtra_edittext_hint));
				startActivityForResult(intent, requestCodeAddGroup);
				break;

			case R.id.activity_exercisetwo_createexercise_child_imagebutton_muscleGroupEdit:
				// Renaming is offered only when the selected exercise's group id is not 0.
				if (((ViewState) exercises.get(selectedExerciseIndex)).count != 0) {
					intent = new Intent();
					intent.setClass(getApplicationContext(), DialogAddText.class);
					intent.putExtra("title", getResources().getString(R.string.activity_exerciseone_DialogAddText_renameExerciseGroup_intentExtra_title));
					intent.putExtra("edittextHint", getResources().getString(R.string.activity_exerciseone_DialogAddText_renameExerciseGroup_intentExtra_edittext_hint));
					startActivityForResult(intent, requestCodeRenameGroup);
				}
				break;

			case R.id.activity_exercisetwo_createexercise_child_imagebutton_bioMech:
				intent = new Intent();
				intent.setClass(getApplicationContext(), DialogAddTextNoLimit.class);
				// The current subtitle text is passed in so the dialog opens with it.
				intent.putExtra("inputText", ((ViewState) exercises.get(selectedExerciseIndex)).subtitle);
				startActivityForResult(intent, requestCodeBioMech);
				break;

			case R.id.fabAddMeasure:
				// Collects the measure types already on the selected exercise and passes them to
				// SelectMeasure, which returns the full selection in onActivityResult.
				int[] selectedMeasure = new int[((ViewState) exercises.get(selectedExerciseIndex)).items.size()];
				for (int i = 0; i < selectedMeasure.length && i < ((ViewState) exercises.get(selectedExerciseIndex)).items.size(); i++) {
					selectedMeasure[i] = ((ExerciseItem) ((ViewState) exercises.get(selectedExerciseIndex)).items.get(i)).type;
				}
				intent = new Intent();
				intent.setClass(getApplicationContext(), SelectMeasure.class);
				intent.putExtra("inputSelectedMeasureID", selectedMeasure);
				startActivityForResult(intent, requestCodeSelectMeasure);
				break;
			}
		}
	};

	/**
	 * слушатель активности при смене вкладок
	 */
	TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {

		public void onTabChanged(String tabId) {
			try {
				// Tab tags are index strings, so parsing gives the position in exercises; a tag
				// that fails to parse is reported and the old index is kept.
				selectedExerciseIndex = Integer.parseInt(tabId);
			} catch (NumberFormatException e) {
				Xbb.getInstance().onError(e);
			}
			// set exercise name from list to editText
			exerciseNameEditText.clearFocus();
			exerciseNameEditText.setText(((ViewState) exercises.get(selectedExerciseIndex)).text);
			// Places the cursor at the end of the loaded name.
			exerciseNameEditText.setSelection(((ViewState) exercises.get(selectedExerciseIndex)).text.length());
			if (((ViewState) exercises.get(selectedExerciseIndex)).subtitle != null && ((ViewState) exercises.get(selectedExerciseIndex)).subtitle.length() > 0) {
				bioMechButton.setImageResource(R.drawable.ic_create_white_24dp);
			} else {
				bioMechButton.setImageResource(R.drawable.ic_add_white_24dp);
			}
			// set measure to list
			updateMeasureList(((ViewState) exercises.get(selectedExerciseIndex)).items);
			// set muscle group
			selectMuscleGroup(((ViewState) exercises.get(selectedExerciseIndex)).count);
		}
	};

	/**
	 * Контент табхоста
	 */
	TabHost.TabContentFactory tabContentFactory = new TabHost.TabContentFactory() {
		// Every tab shows the same view, so content never depends on the tag.
		public View createTabContent(String tag) {
			return contentView;
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String measureName;
		// Most results are handled only on RESULT_OK; a cancel is used only for SelectMeasure,
		// further down.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case requestCodeExit:// разрешение выйти из программы без сохранения
				// DialogYesNo reports the choice as the boolean "result" extra; false or missing
				// leaves the screen open.
				if (data.getBooleanExtra("result", false)) {
					finish();
					overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
				}
				break;

			case requestCodeConfirmDelete:// разрешение сохранить изменения, даже если упражнение используется
				if (data.getBooleanExtra("result", false)) {
					// Runs only after the user accepts that plans using this exercise will change.
					Xbb.getInstance().getDataComponent().updateTrainingPlanExercises(exercises, editedExerciseId, AppUtils.getDefaultLanguage(getApplicationContext()));
					finish();
					overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
				}
				break;

			case requestCodeRenameGroup:// переименование группы мышц
				measureName = data.getStringExtra("measureName");
				// Renames the group stored in the selected exercise's count field, then reloads
				// groups so the spinner shows the new name.
				Xbb.getInstance().getDataComponent().renameMuscleGroup(((ViewState) exercises.get(selectedExerciseIndex)).count, measureName);
				// Reloads groups so the spinner shows the change.
				new LoadDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				break;

			case requestCodeAddGroup:// добавление новой группы мышц
				measureName = data.getStringExtra("measureName");
				// The new group is stored with the default language; the reload refreshes the
				// spinner list.
				Xbb.getInstance().getDataComponent().insertMuscleGroup(measureName, AppUtils.getDefaultLanguage(getApplicationContext()));
				new LoadDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				break;

			case requestCodeSelectMeasure:// выбор измерений - добавленные, удаленные)
				// get measure
				int[] tmpMeasureType = data.getIntArrayExtra("outupSelectedMeasureID");
				String[] tmpMeasuretRawNames = data.getStringArrayExtra("outupSelectedMeasureNames");
				int[] tmpUnitID = data.getIntArrayExtra("outupSelectedMeasureUnitID");
				String[] tmpUnitLongRawName = data.getStringArrayExtra("outupSelectedMeasureUnitLongNames");
				String[] tmpUnitShortName = data.getStringArrayExtra("outupSelectedMeasureUnitShortNames");

				// check that all arrays have the same length
				if ((tmpMeasureType.length == tmpMeasuretRawNames.length) && (tmpMeasureType.length == tmpUnitID.length) && (tmpMeasureType.length == tmpUnitLongRawName.length)
						&& (tmpMeasureType.length == tmpUnitShortName.length)) {
					// create and load list
					((ViewState) exercises.get(selectedExerciseIndex)).items.clear();
					for (int i = 0; i < tmpMeasureType.length; i++) {
						ExerciseItem item = new ExerciseItem();
						item.type = tmpMeasureType[i];
						item.label = tmpMeasuretRawNames[i];
						item.unit = tmpUnitID[i];
						item.title = tmpUnitLongRawName[i];
						item.description = tmpUnitShortName[i];
						((ViewState) exercises.get(selectedExerciseIndex)).items.add(item);
					}
					// load to adapter
					updateMeasureList(((ViewState) exercises.get(selectedExerciseIndex)).items);
				}
				break;
			case requestCodeBioMech: // описание биомеханики
				String out = data.getStringExtra("outputText");
				// A null or empty result is stored as an empty string, so the icon check below
				// falls back to the add icon.
				if (out != null && out.length() > 0) {
					((ViewState) exercises.get(selectedExerciseIndex)).subtitle = out;
				} else {
					((ViewState) exercises.get(selectedExerciseIndex)).subtitle = "";
				}
				if (((ViewState) exercises.get(selectedExerciseIndex)).subtitle != null && ((ViewState) exercises.get(selectedExerciseIndex)).subtitle.length() > 0) {
					bioMechButton.setImageResource(R.drawable.ic_create_white_24dp);
				} else {
					bioMechButton.setImageResource(R.drawable.ic_add_white_24dp);
				}
				break;
			}
		} else if (resultCode == RESULT_CANCELED) {
			// A cancelled SelectMeasure can still return its current measure list; this branch
			// keeps only the measures still present and refreshes their names and units across all
			// exercises.
			if (data != null && requestCode == requestCodeSelectMeasure) {// измерения - удаленные из списка,
				// добавленные
				ArrayList<ExerciseItem> measure = new ArrayList<>();
				int[] tmpMeasureType = data.getIntArrayExtra("outupSelectedMeasureID");
				String[] tmpMeasuretRawNames = data.getStringArrayExtra("outupSelectedMeasureNames");
				int[] tmpUnitID = data.getIntArrayExtra("outupSelectedMeasureUnitID");
				String[] tmpUnitLongRawName = data.getStringArrayExtra("outupSelectedMeasureUnitLongNames");
				String[] tmpUnitShortName = data.getStringArrayExtra("outupSelectedMeasureUnitShortNames");

				// check that all arrays have the same length
				if ((tmpMeasureType.length == tmpMeasuretRawNames.length) && (tmpMeasureType.length == tmpUnitID.length) && (tmpMeasureType.length == tmpUnitLongRawName.length)
						&& (tmpMeasureType.length == tmpUnitShortName.length)) {
					// load data from new list
					for (int i = 0; i < tmpMeasureType.length; i++) {
						ExerciseItem item = new ExerciseItem();
						item.type = tmpMeasureType[i];
						item.label = tmpMeasuretRawNames[i];
						item.unit = tmpUnitID[i];
						item.title = tmpUnitLongRawName[i];
						item.description = tmpUnitShortName[i];
						measure.add(item);
					}
					// get, change, delete measure of all exercises
					// go in a cycles through the exercise
					for (int e = 0; e < exercises.size(); e++) {
						// go into a 2st cycles through the all measure in exercise
						for (int m = 0; m < ((ViewState) exercises.get(e)).items.size(); m++) {
							// A measure stays only if its type appears in the returned list. If an
							// exercise has types [1, 3] and the list holds only 3, type 1 is
							// removed and type 3 takes the returned label, unit and names.
							boolean canDelete = true;
							// get to 3st cycles and compare with last loaded list
							for (int n = 0; n < measure.size(); n++) {
								if (measure.get(n).type == ((ExerciseItem) ((ViewState) exercises.get(e)).items.get(m)).type) {
									((ExerciseItem) ((ViewState) exercises.get(e)).items.get(m)).label = measure.get(n).label;
									((ExerciseItem) ((ViewState) exercises.get(e)).items.get(m)).unit = measure.get(n).unit;
									((ExerciseItem) ((ViewState) exercises.get(e)).items.get(m)).title = measure.get(n).title;
									((ExerciseItem) ((ViewState) exercises.get(e)).items.get(m)).description = measure.get(n).description;
									canDelete = false;
								}
							}
							// After a removal, the loop index steps back one, because the list
							// shifts the next item into this position.
							if (canDelete) {
								((ViewState) exercises.get(e)).items.remove(m);
								// the next item moved into this position
								m--;
							}
						}
					}
					// load new selected measure to adapter
					updateMeasureList(((ViewState) exercises.get(selectedExerciseIndex)).items);
				}
			}
		}
	}

	/**
	 * Sets typefaces on the yes and no buttons and the two header labels; the size factor is fixed
	 * at 1.0, so the text sizes stay unchanged.
	 */
	private void applyFonts() {
		AppUtils.getFontScale(getApplicationContext());
		float scale = 1.0F;
		// application fonts
		Button btn = (Button) findViewById(R.id.activity_exercisetwo_createexercise_button_no);
		btn.setTypeface(boldTypeface);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, btn.getTextSize() * scale);
		btn = (Button) findViewById(R.id.activity_exercisetwo_createexercise_button_yes);
		btn.setTypeface(boldTypeface);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, btn.getTextSize() * scale);
		TextView tv = (TextView) findViewById(R.id.activity_exercisetwo_createexercise_child_textview_muscleGroup);
		tv.setTypeface(regularTypeface);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
		tv = (TextView) findViewById(R.id.activity_exercisetwo_createexercise_child_textview_biomech);
		tv.setTypeface(regularTypeface);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
	}

	/**
	 * Loads data off the main thread and applies it in onDataLoaded on the main thread. A task can
	 * start from onStart or after a group change, so several may run.
	 */
	class LoadDataTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Decided when the task is created on the main thread: stored exercises are fetched only
		 * in edit mode and only before any earlier task has applied them.
		 */
		private final boolean loadExercises = editedExerciseId != -1 && !exercisesLoaded;
		private final ArrayList loadedGroups = new ArrayList();
		private ArrayList loadedExercises;

		protected Void loadData(Void... params) {
			// Groups are read for the default language; the "no group" text is passed in for the
			// data component to use.
			loadedGroups.addAll(Xbb.getInstance().getDataComponent().getMuscleGroups(AppUtils.getDefaultLanguage(getApplicationContext()), getResources().getString(R.string.activity_exerciseone_noGroup)));
			if (loadExercises) {
				loadedExercises = new ArrayList();
				// The stored exercises for editedExerciseId come back as ViewState entries without
				// tab views; rebuildTabs adds those views.
				loadedExercises.addAll(Xbb.getInstance().getDataComponent().getTrainingSummaryExercises2(editedExerciseId));
			}
			return null;
		}

		/**
		 * Tabs are rebuilt only when the stored exercises were loaded, because only then was
		 * exercises replaced.
		 */
		protected void onDataLoaded(Void result) {
			// The group list is replaced in place, because the spinner adapter holds this same
			// list.
			muscleGroups.clear();
			muscleGroups.addAll(loadedGroups);
			muscleGroupAdapter.notifyDataSetChanged();
			// exercisesLoaded is checked again because two tasks created before either finished
			// may both have loaded exercises; only the first to finish replaces the list.
			if (loadedExercises != null && !exercisesLoaded) {
				exercisesLoaded = true;
				exercises.clear();
				exercises.addAll(loadedExercises);
				rebuildTabs();
			}

			// The base onPostExecute is called here, after the data is applied.
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The loading is done in loadData; this is the background entry point AsyncTask calls.
			return loadData(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			// AsyncTask calls this on the main thread, where views and the shared lists may be
			// changed.
			onDataLoaded(result);
		}
	}
}
