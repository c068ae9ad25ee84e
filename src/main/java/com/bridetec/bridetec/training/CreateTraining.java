/*
 * Builds or edits a training inside a plan: a list header holds the name and date, rows show
 * exercises with their approaches, and a footer button sits below them. onActivityResult merges
 * data returned by child screens, chosen by request code: 1 for the selected exercises, 2 for an
 * exercise's approaches, 3 for date, time and repeat. The exercises list is handed to
 * ExerciseListAdapter, and every change to it is followed by notifyDataSetChanged. When an
 * existing training number arrives in the intent, the screen switches to edit mode and starts
 * LoadTrainingTask. A long-press context menu deletes a row.
 */
package com.bridetec.bridetec.training;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetec.lite.R;
import app.common2.FontLoader;

import java.util.ArrayList;
import java.util.Iterator;

public class CreateTraining extends Activity {

    private ListView listView;
    private Typeface regularTypeface;
    private Typeface boldTypeface;
    /**
     * Raw list that holds only ExerciseEntry objects; every read casts back to that type.
     */
    ArrayList exercises = new ArrayList();
    private TextView dateText;

    EditText trainingNameEdit;

    /**
     * The fields below are package-private so other classes in this package can read and write
     * them; -1 means a value was not supplied.
     */
    int planNumber;
    String planName;
    private String editTrainingName;
    int editTrainingNumber;
    int year;
    int month;
    int monthDay;
    int hour;
    int minute;
    int repeatValue;

    ExerciseListAdapter adapter;
    View headerView;

    private OnItemClickListener itemClickListener = new CreateTrainingItemClickListener(this);

    private OnClickListener clickListener = new CreateTrainingClickListener(this);

    /**
     * Anything up to year 2000, including the -1 marker, shows the placeholder string. Otherwise
     * month is zero-based and gets 1 added, and hour and minute are zero-padded: year 2015, month
     * 0, day 5, 9:07 gives "5.1.2015, 09:07".
     */
    private void updateDateText() {
        if (year > 2000) {
            String hourText = hour + "";
            String minuteText = minute + "";
            if (hour < 10) hourText = "0" + hour;
            if (minute < 10) minuteText = "0" + minute;
            dateText.setText(monthDay + "." + (month + 1) + "." + year + ", " + hourText + ":" + minuteText);
        } else dateText.setText(R.string.activity_trainingtwoactivity_createtraining_header_textview_trainingDateValue);
    }

    /**
     * Static helper that takes the activity explicitly, so code outside it can close the screen
     * with the fade.
     */
    static void finishWithTransition(CreateTraining training) {
        training.finish();
        training.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: // Результат от выбора упражнений
                    // Each selected exercise number keys two further extras: its labels under the
                    // bare number (for 12, the key "12") and its measure ids under the prefixed
                    // key built below.
                    int[] exercisesNumber = data.getIntArrayExtra("outputIntegerArraySelectedExercisesNumber");

                    ArrayList newExercises = new ArrayList();

                    // When the array is missing, the current list stays as it is, but the header
                    // label visibility below is still updated.
                    if (exercisesNumber != null) {
                        for (int i = 0; i < exercisesNumber.length; i++) {
                            ExerciseEntry exerciseToAdd = new ExerciseEntry();
                            exerciseToAdd.exerciseNumber = exercisesNumber[i];
                            String[] labels = data.getStringArrayExtra("" + exercisesNumber[i]);
                            if (labels != null) for (int k = 0; k < labels.length; k++) {
                                exerciseToAdd.labels.add(labels[k]);
                            }
                            int[] ids = data.getIntArrayExtra("outputIntegerArraySelectedExercisesNumberSummaryExerciseTableID" + exercisesNumber[i]);
                            if (ids != null) for (int k = 0; k < ids.length; k++) {
                                exerciseToAdd.summaryTableIds.add(ids[k]);
                            }
                            newExercises.add(exerciseToAdd);
                        }

                        // Approach groups already entered are carried over to any exercise that is
                        // selected again. Exercises left out of the new selection lose theirs, and
                        // the list takes the order of the new selection.
                        for (int i = 0; i < newExercises.size(); i++) {
                            for (int k = 0; k < exercises.size(); k++) {
                                if (((ExerciseEntry) exercises.get(k)).exerciseNumber == ((ExerciseEntry) newExercises.get(i)).exerciseNumber) {
                                    ((ExerciseEntry) newExercises.get(i)).approachGroups.addAll(((ExerciseEntry) exercises.get(k)).approachGroups);
                                }
                            }
                        }

                        // The contents are replaced in place, so the field keeps pointing at the
                        // same list object that was given to the adapter in onCreate.
                        exercises.clear();
                        exercises.addAll(newExercises);
                        adapter.notifyDataSetChanged();
                    }

                    // The exercises caption in the header is shown only while at least one
                    // exercise is listed.
                    if (exercises.size() > 0) {
                        ((TextView) headerView.findViewById(R.id.activity_trainingtwoactivity_createtraining_header_textview_trainingExercises)).setVisibility(View.VISIBLE);
                    } else {
                        ((TextView) headerView.findViewById(R.id.activity_trainingtwoactivity_createtraining_header_textview_trainingExercises)).setVisibility(View.GONE);
                    }
                    break;

                case 2: // Результат от ввода подходов
                    int inputExerciseNumber = data.getIntExtra("outputExerciseNumber", -1);
                    int[] inputSummaryTableID = data.getIntArrayExtra("outputSummaryExerciseTableID");
                    int approachesCount = data.getIntExtra("outputApproachesCount", -1);
                    int position = -1;

                    // The loop does not stop at a match, so if a number appears twice, the last
                    // matching index wins.
                    for (int i = 0; i < exercises.size(); i++) {
                        if (((ExerciseEntry) exercises.get(i)).exerciseNumber == inputExerciseNumber) {
                            position = i;
                        }
                    }

                    // The result is ignored unless all four values are valid; the exercise's old
                    // groups are cleared only after that check.
                    if (inputExerciseNumber != -1 && inputSummaryTableID != null && approachesCount != -1 && position != -1) {
                        ((ExerciseEntry) exercises.get(position)).approachGroups.clear();

                        // Builds approachesCount groups, each holding one measure per id. The
                        // value comes from a key such as "outputApproachNumber_0_7" for approach 0
                        // and id 7, and a missing extra is stored as -1.
                        for (int i = 0; i < approachesCount; i++) {
                            ApproachGroup approachGroupToAdd = new ApproachGroup();
                            for (int k = 0; k < inputSummaryTableID.length; k++) {
                                String keyToData = "outputApproachNumber_" + i + "_" + inputSummaryTableID[k];
                                ApproachMeasure approachMeasureToAdd = new ApproachMeasure();
                                approachMeasureToAdd.measureId = inputSummaryTableID[k];
                                approachMeasureToAdd.value = data.getDoubleExtra(keyToData, -1);
                                approachGroupToAdd.approachMeasures.add(approachMeasureToAdd);
                            }
                            ((ExerciseEntry) exercises.get(position)).approachGroups.add(approachGroupToAdd);
                        }

                        adapter.notifyDataSetChanged();
                    }
                    break;

                // Any extra that is missing becomes -1, which makes updateDateText show the
                // placeholder.
                case 3:
                    year = data.getIntExtra("outDateYear", -1);
                    month = data.getIntExtra("outDateMonth", -1);
                    monthDay = data.getIntExtra("outDateMonthDay", -1);
                    hour = data.getIntExtra("outTimeHour", -1);
                    minute = data.getIntExtra("outTimeMinute", -1);
                    repeatValue = data.getIntExtra("outRepeatValue", -1);
                    updateDateText();
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled selection can still return data. Only request 1 is handled: any listed
            // exercise whose number is not in the returned full set is dropped.
            if (data != null) switch (requestCode) {
                case 1:
                    int[] allExercisesNumber = data.getIntArrayExtra("outputResultCancelIntegerArrayAllExercisesNumbers");

                    if (allExercisesNumber != null) {
                        ArrayList itemsToRemove = new ArrayList();
                        for (int i = 0; i < exercises.size(); i++) {

                            boolean exerciseToSave = false;
                            // Once a match is found, the flag skips the remaining comparisons; the
                            // loop itself still runs to the end.
                            for (int k = 0; k < allExercisesNumber.length; k++)
                                if (!exerciseToSave) {
                                    if (((ExerciseEntry) exercises.get(i)).exerciseNumber == allExercisesNumber[k]) {
                                        exerciseToSave = true;
                                    }
                                }

                            // Entries are collected first and removed afterwards, so the
                            // index-based loop does not skip elements as the list shrinks.
                            if (!exerciseToSave) itemsToRemove.add((ExerciseEntry) exercises.get(i));
                        }

                        Iterator removeExerciseItor = itemsToRemove.listIterator();
                        while (removeExerciseItor.hasNext()) exercises.remove(removeExerciseItor.next());

                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Row positions count the list header as 0, so position p maps to exercises index p-1.
        // With 3 exercises, positions 1 to 3 are rows, and position 4 is the footer, which the
        // range check excludes.
        AdapterContextMenuInfo acmi = (AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case 1: // Удалить
                if (acmi.position >= 1 && acmi.position <= exercises.size()) exercises.remove(exercises.get(acmi.position - 1));
                adapter.notifyDataSetChanged();
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainingtwoactivity_createtraining);

        regularTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        boldTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_bold.ttf");

        SharedPreferences preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);

        // Same start counter pattern as other screens, with its own key suffix; the first start
        // stores 0.
        int startsActivitiesCounter = preferences.getInt("startsActivitiesCounter" + "[CreateTraining]", -1);
        Editor editor = preferences.edit();
        editor.putInt("startsActivitiesCounter" + "[CreateTraining]", startsActivitiesCounter + 1);
        editor.commit();

        planNumber = getIntent().getIntExtra("inputTraininPlanNumber", -1);
        planName = getIntent().getStringExtra("inputTraininPlanName");
        editTrainingNumber = getIntent().getIntExtra("inputEditTraininNumber", -1);
        editTrainingName = getIntent().getStringExtra("inputEditTraininName");
        // The date fields are seeded from the intent in both modes, so a new training can also
        // arrive with a preset date.
        year = getIntent().getIntExtra("inEditDateYear", -1);
        month = getIntent().getIntExtra("inEditDateMonth", -1);
        monthDay = getIntent().getIntExtra("inEditDateMonthDay", -1);
        hour = getIntent().getIntExtra("inEditTimeHour", -1);
        minute = getIntent().getIntExtra("inEditTimeMinute", -1);
        repeatValue = getIntent().getIntExtra("inEditRepeatValue", -1);


        headerView = getLayoutInflater().inflate(R.layout.activity_trainingtwoactivity_createtraining_header, null);
        headerView.findViewById(R.id.activity_trainingtwoactivity_createtraining_header_imagebutton_trainingDate).setOnClickListener(clickListener);
        dateText = (TextView) headerView.findViewById(R.id.activity_trainingtwoactivity_createtraining_header_textview_trainingDateValue);
        trainingNameEdit = (EditText) headerView.findViewById(R.id.activity_trainingtwoactivity_createtraining_header_edittext_trainingName);

        View footerView = getLayoutInflater().inflate(R.layout.global_header_footer, null);
        ((Button) footerView.findViewById(R.id.global_header_footer_btn)).setTypeface(regularTypeface);
        ((Button) footerView.findViewById(R.id.global_header_footer_btn)).setText(R.string.activity_trainingtwoactivity_createtraining_footer_button_selectExercise);
        footerView.findViewById(R.id.global_header_footer_btn).setOnClickListener(clickListener);

        adapter = new ExerciseListAdapter(getApplicationContext(), exercises, regularTypeface);

        listView = (ListView) findViewById(R.id.activity_trainingtwoactivity_createtraining_listview);
        // The header and footer are added before setAdapter, which Android versions before 4.4
        // require.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        // Long-presses on any list item open the menu, header and footer included;
        // onContextItemSelected filters those positions out.
        registerForContextMenu(listView);

        (findViewById(R.id.activity_trainingtwoactivity_createtraining_button_yes)).setOnClickListener(clickListener);
        (findViewById(R.id.activity_trainingtwoactivity_createtraining_button_no)).setOnClickListener(clickListener);

        // The screen is in edit mode only when an existing training number was passed in.
        if (editTrainingNumber != -1) {
            ((TextView) (findViewById(R.id.activity_trainingtwoactivity_createtraining_textview_title))).setText(R.string.activity_trainingtwoactivity_createtraining_textview_title_edit);

            trainingNameEdit.setText(editTrainingName);

            // A stored year below 2000 is treated as no date: all five date fields are reset to -1
            // so the placeholder appears. repeatValue is left unchanged.
            if (year < 2000){
                year = -1;
                month = -1;
                monthDay = -1;
                hour = -1;
                minute = -1;
            }

            updateDateText();

            // Loading the stored exercises of this training is handed to LoadTrainingTask, which
            // is constructed with this activity.
            new LoadTrainingTask(this).execute();

        }

        ((TextView) (findViewById(R.id.activity_trainingtwoactivity_createtraining_textview_title))).setTypeface(regularTypeface);
        ((TextView) (headerView.findViewById(R.id.activity_trainingtwoactivity_createtraining_header_textview_trainingDate))).setTypeface(regularTypeface);
        ((TextView) (dateText)).setTypeface(regularTypeface);
        ((TextView) (headerView.findViewById(R.id.activity_trainingtwoactivity_createtraining_header_textview_trainingExercises))).setTypeface(regularTypeface);
        ((TextView) (headerView.findViewById(R.id.activity_trainingtwoactivity_createtraining_header_textview_trainingName))).setTypeface(regularTypeface);
        ((EditText) (headerView.findViewById(R.id.activity_trainingtwoactivity_createtraining_header_edittext_trainingName))).setTypeface(boldTypeface);
        ((Button) (findViewById(R.id.activity_trainingtwoactivity_createtraining_button_yes))).setTypeface(regularTypeface);
        ((Button) (findViewById(R.id.activity_trainingtwoactivity_createtraining_button_no))).setTypeface(regularTypeface);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        // Item id 1 is the id that onContextItemSelected matches for deletion.
        menu.add(0, 1, 1, R.string.global_delete);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Requested on every pause, so the fade is not tied to finishing the activity.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }
}
