/*
 * Runs a live workout: a list of the training's exercises, a tab for each approach of the selected
 * exercise, and one input panel per exercise that every tab of that exercise shows. On start,
 * LoadTrainingTask either resumes a stored training or creates a new one from a plan, then selects
 * the first exercise. Each approach's rows go into the completeTrainingPlans table as soon as the
 * approach exists, and are rewritten as finished when it is saved. Completing hands the whole list
 * to the data helper and opens the result screen. A bound service keeps the training clock and
 * reports it by local broadcast.
 */
package bridetec.ui.screens.starttraining;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.bridetec.lite.R;
import app.common2.AppLog;
import app.common2.AppPreferences;
import app.common2.AppUtils;
import app.common2.DateTimeUtils;
import app.common2.EventUtil;
import app.common2.FontLoader;
import app.common2.SpotlightHelper;
import app.common2.SpotlightTarget;
import app.database2.MainDataBaseHelper;
import app.training.ApproachGroup;
import app.training.TrainingItem;
import app.ui.listeners.OnItemSelectedListener;
import app.ui.listeners.OnRangeChangedListener;
import app.ui.listeners.TouchHelperCallback;

import training.dialogs.ConfirmDialog;
import training.dialogs.InformationDialog;
import training.dialogs.SelectExerciseDialog;
import training.dialogs.SetTimeDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import bridetec.main.services.RestingTimerService;
import bridetec.main.services.StartTrainingTimerService;
import bridetec.ui.HomeActivity;
import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.DialogComment;
import bridetec.ui.screens.dialogs.DialogInformation;

/**
 * Implements OnRangeChangedListener so the exercise list adapter can send per-row actions
 * (biomechanics or remove) back here through onRangeChanged.
 */
public class StartTraining extends BaseActivity implements OnRangeChangedListener {

	// ============================================================
	// Constants
	// ============================================================
	private static final String TAG = "StartTraining";

	/**
	 * Tags for the steps of the one-time guided tour built in showSpotlight, listed in the order
	 * its six targets are shown.
	 */
	private static final String SPOT_TAG_TRAINING_TIMER = "trainingTimer";
	private static final String SPOT_TAG_COMPLETE_TRAINING = "completeTraining";
	private static final String SPOT_TAG_CANCEL_TRAINING = "cancelTraining";
	private static final String SPOT_TAG_ADD_EXERCISE = "addExercise";
	private static final String SPOT_TAG_ADD_APPROACH = "addApproach";
	private static final String SPOT_TAG_SAVE_APPROACH = "saveApproach";

	// ============================================================
	// Back press handling
	// ============================================================
	private boolean backPressArmed = true;
	private final long backPressResetDelay = 1_500L;
	private Handler handler = new Handler();
	/**
	 * The reset task is posted on this handler by onBackPressed and removed from it on a second
	 * press and in onDestroy.
	 */
	private BackPressedResetTask backPressResetTask = new BackPressedResetTask(handler);

	/**
	 * Re-arms the back-press warning when its delay runs out. It holds the handler only weakly and
	 * does nothing once that handler has been collected.
	 */
	private class BackPressedResetTask implements Runnable {
		private WeakReference handlerRef;

		BackPressedResetTask(Handler handler) {
			this.handlerRef = new WeakReference(handler);
		}

		@Override
		public void run() {
			Object localRef = this.handlerRef.get();
			if (localRef != null) {
				backPressArmed = true;
			}
		}
	}

	// ============================================================
	// Runtime state
	// ============================================================
	private ArrayList<TrainingItem> exercises = new ArrayList<>();

	private HorizontalScrollView tabsScrollView;
	private RecyclerView exercisesList;
	private TextView trainingTimeView;
	private ImageButton trainingTimeControlButton;
	private ImageButton completeTrainingButton;
	private ImageButton cancelTrainingButton;
	private ImageButton addExerciseButton;
	private ProgressBar exercisesProgressBar;
	private StartTrainingAdapter exercisesAdapter;
	private TabHost tabHost;
	private TabHost.TabSpec tabSpec;
	private ProgressBar tabHostProgressBar;
	private TextView addApproachView;
	private Button actionButton;

	/**
	 * Key of the stored training in progress. A -1 from the intent means a new training, and
	 * LoadTrainingTask then replaces it with the number returned by insertCompletedPlan. Every row
	 * this screen writes or deletes is keyed by it.
	 */
	private int startedTrainingNumber;
	private int trainingPlanNumber;
	private int planNumber;
	/**
	 * Start date and time written into every stored row. For a new training they come from
	 * Time.setToNow, whose month runs from 0 to 11.
	 */
	private int startYear;
	private int startMonth;
	private int startMonthDay;
	private int startHour;
	private int startMinute;
	private String trainingPlanName;
	private String trainingName;

	/**
	 * Position in exercises of the exercise on screen. It is -1 until loading selects position 0,
	 * and most methods index with it without checking.
	 */
	private int selectedExercise = -1;
	/**
	 * Tab position of the approach on screen, parsed from the tab id. It is not the approach's
	 * groupId: after a deletion, positions close up while groupIds stay as they were.
	 */
	private int selectedApproach = 0;
	/**
	 * Set when completion is asked for while approaches are unfinished, so rebuildTabs keeps
	 * marking those tabs. Adding an approach or an exercise clears it.
	 */
	private boolean finishRequested = false;

	/**
	 * Recomputed by updateActionButton. While true, the action button completes the training
	 * instead of saving the approach, and saveApproach starts no rest timer.
	 */
	private boolean allExercisesFinished = false;
	private boolean vibroTimerEnabled = true;

	private StartTrainingTimerService timerService;
	/**
	 * Start value handed to the DualValueControlButton of every timer-type measure.
	 */
	private final int restTimerSeconds = 60;
	private boolean startRestTimer;
	/**
	 * autoSetMeasureValue is read once in onCreate. It is passed to every setValues call, and it
	 * also makes the deviation hint compare against the previous training's value.
	 */
	private boolean autoSetMeasureValue;
	private boolean calculateDeviation = false;
	/**
	 * Guards unbindService so the binding is released once, whichever of openTrainingResult and
	 * onDestroy runs first.
	 */
	private boolean serviceBound = false;

	private BroadcastReceiver timerReceiver;
	private Typeface mediumTypeface;
	private Typeface regularTypeface;
	private float textScale;

	// ============================================================
	// Service connection
	// ============================================================
	private ServiceConnection timerConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			AppLog.trace(TAG, "onServiceConnected");
			// The binder is cast to the service's TimerBinder to reach the service object. Until
			// this runs, timerService is null: onLoaded and the long-click handler check for that,
			// but the other users assume the bind has completed.
			StartTrainingTimerService.TimerBinder localRef = (StartTrainingTimerService.TimerBinder) iBinder;
			timerService = localRef.getService();
			// The clock is turned off when the intent says a finished training is being edited;
			// otherwise it runs.
			boolean enableTimer = !getIntent().getBooleanExtra("inputStartingTrainEditFinishedTraining", false);
			timerService.setTimerEnabled(enableTimer);
			serviceBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			AppLog.trace(TAG, "onServiceDisconnected");
			// Only the flag is cleared here; timerService keeps its last reference.
			serviceBound = false;
		}
	};

	// ============================================================
	// Focus helpers
	// ============================================================
	private View.OnFocusChangeListener selectAllOnFocus = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			// Selecting everything on focus lets a typed value replace a prefilled one instead of
			// being added to it.
			if (hasFocus) {
				if (view instanceof EditText) {
					((EditText) view).selectAll();
				}
			}
		}
	};

	// ============================================================
	// Tab handling
	// ============================================================
	TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
		@Override
		public void onTabChanged(String tabId) {
			Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TrainingChangeApproach);
			// Falls back to the first approach when the tab id is not a number. addApproach,
			// onExercisesSelected and rebuildTabs always set tab ids to the tab's position.
			selectedApproach = 0;
			try {
				selectedApproach = Integer.parseInt(tabId);
			} catch (NumberFormatException e) {
				Xbb.getInstance().onError(e);
			}
			// Loads the chosen approach into the shared panel. Each stored measurement is matched,
			// by summary exercise id, to an input set in any of the exercise groups. That set then
			// receives the value, the extra value, both previous values, the approach's completed
			// flag and the auto-fill setting. Inputs that have no matching measurement keep
			// whatever they showed before.
			for (int i = 0; i < exercises.get(selectedExercise).setGroups.get(selectedApproach).measurements.size(); i++) {
				for (int i2 = 0; i2 < exercises.get(selectedExercise).exerciseGroups.size(); i2++) {
					for (int i3 = 0; i3 < exercises.get(selectedExercise).exerciseGroups.get(i2).sets.size(); i3++) {
						if (exercises.get(selectedExercise).setGroups.get(selectedApproach).measurements.get(i).summaryExerciseId == exercises.get(selectedExercise).exerciseGroups.get(i2).sets.get(i3).getSummaryExerciseId()) {
							exercises.get(selectedExercise).exerciseGroups.get(i2).sets.get(i3).setValues(exercises.get(selectedExercise).setGroups.get(selectedApproach).measurements.get(i).measureId, exercises.get(selectedExercise).setGroups.get(selectedApproach).measurements.get(i).value, exercises.get(selectedExercise).setGroups.get(selectedApproach).measurements.get(i).extraValue, exercises.get(selectedExercise).setGroups.get(selectedApproach).measurements.get(i).previousValue, exercises.get(selectedExercise).setGroups.get(selectedApproach).measurements.get(i).previousExtraValue, exercises.get(selectedExercise).setGroups.get(selectedApproach).completed, autoSetMeasureValue);
						}
					}
				}
			}
			updateActionButton();
		}
	};

	/**
	 * Every tab of the selected exercise returns the same panel, built by buildApproachViews. Only
	 * the values inside it change between tabs, through onTabChanged.
	 */
	TabHost.TabContentFactory tabContentFactory = new TabHost.TabContentFactory() {
		@Override
		public View createTabContent(String tabId) {
			return exercises.get(selectedExercise).view;
		}
	};

	// ============================================================
	// User actions
	// ============================================================
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				// Both add buttons clear finishRequested, create and select a new tab, then
				// refresh the exercise's done flag and the action button label.
				case R.id.ibAddApproach:
				case R.id.start_training_start_activity_tabHost_addApproach:
					Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TrainingAddApproach);
					finishRequested = false;
					addApproach(selectedExercise);
					updateSelectedExerciseFinished();
					updateActionButton();
					break;
				case R.id.ivDeleteApproach:
					// The last approach of an exercise cannot be removed here. The stored rows of
					// the approach on screen are deleted by its groupId before it leaves the list,
					// and rebuildTabs then renumbers the rest and shows the first.
					if (exercises.get(selectedExercise).setGroups.size() > 1) {
						Xbb.getInstance().getDataComponent().deleteCompletePlanApproach(startedTrainingNumber, exercises.get(selectedExercise).setGroups.get(selectedApproach).groupId, exercises.get(selectedExercise).index);
						exercises.get(selectedExercise).setGroups.remove(selectedApproach);
						rebuildTabs(selectedExercise);
						updateSelectedExerciseFinished();
						updateActionButton();
					}
					break;
				case R.id.start_training_start_activity_imagebutton_addExercise:
					addExercise();
					break;
				case R.id.start_training_start_activity_imagebutton_cancelTraining:
					confirmCancelTraining();
					break;
				case R.id.start_training_start_activity_imagebutton_completeTraining:
					completeTraining();
					break;
				case R.id.start_training_start_activity_tabHost_content_button_action:
					Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TrainingActionButtonClick);
					// One button serves both actions: it saves the approach on screen, or
					// completes the training once every exercise is done.
					if (allExercisesFinished) {
						completeTraining();
					} else {
						saveApproach();
					}
					break;
				case R.id.start_training_start_activity_textview_trainingTime:
					Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TrainingSetTimeClick);
					// Passing -1 for both positions tells showTimerDialog that its result sets the
					// training clock.
					showTimerDialog(-1, -1, timerService.getElapsedTime());
					break;
				case R.id.start_training_start_tabview_subexercise_measure_stopwatch_textview_time:
					Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TrainingSetExerciseStopwatchClick);
					// The tag was attached in buildApproachViews. It locates the set whose current
					// value seeds the dialog.
					ExerciseTag tag = (ExerciseTag) view.getTag();
					showTimerDialog(tag.groupPosition, tag.measurePosition, (long) exercises.get(selectedExercise).exerciseGroups.get(tag.groupPosition).sets.get(tag.measurePosition).getValue());
					break;
				case R.id.start_training_start_tabview_subexercise_measure_timer_textview_time:
					Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TrainingSetExerciseTimerClick);
					ExerciseTag tag2 = (ExerciseTag) view.getTag();
					showTimerDialog(tag2.groupPosition, tag2.measurePosition, (long) exercises.get(selectedExercise).exerciseGroups.get(tag2.groupPosition).sets.get(tag2.measurePosition).getValue());
					break;
			}
		}
	};

	/**
	 * Locates a timed set in the selected exercise: the group index and the set's index within
	 * that group. Note that the constructor takes the set index first.
	 */
	private static class ExerciseTag {
		int measurePosition;
		int groupPosition;

		ExerciseTag(int measurePosition, int groupPosition) {
			this.measurePosition = measurePosition;
			this.groupPosition = groupPosition;
		}
	}

	// ============================================================
	// Timer listeners
	// ============================================================
	TimerControlButton.ActionListener stopwatchListener = new TimerControlButton.ActionListener() {
		@Override
		public void onAction() {
			// Any stopwatch action counts as editing the approach, so the button label goes back
			// to saving.
			markNotFinished();
		}
	};

	DualValueControlButton.ActionListener timerListener = new DualValueControlButton.ActionListener() {
		@Override
		public void onAction() {
			// Timer actions are treated the same way as stopwatch actions.
			markNotFinished();
		}
	};

	// ============================================================
	// Measure input
	// ============================================================
	TextWatcher measureTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			// Typing in any measure field also counts as an edit.
			markNotFinished();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	// ============================================================
	// Timer UI
	// ============================================================
	View.OnLongClickListener trainingTimeLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			// A long press on the clock control resets the training time to zero. The toast is
			// shown even when the service is not bound yet.
			if (view.getId() == R.id.start_training_start_activity_imagebutton_trainingTimeControl) {
				if (timerService != null) {
					timerService.setElapsedTime(0);
				}
				Toast.makeText(getApplicationContext(), R.string.start_training_start_activity_toast_trainingStopWatchCleared, Toast.LENGTH_LONG).show();
				return true;
			}
			return false;
		}
	};

	// ============================================================
	// Exercise selection + list
	// ============================================================
	OnItemSelectedListener exerciseClickListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(View view, int position) {
			Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TrainingOnExerciseClick);
			// Picking the exercise already on screen does nothing. Otherwise the running
			// stopwatches and timers of the old exercise are stopped before its panel is swapped
			// out.
			if (selectedExercise != position && position != selectedExercise) {
				stopMeasureTimers();
				selectExercise(position);
			}
		}
	};

	// ============================================================
	// Context menu
	// ============================================================
	private final int menuDeleteExerciseId = 1;
	/**
	 * Item ids for the context menus: 1 deletes an exercise, 2 and 3 are the note and biomechanics
	 * items for each exercise group, and 20 deletes an approach tab. onContextItemSelected matches
	 * the first three by their literal numbers.
	 */
	private final int menuNoteId = 2;
	private final int menuBiomechId = 3;
	private final int menuDeleteApproachId = 20;
	/**
	 * Tab position of the approach whose tab opened the context menu. It is read from the tab's
	 * tag and used when the delete item is chosen.
	 */
	private int contextApproachPosition = -1;

	// ============================================================
	// Approach input
	// ============================================================
	TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
			// Only the Done key saves. buildApproachViews gives Done to the panel's last input
			// only. Returning false leaves the event unconsumed.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TrainingSaveApproachKeyboard);
				saveApproach();
			}
			return false;
		}
	};

	// ============================================================
	// Lifecycle
	// ============================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_training_start_activity);
		setupToolbar(null);
		// Raises the priority of the calling thread, which is the main thread here.
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		// The overflow menu reports the history item as handled and takes no other action.
		findViewById(R.id.start_training_start_activity_imagebutton_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
				popupMenu.inflate(R.menu.start_training_menu);
				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						return item.getItemId() == R.id.history;
					}
				});
				popupMenu.show();
			}
		});
		// Binding creates the timer service if needed. The service object only arrives later, in
		// onServiceConnected.
		bindService(new Intent(this, StartTrainingTimerService.class), timerConnection, BIND_AUTO_CREATE);
		// The service broadcasts the elapsed time locally, and each report updates the time view
		// once that view exists.
		timerReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				long time = intent.getLongExtra("com.bridetec.StartTrainingTimerService.time", 0);
				AppLog.trace(TAG, "Training time: " + DateTimeUtils.formatDuration(time));
				if (trainingTimeView != null) {
					trainingTimeView.setText(DateTimeUtils.formatDuration(time));
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.bridetec.StartTrainingTimerService.action");
		LocalBroadcastManager.getInstance(this).registerReceiver(timerReceiver, intentFilter);
		// These preferences are read only here; a change takes effect the next time the screen
		// opens.
		startRestTimer = AppPreferences.isUseRestTime(getApplicationContext());
		autoSetMeasureValue = AppPreferences.isAutoSetMeasureValuesFromLastTraining(getApplicationContext());
		calculateDeviation = AppPreferences.getBooleanWithDefault(getApplicationContext(), "prefStartTrainingCalculateMeasureDeviaration", false);
		if (autoSetMeasureValue) {
			Toast.makeText(getApplicationContext(), R.string.startActivity_autoSetMeasureVal_turnOn_toast, Toast.LENGTH_LONG).show();
		}
		textScale = AppUtils.getFontScale(this);
		exercisesProgressBar = (ProgressBar) findViewById(R.id.start_training_start_activity_progressbar_listview);
		tabHostProgressBar = (ProgressBar) findViewById(R.id.start_training_start_activity_progressbar_tabhost);
		// Window flag 128 is added when the preference is on or missing, and cleared otherwise.
		if (getSharedPreferences("preferences", 0).getBoolean("trainingActivityTurnOfAutoSleepMode", true)) {
			getWindow().addFlags(128);
		} else {
			getWindow().clearFlags(128);
		}
		vibroTimerEnabled = getSharedPreferences("preferences", 0).getBoolean("trainingActivityVibroTimer", true);
		regularTypeface = FontLoader.getTypeface(this, "Roboto-Regular.ttf");
		mediumTypeface = FontLoader.getTypeface(this, "Roboto-Medium.ttf");
		SharedPreferences preferences = getSharedPreferences("preferences", 0);
		// Counts openings of this screen. With no stored value the counter reads -1, so the first
		// opening stores 0.
		int counter = preferences.getInt("startsActivitiesCounter[StartTraining]", -1);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("startsActivitiesCounter[StartTraining]", counter + 1);
		editor.commit();
		// Each missing extra leaves -1 or null. A -1 training number makes LoadTrainingTask create
		// a new training.
		startedTrainingNumber = getIntent().getIntExtra("inputStartingTrainNumber", -1);
		trainingPlanNumber = getIntent().getIntExtra("inputTrainingPlanNumber", -1);
		planNumber = getIntent().getIntExtra("inputPlanNumber", -1);
		startYear = getIntent().getIntExtra("inputStartingTrainYear", -1);
		startMonth = getIntent().getIntExtra("inputStartingTrainMonth", -1);
		startMonthDay = getIntent().getIntExtra("inputStartingTrainMonthDay", -1);
		startHour = getIntent().getIntExtra("inputStartingTrainHour", -1);
		startMinute = getIntent().getIntExtra("inputStartingTrainMin", -1);
		trainingPlanName = getIntent().getStringExtra("inputTrainingPlanName");
		trainingName = getIntent().getStringExtra("inputStartingTrainName");
		// The adapter shares the exercises list object itself, so the list is changed in place and
		// then notified, never replaced.
		exercisesAdapter = new StartTrainingAdapter(this, exercises, selectedExercise, this, exerciseClickListener);
		exercisesList = (RecyclerView) findViewById(R.id.start_training_start_activity_listview_exercises);
		exercisesList.setAdapter(exercisesAdapter);
		exercisesList.setLayoutManager(new LinearLayoutManager(this, 1, false));
		// Dragging a row reorders the list through moveExercise.
		new ItemTouchHelper(new TouchHelperCallback((fromPosition, toPosition) -> moveExercise(fromPosition, toPosition))).attachToRecyclerView(exercisesList);
		trainingTimeView = (TextView) findViewById(R.id.start_training_start_activity_textview_trainingTime);
		trainingTimeView.setOnClickListener(clickListener);
		trainingTimeControlButton = (ImageButton) findViewById(R.id.start_training_start_activity_imagebutton_trainingTimeControl);
		trainingTimeControlButton.setOnClickListener(clickListener);
		trainingTimeControlButton.setOnLongClickListener(trainingTimeLongClickListener);
		completeTrainingButton = (ImageButton) findViewById(R.id.start_training_start_activity_imagebutton_completeTraining);
		completeTrainingButton.setOnClickListener(clickListener);
		cancelTrainingButton = (ImageButton) findViewById(R.id.start_training_start_activity_imagebutton_cancelTraining);
		cancelTrainingButton.setOnClickListener(clickListener);
		addExerciseButton = (ImageButton) findViewById(R.id.start_training_start_activity_imagebutton_addExercise);
		addExerciseButton.setOnClickListener(clickListener);
		addApproachView = (TextView) findViewById(R.id.start_training_start_activity_tabHost_addApproach);
		addApproachView.setOnClickListener(clickListener);
		findViewById(R.id.ibAddApproach).setOnClickListener(clickListener);
		findViewById(R.id.ivDeleteApproach).setOnClickListener(clickListener);
		tabsScrollView = (HorizontalScrollView) findViewById(R.id.start_training_start_activity_tabHost_scrollview_tabs);
		actionButton = (Button) findViewById(R.id.start_training_start_activity_tabHost_content_button_action);
		actionButton.setOnClickListener(clickListener);
		// TabHost.setup must run before any tab is added, which happens only after loading.
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabHost.setOnTabChangedListener(tabChangeListener);
		// Loading runs on the thread pool. The list and tab progress bars stay up until onLoaded
		// changes them.
		new LoadTrainingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		applyFonts();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sets a fade for the transition that follows each pause.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	@Override
	protected void onDestroy() {
		AppLog.trace(TAG, "onDestroy");
		if (timerService != null) {
			// The service is detached before the receiver and the binding are released.
			timerService.detach();
		}
		if (handler != null) {
			handler.removeCallbacks(backPressResetTask);
		}
		LocalBroadcastManager.getInstance(this).unregisterReceiver(timerReceiver);
		if (serviceBound) {
			unbindService(timerConnection);
			serviceBound = false;
		}
		super.onDestroy();
	}

	// The first press only warns; a second press within the delay leaves to the home screen.
	@Override
	public void onBackPressed() {
		if (backPressArmed) {
			backPressArmed = false;
			Toast.makeText(getApplicationContext(), R.string.activity_startTrainingActivity, Toast.LENGTH_SHORT).show();
			int delay = 1500;
			handler.postDelayed(backPressResetTask, delay);
		} else {
			handler.removeCallbacks(backPressResetTask);
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), HomeActivity.class);
			// CLEAR_TOP finishes the screens above the home screen when it is already in the task,
			// this one included.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) contextMenuInfo;
		if (view.getId() == exercisesList.getId()) {
			// Delete is offered only while more than one exercise remains.
			if (exercises.size() > 1) {
				contextMenu.add(1, 1, 1, R.string.global_delete);
			}
			// Adds one note item and one biomechanics item per exercise group, and the item's
			// order carries the group index. With three groups, the notes get orders 2, 3 and 4,
			// and biomechanics gets 6, 7 and 8.
			for (int i = 0; i < exercises.get(info.position).exerciseGroups.size(); i++) {
				contextMenu.add(1, 2, i + 2, getResources().getString(R.string.start_training_start_activity_noteInto) + " " + exercises.get(info.position).exerciseGroups.get(i).name);
			}
			for (int i2 = 0; i2 < exercises.get(info.position).exerciseGroups.size(); i2++) {
				contextMenu.add(1, 3, exercises.get(info.position).exerciseGroups.size() + 3 + i2, getResources().getString(R.string.global_biomech) + " " + exercises.get(info.position).exerciseGroups.get(i2).name);
			}
		} else if (exercises.get(selectedExercise).setGroups.size() > 1) {
			contextApproachPosition = (Integer) view.getTag();
			contextMenu.add(2, 20, 1, R.string.global_delete);
		}
		super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
		switch (menuItem.getItemId()) {
			case 1:
				// Stops every timer of the exercise before its stored rows and list entry are
				// removed. It then selects the row above, or the new first row when the first was
				// deleted.
				int pos = menuInfo.position;
				for (int i = 0; i < exercises.get(pos).exerciseGroups.size(); i++) {
					for (int i2 = 0; i2 < exercises.get(pos).exerciseGroups.get(i).sets.size(); i2++) {
						exercises.get(pos).exerciseGroups.get(i).sets.get(i2).stop();
					}
				}
				Xbb.getInstance().getDataComponent().deleteCompleteTrainingPlan(startedTrainingNumber, exercises.get(pos).index);
				exercises.remove(pos);
				exercisesAdapter.notifyDataSetChanged();
				selectExercise(pos > 0 ? pos - 1 : pos);
				updateActionButton();
				break;
			case 2:
				int pos2 = menuInfo.position;
				// Undoes the note offset from onCreateContextMenu, so order 3 means group 1.
				int order = menuItem.getOrder() - 2;
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), DialogComment.class);
				intent.putExtra("commentCode", 3);
				intent.putExtra("trainingPlanID", trainingPlanNumber);
				intent.putExtra("trainingID", planNumber);
				intent.putExtra("exerciseID", exercises.get(pos2).exerciseGroups.get(order).exerciseId);
				intent.putExtra("title", exercises.get(pos2).exerciseGroups.get(order).name);
				startActivity(intent);
				break;
			case 3:
				// Biomechanics orders start after the note block. With three groups, order 7 gives
				// 7 - 3 - 3 = 1.
				int order2 = menuItem.getOrder() - 3 - exercises.get(menuInfo.position).exerciseGroups.size();
				String exerciseBiomech = Xbb.getInstance().getDataComponent().getExerciseBiomech(exercises.get(menuInfo.position).exerciseGroups.get(order2).exerciseId);
				// An empty biomechanics text is replaced by a placeholder string before the dialog
				// opens.
				if (exerciseBiomech.length() == 0) {
					exerciseBiomech = getString(R.string.activity_trainingthreeactivity_selectedtraining_noBiomech);
				}
				Intent intent2 = new Intent(getApplicationContext(), DialogInformation.class);
				intent2.putExtra("title", exercises.get(menuInfo.position).exerciseGroups.get(order2).name);
				intent2.putExtra("info", exerciseBiomech);
				startActivity(intent2);
				break;
			// Deletes the approach at the tab position saved in contextApproachPosition, the same
			// way the delete button does for the tab on screen.
			case menuDeleteApproachId:
				Xbb.getInstance().getDataComponent().deleteCompletePlanApproach(startedTrainingNumber, exercises.get(selectedExercise).setGroups.get(contextApproachPosition).groupId, exercises.get(selectedExercise).index);
				exercises.get(selectedExercise).setGroups.remove(contextApproachPosition);
				rebuildTabs(selectedExercise);
				updateSelectedExerciseFinished();
				updateActionButton();
				break;
		}
		return super.onContextItemSelected(menuItem);
	}

	// ============================================================
	// Loading & selection
	// ============================================================
	private class LoadTrainingTask extends AsyncTask {
		/**
		 * The task fills its own list on a worker thread. The screen's list is changed only in
		 * onLoaded, which runs on the main thread. The raw AsyncTask methods just forward to
		 * loadData and onLoaded.
		 */
		ArrayList<TrainingItem> exercises = new ArrayList<>();
		/**
		 * -1 means no stored training time is known, so onLoaded leaves the clock alone.
		 */
		long trainingTime = -1;

		LoadTrainingTask() {
		}

		protected Void loadData(Void... voidArr) {
			AppLog.info("StartTraining#1:" + StartTraining.this.startedTrainingNumber);
			// A known training number resumes that training: its stored approaches are loaded,
			// along with the last stored clock value.
			if (StartTraining.this.startedTrainingNumber != -1) {
				Xbb.getInstance().logEvent(EventUtil.TrackedEvent.START_NOT_COMPLETE_TRAINING);
				this.exercises.addAll(Xbb.getInstance().getDataComponent().loadCompletedPlans(StartTraining.this.startedTrainingNumber, StartTraining.this.trainingPlanNumber, StartTraining.this.planNumber));
				this.trainingTime = Xbb.getInstance().getDataComponent().getLastTrainingTime(StartTraining.this.startedTrainingNumber);
				// A stored time of 0 or -1 falls back to the value saved under
				// startTrainingTrainingTime, which can itself be -1.
				if (this.trainingTime == 0 || this.trainingTime == -1) {
					this.trainingTime = StartTraining.this.getSharedPreferences("preferences", 0).getLong("startTrainingTrainingTime", -1L);
				}
				AppLog.trace(StartTraining.TAG, "Load unfinished training time: " + this.trainingTime);
			} else {
				Xbb.getInstance().logEvent(EventUtil.TrackedEvent.START_NEW_TRAINING);
				// A new training is stamped with the current time and stored at once. The returned
				// number keys every row written afterwards.
				Time time = new Time();
				time.setToNow();
				this.exercises.addAll(Xbb.getInstance().getDataComponent().loadTrainingPlans(StartTraining.this.trainingPlanNumber, StartTraining.this.planNumber));
				StartTraining.this.startYear = time.year;
				StartTraining.this.startMonth = time.month;
				StartTraining.this.startMonthDay = time.monthDay;
				StartTraining.this.startHour = time.hour;
				StartTraining.this.startMinute = time.minute;
				StartTraining.this.startedTrainingNumber = Xbb.getInstance().getDataComponent().insertCompletedPlan(StartTraining.this.trainingPlanNumber, StartTraining.this.planNumber, time.year, time.month, time.monthDay, time.hour, time.minute);
			}
			// Debug builds only: logs every previous extra value that was loaded.
			if (Xbb.getInstance().isDebugBuild()) {
				for (int i = 0; i < this.exercises.size(); i++) {
					for (int i2 = 0; i2 < this.exercises.get(i).setGroups.size(); i2++) {
						for (int i3 = 0; i3 < this.exercises.get(i).setGroups.get(i2).measurements.size(); i3++) {
							AppLog.debug("" + this.exercises.get(i).setGroups.get(i2).measurements.get(i3).previousExtraValue);
						}
					}
				}
			}
			return null;
		}

		protected void onLoaded(Void voidR) {
			StartTraining.this.exercisesProgressBar.setVisibility(8);
			StartTraining.this.tabHostProgressBar.setVisibility(8);
			// The loaded time reaches the clock only if the service is already bound; otherwise
			// the clock keeps its own value.
			if (this.trainingTime != -1 && StartTraining.this.timerService != null) {
				StartTraining.this.timerService.setElapsedTime(this.trainingTime);
			}
			// Refills the shared list object, because the adapter was built on it.
			StartTraining.this.exercises.clear();
			StartTraining.this.exercises.addAll(this.exercises);
			StartTraining.this.updateExercisesFinished();
			StartTraining.this.exercisesAdapter.notifyDataSetChanged();
			// Selecting position 0 builds its panel and tabs. With an empty list, selectExercise
			// does nothing and selectedExercise stays -1.
			StartTraining.this.selectExercise(0);
			StartTraining.this.updateActionButton();
			// The guided tour is posted to run 400 ms later on the main thread.
			new Handler(Looper.getMainLooper()).postDelayed(() -> showSpotlightLater(), 400);
		}

		@Override
		protected Object doInBackground(Object[] objArr) {
			return loadData((Void[]) objArr);
		}

		@Override
		protected void onPostExecute(Object obj) {
			onLoaded((Void) obj);
		}

		private void showSpotlightLater() {
			StartTraining.this.showSpotlight();
		}
	}

	private void addApproach(int exerciseIndex) {
		// Ignores -1, the value selectedExercise holds before loading.
		if (exerciseIndex != -1 && exerciseIndex <= exercises.size()) {
			int size = exercises.get(exerciseIndex).setGroups.size();
			// number is the label shown on the tab (count plus one). size is the new tab's
			// position and id.
			int number = size + 1;
			int groupId = 0;
			// groupId is one more than the highest existing id, not the count. With ids 1 and 3 it
			// becomes 4, while the tab reads 3.
			for (int i = 0; i < exercises.get(exerciseIndex).setGroups.size(); i++) {
				if (exercises.get(exerciseIndex).setGroups.get(i).groupId > groupId) {
					groupId = exercises.get(exerciseIndex).setGroups.get(i).groupId;
				}
			}
			groupId++;
			ApproachGroup approachGroup = new ApproachGroup();
			approachGroup.groupId = groupId;
			approachGroup.rootView = getLayoutInflater().inflate(R.layout.start_training_start_tab, null);
			approachGroup.labelView = (TextView) approachGroup.rootView.findViewById(R.id.start_training_start_tab_textview);
			approachGroup.labelView.setTypeface(mediumTypeface);
			// Scales the inflated text size by the user's font scale, as every label built in this
			// file does.
			approachGroup.labelView.setTextSize(0, approachGroup.labelView.getTextSize() * textScale);
			approachGroup.labelView.setText(String.valueOf(number));
			tabSpec = tabHost.newTabSpec("" + size);
			tabSpec.setContent(tabContentFactory);
			tabSpec.setIndicator(approachGroup.rootView);
			tabHost.addTab(tabSpec);
			// The tag holds the tab's position; onCreateContextMenu reads it.
			approachGroup.rootView.setTag(Integer.valueOf(size));
			MainDataBaseHelper dataComponent = Xbb.getInstance().getDataComponent();
			// Approach rows are written right away with finished = 0 and the summary's value as
			// value. Writing them when saved is too late: the approach would not exist in the
			// stored training until then.
			approachGroup.measurements.addAll(dataComponent.getExerciseSummaries(startedTrainingNumber, trainingPlanNumber, planNumber, exercises.get(exerciseIndex).index, groupId));
			// All rows of the approach are written in one transaction. If an SQLiteException
			// escapes, the transaction ends without success, the error is reported, and the
			// approach is still added on screen.
			try {
				dataComponent.openDatabase();
				SQLiteDatabase database = dataComponent.getDatabase();
				database.beginTransaction();
				try {
					for (int i = 0; i < approachGroup.measurements.size(); i++) {
						ContentValues contentValues = new ContentValues();
						contentValues.put("completeTrainingPlansNumber", Integer.valueOf(startedTrainingNumber));
						contentValues.put("completeTrainingPlansPlanNumber", Integer.valueOf(trainingPlanNumber));
						contentValues.put("completeTrainingPlansPlanName", trainingPlanName);
						contentValues.put("completeTrainingPlansTrainingNumber", Integer.valueOf(planNumber));
						contentValues.put("completeTrainingPlansTrainingName", trainingName);
						contentValues.put("completeLastTrainingPlansDateYear", Integer.valueOf(startYear));
						contentValues.put("completeLastTrainingPlansDateMonth", Integer.valueOf(startMonth));
						contentValues.put("completeLastTrainingPlansDateMonthDay", Integer.valueOf(startMonthDay));
						contentValues.put("completeLastTrainingPlansDateTimeHour", Integer.valueOf(startHour));
						contentValues.put("completeLastTrainingPlansDateTimeMin", Integer.valueOf(startMinute));
						contentValues.put("completeTrainingPlansExercisePosition", Integer.valueOf(exerciseIndex));
						contentValues.put("completeTrainingPlansApproachNumber", Integer.valueOf(groupId));
						contentValues.put("completeTrainingPlansSummaryExerciseID", Integer.valueOf(approachGroup.measurements.get(i).summaryExerciseId));
						// The new row holds the summary's value and is not finished; saveApproach
						// later replaces it.
						contentValues.put("completeTrainingPlansValue", Double.valueOf(approachGroup.measurements.get(i).value));
						contentValues.put("completeTrainingPlansApproachFinished", Integer.valueOf(0));
						database.insert("completeTrainingPlans", null, contentValues);
					}
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}
			} catch (SQLiteException e) {
				Xbb.getInstance().onError(e);
			}
			// The helper is closed even after an error.
			dataComponent.close();
			// The group must be in setGroups before the tab is selected, because onTabChanged
			// reads setGroups at the new position to fill the panel.
			exercises.get(exerciseIndex).setGroups.add(approachGroup);
			tabHost.setCurrentTab(size);
			// Scrolls the tab strip to its right end after 100 ms.
			tabsScrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					tabsScrollView.fullScroll(View.FOCUS_RIGHT);
				}
			}, 100L);
			// Registering the tab gives it the delete-approach context menu.
			registerForContextMenu(approachGroup.rootView);
		}
	}

	/**
	 * Sends the ids already in the training to the picker. onExercisesSelected still filters
	 * duplicates itself.
	 */
	private void addExercise() {
		Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TrainingAddExerciseStart);
		finishRequested = false;
		int[] iArr = new int[exercises.size()];
		for (int i = 0; i < exercises.size(); i++) {
			iArr[i] = exercises.get(i).index;
		}
		getSupportFragmentManager().beginTransaction().add(SelectExerciseDialog.newInstance(iArr, false, new SelectExerciseDialog.ExercisesSelectedListener() {
			@Override
			public void onExercisesSelected(Intent intent) {
				Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TrainingAddExerciseEnd);
				StartTraining.this.onExercisesSelected(intent);
			}
		}), "SelectExerciseDialog").commit();
	}

	private void onExercisesSelected(Intent intent) {
		int[] intArrayExtra = intent.getIntArrayExtra("outputIntegerArraySelectedExercisesNumber");
		ArrayList arrayList = new ArrayList();
		// Keeps only ids not already present. Picking 4 and 7 when 7 is already in the training
		// loads just 4.
		for (int i = 0; i < intArrayExtra.length; i++) {
			boolean z = false;
			for (int i2 = 0; i2 < exercises.size() && !z; i2++) {
				if (intArrayExtra[i] == exercises.get(i2).index) {
					z = true;
				}
			}
			if (!z) {
				arrayList.add(Integer.valueOf(intArrayExtra[i]));
			}
		}
		// size marks where the new exercises start, so the first new one can be selected
		// afterwards.
		int size = exercises.size();
		MainDataBaseHelper dataComponent = Xbb.getInstance().getDataComponent();
		exercises.addAll(dataComponent.loadTrainingSummaries(arrayList));
		exercisesAdapter.notifyDataSetChanged();
		try {
			dataComponent.openDatabase();
			SQLiteDatabase database = dataComponent.getDatabase();
			database.beginTransaction();
			try {
				// Every exercise without approaches gets a first one. With no existing approaches
				// the highest-id search finds nothing, so groupId becomes 1 and the tab id becomes
				// "0".
				for (int i3 = 0; i3 < exercises.size(); i3++) {
					if (exercises.get(i3).setGroups.size() == 0) {
						ApproachGroup approachGroup = new ApproachGroup();
						int size2 = exercises.get(i3).setGroups.size();
						int i4 = size2 + 1;
						int i5 = 0;
						for (int i6 = 0; i6 < exercises.get(i3).setGroups.size(); i6++) {
							if (exercises.get(i3).setGroups.get(i6).groupId > i5) {
								i5 = exercises.get(i3).setGroups.get(i6).groupId;
							}
						}
						int i7 = i5 + 1;
						approachGroup.groupId = i7;
						approachGroup.rootView = getLayoutInflater().inflate(R.layout.start_training_start_tab, null);
						approachGroup.labelView = (TextView) approachGroup.rootView.findViewById(R.id.start_training_start_tab_textview);
						approachGroup.labelView.setTypeface(mediumTypeface);
						approachGroup.labelView.setTextSize(0, approachGroup.labelView.getTextSize() * textScale);
						approachGroup.labelView.setText(String.valueOf(i4));
						// The tab is added to the host now. When any exercise was added,
						// selectExercise below clears and rebuilds the tabs for the first new
						// exercise.
						tabSpec = tabHost.newTabSpec("" + size2);
						tabSpec.setContent(tabContentFactory);
						tabSpec.setIndicator(approachGroup.rootView);
						tabHost.addTab(tabSpec);
						approachGroup.rootView.setTag(Integer.valueOf(size2));
						// Summaries are read through the database handle of the open transaction,
						// unlike addApproach, which calls getExerciseSummaries.
						approachGroup.measurements.addAll(dataComponent.queryExerciseSummaries(database, startedTrainingNumber, trainingPlanNumber, planNumber, exercises.get(i3).index, i7));
						for (int i8 = 0; i8 < approachGroup.measurements.size(); i8++) {
							ContentValues contentValues = new ContentValues();
							contentValues.put("completeTrainingPlansNumber", Integer.valueOf(startedTrainingNumber));
							contentValues.put("completeTrainingPlansPlanNumber", Integer.valueOf(trainingPlanNumber));
							contentValues.put("completeTrainingPlansPlanName", trainingPlanName);
							contentValues.put("completeTrainingPlansTrainingNumber", Integer.valueOf(planNumber));
							contentValues.put("completeTrainingPlansTrainingName", trainingName);
							contentValues.put("completeLastTrainingPlansDateYear", Integer.valueOf(startYear));
							contentValues.put("completeLastTrainingPlansDateMonth", Integer.valueOf(startMonth));
							contentValues.put("completeLastTrainingPlansDateMonthDay", Integer.valueOf(startMonthDay));
							contentValues.put("completeLastTrainingPlansDateTimeHour", Integer.valueOf(startHour));
							contentValues.put("completeLastTrainingPlansDateTimeMin", Integer.valueOf(startMinute));
							contentValues.put("completeTrainingPlansExercisePosition", Integer.valueOf(i3));
							contentValues.put("completeTrainingPlansApproachNumber", Integer.valueOf(i7));
							contentValues.put("completeTrainingPlansSummaryExerciseID", Integer.valueOf(approachGroup.measurements.get(i8).summaryExerciseId));
							contentValues.put("completeTrainingPlansValue", Double.valueOf(approachGroup.measurements.get(i8).value));
							contentValues.put("completeTrainingPlansApproachFinished", (Integer) 0);
							database.insert("completeTrainingPlans", null, contentValues);
						}
						exercises.get(i3).setGroups.add(approachGroup);
						registerForContextMenu(approachGroup.rootView);
					}
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		dataComponent.close();
		// Nothing is selected when every picked exercise was already present.
		if (size < exercises.size()) {
			selectExercise(size);
		}
		updateActionButton();
	}

	/**
	 * Releases the broadcast receiver and the service binding before finishing. serviceBound keeps
	 * onDestroy from unbinding a second time.
	 */
	private void openTrainingResult() {
		Intent trainingResultIntent = new Intent(getApplicationContext(), ActivityTrainingResult.class);
		trainingResultIntent.putExtra("number", startedTrainingNumber);
		trainingResultIntent.putExtra("extraMainAction", true);
		startActivity(trainingResultIntent);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(timerReceiver);
		if (serviceBound) {
			unbindService(timerConnection);
			serviceBound = false;
		}
		finish();
	}

	/**
	 * On confirmation, every stored row of this training is deleted and the screen closes without
	 * opening a result screen.
	 */
	private void confirmCancelTraining() {
		Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TrainingCancelStart);
		String resourcesString = getResources().getString(R.string.start_training_start_activity_dialogYN_cancelTraining_title);
		String resourcesString2 = getResources().getString(R.string.start_training_start_activity_dialogYN_cancelTraining_body);
		getSupportFragmentManager().beginTransaction().add(ConfirmDialog.newInstance(resourcesString, resourcesString2, getResources().getString(R.string.global_yes), getResources().getString(R.string.global_no), new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirmed() {
				Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TrainingCancelEnd);
				Xbb.getInstance().getDataComponent().deleteCompleteTrainingPlan2(startedTrainingNumber);
				exitScreen();
			}
		}), "AcceptDialog").commit();
	}

	/**
	 * Positions at or past the end are ignored. The panel has to exist before rebuildTabs, whose
	 * tabs show it through tabContentFactory, and before the height animation, which measures it.
	 */
	private void selectExercise(int i) {
		if (i < exercises.size()) {
			selectedExercise = i;
			exercisesAdapter.setSelectedPosition(selectedExercise);
			buildApproachViews();
			rebuildTabs(selectedExercise);
			scrollToTabsDelayed();
		}
	}

	/**
	 * An exercise is done when every one of its approaches is completed. An exercise with no
	 * approaches counts as done.
	 */
	private void updateExercisesFinished() {
		for (int i = 0; i < exercises.size(); i++) {
			boolean z = true;
			for (int i2 = 0; i2 < exercises.get(i).setGroups.size() && z; i2++) {
				if (!exercises.get(i).setGroups.get(i2).completed) {
					z = false;
				}
			}
			exercises.get(i).done = z;
		}
	}

	/**
	 * With no exercises the loop never runs, so allExercisesFinished stays true and the button
	 * offers to finish.
	 */
	private void updateActionButton() {
		allExercisesFinished = true;
		for (int i = 0; i < exercises.size() && allExercisesFinished; i++) {
			if (!exercises.get(i).done) {
				allExercisesFinished = false;
			}
		}
		if (allExercisesFinished) {
			actionButton.setText(getResources().getString(R.string.start_training_start_activity_button_action_finishTraining));
		} else {
			actionButton.setText(getResources().getString(R.string.global_save));
		}
	}

	/**
	 * Applies the same rule as updateExercisesFinished, to the selected exercise only, then
	 * refreshes the whole list.
	 */
	private void updateSelectedExerciseFinished() {
		boolean z = true;
		for (int i = 0; i < exercises.get(selectedExercise).setGroups.size() && z; i++) {
			if (!exercises.get(selectedExercise).setGroups.get(i).completed) {
				z = false;
			}
		}
		exercises.get(selectedExercise).done = z;
		exercisesAdapter.notifyDataSetChanged();
	}

	private void completeTraining() {
		Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TrainingCompleteStart);
		boolean z = true;
		// Marks every unfinished approach on its tab. If there is any, finishRequested keeps the
		// marks through later tab rebuilds, and the user has to confirm before the training is
		// saved.
		for (int i = 0; i < exercises.size(); i++) {
			for (int i2 = 0; i2 < exercises.get(i).setGroups.size(); i2++) {
				if (!exercises.get(i).setGroups.get(i2).completed) {
					exercises.get(i).setGroups.get(i2).markIncomplete();
					z = false;
				}
			}
		}
		if (!z) {
			finishRequested = true;
			String resourcesString = getResources().getString(R.string.start_training_start_activity_dialogYN_finish_training_haveDosntFinichApproaches_title);
			String resourcesString2 = getResources().getString(R.string.start_training_start_activity_dialogYN_finish_training_haveDosntFinichApproaches_body);
			getSupportFragmentManager().beginTransaction().add(ConfirmDialog.newInstance(resourcesString, resourcesString2, getResources().getString(R.string.global_yes), getResources().getString(R.string.global_no), new ConfirmDialog.ConfirmListener() {
				@Override
				public void onConfirmed() {
					Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TrainingCompleteEnd);
					// Saves with the clock's current elapsed time; the result screen is opened
					// only after this.
					Xbb.getInstance().getDataComponent().saveCompleteTrainingPlan(exercises, startedTrainingNumber, trainingPlanNumber, trainingPlanName, planNumber, trainingName, timerService.getElapsedTime(), startYear, startMonth, startMonthDay, startHour, startMinute);
					openTrainingResult();
				}
			}), "AcceptDialog").commit();
			return;
		}
		Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TrainingCompleteEnd);
		Xbb.getInstance().getDataComponent().saveCompleteTrainingPlan(exercises, startedTrainingNumber, trainingPlanNumber, trainingPlanName, planNumber, trainingName, timerService.getElapsedTime(), startYear, startMonth, startMonthDay, startHour, startMinute);
		openTrainingResult();
	}

	private void exitScreen() {
		finish();
		// The fade is set after finish so it applies to leaving this screen.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	// ============================================================
	// Measurement input handling
	// ============================================================
	private void buildApproachViews() {
		int i = selectedExercise;
		// The panel is built once per exercise and cached in its view field. Later selections
		// reuse it with its widgets and listeners.
		if (i == -1 || i > exercises.size() || exercises.get(selectedExercise).view != null) {
			return;
		}
		exercises.get(selectedExercise).view = getLayoutInflater().inflate(R.layout.start_training_start_tabview_main, null);
		ViewGroup viewGroup = (LinearLayout) exercises.get(selectedExercise).view.findViewById(R.id.start_training_start_tabview_main_linearlayout);
		// Builds one block per exercise group and one row per set. Set type 1 becomes a stopwatch,
		// type 2 a timer, and any other type a text field.
		for (int i2 = 0; i2 < exercises.get(selectedExercise).exerciseGroups.size(); i2++) {
			View inflate = getLayoutInflater().inflate(R.layout.start_training_start_tabview_subexercise, null);
			ViewGroup viewGroup2 = (LinearLayout) inflate.findViewById(R.id.start_training_start_tabview_subexercise_linearlayout_containerForMeasure);
			((TextView) inflate.findViewById(R.id.start_training_start_tabview_subexercise_textview_subExerciseName)).setTypeface(regularTypeface);
			((TextView) inflate.findViewById(R.id.start_training_start_tabview_subexercise_textview_subExerciseName)).setTextSize(0, ((TextView) inflate.findViewById(R.id.start_training_start_tabview_subexercise_textview_subExerciseName)).getTextSize() * textScale);
			((TextView) inflate.findViewById(R.id.start_training_start_tabview_subexercise_textview_subExerciseName)).setText(exercises.get(selectedExercise).exerciseGroups.get(i2).name);
			for (int i3 = 0; i3 < exercises.get(selectedExercise).exerciseGroups.get(i2).sets.size(); i3++) {
				int c = exercises.get(selectedExercise).exerciseGroups.get(i2).sets.get(i3).getType();
				if (c == 1) {
					View inflate2 = getLayoutInflater().inflate(R.layout.start_training_start_tabview_subexercise_measure_stopwatch, null);
					TextView textView = (TextView) inflate2.findViewById(R.id.start_training_start_tabview_subexercise_measure_stopwatch_textview_name);
					TextView textView2 = (TextView) inflate2.findViewById(R.id.start_training_start_tabview_subexercise_measure_stopwatch_textview_time);
					ImageButton imageButton = (ImageButton) inflate2.findViewById(R.id.start_training_start_tabview_subexercise_measure_stopwatch_imagebutton_stopWatchControl);
					textView.setTypeface(regularTypeface);
					textView.setTextSize(0, textView.getTextSize() * textScale);
					textView2.setTypeface(regularTypeface);
					textView2.setTextSize(0, textView2.getTextSize() * textScale);
					// The tag lets the click handler find this set again to open SetTimeDialog
					// with its value.
					textView2.setTag(new ExerciseTag(i3, i2));
					textView2.setOnClickListener(clickListener);
					textView.setText(getResources().getString(R.string.global_stopWatch));
					// Stopwatches start from 0; the set keeps the control through setStopwatch.
					TimerControlButton timerControlButton = new TimerControlButton(getApplicationContext(), textView2, new Handler(), 0, imageButton);
					timerControlButton.setListener(stopwatchListener);
					exercises.get(selectedExercise).exerciseGroups.get(i2).sets.get(i3).setStopwatch(timerControlButton);
					viewGroup2.addView(inflate2);
				} else if (c != 2) {
					View inflate3 = getLayoutInflater().inflate(R.layout.start_training_start_tabview_subexercise_measure_edittext, null);
					TextView textView3 = (TextView) inflate3.findViewById(R.id.start_training_start_tabview_subexercise_measure_edittext_TEXTVIEW_measureNameAndUnit);
					EditText editText = (EditText) inflate3.findViewById(R.id.start_training_start_tabview_subexercise_measure_edittext_EDITTEXT_measureValue);
					editText.setGravity(1);
					editText.addTextChangedListener(measureTextWatcher);
					// Every field gets Next except the last set of the last group, which gets
					// Done. The keyboard therefore walks through the panel, and Done saves.
					if (i3 + 1 < exercises.get(selectedExercise).exerciseGroups.get(i2).sets.size()) {
						editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
					} else if (i2 + 1 < exercises.get(selectedExercise).exerciseGroups.size()) {
						editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
					} else {
						editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
					}
					editText.setOnEditorActionListener(editorActionListener);
					TextView textView4 = (TextView) inflate3.findViewById(R.id.start_training_start_tabview_subexercise_measure_edittext_TEXTVIEW_deviaration);
					textView4.setTypeface(mediumTypeface);
					// Copied for the listener: it is the set's summary exercise id, used to find
					// the matching measurement of the approach.
					final int i4 = exercises.get(selectedExercise).exerciseGroups.get(i2).sets.get(i3).getSummaryExerciseId();
					editText.addTextChangedListener(new TextWatcher() {
						@Override
						public void afterTextChanged(Editable editable) {
							// The hint is hidden for an empty field or when deviation is off in
							// preferences. Text that is not a number is reported, and the hint is
							// left as it was.
							if (editable.length() == 0 || !calculateDeviation) {
								textView4.setVisibility(8);
								return;
							}
							textView4.setVisibility(0);
							double parseDouble;
							try {
								parseDouble = Double.parseDouble(editable.toString());
							} catch (NumberFormatException e) {
								Xbb.getInstance().onError(e);
								return;
							}
							// Looks up this set's measurement in the approach on screen; if
							// several match, the last one wins. The approach is read again on
							// every edit, so the hint follows tab changes.
							int m = -1;
							for (int k = 0; k < exercises.get(selectedExercise).setGroups.get(selectedApproach).measurements.size(); k++) {
								if (exercises.get(selectedExercise).setGroups.get(selectedApproach).measurements.get(k).summaryExerciseId == i4) {
									m = k;
								}
							}
							if (m == -1) {
								textView4.setVisibility(8);
								return;
							}
							double d = exercises.get(selectedExercise).setGroups.get(selectedApproach).measurements.get(m).previousValue;
							double d2 = exercises.get(selectedExercise).setGroups.get(selectedApproach).measurements.get(m).value;
							// The reference is the previous training's value when auto-fill is on,
							// else the measurement's value. -1 means there is no reference, and
							// the hint is hidden.
							double d1 = autoSetMeasureValue ? d : d2;
							AppLog.debug("StartTraining#measureValue.addTextChangedListener userValue: " + parseDouble);
							AppLog.debug("StartTraining#measureValue.addTextChangedListener lastTrainingValue: " + d);
							AppLog.debug("StartTraining#measureValue.addTextChangedListener defaultValue: " + d2);
							AppLog.debug("StartTraining#measureValue.addTextChangedListener valueForUse: " + d1);
							if (d1 == -1) {
								textView4.setVisibility(8);
								return;
							}
							// For example, typing 62.5 against 60 gives 2.5, shown as ▲ followed
							// by the formatted 2.5. Typing 60 gives an empty text.
							double d3 = parseDouble - d1;
							String str = d3 > 0 ? "▲" : d3 < 0 ? "▼" : "";
							Object[] objArr = new Object[1];
							objArr[0] = Math.abs(d3) > 0 ? AppUtils.formatNumber(Math.abs(d3)) : "";
							textView4.setText(str + objArr[0]);
							TextView textView5 = textView4;
							String str2 = "#FFCDD2";
							// One color is used for no change or a rise, the other for a drop.
							if (d3 >= 0) {
								str2 = "#C8E6C9";
							}
							textView5.setTextColor(Color.parseColor(str2));
						}

						@Override
						public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
						}

						@Override
						public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
						}
					});
					textView3.setTypeface(regularTypeface);
					textView3.setTextSize(0, textView3.getTextSize() * textScale);
					editText.setTypeface(mediumTypeface);
					editText.setTextSize(0, editText.getTextSize() * textScale);
					editText.setOnFocusChangeListener(selectAllOnFocus);
					textView3.setText(exercises.get(selectedExercise).exerciseGroups.get(i2).sets.get(i3).getNameAndUnit());
					editText.setHint(exercises.get(selectedExercise).exerciseGroups.get(i2).sets.get(i3).getHint().toLowerCase());
					exercises.get(selectedExercise).exerciseGroups.get(i2).sets.get(i3).setEditText(editText);
					viewGroup2.addView(inflate3);
				} else {
					View inflate4 = getLayoutInflater().inflate(R.layout.start_training_start_tabview_subexercise_measure_timer, null);
					TextView textView6 = (TextView) inflate4.findViewById(R.id.start_training_start_tabview_subexercise_measure_timer_textview_name);
					TextView textView7 = (TextView) inflate4.findViewById(R.id.start_training_start_tabview_subexercise_measure_timer_textview_time);
					ImageButton imageButton2 = (ImageButton) inflate4.findViewById(R.id.start_training_start_tabview_subexercise_measure_timer_imagebutton_timerControl);
					textView6.setTypeface(regularTypeface);
					textView6.setTextSize(0, textView6.getTextSize() * textScale);
					textView7.setTypeface(regularTypeface);
					textView7.setTextSize(0, textView7.getTextSize() * textScale);
					textView7.setTag(new ExerciseTag(i3, i2));
					textView7.setOnClickListener(clickListener);
					textView6.setText(getResources().getString(R.string.global_timer));
					// Timers receive restTimerSeconds and the vibration preference; the set keeps
					// the control through setTimer.
					DualValueControlButton dualValueControlButton = new DualValueControlButton(getApplicationContext(), vibroTimerEnabled, textView7, new Handler(), restTimerSeconds, imageButton2);
					dualValueControlButton.setListener(timerListener);
					exercises.get(selectedExercise).exerciseGroups.get(i2).sets.get(i3).setTimer(dualValueControlButton);
					viewGroup2.addView(inflate4);
				}
			}
			viewGroup.addView(inflate);
		}
	}

	private void rebuildTabs(int i) {
		// Ignores negative positions, including the -1 held before loading.
		if (i < 0 || i > exercises.size()) {
			return;
		}
		// Moves the host to the first tab before clearing it. Every approach then gets a tab
		// again, labelled 1 to n, with its id equal to its position; groupIds are unchanged.
		tabHost.setCurrentTab(0);
		tabHost.clearAllTabs();
		for (int i2 = 0; i2 < exercises.get(i).setGroups.size(); i2++) {
			// An approach without a tab view gets one here, with the same font handling
			// addApproach uses.
			if (exercises.get(i).setGroups.get(i2).rootView == null) {
				exercises.get(i).setGroups.get(i2).rootView = getLayoutInflater().inflate(R.layout.start_training_start_tab, null);
				exercises.get(i).setGroups.get(i2).labelView = (TextView) exercises.get(i).setGroups.get(i2).rootView.findViewById(R.id.start_training_start_tab_textview);
				exercises.get(i).setGroups.get(i2).labelView.setTypeface(mediumTypeface);
				exercises.get(i).setGroups.get(i2).labelView.setTextSize(0, exercises.get(i).setGroups.get(i2).labelView.getTextSize() * textScale);
			}
			exercises.get(i).setGroups.get(i2).labelView.setText(String.valueOf(i2 + 1));
			// Completed approaches are always marked. Unfinished ones are marked only after a
			// refused completion.
			if (exercises.get(i).setGroups.get(i2).completed) {
				exercises.get(i).setGroups.get(i2).markComplete();
			} else if (finishRequested) {
				exercises.get(i).setGroups.get(i2).markIncomplete();
			}
			tabSpec = tabHost.newTabSpec("" + i2);
			tabSpec.setContent(tabContentFactory);
			tabSpec.setIndicator(exercises.get(i).setGroups.get(i2).rootView);
			tabHost.addTab(tabSpec);
			exercises.get(i).setGroups.get(i2).rootView.setTag(Integer.valueOf(i2));
			// Re-registers each tab for the delete-approach context menu.
			registerForContextMenu(exercises.get(i).setGroups.get(i2).rootView);
		}
		tabHost.setCurrentTab(0);
	}

	/**
	 * The adapter reports a row position and the id of the chosen action. For biomech, the first
	 * group's biomechanics text is shown in a dialog. For remove, the exercise is deleted as the
	 * context menu does it, but only that row is animated out.
	 */
	@Override
	public void onRangeChanged(int i, int i2) {
		if (i2 == R.id.biomech) {
			Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TrainingExerciseBio);
			String exerciseBiomech = Xbb.getInstance().getDataComponent().getExerciseBiomech(exercises.get(i).exerciseGroups.get(0).exerciseId);
			String str = exercises.get(i).exerciseGroups.get(0).name;
			if (exerciseBiomech.length() == 0) {
				exerciseBiomech = getString(R.string.activity_trainingthreeactivity_selectedtraining_noBiomech);
			}
			getSupportFragmentManager().beginTransaction().add(InformationDialog.newInstance(str, exerciseBiomech), "ExerciseBiomechDialog").commit();
		} else if (i2 == R.id.remove) {
			Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TrainingExerciseDelete);
			for (int i3 = 0; i3 < exercises.get(i).exerciseGroups.size(); i3++) {
				for (int i4 = 0; i4 < exercises.get(i).exerciseGroups.get(i3).sets.size(); i4++) {
					exercises.get(i).exerciseGroups.get(i3).sets.get(i4).stop();
				}
			}
			Xbb.getInstance().getDataComponent().deleteCompleteTrainingPlan(startedTrainingNumber, exercises.get(i).index);
			exercises.remove(i);
			exercisesAdapter.notifyItemRemoved(i);
			selectExercise(i > 0 ? i - 1 : i);
			updateActionButton();
		}
	}

	// ============================================================
	// Save and persist
	// ============================================================
	private void saveApproach() {
		Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TrainingSaveApproachStart);
		boolean z = false;
		// Every set in the panel must be filled. The search stops at the first empty set, and then
		// nothing is saved or marked.
		for (int i = 0; i < exercises.get(selectedExercise).exerciseGroups.size() && !z; i++) {
			for (int i2 = 0; i2 < exercises.get(selectedExercise).exerciseGroups.get(i).sets.size() && !z; i2++) {
				if (!exercises.get(selectedExercise).exerciseGroups.get(i).sets.get(i2).isFilled()) {
					z = true;
				}
			}
		}
		if (z) {
			Toast.makeText(getApplicationContext(), R.string.classStartTraining_fillApproachDataFields, Toast.LENGTH_LONG).show();
			return;
		}
		Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TrainingSaveApproachEnd);
		// The approach is marked complete before anything is written, so the mark stays even if
		// writing fails.
		exercises.get(selectedExercise).setGroups.get(selectedApproach).markComplete();
		try {
			MainDataBaseHelper dataComponent = Xbb.getInstance().getDataComponent();
			dataComponent.openDatabase();
			SQLiteDatabase localDatabase = dataComponent.getDatabase();
			try {
				localDatabase.beginTransaction();
				// For each set, the approach measurement with the same summary id takes the set's
				// value and extra value. Its row is then replaced: the old row for this training,
				// approach groupId and summary id is deleted, and a new one with finished set to 1
				// and the extra value is inserted.
				for (int i = 0; i < exercises.get(selectedExercise).exerciseGroups.size(); i++) {
					for (int i2 = 0; i2 < exercises.get(selectedExercise).exerciseGroups.get(i).sets.size(); i2++) {
						for (int i3 = 0; i3 < exercises.get(selectedExercise).setGroups.get(selectedApproach).measurements.size(); i3++) {
							if (exercises.get(selectedExercise).exerciseGroups.get(i).sets.get(i2).getSummaryExerciseId() == exercises.get(selectedExercise).setGroups.get(selectedApproach).measurements.get(i3).summaryExerciseId) {
								exercises.get(selectedExercise).setGroups.get(selectedApproach).measurements.get(i3).value = exercises.get(selectedExercise).exerciseGroups.get(i).sets.get(i2).getValue();
								exercises.get(selectedExercise).setGroups.get(selectedApproach).measurements.get(i3).extraValue = exercises.get(selectedExercise).exerciseGroups.get(i).sets.get(i2).getExtraValue();
								AppLog.debug("measureValue: " + exercises.get(selectedExercise).setGroups.get(selectedApproach).measurements.get(i3).value);
								AppLog.debug("measureExtraValue: " + exercises.get(selectedExercise).setGroups.get(selectedApproach).measurements.get(i3).extraValue);
								localDatabase.delete("completeTrainingPlans", "completeTrainingPlansNumber=" + startedTrainingNumber + " AND " + "completeTrainingPlansApproachNumber" + "=" + exercises.get(selectedExercise).setGroups.get(selectedApproach).groupId + " AND " + "completeTrainingPlansSummaryExerciseID" + "=" + exercises.get(selectedExercise).exerciseGroups.get(i).sets.get(i2).getSummaryExerciseId(), null);
								ContentValues contentValues = new ContentValues();
								contentValues.put("completeTrainingPlansNumber", Integer.valueOf(startedTrainingNumber));
								contentValues.put("completeTrainingPlansPlanNumber", Integer.valueOf(trainingPlanNumber));
								contentValues.put("completeTrainingPlansPlanName", trainingPlanName);
								contentValues.put("completeTrainingPlansTrainingNumber", Integer.valueOf(planNumber));
								contentValues.put("completeTrainingPlansTrainingName", trainingName);
								contentValues.put("completeLastTrainingPlansDateYear", Integer.valueOf(startYear));
								contentValues.put("completeLastTrainingPlansDateMonth", Integer.valueOf(startMonth));
								contentValues.put("completeLastTrainingPlansDateMonthDay", Integer.valueOf(startMonthDay));
								contentValues.put("completeLastTrainingPlansDateTimeHour", Integer.valueOf(startHour));
								contentValues.put("completeLastTrainingPlansDateTimeMin", Integer.valueOf(startMinute));
								contentValues.put("completeTrainingPlansExercisePosition", Integer.valueOf(selectedExercise));
								contentValues.put("completeTrainingPlansApproachNumber", Integer.valueOf(exercises.get(selectedExercise).setGroups.get(selectedApproach).groupId));
								contentValues.put("completeTrainingPlansSummaryExerciseID", Integer.valueOf(exercises.get(selectedExercise).exerciseGroups.get(i).sets.get(i2).getSummaryExerciseId()));
								contentValues.put("completeTrainingPlansValue", Double.valueOf(exercises.get(selectedExercise).setGroups.get(selectedApproach).measurements.get(i3).value));
								contentValues.put("completeTrainingPlansExtraValue", Double.valueOf(exercises.get(selectedExercise).setGroups.get(selectedApproach).measurements.get(i3).extraValue));
								contentValues.put("completeTrainingPlansApproachFinished", (Integer) 1);
								localDatabase.insert("completeTrainingPlans", null, contentValues);
								AppLog.debug("values: " + contentValues.get("completeTrainingPlansExtraValue"));
							}
						}
					}
				}
				localDatabase.setTransactionSuccessful();
			} catch (SQLiteException e) {
				Xbb.getInstance().onError(e);
			} catch (Throwable th) {
				localDatabase.endTransaction();
				throw th;
			}
			localDatabase.endTransaction();
			dataComponent.close();
		} catch (SQLiteException e2) {
			Xbb.getInstance().onError(e2);
		}
		updateSelectedExerciseFinished();
		// The rest time is read before moving on, because setCurrentTab fires onTabChanged, which
		// replaces selectedApproach.
		long j = exercises.get(selectedExercise).setGroups.get(selectedApproach).restTime;
		// Moves to the next approach tab, or else to the first approach of the next exercise. On
		// the last approach of the last exercise the selection stays where it is.
		if (exercises.get(selectedExercise).setGroups.size() > selectedApproach + 1) {
			AppLog.info("Select next approach");
			tabHost.setCurrentTab(selectedApproach + 1);
		} else if (exercises.size() > selectedExercise + 1) {
			AppLog.info("Select next exercise");
			selectExercise(selectedExercise + 1);
		}
		updateActionButton();
		// Rest starts only while work remains, and only if rest time is enabled or the approach
		// has its own rest time. An approach value of -1 takes the default from preferences. For
		// example, an approach rest time of 90 starts the service with 90 even when rest time is
		// turned off.
		if (!allExercisesFinished && (startRestTimer || j != -1)) {
			Intent intent = new Intent(this, RestingTimerService.class);
			if (j == -1) {
				j = AppPreferences.getRestTimeAfterApproach(this);
			}
			intent.putExtra("com.bridetec.RestingTimerService.time", j);
			startService(intent);
			startActivity(new Intent(this, RestingTimer.class));
		}
	}

	// ============================================================
	// Helpers
	// ============================================================
	private void applyFonts() {
		// Scales the current text sizes of the header views. It runs once from onCreate; a second
		// call would scale them again.
		TextView textView = (TextView) findViewById(R.id.start_training_start_activity_textview_trainingTime);
		textView.setTypeface(regularTypeface);
		textView.setTextSize(0, textView.getTextSize() * textScale);
		TextView textView2 = (TextView) findViewById(R.id.start_training_start_activity_tabHost_addApproach);
		textView2.setTypeface(mediumTypeface);
		textView2.setTextSize(0, textView2.getTextSize() * textScale);
		actionButton.setTypeface(regularTypeface);
		actionButton.setTextSize(0, actionButton.getTextSize() * textScale);
	}

	/**
	 * i and i2 are the group and set positions of a timed measure, or -1 and -1 for the training
	 * clock; j seeds the dialog.
	 */
	private void showTimerDialog(int i, int i2, long j) {
		getSupportFragmentManager().beginTransaction().add(SetTimeDialog.newInstance(i, i2, j, new SetTimeDialog.SetTimeListener() {
			@Override
			public void onTimeSet(Intent intent) {
				int intExtra = intent.getIntExtra("outputSubExercisePosition", -1);
				int intExtra2 = intent.getIntExtra("outputSubExerciseMeasurePosition", -1);
				long longExtra = intent.getLongExtra("outputSubExerciseMeasureValue", 0);
				// A measure result sets that set's time and marks the work unfinished. Anything
				// else sets the training clock. Cancelling changes nothing.
				if (intExtra != -1 && intExtra2 != -1) {
					exercises.get(selectedExercise).exerciseGroups.get(intExtra).sets.get(intExtra2).setTimeValue(longExtra);
					markNotFinished();
					return;
				}
				timerService.setElapsedTime(longExtra);
			}

			@Override
			public void onCancelled(Intent intent) {
			}
		}), "ImagedDialog").commit();
	}

	private void showSpotlight() {
		// The tour runs once. The flag is stored before it starts, so an interrupted tour is not
		// repeated.
		if (AppPreferences.getBooleanWithDefault(this, "PREF_SPOOTLIGHT_START_TRAINING", false)) {
			return;
		}
		AppPreferences.setBoolean(this, "PREF_SPOOTLIGHT_START_TRAINING", true);
		// The views, headings, messages and tags line up by index, one entry per step.
		View[] targetViews = new View[] {
			trainingTimeView, completeTrainingButton, cancelTrainingButton,
			addExerciseButton, findViewById(R.id.ibAddApproach), findViewById(R.id.saveButtonGhost)
		};
		int[] descriptions = new int[] {
			R.string.spotLight_headStartTraining1, R.string.spotLight_headStartTraining2,
			R.string.spotLight_headStartTraining3, R.string.spotLight_headStartTraining4,
			R.string.spotLight_headStartTraining5, R.string.spotLight_headStartTraining6
		};
		int[] messages = new int[] {
			R.string.spotLight_subHeadStartTraining1, R.string.spotLight_subHeadStartTraining2,
			R.string.spotLight_subHeadStartTraining3, R.string.spotLight_subHeadStartTraining4,
			R.string.spotLight_subHeadStartTraining5, R.string.spotLight_subHeadStartTraining6
		};
		String[] tags = new String[] {
			SPOT_TAG_TRAINING_TIMER, SPOT_TAG_COMPLETE_TRAINING, SPOT_TAG_CANCEL_TRAINING,
			SPOT_TAG_ADD_EXERCISE, SPOT_TAG_ADD_APPROACH, SPOT_TAG_SAVE_APPROACH
		};
		SpotlightHelper.showSpotlightSequence(this, new SpotlightTarget[] {
			new SpotlightTarget(targetViews[0], descriptions[0], messages[0], tags[0]),
			new SpotlightTarget(targetViews[1], descriptions[1], messages[1], tags[1]),
			new SpotlightTarget(targetViews[2], descriptions[2], messages[2], tags[2]),
			new SpotlightTarget(targetViews[3], descriptions[3], messages[3], tags[3]),
			new SpotlightTarget(targetViews[4], descriptions[4], messages[4], tags[4]),
			new SpotlightTarget(targetViews[5], descriptions[5], messages[5], tags[5])
		});
	}

	private void stopMeasureTimers() {
		// Does nothing before an exercise has been selected.
		if (selectedExercise == -1) {
			return;
		}
		for (int i = 0; i < exercises.get(selectedExercise).exerciseGroups.size(); i++) {
			for (int i2 = 0; i2 < exercises.get(selectedExercise).exerciseGroups.get(i).sets.size(); i2++) {
				exercises.get(selectedExercise).exerciseGroups.get(i).sets.get(i2).stop();
			}
		}
	}

	private void moveExercise(int from, int to) {
		// The selected exercise is tracked by its index field, not its position. If it was at
		// position 2 and a row moves from 0 to 2, it ends up at position 1.
		int i = exercises.get(selectedExercise).index;
		exercises.add(to, exercises.remove(from));
		exercisesAdapter.notifyItemMoved(from, to);
		for (int i2 = 0; i2 < exercises.size(); i2++) {
			if (i == exercises.get(i2).index) {
				selectedExercise = i2;
			}
		}
		exercisesAdapter.setSelectionSilently(selectedExercise);
	}

	private void scrollToTabsDelayed() {
		// The height change runs from a posted task rather than inline, after the tabs have been
		// rebuilt.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				animateTabsHeight();
			}
		}, 1);
	}

	private void animateTabsHeight() {
		View findViewById = (LinearLayout) findViewById(R.id.start_training_start_activity_tabHost_tabs_layout);
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.start_training_start_activity_relativelayout_tabhost_container);
		// The content height is the tab strip, plus the exercise's panel, plus the action button.
		int height = findViewById.getHeight() + exercises.get(selectedExercise).view.getHeight() + actionButton.getHeight();
		int height2 = relativeLayout.getHeight();
		// A container that has not been laid out yet is treated as 200 dp tall.
		if (height2 <= 0) {
			height2 = AppUtils.dpToPx(getApplicationContext(), 200.0f);
		}
		HeightAnimation heightAnimation = new HeightAnimation();
		heightAnimation.setDuration(100);
		heightAnimation.setInterpolator(new LinearInterpolator());
		// Content shorter than half the screen sets the target to its height plus 8 dp. Otherwise
		// the target is halfway between the screen height and the current height: a screen of
		// 2000, a current height of 800 and content of 1200 give 1400.
		if (height < getScreenHeight() / 2) {
			heightAnimation.configure(relativeLayout, height2, height + AppUtils.dpToPx(getApplicationContext(), 8.0f));
		} else {
			heightAnimation.configure(relativeLayout, height2, (getScreenHeight() + height2) / 2);
		}
		relativeLayout.startAnimation(heightAnimation);
	}

	/**
	 * Animates a layout's height. configure must be called before the animation starts. The height
	 * at each frame is the start height plus the delta times the progress, so going from 800 to
	 * 1400 gives 1100 at 0.5.
	 */
	class HeightAnimation extends Animation {
		private int heightDelta;
		private int startHeight;
		private RelativeLayout target;

		HeightAnimation() {
		}

		@Override
		protected void applyTransformation(float delta, Transformation transformation) {
			target.getLayoutParams().height = (int) (startHeight + heightDelta * delta);
			target.requestLayout();
		}

		public void configure(RelativeLayout relativeLayout, int i, int i2) {
			target = relativeLayout;
			startHeight = i;
			heightDelta = i2 - i;
		}

		@Override
		public void initialize(int i, int i2, int i3, int i4) {
			super.initialize(i, i2, i3, i4);
		}

		@Override
		public boolean willChangeBounds() {
			// Reports a bounds change, because each frame rewrites the layout params and requests
			// a layout.
			return true;
		}
	}

	/**
	 * Only the flag and the label go back to saving. The done flags are not recomputed until
	 * updateActionButton runs again.
	 */
	public void markNotFinished() {
		if (allExercisesFinished) {
			allExercisesFinished = false;
			actionButton.setText(getResources().getString(R.string.global_save));
		}
	}
}
