/*
 * Lets the user build one training: a name, an ordered list of exercises with their approaches,
 * and a date, time, repeat interval and reminder offset. The `exercises` list is the adapter's own
 * data, so every child-screen result is merged into it in place and followed by an adapter notify.
 * Child screens (exercise selector, approach editor, date dialog, yes/no dialog) are started with
 * startActivityForResult and told apart in onActivityResult by the request-code constants. When
 * `editTrainingNumber` is not -1 an existing training is edited: fields are prefilled from the
 * intent, its exercises load on a background task, and saving goes through saveTraining; otherwise
 * saveTrainingWithAlarm creates the training and schedules its alarm.
 */
package bridetec.ui.screens.training.screenCreateTraining;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.common2.AppLog;
import app.common2.AppUtils;
import app.common2.FontLoader;

import app.training2.ChildHolder;
import app.training2.CreateTrainingAdapter;
import app.training2.ExerciseItem;
import app.training2.MeasureValue;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bridetec.lite.R;

import app.ui.listeners.OnItemClickListener;
import app.ui.listeners.ScrollVisibilityListener;
import app.ui.listeners.TouchHelperCallback;

import java.util.ArrayList;

import bridetec.main.receiver.AlarmReceiver;
import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.DialogSelectDate;
import bridetec.ui.screens.dialogs.DialogYesNo;

/**
 * Экран для создания тренировки.
 *
 */
public class CreateTraining extends BaseActivity implements OnItemClickListener, TouchHelperCallback.TouchCallbackListener {
	
	/**
	 * Loaded once in onCreate; the regular face is also handed to the adapter for the list rows.
	 */
	private Typeface regularTypeface, boldTypeface;
	/**
	 * Both default to -1 when the intent lacks them; `editTrainingNumber == -1` is the test for
	 * create mode throughout the class.
	 */
	private int planNumber, editTrainingNumber;
	private String planName, editTrainingName;
	private TextView dateValueView;
	private AppCompatEditText nameEdit;
	private RecyclerView listView;
	private CreateTrainingAdapter adapter;
	/**
	 * -1 marks an unset value. `month` is zero-based, as Time.set expects, and is shown plus one
	 * in the label. `repeatValue` is held in days here and converted to and from milliseconds at
	 * the edges.
	 */
	private int year, month, monthDay, hour, minute, repeatValue;
	/**
	 * Minutes before the training time at which the reminder fires; saveTrainingWithAlarm
	 * subtracts 60000 * differenceTime from the training time.
	 */
	private int differenceTime = -1;
	/**
	 * The same instance is passed to the adapter, so it must only be changed in place (add,
	 * remove, clear/addAll) and followed by a notify call, never reassigned.
	 */
	private ArrayList<ExerciseItem> exercises = new ArrayList<ExerciseItem>();

	/**
	 * Request codes that onActivityResult switches on; each child screen reports back under one of
	 * these.
	 */
	private final int selectExercisesRequest = 1, editApproachRequest = 2, selectDateRequest = 3, exitRequest = 4;
	
	
	
	/**
	 * Shows the row popup for the exercise at `position`: delete drops it from the list, and
	 * editApproach opens the approach editor with the row's approaches packed into intent extras.
	 */
	@Override
	public void onItemClick2(final View view, final int position){
		final PopupMenu popupMenu = new PopupMenu(this, view);
		popupMenu.inflate(R.menu.create_training_popupmenu);

		popupMenu.setOnMenuItemClickListener(	new PopupMenu.OnMenuItemClickListener() {
						    @Override
						    public boolean onMenuItemClick(MenuItem item) {
						        switch (item.getItemId()){
									case R.id.delete:
										// Removes by object, so the first element equal to the
										// row's item is the one dropped.
										exercises.remove(exercises.get(position));
										adapter.notifyDataSetChanged();
										break;
									case R.id.editApproach:
										final Intent intent = new Intent();
										intent.setClass(getApplicationContext(), CreateTrainingApproachEditor.class);
										// The editor returns this number as outputExerciseNumber,
										// which onActivityResult uses to find the row to update.
										intent.putExtra("inputExerciseNumber", exercises.get(position).exerciseNumber);
										
										if(exercises.get(position).subItems.size() > 0){
											// The id array is sized from the first approach, so
											// every approach is expected to have the same number
											// of children as the first one.
											int[] inputSummaryExerciseTableID = new int[exercises.get(position).subItems.get(0).children.size()];
											// Holds each approach's restTime, one entry per
											// approach, despite the ID in its name.
											long[] inputLongApprachesID = new long[exercises.get(position).subItems.size()];
											
											for(int approach=0; approach < exercises.get(position).subItems.size(); approach++){
												inputLongApprachesID[approach] = exercises.get(position).subItems.get(approach).restTime;
												for(int subApproach=0; subApproach < exercises.get(position).subItems.get(approach).children.size(); subApproach++){
													inputSummaryExerciseTableID[subApproach] = exercises.get(position).subItems.get(approach).children.get(subApproach).summaryExerciseId;
													// Each value is keyed by approach index and the
													// summaryExerciseId. If two children of one approach
													// have equal ids, the later value overwrites the
													// earlier one.
													intent.putExtra("inputApproachNumber_"+approach+"_"+exercises.get(position).subItems.get(approach).children.get(subApproach).summaryExerciseId, exercises.get(position).subItems.get(approach).children.get(subApproach).value);
												}
											}
											// These three extras are only sent when the exercise
											// already has approaches; otherwise the editor
											// receives just the exercise number.
											intent.putExtra("inRestTimeArray", inputLongApprachesID);
											intent.putExtra("inputApproachesCount", exercises.get(position).subItems.size());
											intent.putExtra("inputSummaryExerciseTableID", inputSummaryExerciseTableID);
										}
										// The result arrives under editApproachRequest and
										// replaces this exercise's approaches.
										startActivityForResult(intent, editApproachRequest);
										break;
						        }
						    	return false;
						    }
						});
		
		popupMenu.show();
	}
	
	/**
	 * Called by TouchHelperCallback while a row is dragged. Removing and reinserting keeps the
	 * list in the same order the adapter shows: [A,B,C] moved from 0 to 2 becomes [B,C] and then
	 * [B,C,A].
	 */
	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		exercises.add(toPosition, exercises.remove(fromPosition));
		adapter.notifyItemMoved(fromPosition, toPosition);
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every returning child screen, before the result is read, so the keyboard stays
		// hidden after a dialog closes.
		nameEdit.requestFocus();
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);

		// -1 is Activity.RESULT_OK; the branch further down handles 0, Activity.RESULT_CANCELED,
		// only when data came back.
		if (resultCode == -1){
			switch (requestCode){
				case selectExercisesRequest:
					// The selector returns the chosen exercise numbers; each one's names and
					// summary ids come in separate extras keyed by that number.
					final int[] outputIntegerArraySelectedExercisesNumber = data.getIntArrayExtra("outputIntegerArraySelectedExercisesNumber");
					final ArrayList<ExerciseItem> tempExercisesList = new ArrayList<ExerciseItem>();
					
					if(outputIntegerArraySelectedExercisesNumber != null){
						for(int i=0; i<outputIntegerArraySelectedExercisesNumber.length; i++){
							final ExerciseItem tempExercise = new ExerciseItem();
							tempExercise.exerciseNumber = outputIntegerArraySelectedExercisesNumber[i];
							// The key is just the number as text, so exercise 12 reads its names
							// from the extra "12".
							final String[] outputStringArraySelectedExercisesNames = data.getStringArrayExtra(outputIntegerArraySelectedExercisesNumber[i] +"");
							if(outputStringArraySelectedExercisesNames != null) {
								for (String outputStringArraySelectedExercisesName : outputStringArraySelectedExercisesNames) {
									tempExercise.names.add(outputStringArraySelectedExercisesName);
								}
							}
							final int[] outputIntegerArraySelectedExercisesNumberSummaryExerciseTableID = data.getIntArrayExtra("outputIntegerArraySelectedExercisesNumberSummaryExerciseTableID" +outputIntegerArraySelectedExercisesNumber[i]);
							if(outputIntegerArraySelectedExercisesNumberSummaryExerciseTableID != null) {
								for (int aOutputIntegerArraySelectedExercisesNumberSummaryExerciseTableID : outputIntegerArraySelectedExercisesNumberSummaryExerciseTableID) {
									tempExercise.summaryExerciseIds.add(aOutputIntegerArraySelectedExercisesNumberSummaryExerciseTableID);
								}
							}
							// Rows built here have names and summary ids but no approaches until
							// the merge below copies them over.
							tempExercisesList.add(tempExercise);
						}
						// Exercises that stay selected keep the approaches already entered for
						// them. They are matched by exerciseNumber.
						for(int i=0; i<tempExercisesList.size(); i++){
							for(int j=0; j<exercises.size(); j++){
								if(exercises.get(j).exerciseNumber == tempExercisesList.get(i).exerciseNumber){
									tempExercisesList.get(i).subItems.addAll(exercises.get(j).subItems);
								}
							}
						}
						// Drops rows whose exerciseNumber is no longer among the selected ones.
						boolean isContain = false;
						for(int i=0; i<exercises.size(); i++){
							isContain = false;
							for(int j=0; j<tempExercisesList.size() && !isContain; j++){
								if(exercises.get(i).exerciseNumber == tempExercisesList.get(j).exerciseNumber){
									isContain = true;
								}
							}
							if(!isContain){
								exercises.remove(i);
							}
						}
						// Rebuilds the order: rows that were already present keep their relative
						// order, and newly picked ones follow in selector order. For example,
						// existing [3,5] and selected [5,7,3] give [3,5] first and then the
						// leftover [7], so the result is [3,5,7].
						final ArrayList<ExerciseItem> sortExercisesList = new ArrayList<ExerciseItem>();
						for(int i=0; i<exercises.size(); i++){
							isContain = false;
							for(int j=0; j<tempExercisesList.size() && !isContain; j++){
								if(exercises.get(i).exerciseNumber == tempExercisesList.get(j).exerciseNumber){
									// Taking matches out of tempExercisesList leaves only the
									// newly picked exercises in it for the addAll below.
									sortExercisesList.add(tempExercisesList.remove(j));
									isContain = true;
								}
							}
						}
						sortExercisesList.addAll(tempExercisesList);
						// Clearing and refilling keeps the list instance the adapter holds.
						exercises.clear();
						exercises.addAll(sortExercisesList);
						
						adapter.notifyDataSetChanged();
					}
					break;
				case editApproachRequest:
					// The -1 and null defaults mark missing extras; the whole result is ignored
					// unless every extra is present and the rest-time array has one entry per
					// approach.
					final int outputExerciseNumber = data.getIntExtra("outputExerciseNumber", -1);
					final int[] outputSummaryExerciseTableID = data.getIntArrayExtra("outputSummaryExerciseTableID");
					final int outputApproachesCount = data.getIntExtra("outputApproachesCount", -1);
					final long[] inputLongApprachesID = data.getLongArrayExtra("outRestTimeArray");
					
					if(outputExerciseNumber != -1 && outputSummaryExerciseTableID != null && outputApproachesCount != -1 && inputLongApprachesID != null && inputLongApprachesID.length == outputApproachesCount){
						int exerciseID = -1;
						// If several rows share the same exerciseNumber, the last match is the one
						// edited.
						for(int i=0; i<exercises.size(); i++){
							if(exercises.get(i).exerciseNumber == outputExerciseNumber){
								exerciseID = i;
							} 
						}
						
						if(exerciseID != -1){
							// All existing approaches are replaced. Each new approach gets the
							// returned rest time and one MeasureValue per summary id, read from
							// the key "outputApproachNumber_<approach>_<id>".
							exercises.get(exerciseID).subItems.clear();
							for(int i=0; i<outputApproachesCount; i++){
								final ChildHolder tempChild = new ChildHolder();
								tempChild.restTime = inputLongApprachesID[i];
								for(int j=0; j<outputSummaryExerciseTableID.length; j++){
									final String outputApproachNumber = "outputApproachNumber_"+i +"_"+ outputSummaryExerciseTableID[j];
									final MeasureValue tempApproach = new MeasureValue();
									tempApproach.summaryExerciseId = outputSummaryExerciseTableID[j];
									// A value missing from the result is stored as -1.0.
									tempApproach.value = data.getDoubleExtra(outputApproachNumber, -1.0);
									tempChild.children.add(tempApproach);
								}
								exercises.get(exerciseID).subItems.add(tempChild);
							}
							adapter.notifyDataSetChanged();
						}
					}
					break;

				case selectDateRequest:
					// Any missing extra becomes -1; the label only changes when the returned year
					// is above 2000.
					year = data.getIntExtra("outDateYear", -1);
					month = data.getIntExtra("outDateMonth", -1);
					monthDay = data.getIntExtra("outDateMonthDay", -1);
					hour = data.getIntExtra("outTimeHour", -1);
					minute = data.getIntExtra("outTimeMinute", -1);
					repeatValue = data.getIntExtra("outRepeatValue", -1);
					differenceTime = data.getIntExtra("differenceTime", -1);
					updateDateLabel();
					AppLog.trace("TRAINING", "set date, TRAINING_DATE_YEAR:"+year+", TRAINING_DATE_MONTH:"+month +", TRAINING_DATE_MONTHDAY:"+monthDay +", TRAINING_TIME_HOUR:"+hour +", TRAINING_TIME_MINUTE:"+minute +", TRAINING_REPEAT_VALUE:"+repeatValue + ", DIFFERENCE_TIME:"+differenceTime);
					break;

				// The yes/no dialog confirmed with RESULT_OK closes the screen without saving.
				case exitRequest:
					finish();
					overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
					break;
			}
		}
		else if(resultCode == 0 && data != null){
			switch (requestCode){
				case selectExercisesRequest:
					// A cancelled selector may still return the numbers of every exercise that
					// exists; rows whose number is not among them are removed.
					final int[] outputIntegerArrayAllExercisesNumbers = data.getIntArrayExtra("outputResultCancelIntegerArrayAllExercisesNumbers");
					final ArrayList<ExerciseItem> tempExercisesList = new ArrayList<ExerciseItem>();

					if(outputIntegerArrayAllExercisesNumbers != null){
						boolean isContain = false;
						for(int i=0; i<exercises.size(); i++){
							isContain = false;
							for(int j=0; j<outputIntegerArrayAllExercisesNumbers.length && !isContain; j++){
								if(exercises.get(i).exerciseNumber == outputIntegerArrayAllExercisesNumbers[j]){
									isContain = true;
								}
							}
							if(!isContain){
								// Matches are collected first and removed afterwards, so the list
								// is not changed while it is being indexed.
								tempExercisesList.add(exercises.get(i));
							}
						}
						for(ExerciseItem curItem:tempExercisesList){
							exercises.remove(curItem);
						}
						adapter.notifyDataSetChanged();
					}
					break;
			}
		}
	}


	@Override
	public void onBackPressed() {
		confirmDiscard();
	}




	/**
	 * Single click handler for the FAB, the date header button and both bottom buttons, all wired
	 * to it in onCreate.
	 */
	public void onButtonClick(View view){
		switch (view.getId()) {
		case R.id.fabAddExercise:
			// The current numbers are passed so the selector knows what is already in the
			// training.
			final int[] alreadySelectedExerciseNumbers = new int[exercises.size()];
			for(int i=0;i<exercises.size();i++){
				alreadySelectedExerciseNumbers[i] = exercises.get(i).exerciseNumber;
			}
			final Intent intent = new Intent();
			intent.setClass(getApplicationContext(), CreateTrainingSelectExercises.class);
			intent.putExtra("inputIntegerArrayAlreadySelectedExercisesNumber", alreadySelectedExerciseNumbers);
			startActivityForResult(intent, selectExercisesRequest);
			break;
			
		case R.id.activity_trainingtwoactivity_createtraining_header_imagebutton_trainingDate:
			// Sends the current date state, -1 values included, and the result comes back under
			// selectDateRequest.
			Intent selectDateIntent = new Intent();
			selectDateIntent.setClass(getApplicationContext(), DialogSelectDate.class);
			selectDateIntent.putExtra("inDateYear", year);
			selectDateIntent.putExtra("inDateMonth", month);
			selectDateIntent.putExtra("inDateMonthDay", monthDay);
			selectDateIntent.putExtra("inTimeHour", hour);
			selectDateIntent.putExtra("inTimeMinute", minute);
			selectDateIntent.putExtra("inRepeatValue", repeatValue);
			selectDateIntent.putExtra("differenceTime", differenceTime);
			startActivityForResult(selectDateIntent, selectDateRequest);
			break;

		case R.id.activity_trainingtwoactivity_createtraining_button_yes:
			// Create mode saves a new training and schedules its alarm; edit mode saves the
			// existing training through saveTraining.
			if(editTrainingNumber == -1){
				saveTrainingWithAlarm();
			}
			else saveTraining();
			break;
		case R.id.activity_trainingtwoactivity_createtraining_button_no:
			confirmDiscard();
			break;
		}
	}

	/**
	 * Сохранение изменений редактируемой тренировки.
	 */
	private void saveTraining(){
		// Here the name is checked and saved as typed, without trimming.
		if(nameEdit.getText().length() > 0 && exercises.size() > 0){
            // repeatValue is in days; 86400000 ms per day turns 7 into 604800000 ms. In edit mode
            // differenceTime is handed straight to the data component.
            Xbb.getInstance().getDataComponent().saveTrainingPlanWithAlarm(exercises, planName,  nameEdit.getText().toString(), planNumber, editTrainingNumber, year, month, monthDay, hour, minute, (86400000 * repeatValue), differenceTime);
			closeScreen();
		}
		else{
			// Only one toast is shown, and an empty name takes precedence over an empty exercise
			// list.
			if(nameEdit.getText().length() == 0){
				Toast.makeText(getApplicationContext(), R.string.activity_trainingtwoactivity_createtraining_toast_fillTrainingNameField, Toast.LENGTH_LONG).show();
			}
			else if(exercises.size() == 0){
				Toast.makeText(getApplicationContext(), R.string.activity_trainingtwoactivity_createtraining_toast_addExercise, Toast.LENGTH_LONG).show();	
			}
		}
	}

	/**
	 * Закрытие экрана
	 */
	private void closeScreen() {
		// Finishes with the same fade transition used everywhere else in this screen.
		finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	/**
	 * Запрос подтверждения удаления при выходе.
	 */
	private void confirmDiscard(){
		// Asks only when something has been entered; the dialog's answer returns as exitRequest,
		// and RESULT_OK there closes the screen.
		if(exercises.size() > 0 || nameEdit.getText().length() > 0){
			Intent dialogYN = new Intent();
			dialogYN.setClass(getApplicationContext(), DialogYesNo.class);
			dialogYN.putExtra("title", getString(R.string.CreateTraining_dialogYN_title));
			dialogYN.putExtra("body", getString(R.string.CreateTraining_dialogYN_body));
			dialogYN.putExtra("btnYes", getString(R.string.global_yes));
			dialogYN.putExtra("bntNo", getString(R.string.global_no));
			startActivityForResult(dialogYN, exitRequest);
		}
		else{
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
	}




	/**
	 * Добавление новой тренировки с напоминанием.
	 */
	private void saveTrainingWithAlarm(){
		// The trimmed name must be non-empty; the id returned by the save is the one the alarm is
		// scheduled for.
		if(nameEdit.getText().toString().trim().length() > 0 && exercises.size() > 0){
			final int id = Xbb.getInstance().getDataComponent().saveTrainingPlan(exercises, planName, nameEdit.getText().toString().trim(), planNumber, year, month, monthDay, hour, minute, (repeatValue * 86400000));

			// Time.set takes second, minute, hour, monthDay, month, year, with a zero-based month;
			// toMillis(true) ignores the DST flag when converting.
			final Time time = new Time();
			time.set(0, minute, hour, monthDay, month, year);
			final long timeInMillis = time.toMillis(true);

			// The alarm fires differenceTime minutes early: 15 gives 900000 ms before the training
			// time. The first argument 1 is the same value the load task passes to getAlarmId.
			AlarmReceiver.scheduleAlarmRepeat(this, 1, id, timeInMillis - (60000 * differenceTime), differenceTime, (repeatValue * 86400000));
			closeScreen();
		}
		else{
			if(nameEdit.getText().toString().trim().length() == 0){
				Toast.makeText(getApplicationContext(), R.string.activity_trainingtwoactivity_createtraining_toast_fillTrainingNameField, Toast.LENGTH_LONG).show();
			}
			else if(exercises.size() == 0){
				Toast.makeText(getApplicationContext(), R.string.activity_trainingtwoactivity_createtraining_toast_addExercise, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
	
	/**
	 * Formats "day.month.year, HH:MM" with the month shown plus one and only hour and minute
	 * zero-padded, so 7 and 5 give "07:05". A year of 2000 or below, including -1, leaves the
	 * label untouched.
	 */
	private void updateDateLabel(){
		if(year > 2000){
			String hourString = hour + "";
			String minuteString = minute + "";
			if(hour < 10){
				hourString = "0"+hour;
			}
			if(minute < 10){
				minuteString = "0"+minute;
			}
			dateValueView.setText(monthDay + "." + (month + 1) + "." + year + ", " + hourString +":"+minuteString);
		}
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_trainingtwoactivity_createtraining);
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		
		regularTypeface = FontLoader.loadTypeface(this, "Roboto-Regular.ttf");
		boldTypeface = FontLoader.loadTypeface(this, "Roboto-Medium.ttf");




		
		// Plan number and name travel with every save call; the extra keys are used as they stand.
		planNumber = getIntent().getIntExtra("inputTraininPlanNumber", -1);
		planName = getIntent().getStringExtra("inputTraininPlanName");
		
		
		editTrainingNumber = getIntent().getIntExtra("inputEditTraininNumber", -1);
		editTrainingName = getIntent().getStringExtra("inputEditTraininName");
		year = getIntent().getIntExtra("inEditDateYear", -1);
		month = getIntent().getIntExtra("inEditDateMonth", -1);
		monthDay = getIntent().getIntExtra("inEditDateMonthDay", -1);
		hour = getIntent().getIntExtra("inEditTimeHour", -1);
		minute = getIntent().getIntExtra("inEditTimeMinute", -1);
		repeatValue = getIntent().getIntExtra("inEditRepeatValue", -1);
		// The incoming repeat is in milliseconds and is converted to whole days, so 172800000
		// becomes 2; zero or negative becomes -1.
		repeatValue = repeatValue > 0 ? (repeatValue / 86400000): -1;
		AppLog.trace("TRAINING", "edit values, EDIT_TRAINING_NUMBER:"+editTrainingNumber+", EDIT_TRAINING_NAME:"+editTrainingName + ", TRAINING_DATE_YEAR:"+year +", TRAINING_DATE_MONTH:"+month +", TRAINING_DATE_MONTHDAY:"+monthDay +", TRAINING_TIME_HOUR:"+hour +", TRAINING_TIME_MINUTE:"+minute +", TRAINING_REPEAT_VALUE:"+repeatValue);

		
		final FloatingActionButton addExercise = (FloatingActionButton) findViewById(R.id.fabAddExercise);
		addExercise.setOnClickListener(this::onButtonClick);

		findViewById(R.id.activity_trainingtwoactivity_createtraining_header_imagebutton_trainingDate).setOnClickListener(this::onButtonClick);
		dateValueView = (TextView) findViewById(R.id.activity_trainingtwoactivity_createtraining_header_textview_trainingDateValue);

		nameEdit = (AppCompatEditText) findViewById(R.id.teitTrainingName);

		// The adapter shares `exercises` and takes this activity as its click listener, which
		// routes row clicks to onItemClick2.
		adapter = new CreateTrainingAdapter(this, exercises, regularTypeface, this);
		listView = (RecyclerView) findViewById(R.id.activity_trainingtwoactivity_createtraining_listview);
		listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		listView.setAdapter(adapter);
		// The listener gets the FAB and toggles its visibility as the list scrolls.
		listView.setOnScrollListener(new ScrollVisibilityListener(addExercise));

		// TouchHelperCallback gets this activity as its listener, so drag moves reach onItemMove.
		new ItemTouchHelper(new TouchHelperCallback(this)).attachToRecyclerView(listView);
		
		((Button) findViewById(R.id.activity_trainingtwoactivity_createtraining_button_yes)).setOnClickListener(this::onButtonClick);
		((Button) findViewById(R.id.activity_trainingtwoactivity_createtraining_button_no)).setOnClickListener(this::onButtonClick);


		String title = getString(R.string.activity_trainingtwoactivity_createtraining_textview_title);
		// Edit mode: edit title and prefilled name. A year below 2000 resets every date field to
		// -1, so the label is left unset and the date dialog receives unset values.
		if(editTrainingNumber != -1){
			title = getString(R.string.activity_trainingtwoactivity_createtraining_textview_title_edit);
			nameEdit.setText(editTrainingName);
			if(year < 2000){
				year = -1;
				month = -1;
				monthDay = -1;
				hour = -1;
				minute = -1;
			}
			// The label is updated before the exercises start loading in the background.
			updateDateLabel();
			(new LoadExercisesTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		setupToolbar(title);

		// Focuses the name field and asks for the keyboard to be visible on entry.
		nameEdit.requestFocus();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		applyFonts();
	}
	
	
	
	/**
	 * Applies the loaded typefaces to the header and both bottom buttons; each text size is set
	 * again in pixels at a factor of 1.0, which leaves it unchanged.
	 */
	private void applyFonts(){
		//коэффициент масштабирования для шрифтов
		AppUtils.getFontScale(getApplicationContext());

		//////////////////////////////////////////////////шапка
		//дата тренировки
		dateValueView.setTypeface(regularTypeface);
		dateValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateValueView.getTextSize() * 1.0f);

		//кнопка-текст выбора даты
		TextView tempTextview = (TextView) findViewById(R.id.activity_trainingtwoactivity_createtraining_header_textview_trainingDate);
		tempTextview.setTypeface(regularTypeface);
		tempTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempTextview.getTextSize() * 1.0f);


		//////////////////////////кнопки сохранить/выйти
		final Button yesButton = (Button) findViewById(R.id.activity_trainingtwoactivity_createtraining_button_yes);
		yesButton.setTypeface(boldTypeface);
		yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, yesButton.getTextSize() * 1.0f);

		final Button noButton = (Button) findViewById(R.id.activity_trainingtwoactivity_createtraining_button_no);
		noButton.setTypeface(boldTypeface);
		noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, noButton.getTextSize() * 1.0f);
	}
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Applies the fade transition whenever the screen pauses as well as when it finishes.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
	
	
	/**
	 * Loads the edited training's exercises and alarm offset off the main thread into its own
	 * list, which shadows the activity's field. The list is appended to the activity's list in
	 * onPostExecute on the main thread.
	 */
	class LoadExercisesTask extends AsyncTask<Void, Void, Void> {
		ArrayList<ExerciseItem> exercises = new ArrayList<ExerciseItem>();




		@Override
		protected Void doInBackground(Void... arg0) {
			exercises.clear();
			// The row for each exercise, approaches included, comes from the data component for
			// this plan and training number.
			exercises.addAll(Xbb.getInstance().getDataComponent().getTrainingPlanExercises(planNumber, editTrainingNumber));

			// The training's global id is resolved first because the alarm is looked up by it.
			final int trainingID = Xbb.getInstance().getDataComponent().loadGlobalTrainingId(planNumber, editTrainingNumber);
			final int alarmID = Xbb.getInstance().getDataComponent().getAlarmId(1, trainingID);
			// differenceTime is only overwritten when an alarm exists; otherwise it keeps its -1
			// default. The field is written from this background thread.
			if(alarmID != -1){
				differenceTime = Xbb.getInstance().getDataComponent().getAlarmTimeDifference(alarmID);
			}

            // пустой подход-заглушка не показывается
            for(int i=0; i<exercises.size(); i++){
				// A training with no real approaches comes back with one placeholder approach
				// whose restTime is -1. It is cleared here so the list shows the exercise with no
				// approaches.
				if(exercises.get(i).subItems.size() == 1 && exercises.get(i).subItems.get(0).restTime == -1){
					exercises.get(i).subItems.clear();
				}
			}
			
			return null;
		}
	    
	    /**
	     * Appends rather than replaces, on the main thread, then refreshes the adapter so the
	     * loaded rows appear.
	     */
	    protected void applyResult(Void result) {
	    	CreateTraining.this.exercises.addAll(exercises);
	    	CreateTraining.this.adapter.notifyDataSetChanged();
	        super.onPostExecute(result);
	    }

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the main thread, so the shared list is only touched there.
			applyResult(result);
		}
	}
	
}
