/*
 * Runs one training session: a list of exercise groups, a row of numbered approach tabs for the
 * selected group, and an input view for each measure of that group's sub-exercises, with a running
 * training timer above them. Every method works on the shared plans list of ExerciseGroup objects,
 * together with selectedPlanIndex and selectedApproachIndex. selectPlan inflates and caches a
 * group's measure views, then rebuildApproachTabs recreates its tabs. Each new approach first
 * inserts one placeholder row per measure into completeTrainingPlans, and saveApproach later
 * writes the entered values through DatabaseHelper. Dialog activities report back through
 * onActivityResult, where request codes 1 to 4 confirm finishing, add exercises, delete the
 * training or set an edited value.
 */
package com.bridetec.bridetec.starttraining;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetec.lite.R;
import com.bridetec.bridetec.dialogs.DialogComment;
import com.bridetec.bridetec.dialogs.DialogInformation;
import com.bridetec.bridetec.dialogs.DialogYesNo;
import com.bridetec.bridetec.main.DatabaseHelper;
import app.common2.FontLoader;
import com.bridetec.bridetec.main.MainActivity;
import com.bridetec.bridetec.main.TrainingTimer;

import java.util.ArrayList;

/**
 * Holds the session identity copied from the launching intent and passes it to DatabaseHelper with
 * every write, so each stored row belongs to this one started training.
 */
public class StartTraining extends Activity {

    private Typeface boldTypeface;
    Typeface typeface;

    /**
     * Index into plans of the group whose measures and tabs are shown. -1 means no group is
     * selected yet, and resetSelectedPlanMeasures treats that as nothing to reset.
     */
    int selectedPlanIndex = -1;
    /**
     * Index of the approach tab whose values saveApproach stores and then moves past.
     */
    int selectedApproachIndex = 0;

    private ListView exercisesList;
    private Button actionButton;

    private ImageButton addExerciseButton;
    private ImageButton completeButton;
    private ImageButton cancelButton;
    ImageButton trainingTimeControl;

    private TextView trainingTimeView;
    private TextView addApproachView;

    private HorizontalScrollView tabsScrollView;
    TabHost tabHost;
    TabHost.TabSpec tabSpec;

    PlanListAdapter adapter;

    /**
     * Holds ExerciseGroup objects as a raw list, so every access casts. The adapter is built over
     * this same list, so additions and removals need notifyDataSetChanged before the list view
     * shows them.
     */
    ArrayList plans = new ArrayList();

    private Handler handler;
    TrainingTimer trainingTimer;

    /**
     * Set once finishTraining has found unfinished approaches. From then on rebuildApproachTabs
     * also gives every unfinished tab the unfinished look.
     */
    boolean unfinishedWarningShown = false;
    /**
     * Mirrors the action button label: true when every group is finished, so the button offers
     * finishing the training instead of saving.
     */
    boolean allFinished = false;
    private boolean vibroTimer = true;
    private boolean editingFinishedTraining = false;

    /**
     * Each listener is created once with a reference to this activity and shared by every view it
     * is attached to, so a handler must tell views apart by id or tag.
     */
    private TabHost.OnTabChangeListener tabChangeListener = new TabChangeHandler(this);
    TabHost.TabContentFactory tabContentFactory = new TabContentFactoryImpl(this);
    private View.OnClickListener clickListener = new ClickHandler(this);
    private TextWatcher textWatcher = new TextChangeWatcher(this);
    private View.OnLongClickListener longClickListener = new LongClickHandler(this);
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickHandler(this);
    /**
     * Position of the approach tab whose context menu was opened, taken from the tab view's tag.
     * Menu item 20 uses it to pick the approach to delete.
     */
    private int contextApproachIndex = -1;
    private TextView.OnEditorActionListener editorActionListener = new EditorActionHandler(this);

    /**
     * Session identity and start time from the intent extras. Each int defaults to -1 when the
     * extra is absent, and all of them are copied into every completeTrainingPlans row.
     */
    int planNumber;
    int startingTrainNumber;
    int startYear;
    int startMonth;
    int startMonthDay;
    int startHour;
    int startMinute;
    String trainingPlanName;
    String trainingName;
    int trainingPlanNumber;

    /**
     * Recreates all tabs of one group from its approaches. Indicator views are inflated only once
     * and cached on each Approach, so a rebuild renumbers and re-adds the same views. Labels
     * follow the list position (i+1), not Approach.number: after the second of three approaches is
     * deleted, the tabs read 1 and 2.
     */
    private void rebuildApproachTabs(int selectedPlanIndex) {
        // Moves to the first tab before clearing and again after re-adding, so a rebuild always
        // leaves the first approach selected.
        tabHost.setCurrentTab(0);
        tabHost.clearAllTabs();
        for (int i = 0; i < ((ExerciseGroup) plans.get(selectedPlanIndex)).approaches.size(); i++) {
            if (((Approach) ((ExerciseGroup) plans.get(selectedPlanIndex)).approaches.get(i)).view == null) {
                ((Approach) ((ExerciseGroup) plans.get(selectedPlanIndex)).approaches.get(i)).view = getLayoutInflater().inflate(R.layout.start_training_start_tab, null);
                ((Approach) ((ExerciseGroup) plans.get(selectedPlanIndex)).approaches.get(i)).titleView = (TextView) ((Approach) ((ExerciseGroup) plans.get(selectedPlanIndex)).approaches.get(i)).view.findViewById(R.id.start_training_start_tab_textview);
                ((Approach) ((ExerciseGroup) plans.get(selectedPlanIndex)).approaches.get(i)).titleView.setTypeface(typeface);
            }
            ((Approach) ((ExerciseGroup) plans.get(selectedPlanIndex)).approaches.get(i)).titleView.setText(((i+1))+"");

            // Finished approaches are drawn as finished. Unfinished ones get the unfinished look
            // only after finishTraining has raised the warning, and are left untouched before
            // that.
            if (((Approach) ((ExerciseGroup) plans.get(selectedPlanIndex)).approaches.get(i)).finished) {
                ((Approach) ((ExerciseGroup) plans.get(selectedPlanIndex)).approaches.get(i)).showFinished();
            } else if (this.unfinishedWarningShown) {
                ((Approach) ((ExerciseGroup) plans.get(selectedPlanIndex)).approaches.get(i)).showUnfinished();
            }

            // The tab spec tag is the position as a string. The same position is stored as the
            // indicator view's tag, which onCreateContextMenu reads back as contextApproachIndex.
            this.tabSpec = tabHost.newTabSpec(""+i);
            tabSpec.setContent(tabContentFactory);
            this.tabSpec.setIndicator(((Approach) ((ExerciseGroup) plans.get(selectedPlanIndex)).approaches.get(i)).view);
            this.tabHost.addTab(this.tabSpec);
            ((Approach) ((ExerciseGroup) plans.get(selectedPlanIndex)).approaches.get(i)).view.setTag(i);
            // Long-pressing a tab opens the approach menu from onCreateContextMenu. Registration
            // is repeated on every rebuild for the cached views.
            this.registerForContextMenu(((Approach) ((ExerciseGroup) plans.get(selectedPlanIndex)).approaches.get(i)).view);
        }
        this.tabHost.setCurrentTab(0);
    }

    /**
     * Loops only until the first unfinished group, so allFinished ends true only when every group
     * is finished. With an empty plans list it stays true and the finish label is shown.
     */
    final void updateFinishButton() {
        this.allFinished = true;
        for (int i = 0; i < plans.size() && this.allFinished; i++) {
            if (!((ExerciseGroup) plans.get(i)).finished) {
                this.allFinished = false;
            }
        }
        if (this.allFinished) {
            this.actionButton.setText(this.getResources().getString(R.string.start_training_start_activity_button_action_finishTraining));
        } else {
            this.actionButton.setText(this.getResources().getString(R.string.start_training_start_activity_button_action_save));
        }
    }

    /**
     * Selects a group and builds its measure views on its first selection only, caching the root
     * view on the group so later selections reuse the same views and the values they hold. A
     * position at or beyond plans.size() is ignored completely, leaving the selection and the tabs
     * unchanged.
     */
    final void selectPlan(int position) {
        if (position < plans.size()) {
            this.selectedPlanIndex = position;
            adapter.setSelectedPlan(this.selectedPlanIndex);

            if (this.selectedPlanIndex != -1 && this.selectedPlanIndex <= plans.size()) {
                if (((ExerciseGroup) plans.get(this.selectedPlanIndex)).view == null) {
                    ((ExerciseGroup) plans.get(this.selectedPlanIndex)).view = getLayoutInflater().inflate(R.layout.start_training_start_tabview_main, null);
                    LinearLayout linearLayout = (LinearLayout) ((ExerciseGroup) plans.get(this.selectedPlanIndex)).view.findViewById(R.id.start_training_start_tabview_main_linearlayout);

                    // Builds one block per SubExercise holding one view per Measure, chosen by
                    // getType(): 1 gives a stopwatch, 2 a timer, and any other value an editable
                    // field.
                    for (int i = 0; i < ((ExerciseGroup) plans.get(this.selectedPlanIndex)).subExercises.size(); i++) {
                        View subExerciseView = getLayoutInflater().inflate(R.layout.start_training_start_tabview_subexercise, null);
                        LinearLayout layout = (LinearLayout) subExerciseView.findViewById(R.id.start_training_start_tabview_subexercise_linearlayout_containerForMeasure);
                        ((TextView) subExerciseView.findViewById(R.id.start_training_start_tabview_subexercise_textview_subExerciseName)).setTypeface(typeface);
                        ((TextView) subExerciseView.findViewById(R.id.start_training_start_tabview_subexercise_textview_subExerciseName)).setText(((SubExercise) ((ExerciseGroup) plans.get(this.selectedPlanIndex)).subExercises.get(i)).name);


                        for (int j = 0; j < ((SubExercise) ((ExerciseGroup) plans.get(this.selectedPlanIndex)).subExercises.get(i)).measures.size(); j++) {
                            switch (((Measure) ((SubExercise) ((ExerciseGroup) plans.get(this.selectedPlanIndex)).subExercises.get(i)).measures.get(j)).getType()) {
                                case 1: {
                                    View view = getLayoutInflater().inflate(R.layout.start_training_start_tabview_subexercise_measure_stopwatch, null);
                                    TextView textView = (TextView) view.findViewById(R.id.start_training_start_tabview_subexercise_measure_stopwatch_textview_name);
                                    TextView stopWatchValueView = (TextView) view.findViewById(R.id.start_training_start_tabview_subexercise_measure_stopwatch_textview_time);
                                    ImageButton imageButton = (ImageButton) view.findViewById(R.id.start_training_start_tabview_subexercise_measure_stopwatch_imagebutton_stopWatchControl);
                                    textView.setTypeface(typeface);
                                    stopWatchValueView.setTypeface(typeface);
                                    // The tag records measure index j and sub-exercise index i, in
                                    // that order, so the shared click listener can tell which
                                    // measure's value was tapped.
                                    stopWatchValueView.setTag(new MeasureTag(this, j, i));
                                    stopWatchValueView.setOnClickListener(this.clickListener);

                                    textView.setText(this.getResources().getString(R.string.start_training_start_activity_stopWatchName));
                                    // Each stopwatch gets its own Handler and starts from 0. Its
                                    // control button's click and long click act on that one
                                    // StopWatchMeasure, and attachView links it to the Measure.
                                    Handler stopWatchHandler = new Handler();
                                    StopWatchMeasure stopWatch = new StopWatchMeasure(stopWatchValueView, stopWatchHandler, 0, imageButton);
                                    imageButton.setOnClickListener(new ControlClickListener(this, stopWatch));
                                    imageButton.setOnLongClickListener(new ControlLongClickListener(this, stopWatch));

                                    ((Measure) ((SubExercise) ((ExerciseGroup) plans.get(this.selectedPlanIndex)).subExercises.get(i)).measures.get(j)).attachView(stopWatch);
                                    layout.addView(view);
                                    break;
                                }
                                case 2: {
                                    View view = getLayoutInflater().inflate(R.layout.start_training_start_tabview_subexercise_measure_timer, null);
                                    TextView textView = (TextView) view.findViewById(R.id.start_training_start_tabview_subexercise_measure_timer_textview_name);
                                    TextView timerValueView = (TextView) view.findViewById(R.id.start_training_start_tabview_subexercise_measure_timer_textview_time);
                                    ImageButton imageButton = (ImageButton) view.findViewById(R.id.start_training_start_tabview_subexercise_measure_timer_imagebutton_timerControl);
                                    textView.setTypeface(typeface);
                                    timerValueView.setTypeface(typeface);
                                    timerValueView.setTag(new MeasureTag(this, j, i));
                                    timerValueView.setOnClickListener(this.clickListener);

                                    textView.setText(this.getResources().getString(R.string.start_training_start_activity_timerName));
                                    Handler timerHandler = new Handler();
                                    // The timer receives the application context and the vibration
                                    // preference read in onCreate, so a change to that preference
                                    // only affects views built after the next onCreate.
                                    TimerMeasure timer = new TimerMeasure(this.getApplicationContext(), this.vibroTimer, timerValueView, timerHandler, 60, imageButton);
                                    imageButton.setOnClickListener(new ControlClickListener(this, timer));
                                    imageButton.setOnLongClickListener(new ControlLongClickListener(this, timer));

                                    ((Measure) ((SubExercise) ((ExerciseGroup) plans.get(this.selectedPlanIndex)).subExercises.get(i)).measures.get(j)).attachView(timer);
                                    layout.addView(view);
                                    break;
                                }
                                default: {
                                    View view = getLayoutInflater().inflate(R.layout.start_training_start_tabview_subexercise_measure_edittext, null);
                                    TextView textView = (TextView) view.findViewById(R.id.start_training_start_tabview_subexercise_measure_edittext_TEXTVIEW_measureNameAndUnit);
                                    EditText EditTextValue = (EditText) view.findViewById(R.id.start_training_start_tabview_subexercise_measure_edittext_EDITTEXT_measureValue);
                                    // Every edit field shares one TextWatcher, so typing in any
                                    // measure reaches the same handler.
                                    EditTextValue.addTextChangedListener(this.textWatcher);

                                    // The last field of a sub-exercise gets the Done action and
                                    // the others get Next. With three measures the keys read Next,
                                    // Next, Done. Indexing restarts for each sub-exercise, so the
                                    // last field of every block shows Done.
                                    if (j + 1 < ((SubExercise) ((ExerciseGroup) plans.get(this.selectedPlanIndex)).subExercises.get(i)).measures.size()) {
                                        EditTextValue.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                    } else {
                                        EditTextValue.setImeOptions(EditorInfo.IME_ACTION_DONE);
                                    }
                                    EditTextValue.setOnEditorActionListener(this.editorActionListener);

                                    textView.setTypeface(typeface);
                                    // Only the value is drawn in bold; its name and unit label use
                                    // the regular face.
                                    EditTextValue.setTypeface(this.boldTypeface);
                                    textView.setText(((Measure) ((SubExercise) ((ExerciseGroup) plans.get(this.selectedPlanIndex)).subExercises.get(i)).measures.get(j)).getTitle());
                                    ((Measure) ((SubExercise) ((ExerciseGroup) plans.get(this.selectedPlanIndex)).subExercises.get(i)).measures.get(j)).attachView(EditTextValue);

                                    layout.addView(view);
                                    break;
                                }
                            }
                        }

                        linearLayout.addView(subExerciseView);
                    }
                }
            }

            // Tabs are rebuilt on every in-range selection, even when the group's views were
            // already cached.
            rebuildApproachTabs(this.selectedPlanIndex);
        }
    }

    /**
     * Appends a new approach to a group. It adds the tab, inserts one placeholder row per measure
     * in a single transaction, then adds the Approach to the group, selects its tab and scrolls
     * the tab row after a delay.
     */
    final void addApproach(int planIndex) {
        if (planIndex != -1 && planIndex <= plans.size()) {
            Approach approach = new Approach();
            // number is the tab position (count + 1), while approach.number is one more than the
            // highest existing number. With approaches numbered 1, 2 and 4, the new tab reads 4 at
            // position 3 but stores approach number 5, so stored numbers stay unique after
            // deletions.
            int number = ((ExerciseGroup) plans.get(planIndex)).approaches.size() + 1;
            int maxNumber = 0;
            for (int i = 0; i < ((ExerciseGroup) plans.get(planIndex)).approaches.size(); i++) {
                if (((Approach) ((ExerciseGroup) plans.get(planIndex)).approaches.get(i)).number > maxNumber) {
                    maxNumber = ((Approach) ((ExerciseGroup) plans.get(planIndex)).approaches.get(i)).number;
                }
            }
            maxNumber++;
            approach.number = maxNumber;
            approach.view = getLayoutInflater().inflate(R.layout.start_training_start_tab, null);
            approach.titleView = (TextView) approach.view.findViewById(R.id.start_training_start_tab_textview);
            approach.titleView.setTypeface(typeface);
            approach.titleView.setText((number)+"");
            // The tab is added before the Approach joins the group's list, so the tab position and
            // the view tag both equal the old list size.
            tabSpec = tabHost.newTabSpec(""+(number-1));
            tabSpec.setContent(tabContentFactory);
            tabSpec.setIndicator(approach.view);
            tabHost.addTab(tabSpec);
            approach.view.setTag(number-1);

            DatabaseHelper db = new DatabaseHelper(this.getApplicationContext());
            try {
                SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
                sqLiteDatabase.beginTransaction();
                try {
                    for (int i = 0; i < ((ExerciseGroup) plans.get(planIndex)).subExercises.size(); i++) {
                        for (int j = 0; j < ((SubExercise) ((ExerciseGroup) plans.get(planIndex)).subExercises.get(i)).measures.size(); j++) {
                            // Each measure adds its value holder to approach.values, in the same
                            // sub-exercise and measure order. saveApproach later finds these
                            // entries by exerciseId.
                            approach.values.add(((Measure) ((SubExercise) ((ExerciseGroup) plans.get(planIndex)).subExercises.get(i)).measures.get(j)).getValueHolder());

                            ContentValues cv = new ContentValues();
                            cv.put("completeTrainingPlansNumber", startingTrainNumber);
                            cv.put("completeTrainingPlansPlanNumber", trainingPlanNumber);
                            cv.put("completeTrainingPlansPlanName", trainingPlanName);
                            cv.put("completeTrainingPlansTrainingNumber", planNumber);
                            cv.put("completeTrainingPlansTrainingName", trainingName);
                            cv.put("completeLastTrainingPlansDateYear", startYear);
                            cv.put("completeLastTrainingPlansDateMonth", startMonth);
                            cv.put("completeLastTrainingPlansDateMonthDay", startMonthDay);
                            cv.put("completeLastTrainingPlansDateTimeHour", startHour);
                            cv.put("completeLastTrainingPlansDateTimeMin", startMinute);
                            cv.put("completeTrainingPlansApproachNumber", approach.number);
                            cv.put("completeTrainingPlansSummaryExerciseID", ((Measure) ((SubExercise) ((ExerciseGroup) plans.get(planIndex)).subExercises.get(i)).measures.get(j)).getExerciseId());
                            // A value of -1 with finished 0 marks a placeholder row for a measure
                            // that has not been entered yet.
                            cv.put("completeTrainingPlansValue", -1);
                            cv.put("completeTrainingPlansApproachFinished", 0);

                            sqLiteDatabase.insert("completeTrainingPlans", null, cv);
                        }
                    }
                    // Success is marked only after all inserts, so endTransaction commits every
                    // row, or none of them if an insert throws.
                    sqLiteDatabase.setTransactionSuccessful();
                } finally {
                    sqLiteDatabase.endTransaction();
                }
                sqLiteDatabase.close();
            } catch (SQLiteException e) {

            }
            db.close();
            ((ExerciseGroup) plans.get(planIndex)).approaches.add(approach);
            tabHost.setCurrentTab(number-1);
            // give the new tab time to be laid out before scrolling to it
            tabsScrollView.postDelayed(new ScrollTabsRunnable(this), 100L);
            // Registration lets a long press on the new tab open the approach delete menu.
            this.registerForContextMenu(approach.view);
        }
    }

    /**
     * Recomputes only the selected group's finished flag: true when every approach is finished,
     * and also when the group has none. The adapter is then refreshed so the list can show the new
     * state.
     */
    final void updatePlanFinished() {
        boolean finished = true;
        for (int i = 0; i < ((ExerciseGroup)plans.get(selectedPlanIndex)).approaches.size() && finished; i++) {
            if (!((Approach)((ExerciseGroup)plans.get(selectedPlanIndex)).approaches.get(i)).finished) {
                finished = false;
            }
        }
        if (finished) {
            ((ExerciseGroup)plans.get(selectedPlanIndex)).finished = true;
        } else {
            ((ExerciseGroup)plans.get(selectedPlanIndex)).finished = false;
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * CLEAR_TOP brings an existing MainActivity instance forward and closes the activities above
     * it in the task.
     */
    final void openMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Ends the session. Every unfinished approach in every group is marked. If any exist, a yes/no
     * dialog is started with request code 1 and nothing is saved yet; onActivityResult saves after
     * a yes. If all approaches are finished, it saves at once, counts the success and returns to
     * the main screen.
     */
    final void finishTraining() {
        boolean allApproachesFinished = true;
        for (int i = 0; i < plans.size(); i++) {
            for (int j = 0; j < ((ExerciseGroup) plans.get(i)).approaches.size(); j++) {
                if (!((Approach) ((ExerciseGroup) plans.get(i)).approaches.get(j)).finished) {
                    ((Approach) ((ExerciseGroup) plans.get(i)).approaches.get(j)).showUnfinished();
                    allApproachesFinished = false;
                }
            }
        }
        if (!allApproachesFinished) {
            this.unfinishedWarningShown = true;
            // names of the exercises that still have unfinished approaches
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < plans.size(); i++) {
                for (int j = 0; j < ((ExerciseGroup) plans.get(i)).approaches.size(); j++) {
                    if (!((Approach) ((ExerciseGroup) plans.get(i)).approaches.get(j)).finished) {
                        // The break after the first unfinished approach lists each group at most
                        // once, building text such as "A, B, ".
                        names.append(((ExerciseGroup) plans.get(i)).getName() + ", ");
                        break;
                    }
                }
            }
            // Drops the trailing separator, so "A, B, " becomes "A, B". The length check skips an
            // empty builder.
            if (names.length() > 2) {
                names.delete(names.length() - 2, names.length());
            }
            String title = this.getResources().getString(R.string.start_training_start_activity_dialogYN_finish_training_haveDosntFinichApproaches_title);
            String body = this.getResources().getString(R.string.start_training_start_activity_dialogYN_finish_training_haveDosntFinichApproaches_body_partOne)
                    + names.toString()
                    + this.getResources().getString(R.string.start_training_start_activity_dialogYN_finish_training_haveDosntFinichApproaches_body_partTwo);
            Intent intent = new Intent();
            intent.setClass(this.getApplicationContext(), DialogYesNo.class);
            intent.putExtra("title", title);
            intent.putExtra("body", body);
            // Extras are put under the keys exactly as spelled here, bntNo included.
            intent.putExtra("bntNo", this.getResources().getString(R.string.global_no));
            intent.putExtra("btnYes", this.getResources().getString(R.string.global_yes));
            this.startActivityForResult(intent, 1);
            return;
        }
        DatabaseHelper db = new DatabaseHelper(this.getApplicationContext());
        // The duration is trainingTimer.getTime(), and the start date and time fields are passed
        // on as received from the intent.
        boolean saved = db.saveFinishedTraining(startingTrainNumber, trainingPlanNumber, planNumber, trainingTimer.getTime(), startYear, startMonth, startMonthDay, startHour, startMinute);
        db.close();
        if (saved) {
            SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
            // The counter defaults to -1, so the first successful save stores 0 and each later one
            // adds 1.
            int counter = preferences.getInt("counterSuccessfullySaving[FinishedTraining]", -1);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("counterSuccessfullySaving[FinishedTraining]", counter+1);
            editor.commit();
        }
        openMainActivity();
    }

    /**
     * Stores the selected approach only when every measure of the selected group reports
     * isFilled(). Otherwise it shows a toast and changes nothing.
     */
    final void saveApproach() {
        boolean hasEmptyField = false;
        // Both loops stop at the first empty measure.
        for (int i = 0; i < ((ExerciseGroup) plans.get(selectedPlanIndex)).subExercises.size() && !hasEmptyField; i++) {
            for (int j = 0; j < ((SubExercise) ((ExerciseGroup) plans.get(selectedPlanIndex)).subExercises.get(i)).measures.size() && !hasEmptyField; j++) {
                if (!((Measure) ((SubExercise) ((ExerciseGroup) plans.get(selectedPlanIndex)).subExercises.get(i)).measures.get(j)).isFilled()) {
                    hasEmptyField = true;
                }
            }
        }
        if (!hasEmptyField) {
            ((Approach) ((ExerciseGroup) plans.get(selectedPlanIndex)).approaches.get(selectedApproachIndex)).showFinished();
            DatabaseHelper db = new DatabaseHelper(this.getApplicationContext());
            for (int i = 0; i < ((ExerciseGroup) plans.get(selectedPlanIndex)).subExercises.size(); i++) {
                for (int j = 0; j < ((SubExercise) ((ExerciseGroup) plans.get(selectedPlanIndex)).subExercises.get(i)).measures.size(); j++) {
                    // For each measure, every value of the selected approach with the same
                    // exerciseId takes the measure's current value. That value is then written
                    // through saveApproachValue together with the session fields and the
                    // approach's stored number.
                    for (int k = 0; k < ((Approach) ((ExerciseGroup) plans.get(selectedPlanIndex)).approaches.get(selectedApproachIndex)).values.size(); k++) {
                        if (((Measure) ((SubExercise) ((ExerciseGroup) plans.get(selectedPlanIndex)).subExercises.get(i)).measures.get(j)).getExerciseId()
                                == ((ApproachValue) ((Approach) ((ExerciseGroup) plans.get(selectedPlanIndex)).approaches.get(selectedApproachIndex)).values.get(k)).exerciseId) {
                            ((ApproachValue) ((Approach) ((ExerciseGroup) plans.get(selectedPlanIndex)).approaches.get(selectedApproachIndex)).values.get(k)).value = ((Measure) ((SubExercise) ((ExerciseGroup) plans.get(selectedPlanIndex)).subExercises.get(i)).measures.get(j)).getValue();
                            db.saveApproachValue(startingTrainNumber, trainingPlanNumber, trainingPlanName, planNumber, trainingName, startYear, startMonth,
                                    startMonthDay, startHour, startMinute,
                                    ((Approach) ((ExerciseGroup) plans.get(selectedPlanIndex)).approaches.get(selectedApproachIndex)).number,
                                    ((Measure) ((SubExercise) ((ExerciseGroup) plans.get(selectedPlanIndex)).subExercises.get(i)).measures.get(j)).getExerciseId(),
                                    ((ApproachValue) ((Approach) ((ExerciseGroup) plans.get(selectedPlanIndex)).approaches.get(selectedApproachIndex)).values.get(k)).value);
                        }
                    }
                }
            }
            db.close();
            // The group's finished flag is recomputed before updateFinishButton reads it, so the
            // button label reflects this save.
            updatePlanFinished();
            // Moves to the next approach only if one exists. With three approaches and index 2
            // selected, 3 > 3 fails and the last tab stays selected.
            if (((ExerciseGroup) plans.get(selectedPlanIndex)).approaches.size() > selectedApproachIndex + 1) {
                tabHost.setCurrentTab(selectedApproachIndex + 1);
            }
            updateFinishButton();
            return;
        }
        Toast.makeText(this.getApplicationContext(), R.string.classStartTraining_fillApproachDataFields, Toast.LENGTH_LONG).show();
    }

    /**
     * Resets every measure of the selected group and does nothing while no group is selected (-1).
     */
    final void resetSelectedPlanMeasures() {
        if (selectedPlanIndex != -1) {
            for (int i = 0; i < ((ExerciseGroup) plans.get(selectedPlanIndex)).subExercises.size(); i++) {
                for (int j = 0; j < ((SubExercise) ((ExerciseGroup) plans.get(selectedPlanIndex)).subExercises.get(i)).measures.size(); j++) {
                    ((Measure) ((SubExercise) ((ExerciseGroup) plans.get(selectedPlanIndex)).subExercises.get(i)).measures.get(j)).reset();
                }
            }
        }
    }

    /**
     * Applies the updatePlanFinished rule to every group without refreshing the adapter. A group
     * with no approaches counts as finished.
     */
    final void updateAllPlansFinished() {
        for (int i = 0; i < plans.size(); i++) {
            boolean finished = true;
            for (int j = 0; j < ((ExerciseGroup) plans.get(i)).approaches.size() && finished; j++) {
                if (!((Approach) ((ExerciseGroup) plans.get(i)).approaches.get(j)).finished) {
                    finished = false;
                }
            }
            if (finished) {
                ((ExerciseGroup) plans.get(i)).finished = true;
            } else {
                ((ExerciseGroup) plans.get(i)).finished = false;
            }
        }
    }

    /**
     * Returns the action button to the save label after an edited value. It does nothing when the
     * label already offers saving.
     */
    public final void resetFinishState() {
        if (allFinished) {
            allFinished = false;
            actionButton.setText(getResources().getString(R.string.start_training_start_activity_button_action_save));
        }
    }

    /**
     * Handles only RESULT_OK, so a cancelled dialog leaves the session unchanged. The request code
     * selects the action.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Code 1 is a yes to the unfinished-approaches dialog from finishTraining: the
                // training is saved despite unfinished approaches and the main screen opens.
                case 1: {
                    DatabaseHelper db = new DatabaseHelper(this.getApplicationContext());
                    db.saveFinishedTraining(startingTrainNumber, trainingPlanNumber, planNumber, trainingTimer.getTime(), startYear, startMonth, startMonthDay, startHour, startMinute);
                    db.close();
                    openMainActivity();
                    break;
                }
                case 2: {
                    // Exercise ids returned for adding. An id whose group is already in plans is
                    // dropped before loading.
                    int[] ids = intent.getIntArrayExtra("outputIntegerArraySelectedExercisesNumber");
                    ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < ids.length; i++) {
                        boolean alreadyExist = false;
                        for (int j = 0; j < plans.size() && !alreadyExist; j++) {
                            if (ids[i] == ((ExerciseGroup) plans.get(j)).exerciseId) {
                                alreadyExist = true;
                            }
                        }
                        if (!alreadyExist) {
                            arrayList.add(ids[i]);
                        }
                    }

                    // plansWas keeps the old size so the first new group can be selected
                    // afterwards. With 3 groups and 2 added, selectPlan(3) shows the first added
                    // one.
                    int plansWas = plans.size();
                    DatabaseHelper db = new DatabaseHelper(this.getApplicationContext());
                    this.plans.addAll(db.loadExercises(arrayList));
                    this.adapter.notifyDataSetChanged();
                    SQLiteDatabase sqLiteDatabase = null;
                    try {
                        sqLiteDatabase = db.getWritableDatabase();
                        sqLiteDatabase.beginTransaction();
                        try {
                            for (int i = 0; i < plans.size(); i++) {
                                // Every group that has no approaches, new or not, gets a first
                                // approach with its placeholder rows, all inside one transaction.
                                if (((ExerciseGroup) plans.get(i)).approaches.size() == 0) {
                                    Approach approach = new Approach();
                                    // With an empty list, number is 1 and maxNumber becomes 1, so
                                    // the tab title, the tag and the stored approach number all
                                    // match.
                                    int number = ((ExerciseGroup) plans.get(i)).approaches.size() + 1;
                                    int maxNumber = 0;
                                    for (int j = 0; j < ((ExerciseGroup) plans.get(i)).approaches.size(); j++) {
                                        if (((Approach) ((ExerciseGroup) plans.get(i)).approaches.get(j)).number > maxNumber) {
                                            maxNumber = ((Approach) ((ExerciseGroup) plans.get(i)).approaches.get(j)).number;
                                        }
                                    }
                                    maxNumber++;
                                    approach.number = maxNumber;
                                    approach.view = getLayoutInflater().inflate(R.layout.start_training_start_tab, null);
                                    approach.titleView = (TextView) approach.view.findViewById(R.id.start_training_start_tab_textview);
                                    approach.titleView.setTypeface(typeface);
                                    approach.titleView.setText((number)+"");
                                    tabSpec = tabHost.newTabSpec(""+(number-1));
                                    tabSpec.setContent(tabContentFactory);
                                    tabSpec.setIndicator(approach.view);
                                    tabHost.addTab(tabSpec);
                                    approach.view.setTag(number-1);

                                    for (int j = 0; j < ((ExerciseGroup) plans.get(i)).subExercises.size(); j++) {
                                        for (int k = 0; k < ((SubExercise) ((ExerciseGroup) plans.get(i)).subExercises.get(j)).measures.size(); k++) {
                                            approach.values.add(((Measure) ((SubExercise) ((ExerciseGroup) plans.get(i)).subExercises.get(j)).measures.get(k)).getValueHolder());

                                            ContentValues cv = new ContentValues();
                                            cv.put("completeTrainingPlansNumber", startingTrainNumber);
                                            cv.put("completeTrainingPlansPlanNumber", trainingPlanNumber);
                                            cv.put("completeTrainingPlansPlanName", trainingPlanName);
                                            cv.put("completeTrainingPlansTrainingNumber", planNumber);
                                            cv.put("completeTrainingPlansTrainingName", trainingName);
                                            cv.put("completeLastTrainingPlansDateYear", startYear);
                                            cv.put("completeLastTrainingPlansDateMonth", startMonth);
                                            cv.put("completeLastTrainingPlansDateMonthDay", startMonthDay);
                                            cv.put("completeLastTrainingPlansDateTimeHour", startHour);
                                            cv.put("completeLastTrainingPlansDateTimeMin", startMinute);
                                            cv.put("completeTrainingPlansApproachNumber", approach.number);
                                            cv.put("completeTrainingPlansSummaryExerciseID", ((Measure) ((SubExercise) ((ExerciseGroup) plans.get(i)).subExercises.get(j)).measures.get(k)).getExerciseId());
                                            cv.put("completeTrainingPlansValue", -1);
                                            cv.put("completeTrainingPlansApproachFinished", 0);

                                            sqLiteDatabase.insert("completeTrainingPlans", null, cv);
                                        }
                                    }
                                    ((ExerciseGroup) plans.get(i)).approaches.add(approach);
                                    this.registerForContextMenu(approach.view);
                                }
                            }
                            sqLiteDatabase.setTransactionSuccessful();
                        } finally {
                            sqLiteDatabase.endTransaction();
                        }
                        sqLiteDatabase.close();

                    } catch (SQLiteException e) {

                    }
                    db.close();
                    // Selects a group only when groups were actually added. If every id was
                    // already present, the current selection stays.
                    if (plansWas < plans.size()) {
                        this.selectPlan(plansWas);
                    }
                    // Added groups are unfinished, so the label is recomputed here.
                    updateFinishButton();
                    break;
                }
                // Code 3 removes everything stored under this started training number and closes
                // the screen with a fade.
                case 3: {
                    DatabaseHelper db = new DatabaseHelper(this.getApplicationContext());
                    db.deleteTraining(startingTrainNumber);
                    db.close();
                    finish();
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    break;
                }
                case 4: {
                    // Code 4 carries an edited value. When both positions are set, the value goes
                    // to that measure of the selected group and the finish state is cleared. When
                    // either position is -1, the value replaces the training timer's time.
                    int subExercisePosition = intent.getIntExtra("outputSubExercisePosition", -1);
                    int measurePosition = intent.getIntExtra("outputSubExerciseMeasurePosition", -1);
                    long value = intent.getLongExtra("outputSubExerciseMeasureValue", 0);
                    if (subExercisePosition != -1 && measurePosition != -1) {
                        ((Measure) ((SubExercise) ((ExerciseGroup) plans.get(selectedPlanIndex)).subExercises.get(subExercisePosition)).measures.get(measurePosition)).setValue(value);
                        resetFinishState();
                    } else {
                        trainingTimer.setTime(value);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Does not call super, so back does not simply finish this screen. Instead it brings
     * MainActivity forward with CLEAR_TOP.
     */
    @Override public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Dispatches on the item ids assigned in onCreateContextMenu: 1 deletes a group, 2 opens a
     * comment for a sub-exercise, 3 shows its biomech info and 20 deletes an approach. info is
     * read only for the list items 1 to 3.
     */
    @Override public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Intent intent;
        DatabaseHelper db;
        switch (item.getItemId()) {
            case 1: {
                // The group's measures are reset before removal. Its stored rows are then deleted,
                // and the previous group is selected, or position 0 when the first was deleted.
                // Deleting index 0 of [A, B] leaves [B] and selects B.
                for (int i = 0; i < ((ExerciseGroup)plans.get(info.position)).subExercises.size(); i++) {
                    for (int j = 0; j < ((SubExercise)((ExerciseGroup)plans.get(info.position)).subExercises.get(i)).measures.size(); j++) {
                        ((Measure)((SubExercise)((ExerciseGroup)plans.get(info.position)).subExercises.get(i)).measures.get(j)).reset();
                    }
                }
                db = new DatabaseHelper(this.getApplicationContext());
                db.deleteExercise(this.startingTrainNumber, ((ExerciseGroup)plans.get(info.position)).exerciseId);
                db.close();
                plans.remove(info.position);
                this.adapter.notifyDataSetChanged();
                if (info.position > 0) {
                    this.selectPlan(info.position-1);
                } else {
                    this.selectPlan(info.position);
                }
                updateFinishButton();
                break;
            }
            case 2: {
                intent = new Intent();
                intent.setClass(this.getApplicationContext(), DialogComment.class);
                intent.putExtra("commentCode", 3);
                intent.putExtra("trainingPlanID", this.trainingPlanNumber);
                intent.putExtra("trainingID", this.planNumber);
                // Comment items were added with order i+2, so getOrder()-2 recovers the
                // sub-exercise index.
                intent.putExtra("exerciseID", ((SubExercise)((ExerciseGroup)plans.get(info.position)).subExercises.get(item.getOrder()-2)).id);
                intent.putExtra("title", ((SubExercise)((ExerciseGroup)plans.get(info.position)).subExercises.get(item.getOrder()-2)).name);
                this.startActivity(intent);
                break;
            }
            case 3: {
                // Biomech items were added with order size+3+i, so subtracting 3 and the
                // sub-exercise count gives i. With 2 sub-exercises, order 6 maps to index 1.
                final int order = item.getOrder()-3-((ExerciseGroup)plans.get(info.position)).subExercises.size();
                db = new DatabaseHelper(this.getApplicationContext());
                String biomechInfo = db.getBiomechInfo(((SubExercise)((ExerciseGroup)plans.get(info.position)).subExercises.get(order)).id);
                db.close();
                // Empty info is replaced by a fixed message, so the dialog always has text to
                // show.
                if (biomechInfo.length() == 0) {
                    biomechInfo = this.getString(R.string.activity_trainingthreeactivity_selectedtraining_noBiomech);
                }
                intent = new Intent(this.getApplicationContext(), DialogInformation.class);
                intent.putExtra("title", ((SubExercise)((ExerciseGroup)plans.get(info.position)).subExercises.get(order)).name);
                intent.putExtra("info", biomechInfo);
                this.startActivity(intent);
                break;
            }
            case 20: {
                db = new DatabaseHelper(this.getApplicationContext());
                // Deletes rows by the Approach's stored number, not its tab position. It then
                // removes the approach and rebuilds the tabs, so the rest are renumbered from 1
                // and the flags and label are recomputed.
                db.deleteApproach(this.startingTrainNumber, ((Approach)((ExerciseGroup)plans.get(selectedPlanIndex)).approaches.get(this.contextApproachIndex)).number, ((ExerciseGroup)plans.get(selectedPlanIndex)).exerciseId);
                db.close();
                ((ExerciseGroup)plans.get(selectedPlanIndex)).approaches.remove(this.contextApproachIndex);
                this.rebuildApproachTabs(selectedPlanIndex);
                updatePlanFinished();
                updateFinishButton();
                break;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_training_start_activity);
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

        SharedPreferences sharedPreferences = getSharedPreferences("preferences", MODE_PRIVATE);
        // Keeping the screen on is the default when the preference has never been set.
        boolean isTurnOffAutoSleepMode = sharedPreferences.getBoolean("trainingActivityTurnOfAutoSleepMode", true);
        if (isTurnOffAutoSleepMode) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Timer vibration also defaults to on. It is read here because selectPlan passes it to
        // every TimerMeasure it creates.
        this.vibroTimer = getSharedPreferences("preferences", MODE_PRIVATE).getBoolean("trainingActivityVibroTimer", true);

        this.typeface = FontLoader.loadTypeface(this.getApplicationContext(), "pt_sans_narrow_regular.ttf");
        this.boldTypeface = FontLoader.loadTypeface(this.getApplicationContext(), "pt_sans_narrow_bold.ttf");

        // count activity starts
        SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
        // Same counting rule as after a save: a missing counter reads -1, so the first start
        // stores 0.
        int counter = preferences.getInt("startsActivitiesCounter[StartTraining]", -1);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("startsActivitiesCounter[StartTraining]", counter+1);
        editor.commit();

        // Missing int extras fall back to -1 and missing strings to null, and these values are
        // then written into stored rows as they are.
        startingTrainNumber = getIntent().getIntExtra("inputStartingTrainNumber", -1);
        trainingPlanNumber = getIntent().getIntExtra("inputTrainingPlanNumber", -1);
        planNumber = getIntent().getIntExtra("inputPlanNumber", -1);
        startYear = getIntent().getIntExtra("inputStartingTrainYear", -1);
        startMonth = getIntent().getIntExtra("inputStartingTrainMonth", -1);
        startMonthDay = getIntent().getIntExtra("inputStartingTrainMonthDay", -1);
        startHour = getIntent().getIntExtra("inputStartingTrainHour", -1);
        startMinute = getIntent().getIntExtra("inputStartingTrainMin", -1);
        trainingPlanName = getIntent().getStringExtra("inputTrainingPlanName");
        trainingName = getIntent().getStringExtra("inputStartingTrainName");
        editingFinishedTraining = getIntent().getBooleanExtra("inputStartingTrainEditFinishedTraining", false);

        // The adapter is built over the same plans list and starts with no selection (-1).
        this.adapter = new PlanListAdapter(this.getApplicationContext(), plans, selectedPlanIndex, typeface);

        exercisesList = (ListView) findViewById(R.id.start_training_start_activity_listview_exercises);
        exercisesList.setAdapter(this.adapter);
        exercisesList.setOnItemClickListener(this.itemClickListener);

        trainingTimeView = (TextView) findViewById(R.id.start_training_start_activity_textview_trainingTime);
        handler = new Handler();
        // The training timer starts as soon as the screen is created. Its time is kept in
        // onDestroy and can be replaced through request code 4.
        trainingTimer = new TrainingTimer(trainingTimeView, handler, 1);
        trainingTimer.setInterval(1000L);
        trainingTimer.start();
        // Tapping the time shares the general click listener with the buttons below.
        trainingTimeView.setOnClickListener(this.clickListener);

        trainingTimeControl = (ImageButton) findViewById(R.id.start_training_start_activity_imagebutton_trainingTimeControl);
        trainingTimeControl.setOnClickListener(this.clickListener);
        trainingTimeControl.setOnLongClickListener(this.longClickListener);
        completeButton = (ImageButton) findViewById(R.id.start_training_start_activity_imagebutton_completeTraining);
        completeButton.setOnClickListener(this.clickListener);
        cancelButton = (ImageButton) findViewById(R.id.start_training_start_activity_imagebutton_cancelTraining);
        cancelButton.setOnClickListener(this.clickListener);
        addExerciseButton = (ImageButton) findViewById(R.id.start_training_start_activity_imagebutton_addExercise);
        addExerciseButton.setOnClickListener(this.clickListener);

        addApproachView = (TextView) findViewById(R.id.start_training_start_activity_tabHost_addApproach);
        addApproachView.setOnClickListener(this.clickListener);

        tabsScrollView = (HorizontalScrollView) findViewById(R.id.start_training_start_activity_tabHost_scrollview_tabs);

        actionButton = (Button) findViewById(R.id.start_training_start_activity_tabHost_content_button_action);
        actionButton.setOnClickListener(this.clickListener);

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() must run before any tab is added, because this TabHost is found by id rather
        // than hosted by a TabActivity.
        tabHost.setup();
        tabHost.setOnTabChangedListener(this.tabChangeListener);

        // The loading task starts only after every view, listener and the tab host exist.
        new LoadTrainingTask(this).execute();

        // Long-pressing an exercise row opens the group menu built in onCreateContextMenu.
        this.registerForContextMenu(exercisesList);

        ((TextView) this.findViewById(R.id.start_training_start_activity_textview_trainingTime)).setTypeface(typeface);
        ((TextView) this.findViewById(R.id.start_training_start_activity_tabHost_addApproach)).setTypeface(boldTypeface);
        actionButton.setTypeface(typeface);
    }

    /**
     * Builds both menus. For the exercise list it adds delete only when there is more than one
     * group, so this menu cannot empty the list, then one comment and one biomech item per
     * sub-exercise, with orders decoded in onContextItemSelected. For an approach tab it adds
     * delete only when the group has more than one approach.
     */
    @Override public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        if (view.getId() == exercisesList.getId()) {
            if (this.plans.size() > 1) {
                menu.add(1, 1, 1, R.string.global_delete);
            }
            for (int i = 0; i < ((ExerciseGroup)this.plans.get(info.position)).subExercises.size(); i++) {
                menu.add(1, 2, i+2, this.getResources().getString(R.string.start_training_start_activity_noteInto)+" "+((SubExercise)((ExerciseGroup)this.plans.get(info.position)).subExercises.get(i)).name);
            }
            for (int i = 0; i < ((ExerciseGroup)plans.get(info.position)).subExercises.size(); i++) {
                menu.add(1, 3, ((ExerciseGroup)plans.get(info.position)).subExercises.size()+3+i, this.getResources().getString(R.string.global_biomech)+" "+((SubExercise)((ExerciseGroup)plans.get(info.position)).subExercises.get(i)).name);
            }
        } else {
            if (((ExerciseGroup)plans.get(selectedPlanIndex)).approaches.size() > 1) {
                // The tab's position tag is stored here because onContextItemSelected receives no
                // view for a tab.
                this.contextApproachIndex = ((Integer) (view.getTag()));
                menu.add(2, 20, 1, R.string.global_delete);
            }
        }
        super.onCreateContextMenu(menu, view, menuInfo);
    }

    @Override protected void onDestroy() {
        if (!editingFinishedTraining) { // an edited finished training keeps the stored training time
            SharedPreferences sPref = getSharedPreferences("preferences", MODE_PRIVATE);
            SharedPreferences.Editor editor = sPref.edit();
            editor.putLong("startTrainingTrainingTime", trainingTimer.getTime());
            editor.commit();
        }
        // The timer is stopped and cleared only after its time has been stored above, so those
        // lines must stay first.
        this.trainingTimer.stop();
        this.trainingTimer = null;
        super.onDestroy();
    }

    @Override protected void onPause() {
        super.onPause();
        // Uses the same fade pair as closing the screen after the training is deleted.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }
}
