/*
 * Lets the user edit the approaches of one exercise in a training, one tab per approach, with one
 * input per measure of every listed exercise. Approaches arrive as intent extras, are kept as
 * ApproachGroup objects whose measures match MeasureField entries by measure id, and go back as
 * result extras when the user confirms. A single inflated tab view holds one EditText per measure
 * and is reused for every approach. showApproach copies an approach's values into those EditTexts
 * and updateApproachValues copies them back, so edits live only in the EditTexts until that copy.
 * buildMeasureViews must run before either method, since it creates the EditTexts they read.
 */
package com.bridetec.bridetec.training;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.common.format.NumberFormatter;
import com.bridetec.lite.R;
import app.common2.FontLoader;

import java.util.ArrayList;

public class CreateTrainingApproachEditor extends Activity
{
  /**
   * Read from inputExerciseNumber (-1 when absent) and returned unchanged as outputExerciseNumber.
   */
  int exerciseNumber;
  
  private View.OnClickListener tabClickListener = new TabViewClickListener(this);
  
  private TabHost.OnTabChangeListener tabChangeListener = new TabChangeListener(this);
  
  TabHost tabHost;
  
  HorizontalScrollView tabScrollView;
  /**
   * Measure ids in exercise order, then field order, set only by buildMeasureViews and returned as
   * outputSummaryExerciseTableID; an id used by two exercises appears twice.
   */
  int[] exerciseTableIds;
  /**
   * Index into approaches that saveAndFinish flushes and deleteCurrentApproach removes; tab tags
   * are this zero-based index as a string.
   */
  int currentTabIndex = 0;
  
  /**
   * True only while createApproachTabs or deleteCurrentApproach add, clear or select tabs; both
   * reset it to false when done.
   */
  boolean updatingTabs = false;
  /**
   * Set only when the intent carries both the id array and the approach count.
   */
  boolean hasInitialApproaches = false;
  
  /**
   * Scratch references reassigned on every tab build; afterwards they point at the last tab made,
   * while each ApproachGroup keeps its own indicator and title.
   */
  TabHost.TabSpec tabSpec;
  android.widget.TabHost.TabContentFactory tabContentFactory = new TabContentFactoryImpl(this);
  View approachTabView;
  View tabIndicatorView;
  
  ImageButton deleteApproachButton;
  
  /**
   * exercises holds ExerciseEntry2 objects whose measureFields define the inputs; approaches holds
   * ApproachGroup objects, and position i is the approach behind tab i.
   */
  ArrayList exercises = new ArrayList();
  ArrayList approaches = new ArrayList();
  
  Typeface regularTypeface;
  Typeface boldTypeface;
  
  /**
   * Ends with a space, so a tab title is this prefix followed by the 1-based approach number.
   */
  String approachLabelPrefix;
  
  String timerLabel;
  String stopWatchLabel;
  String secondLongLabel;
  String secondShortLabel;
  
  TextView approachNumberText;
  
  TextView tabTitleText;
  
  /**
   * Builds one ApproachGroup per incoming approach, with one measure per id in the id array, in
   * array order.
   */
  private void loadApproachesFromIntent()
  {
    int[] exerciseTableIds = getIntent().getIntArrayExtra("inputSummaryExerciseTableID");
    int inputApproachesCount = getIntent().getIntExtra("inputApproachesCount", -1);
    
    // Both extras are needed; if either is missing the list stays empty and hasInitialApproaches
    // stays false.
    if ((exerciseTableIds == null) || (inputApproachesCount == -1)) {
      return;
    }
    
    hasInitialApproaches = true;
    
    for (int approachIndex = 0; approachIndex < inputApproachesCount; approachIndex++)
    {
      ApproachGroup approachGroup = new ApproachGroup();
      
      for (int exerciseId = 0; exerciseId < exerciseTableIds.length; exerciseId++)
      {
        // For approach 0 and measure id 12 the key is "inputApproachNumber_0_12".
        String approachKey = "inputApproachNumber_" + approachIndex + "_" + exerciseTableIds[exerciseId];
        
        ApproachMeasure measure = new ApproachMeasure();
        measure.id = exerciseTableIds[exerciseId];
        
        double loadedValue = getIntent().getDoubleExtra(approachKey, 0.0D);
        // -1 marks an empty value and is stored as 0; a missing key also yields 0 through the
        // default.
        if (loadedValue == -1.0D) {
          measure.value = 0.0D;
        } else {
          measure.value = loadedValue;
        }
        
        approachGroup.measures.add(measure);
      }
      
      approaches.add(approachGroup);
    }
  }
  
  /**
   * Writes the current EditText contents into approach slot: for each field of each exercise it
   * searches the slot's measures for the same id and overwrites that value.
   */
  final void updateApproachValues(int slot)
  {
    // Returns when slot is past the end, so a stale index writes nothing.
    if (slot >= approaches.size()) {
      return;
    }
    
    for (int exerciseIndex = 0; exerciseIndex < exercises.size(); exerciseIndex++) {
      for (int measureIndex = 0; measureIndex < ((ExerciseEntry2)exercises.get(exerciseIndex)).measureFields.size(); measureIndex++)
      {
        boolean found = false;
        int slotMeasure = 0;
        
        // Linear search that stops at the first id match or at the last measure. With ids [5,7,9],
        // field id 7 matches at position 1; field id 8 checks all three and writes nothing. An
        // approach with no measures would fail on get(0).
        while (!found) {
          if (((MeasureField)((ExerciseEntry2)exercises.get(exerciseIndex)).measureFields.get(measureIndex)).measureId == ((ApproachMeasure)((ApproachGroup)approaches.get(slot)).measures.get(slotMeasure)).id)
          {
            double currentVal = 0.0D;
            String currentValStr = ((MeasureField)((ExerciseEntry2)exercises.get(exerciseIndex)).measureFields.get(measureIndex)).editText.getText().toString();
            // An empty or unparsable entry stores 0, which later reads back as blank.
            if (currentValStr.length() > 0) {
              try
              {
                currentVal = Double.parseDouble(currentValStr);
              }
              catch (NumberFormatException localNumberFormatException) {}
            }
            // Stopwatch (1) and timer (2) values are entered in seconds and stored in milliseconds
            if ((((ApproachMeasure)((ApproachGroup)approaches.get(slot)).measures.get(slotMeasure)).type == 1) || (((ApproachMeasure)((ApproachGroup)approaches.get(slot)).measures.get(slotMeasure)).type == 2)) {
              ((ApproachMeasure)((ApproachGroup)approaches.get(slot)).measures.get(slotMeasure)).value = (currentVal * 1000.0D);
            } else {
              ((ApproachMeasure)((ApproachGroup)approaches.get(slot)).measures.get(slotMeasure)).value = currentVal;
            }
            found = true;
          }
          // Reaching the last measure ends the search even without a match.
          if (slotMeasure + 1 == ((ApproachGroup)approaches.get(slot)).measures.size()) {
            found = true;
          }
          slotMeasure++;
        }
      }
    }
  }
  
  /**
   * Appends an approach with a zero measure for every field of every exercise, copying each
   * field's id and type, then adds and selects a tab for it.
   */
  static void addApproachTab(CreateTrainingApproachEditor editor)
  {
    ApproachGroup approachGroup = new ApproachGroup();
    for (int exerciseIndex = 0; exerciseIndex < editor.exercises.size(); exerciseIndex++) {
      for (int measureIndex = 0; measureIndex < ((ExerciseEntry2)editor.exercises.get(exerciseIndex)).measureFields.size(); measureIndex++)
      {
        ApproachMeasure measure = new ApproachMeasure();
        measure.value = 0.0D;
        measure.id = ((MeasureField)((ExerciseEntry2)editor.exercises.get(exerciseIndex)).measureFields.get(measureIndex)).measureId;
        measure.type = ((MeasureField)((ExerciseEntry2)editor.exercises.get(exerciseIndex)).measureFields.get(measureIndex)).type;
        approachGroup.measures.add(measure);
      }
    }
    editor.approaches.add(approachGroup);
    
    editor.tabIndicatorView = editor.getLayoutInflater().inflate(R.layout.activity_exercisetwo_createexercise_tabhost_tab, null);
    editor.tabTitleText = ((TextView)editor.tabIndicatorView.findViewById(R.id.activity_exercisetwo_createexercise_tabhost_tab_textview));
    // Uses the new list size, so with two approaches already present the third tab is titled with
    // prefix + 3.
    editor.tabTitleText.setText(editor.approachLabelPrefix + editor.approaches.size());
    editor.tabTitleText.setTypeface(editor.boldTypeface);
    ((ApproachGroup)editor.approaches.get(editor.approaches.size() - 1)).tabIndicator = editor.tabIndicatorView;
    ((ApproachGroup)editor.approaches.get(editor.approaches.size() - 1)).tabTitle = editor.tabTitleText;
    
    // The tag is the new approach's zero-based index, matching its position in approaches.
    editor.tabSpec = editor.tabHost.newTabSpec("" + (editor.approaches.size() - 1));
    editor.tabSpec.setContent(editor.tabContentFactory);
    editor.tabSpec.setIndicator(editor.tabIndicatorView);
    editor.tabHost.addTab(editor.tabSpec);
    editor.tabHost.setCurrentTab(editor.approaches.size() - 1);
    
    // Runs TabScrollRunnable on the UI thread 100 ms later, after this tab addition has returned.
    editor.tabScrollView.postDelayed(new TabScrollRunnable(editor), 100L);
  }
  
  /**
   * overridePendingTransition right after finish replaces the default exit animation with the fade
   * pair.
   */
  final void finishWithTransition()
  {
    finish();
    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
  }
  
  /**
   * Returns every approach to the caller and closes. Keys are
   * "outputApproachNumber_<approach>_<measureId>", with approach indices counted from 0.
   */
  static void saveAndFinish(CreateTrainingApproachEditor editor)
  {
    // Copies the visible tab's inputs into its approach first; without this, edits made on that
    // tab would not be sent.
    editor.updateApproachValues(editor.currentTabIndex);
    
    Intent intent = new Intent();
    intent.putExtra("outputExerciseNumber", editor.exerciseNumber);
    intent.putExtra("outputSummaryExerciseTableID", editor.exerciseTableIds);
    intent.putExtra("outputApproachesCount", editor.approaches.size());
    
    for (int approachIndex = 0; approachIndex < editor.approaches.size(); approachIndex++) {
      for (int measureIndex = 0; measureIndex < ((ApproachGroup)editor.approaches.get(approachIndex)).measures.size(); measureIndex++)
      {
        ApproachMeasure measure = (ApproachMeasure)((ApproachGroup)editor.approaches.get(approachIndex)).measures.get(measureIndex);
        String approachKey = "outputApproachNumber_" + approachIndex + "_" + measure.id;
        // A zero value is sent as the int -1 instead of the double 0.0, so an empty entry is
        // marked rather than given a number.
        if (measure.value != 0.0D) {
          intent.putExtra(approachKey, measure.value);
        } else {
          intent.putExtra(approachKey, -1);
        }
      }
    }
    
    // -1 is the value of Activity.RESULT_OK.
    editor.setResult(-1, intent);
    editor.finishWithTransition();
  }
  
  /**
   * Fills the shared EditTexts from approach approachIndex, matching fields to measures by id with
   * the same search as updateApproachValues.
   */
  static void showApproach(CreateTrainingApproachEditor editor, int approachIndex)
  {
    editor.approachNumberText.setText(editor.approachLabelPrefix + (approachIndex + 1));
    // Deletion is offered only while more than one approach exists, matching the guard in
    // deleteCurrentApproach.
    if (editor.approaches.size() > 1) {
      editor.deleteApproachButton.setVisibility(View.VISIBLE);
    } else {
      editor.deleteApproachButton.setVisibility(View.INVISIBLE);
    }
    
    for (int exerciseIndex = 0; exerciseIndex < editor.exercises.size(); exerciseIndex++) {
      for (int measureIndex = 0; measureIndex < ((ExerciseEntry2)editor.exercises.get(exerciseIndex)).measureFields.size(); measureIndex++)
      {
        boolean found = false;
        int slotMeasure = 0;
        
        while (!found) {
          MeasureField field = (MeasureField)((ExerciseEntry2)editor.exercises.get(exerciseIndex)).measureFields.get(measureIndex);
          ApproachMeasure measure = (ApproachMeasure)((ApproachGroup)editor.approaches.get(approachIndex)).measures.get(slotMeasure);
          if (field.measureId == measure.id)
          {
            // A zero value shows as an empty field rather than "0".
            if (measure.value != 0.0D)
            {
              // Stopwatch (1) and timer (2) values are kept in milliseconds, so 45000 shows as 45
              // seconds.
              if ((measure.type != 1) && (measure.type != 2)) {
                field.editText.setText(NumberFormatter.format(measure.value));
              } else {
                field.editText.setText(NumberFormatter.format(measure.value / 1000.0D));
              }
            } else {
              field.editText.setText("");
            }
            found = true;
          }
          if (slotMeasure + 1 == ((ApproachGroup)editor.approaches.get(approachIndex)).measures.size()) {
            found = true;
          }
          slotMeasure++;
        }
      }
    }
  }
  
  /**
   * Removes the approach at currentTabIndex and rebuilds every tab, since tab tags and titles are
   * bound to positions.
   */
  static void deleteCurrentApproach(CreateTrainingApproachEditor editor)
  {
    // Keeps at least one approach and ignores an out-of-range index.
    if ((editor.currentTabIndex >= editor.approaches.size()) || (editor.approaches.size() <= 1)) {
      return;
    }
    
    editor.approaches.remove(editor.currentTabIndex);
    int removedIndex = editor.currentTabIndex;
    
    // Rebuild all tabs so that tab tags and titles follow the new approach order
    editor.updatingTabs = true;
    // Moves to tab 0 before clearing, then re-adds a tab per remaining approach.
    editor.tabHost.setCurrentTab(0);
    editor.tabHost.clearAllTabs();
    for (int approachIndex = 0; approachIndex < editor.approaches.size(); approachIndex++)
    {
      ((ApproachGroup)editor.approaches.get(approachIndex)).tabTitle.setText(editor.approachLabelPrefix + (approachIndex + 1));
      editor.tabSpec = editor.tabHost.newTabSpec("" + approachIndex);
      editor.tabSpec.setContent(editor.tabContentFactory);
      editor.tabSpec.setIndicator(((ApproachGroup)editor.approaches.get(approachIndex)).tabIndicator);
      editor.tabHost.addTab(editor.tabSpec);
    }
    // Selects the tab before the removed one, or tab 0 when the first was removed: deleting index
    // 2 of four selects index 1.
    int newIndex = removedIndex != 0 ? removedIndex - 1 : removedIndex;
    editor.tabHost.setCurrentTab(newIndex);
    editor.updatingTabs = false;
  }
  
  /**
   * Inflates one block per exercise with one labelled input per measure into the shared tab view,
   * links each MeasureField to its EditText, and collects the measure ids.
   */
  static void buildMeasureViews(CreateTrainingApproachEditor editor)
  {
    LinearLayout exercisesContainer = (LinearLayout)editor.approachTabView.findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabview_linearlayout);
    ArrayList measureIds = new ArrayList();
    
    for (int exerciseIndex = 0; exerciseIndex < editor.exercises.size(); exerciseIndex++)
    {
      View exerciseView = editor.getLayoutInflater().inflate(R.layout.activity_trainingtwoactivity_createtraining_approacheditor_tabview_subexercisemeasurecontainer, null);
      LinearLayout measuresContainer = (LinearLayout)exerciseView.findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabview_subexercisemeasurecontainer_linearlayout_containerForMeasures);
      TextView exerciseNameText = (TextView)exerciseView.findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabview_subexercisemeasurecontainer_textview_exerciseName);
      exerciseNameText.setTypeface(editor.boldTypeface);
      exerciseNameText.setText(((ExerciseEntry2)editor.exercises.get(exerciseIndex)).name);
      
      for (int measureIndex = 0; measureIndex < ((ExerciseEntry2)editor.exercises.get(exerciseIndex)).measureFields.size(); measureIndex++)
      {
        View measureView = editor.getLayoutInflater().inflate(R.layout.activity_trainingtwoactivity_createtraining_approacheditor_tabview_measure, null);
        TextView measureNameText = (TextView)measureView.findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabview_measure_textview_measureName);
        measureNameText.setTypeface(editor.regularTypeface);
        
        MeasureField field = (MeasureField)((ExerciseEntry2)editor.exercises.get(exerciseIndex)).measureFields.get(measureIndex);
        String timer = editor.timerLabel;
        String stopWatch = editor.stopWatchLabel;
        String secondLong = editor.secondLongLabel;
        String secondShort = editor.secondShortLabel;
        // Stopwatch and timer labels show the lowercased short seconds string as the unit; other
        // types show the field's own name and lowercased unit.
        measureNameText.setText(field.type == 1
            ? stopWatch + "(" + secondShort.toLowerCase() + ")"
            : field.type == 2
            ? timer + "(" + secondShort.toLowerCase() + ")"
            : field.name + "(" + field.unit.toLowerCase() + ")");
        
        // Every later read or write of this field's value goes through this EditText.
        field.editText = ((EditText)measureView.findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabview_measure_edittext_measureValue));
        // A stopwatch measure has no manual input
        if (field.type == 1) {
          // The hidden stopwatch input keeps whatever text showApproach sets, and
          // updateApproachValues still reads it.
          field.editText.setVisibility(View.GONE);
        }
        measureIds.add(Integer.valueOf(field.measureId));
        measuresContainer.addView(measureView);
      }
      exercisesContainer.addView(exerciseView);
    }
    
    // Built after all views, so it has one entry per MeasureField in display order.
    editor.exerciseTableIds = new int[measureIds.size()];
    for (int idIndex = 0; idIndex < measureIds.size(); idIndex++) {
      editor.exerciseTableIds[idIndex] = ((Integer)measureIds.get(idIndex)).intValue();
    }
  }
  
  /**
   * Makes a tab for each approach already in the list and stores its indicator and title in the
   * ApproachGroup, which deleteCurrentApproach later reuses.
   */
  static void createApproachTabs(CreateTrainingApproachEditor editor)
  {
    editor.updatingTabs = true;
    for (int approachIndex = 0; approachIndex < editor.approaches.size(); approachIndex++)
    {
      editor.tabIndicatorView = editor.getLayoutInflater().inflate(R.layout.activity_exercisetwo_createexercise_tabhost_tab, null);
      editor.tabTitleText = ((TextView)editor.tabIndicatorView.findViewById(R.id.activity_exercisetwo_createexercise_tabhost_tab_textview));
      editor.tabTitleText.setText(editor.approachLabelPrefix + (approachIndex + 1));
      editor.tabTitleText.setTypeface(editor.boldTypeface);
      ((ApproachGroup)editor.approaches.get(approachIndex)).tabIndicator = editor.tabIndicatorView;
      ((ApproachGroup)editor.approaches.get(approachIndex)).tabTitle = editor.tabTitleText;
      editor.tabSpec = editor.tabHost.newTabSpec("" + approachIndex);
      editor.tabSpec.setContent(editor.tabContentFactory);
      editor.tabSpec.setIndicator(editor.tabIndicatorView);
      editor.tabHost.addTab(editor.tabSpec);
    }
    // Starts on the first approach after all tabs exist.
    editor.tabHost.setCurrentTab(0);
    editor.updatingTabs = false;
  }
  
  /**
   * Loads fonts and strings, wires the buttons and tab host, reads the incoming approaches, then
   * starts LoadExercisesTask.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_trainingtwoactivity_createtraining_approacheditor);
    
    regularTypeface = FontLoader.loadTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
    boldTypeface = FontLoader.loadTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");
    
    SharedPreferences startsCounterPreferences = getSharedPreferences("preferences", 0);
    // The default is -1, so the first start stores 0; commit writes synchronously.
    int startsCounter = startsCounterPreferences.getInt("startsActivitiesCounter[CreateTrainingApproachEditor]", -1);
    SharedPreferences.Editor editor = startsCounterPreferences.edit();
    editor.putInt("startsActivitiesCounter[CreateTrainingApproachEditor]", startsCounter + 1);
    editor.commit();
    
    timerLabel = getResources().getString(R.string.global_timer);
    stopWatchLabel = getResources().getString(R.string.global_stopWatch);
    secondLongLabel = getResources().getString(R.string.global_secondLong);
    secondShortLabel = getResources().getString(R.string.global_secondShort);
    
    exerciseNumber = getIntent().getIntExtra("inputExerciseNumber", -1);
    
    approachLabelPrefix = (getResources().getString(R.string.activity_trainingtwoactivity_createtraining_approacheditor_approach) + " ");
    
    tabScrollView = ((HorizontalScrollView)findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabhost_scrollview_tabs));
    approachTabView = getLayoutInflater().inflate(R.layout.activity_trainingtwoactivity_createtraining_approacheditor_tabview, null);
    approachNumberText = ((TextView)approachTabView.findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabview_textview_approachNumber));
    approachNumberText.setTypeface(regularTypeface);
    deleteApproachButton = ((ImageButton)approachTabView.findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabview_imagebutton_deleteApproach));
    deleteApproachButton.setOnClickListener(tabClickListener);
    ((ImageButton)findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabhost_imagebutton_addApproach)).setOnClickListener(tabClickListener);
    ((Button)findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_button_no)).setOnClickListener(tabClickListener);
    ((Button)findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_button_yes)).setOnClickListener(tabClickListener);
    
    tabHost = ((TabHost)findViewById(android.R.id.tabhost));
    // setup must run before any tab is added to a TabHost found by findViewById.
    tabHost.setup();
    tabHost.setOnTabChangedListener(tabChangeListener);
    
    // The approaches from the intent are in the list before LoadExercisesTask is started.
    loadApproachesFromIntent();
    
    new LoadExercisesTask(this).execute(new Void[0]);
    
    ((TextView)findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_textview_title)).setTypeface(regularTypeface);
    ((Button)findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_button_no)).setTypeface(regularTypeface);
    ((Button)findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_button_yes)).setTypeface(regularTypeface);
  }
  
  /**
   * Applies the same fade as finishWithTransition whenever the activity pauses.
   */
  @Override
  protected void onPause()
  {
    super.onPause();
    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
  }
}
