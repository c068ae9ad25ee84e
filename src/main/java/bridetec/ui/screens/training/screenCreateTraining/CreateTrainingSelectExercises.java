/*
 * Lets the user pick trainings from an expandable list of exercise groups, optionally narrowed by
 * a name search, and returns the choice to the calling activity as intent extras. LoadGroupsTask
 * reloads the groups on every start and after a successful group delete or rename: it fetches them
 * off the UI thread, marks preselected trainings, then swaps them into the shared groups list on
 * the UI thread while keeping earlier selections. The adapter shows either groups or
 * filteredGroups, and searchMode records which one, so code that maps a position to a group must
 * check searchMode. Confirming reports the selected trainings with their measure ids and exercise
 * names, while cancelling or pressing back reports every listed training's number.
 */
package bridetec.ui.screens.training.screenCreateTraining;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.common2.AppUtils;
import app.storage2.AppTypefaces;
import app.exercise.groups.Exercise;
import app.exercise.groups.ExerciseGroup;
import app.exercise.groups.ExerciseMeasure;
import app.exercise.groups.Training;
import app.training2.ExpandableTrainingAdapter;

import com.bridetec.lite.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import bridetec.ui.Xbb;
import bridetec.ui.screens.exercise.screenCreate.CreateExercise;

public class CreateTrainingSelectExercises extends Activity {

    /**
     * Full list of ExerciseGroup objects; the adapter is built on this same list object, and
     * LoadGroupsTask refills it in place rather than replacing it.
     */
    private ExpandableListView exerciseList;
    private ArrayList groups = new ArrayList();
    /**
     * Copies of the groups that match the current search, rebuilt on each search and shown only
     * while searchMode is true.
     */
    private ArrayList filteredGroups = new ArrayList();

    private EditText searchEdit;
    private Typeface regularTypeface, boldTypeface;
    private ExpandableTrainingAdapter adapter;
    private final int modeNone = 1;
    private final int modeSelected = 2;
    private final int modeSingle = 1;
    private final int modeMulti = 2;
    private final int modeThree = 3;
    private final int modeFour = 4;
    /**
     * Request codes matched in onActivityResult; a result with any other code does nothing except
     * trigger a reload when it is RESULT_OK.
     */
    private final int requestExerciseDelete = 1602;
    private final int requestMeasureEdit = 1603;
    /**
     * Group index used by onActivityResult to find the group to delete or rename; -1 means none,
     * and such results are ignored.
     */
    private int selectedPosition = -1;
    private int pendingPosition = -1;
    /**
     * Numbers of the trainings selected at confirmation, filled when the yes button builds the
     * result.
     */
    private int[] selectedIds;
    /**
     * Training numbers passed in by the caller; may be null when the extra is absent, which
     * LoadGroupsTask tolerates.
     */
    private int[] preselectedIds;
    /**
     * True while the search field is shown and the adapter holds filteredGroups instead of groups.
     */
    private boolean searchMode = false;
    private boolean canDeselect = true;

    /**
     * Only the editor action with id 3 runs the filter and hides the keyboard; returning false
     * leaves the default handling of every action in place.
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == 3) {
                filterExercises();
                InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            }
            return false;
        }
    };
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                // CreateExercise is started without asking for a result; the new exercise appears
                // because onStart reloads the groups when this activity comes back.
                case R.id.activity_trainingtwoactivity_createtraining_selectexercise_imagebutton_createExercise:
                    Intent createExerciseIntent = new Intent();
                    createExerciseIntent.setClass(getApplicationContext(), CreateExercise.class);
                    startActivity(createExerciseIntent);
                    break;

                case R.id.activity_trainingtwoactivity_createtraining_selectexercise_imagebutton_searchExercise:
                    // The search button toggles: a second press leaves search mode and restores
                    // the full list.
                    if (searchMode) {
                        exitSearchMode();
                    } else {
                        enterSearchMode();
                    }
                    break;

                case R.id.activity_trainingtwoactivity_createtraining_selectexercise_button_no:
                    // The cancel result is set before finish so the caller receives it along with
                    // RESULT_CANCELED.
                    returnCancelResult();
                    finish();
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    break;

                case R.id.activity_trainingtwoactivity_createtraining_selectexercise_button_yes:
                    Intent outputIntent = new Intent();
                    ArrayList IDs = new ArrayList();
                    ArrayList exerciseNamesForIds = new ArrayList(); // for each id - 1 array of exercise names

                    // Walks the full groups list, not filteredGroups, so trainings hidden by the
                    // current search are still reported if they are selected.
                    for (int i = 0; i < groups.size(); i++) {
                        for (int j = 0; j < ((ExerciseGroup) groups.get(i)).exercises.size(); j++) {
                            if (((Training) ((ExerciseGroup) groups.get(i)).exercises.get(j)).isSelected) {
                                ArrayList measureIDs = new ArrayList();
                                // One name slot per exercise in the selected training, in the
                                // training's own order.
                                String[] exerciseNamesForId = new String[((Training) ((ExerciseGroup) groups.get(i)).exercises.get(j)).exercises.size()];
                                for (int ex = 0; ex < ((Training) ((ExerciseGroup) groups.get(i)).exercises.get(j)).exercises.size(); ex++) {
                                    exerciseNamesForId[ex] = ((Exercise) ((Training) ((ExerciseGroup) groups.get(i)).exercises.get(j)).exercises.get(ex)).name;
                                    for (int m = 0; m < ((Exercise) ((Training) ((ExerciseGroup) groups.get(i)).exercises.get(j)).exercises.get(ex)).measures.size(); m++) {
                                        measureIDs.add(((ExerciseMeasure) ((Exercise) ((Training) ((ExerciseGroup) groups.get(i)).exercises.get(j)).exercises.get(ex)).measures.get(m)).summaryExerciseId);
                                    }
                                }

                                // The ArrayList holds boxed values, so they are copied into an int
                                // array that an intent extra can hold.
                                int[] measureIDsInt = new int[measureIDs.size()];
                                for (int m = 0; m < measureIDs.size(); m++)
                                    measureIDsInt[m] = (int) measureIDs.get(m);

                                // Each selected training gets its own extra, keyed by this prefix
                                // plus its exerciseNumber. The array holds summaryExerciseId values
                                // flattened across all of its exercises, exercise by exercise,
                                // then measure by measure. For example, exercises with measures
                                // [1,2] and [3] give [1,2,3].
                                outputIntent.putExtra("outputIntegerArraySelectedExercisesNumberSummaryExerciseTableID" + ((Training) ((ExerciseGroup) groups.get(i)).exercises.get(j)).exerciseNumber, measureIDsInt);
                                // IDs records selected training numbers in walk order: groups
                                // first, then the trainings within each group.
                                IDs.add(((Training) ((ExerciseGroup) groups.get(i)).exercises.get(j)).exerciseNumber);
                                exerciseNamesForIds.add(exerciseNamesForId);
                            }
                        }
                    }

                    // This overwrites the field, so it always reflects the latest confirmation.
                    selectedIds = new int[IDs.size()];
                    for (int i = 0; i < IDs.size(); i++)
                        selectedIds[i] = (int) IDs.get(i);

                    // Main result extra: all selected training numbers, which the caller can use
                    // as keys for the per-training extras.
                    outputIntent.putExtra("outputIntegerArraySelectedExercisesNumber", selectedIds);
                    for (int i = 0; i < exerciseNamesForIds.size(); i++) {
                        if (i < IDs.size()) {
                            // The names array is keyed by the exerciseNumber as a plain string, so the
                            // receiver can look it up from the matching entry in selectedIds. IDs
                            // and exerciseNamesForIds grow together, so the index check always
                            // holds.
                            outputIntent.putExtra(IDs.get(i) + "", (String[]) exerciseNamesForIds.get(i));
                        }
                    }
                    CreateTrainingSelectExercises.this.setResult(Activity.RESULT_OK, outputIntent);
                    finish();
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    break;

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results are handled; a cancelled child activity leaves the list
        // unchanged and triggers no reload.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case requestExerciseDelete:

                    int deleteGroupID;

                    // The position refers to whichever list the adapter is currently showing, so
                    // the group is taken from groups or filteredGroups according to searchMode.
                    if (!searchMode) {
                        if (groups.size() < selectedPosition || selectedPosition < 0) {
                            // Returning here skips the reload at the end of the method as well.
                            return;
                        }
                        deleteGroupID = ((ExerciseGroup) groups.get(selectedPosition)).groupId;
                    } else {
                        if (filteredGroups.size() < selectedPosition || selectedPosition < 0) {
                            return;
                        }
                        deleteGroupID = ((ExerciseGroup) filteredGroups.get(selectedPosition)).groupId;
                    }

                    Xbb.getInstance().getDataComponent().deleteMuscleGroup(deleteGroupID);

                    break;

                case requestMeasureEdit:

                    try {
                        // When data is null this call throws NullPointerException, which the catch
                        // below reports; the reload still runs afterwards.
                        String newName = data.getStringExtra("measureName");
                        int groupID;

                        if (!searchMode) {
                            if (groups.size() < selectedPosition || selectedPosition < 0) {
                                return;
                            }
                            groupID = ((ExerciseGroup) groups.get(selectedPosition)).groupId;
                        } else {
                            if (groups.size() < selectedPosition || selectedPosition < 0) {
                                return;
                            }
                            groupID = ((ExerciseGroup) filteredGroups.get(selectedPosition)).groupId;
                        }

                        Xbb.getInstance().getDataComponent().renameMuscleGroup(groupID, newName);

                    } catch (NullPointerException e) {
                        Xbb.getInstance().onError(e);

                    }
                    break;
            }
            // Reloads after either edit so the list reflects the changed groups; LoadGroupsTask
            // also leaves search mode when it finishes.
            new LoadGroupsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * Rebuilds filteredGroups from copies of groups, keeping each training that has at least one
     * exercise whose name contains the search text, ignoring case, and keeping each group that
     * still has trainings. Empty search text returns at once and leaves the shown list as it was.
     */
    private void filterExercises() {
        String filterName;
        if (searchEdit.getText().length() > 0) {
            filterName = searchEdit.getText().toString().toLowerCase();
        } else {
            return;
        }

        filteredGroups.clear();
        for (int i = 0; i < groups.size(); i++) {
            // Filtering works on copies made by the ExerciseGroup copy constructor, so the rest of
            // this method edits filteredGroups and the groups it holds.
            filteredGroups.add(new ExerciseGroup((ExerciseGroup) groups.get(i)));
        }
        //first cycle - remove exercises, which not contain the filter
        for (int i = 0; i < filteredGroups.size(); i++) {
            for (int j = 0; j < ((ExerciseGroup) filteredGroups.get(i)).exercises.size(); j++) {
                boolean contain = false;
                for (int k = 0; k < ((Training) ((ExerciseGroup) filteredGroups.get(i)).exercises.get(j)).exercises.size() && contain == false; k++) {
                    if (((Exercise) ((Training) ((ExerciseGroup) filteredGroups.get(i)).exercises.get(j)).exercises.get(k)).name.toLowerCase().contains(filterName)) {
                        contain = true;
                    }
                }
                if (contain == false) {
                    ((ExerciseGroup) filteredGroups.get(i)).exercises.remove(j);
                    // Stepping back one keeps the index on the element that slid into the removed
                    // slot. For example, with trainings [A,B,C] and B removed at j=1, j becomes 0,
                    // the loop raises it to 1, and C is checked next.
                    j--;
                }
            }
        }
        //2 cycle remove groups, which not contain any exercises
        for (int i = 0; i < filteredGroups.size(); i++) {
            if (((ExerciseGroup) filteredGroups.get(i)).exercises.size() == 0) {
                filteredGroups.remove(i);
                // Same step back as above, so two empty groups in a row are both removed.
                i--;
            }
        }

        // The adapter is switched to the filtered list even when it is empty, and the not-found
        // message below covers that case.
        adapter.setGroups(filteredGroups);
        if (filteredGroups.size() == 0) {
            TextView exerciseNotFound = (TextView) findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_textview_exerciseNotFound);
            exerciseNotFound.setVisibility(View.VISIBLE);
        } else {
            TextView exerciseNotFound = (TextView) findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_textview_exerciseNotFound);
            exerciseNotFound.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the title and create button, shows the search field with focus and a keyboard request,
     * and sets searchMode; the list itself changes only when a search is run.
     */
    private void enterSearchMode() {
        searchEdit.setVisibility(View.VISIBLE);
        findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_title).setVisibility(View.GONE);
        findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_imagebutton_createExercise).setVisibility(View.GONE);
        searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
        searchMode = true;
    }

    /**
     * Undoes enterSearchMode and also points the adapter back at the full groups list, so any
     * filter is dropped while the search text stays in the field.
     */
    private void exitSearchMode() {
        searchEdit.setVisibility(View.GONE);
        findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_title).setVisibility(View.VISIBLE);
        findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_imagebutton_createExercise).setVisibility(View.VISIBLE);
        adapter.setGroups(groups);
        findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_textview_exerciseNotFound).setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        searchMode = false;
    }

    /**
     * The cancel result carries every listed training's exerciseNumber, whatever their selection state.
     * It is set before finishing so the caller still receives it.
     */
    private void returnCancelResult() {
        Intent outputIntent = new Intent();
        ArrayList IDs = new ArrayList();
        // cancel result carries the ids of all listed exercises
        Iterator iter = groups.iterator();
        while (iter.hasNext()) {
            Iterator iterExerc = ((ExerciseGroup) iter.next()).exercises.iterator();
            while (iterExerc.hasNext()) {
                IDs.add(((Training) iterExerc.next()).exerciseNumber);
            }
        }
        int[] selectedIds = new int[IDs.size()];
        for (int i = 0; i < IDs.size(); i++)
            selectedIds[i] = (int) IDs.get(i);

        outputIntent.putExtra("outputResultCancelIntegerArrayAllExercisesNumbers", selectedIds);

        // RESULT_CANCELED still carries the extra, so the caller can read the full list of numbers
        // even when nothing was chosen.
        setResult(Activity.RESULT_CANCELED, outputIntent);
    }

    @Override
    public void onBackPressed() {
        // Sets the cancel result before super.onBackPressed finishes the activity; setting it
        // afterwards would not reach the caller.
        returnCancelResult();
        super.onBackPressed();
    }

    /**
     * Applies the bold face to the title, search field and both buttons, and the regular face to
     * the not-found text; it needs searchEdit, so onCreate calls it only after that field is
     * assigned.
     */
    private void applyTypefaces() {
        AppUtils.getFontScale(getApplicationContext());

        TextView titleTextView = (TextView) findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_title);
        titleTextView.setTypeface(boldTypeface);

        TextView notFound = (TextView) findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_textview_exerciseNotFound);
        notFound.setTypeface(regularTypeface);

        searchEdit.setTypeface(boldTypeface);

        Button noBut = (Button) findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_button_no);
        noBut.setTypeface(boldTypeface);
        Button yesBut = (Button) findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_button_yes);
        yesBut.setTypeface(boldTypeface);
    }

    /**
     * Returns 0 or 1. A stored 0 or 1 is used as it is. With nothing stored (-1), it returns 1
     * only when the default locale's display language, in lower case, equals the Russian-language
     * name, and 0 otherwise. Any other stored value gives 0.
     */
    private int getLanguageCode() {
        SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
        int dLanguageCode = prefs.getInt("defaultAppLang", -1);
        int languageCode = 0;
        if (dLanguageCode == -1) {
            Locale lok = Locale.getDefault();
            if (lok.getDisplayLanguage().toLowerCase().compareTo("русский") == 0) {
                languageCode = 1;
            }
        } else if (dLanguageCode == 0) {
            languageCode = 0;
        } else if (dLanguageCode == 1) {
            languageCode = 1;
        }
        return languageCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainingtwoactivity_createtraining_selectexercise);
        // setFinishOnTouchOutside keeps a touch outside the window from closing the screen; any
        // exception it throws is reported and creation carries on.
        try {
            setFinishOnTouchOutside(false);
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
        }

        regularTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        boldTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

        SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
        // The launch counter defaults to -1, so the first launch stores 0 and each later launch
        // adds one; commit writes it synchronously.
        int startsActivitiesCounter = prefs.getInt("startsActivitiesCounter[CreateTrainingSelectExercise]", -1);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("startsActivitiesCounter[CreateTrainingSelectExercise]", (startsActivitiesCounter + 1));
        editor.commit();

        //input data

        preselectedIds = getIntent().getIntArrayExtra("inputIntegerArrayAlreadySelectedExercisesNumber");
        // Defaults to true, so preselected trainings stay deselectable unless the caller passes
        // false.
        canDeselect = getIntent().getBooleanExtra("inputBooleanCanIDeselectAlreadySelectedExercises", true);

        // The adapter gets the same groups list that LoadGroupsTask fills later, so it starts
        // empty until the first load finishes.
        adapter = new ExpandableTrainingAdapter(this, groups, regularTypeface, boldTypeface);


        exerciseList = (ExpandableListView) findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_listview);

        exerciseList.setAdapter(adapter);

        findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_button_no).setOnClickListener(clickListener);
        findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_button_yes).setOnClickListener(clickListener);
        findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_imagebutton_createExercise).setOnClickListener(clickListener);
        findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_imagebutton_searchExercise).setOnClickListener(clickListener);

        searchEdit = (EditText) findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_edittext_searchExercise);
        searchEdit.setOnEditorActionListener(editorActionListener);

        applyTypefaces();

    }

    @Override
    protected void onStart() {
        // Loading on every start, not just in onCreate, picks up exercises created in
        // CreateExercise and any other change made while this screen was hidden.
        new LoadGroupsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applies the alpha fade whenever the activity pauses, not only when it is finished
        // through the buttons.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    class LoadGroupsTask extends AsyncTask<Void, Void, Void> {

        /**
         * Separate list for the background thread; it shadows the activity's groups field, so the
         * list the adapter holds is not changed off the UI thread.
         */
        private ArrayList groups = new ArrayList();

        @Override
        protected Void doInBackground(Void... arg0) {

            groups.clear();
            // Groups come from the data component in the language that getLanguageCode chooses.
            groups.addAll(Xbb.getInstance().getDataComponent().getExerciseGroups(getLanguageCode()));
            // move the "no group" group to the end of the list
            int noGroupIndex = -1;
            boolean ok = false;
            for (int i = 0; i < groups.size() && ok == false; i++) {
                if (((ExerciseGroup) groups.get(i)).groupId == 0) {
                    noGroupIndex = i;
                    ok = true;
                }
            }
            // Only the first group with groupId 0 is moved; it gets the localized no-group name
            // and goes to the end. For example, group ids [0,3,5] become [3,5,0].
            if (noGroupIndex != -1) {
                ExerciseGroup temp = (ExerciseGroup) groups.get(noGroupIndex);
                temp.name = getResources().getString(R.string.activity_exerciseone_noGroup);
                groups.remove(noGroupIndex);
                groups.add(temp);
            }


            // A training is preselected when its exerciseNumber equals any passed-in id. Its isEnabled
            // is set to canDeselect, so passing false locks those entries as selected.
            if (preselectedIds != null && preselectedIds.length > 0) {
                for (int i = 0; i < groups.size(); i++) {
                    for (int j = 0; j < ((ExerciseGroup) groups.get(i)).exercises.size(); j++) {
                        for (int id = 0; id < preselectedIds.length; id++) {
                            if (((Training) ((ExerciseGroup) groups.get(i)).exercises.get(j)).exerciseNumber == preselectedIds[id]) {
                                ((Training) ((ExerciseGroup) groups.get(i)).exercises.get(j)).isSelected = true;
                                ((Training) ((ExerciseGroup) groups.get(i)).exercises.get(j)).isEnabled = canDeselect;
                            }
                        }
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            // The loaded list is copied into the activity's own list on the UI thread. The
            // background thread only ever fills the task's separate list. Selections made on
            // the previous list are carried over by exerciseNumber.
            for (Object oldGroup : CreateTrainingSelectExercises.this.groups)
                for (Object oldTraining : ((ExerciseGroup) oldGroup).exercises)
                    for (Object newGroup : groups)
                        for (Object newTraining : ((ExerciseGroup) newGroup).exercises)
                            if (((Training) newTraining).exerciseNumber == ((Training) oldTraining).exerciseNumber)
                                ((Training) newTraining).isSelected = ((Training) oldTraining).isSelected;
            // Clearing and refilling in place keeps the list object the adapter holds, rather than
            // handing it a new one. Because old flags overwrite new ones, a preselected training
            // that the user deselected before the reload stays deselected; on the first load the
            // old list is empty, so preselection stands.
            CreateTrainingSelectExercises.this.groups.clear();
            CreateTrainingSelectExercises.this.groups.addAll(groups);
            // Leaving search mode points the adapter back at the refreshed full list and hides the
            // search UI, so a search in progress is dropped after every reload.
            exitSearchMode();

            super.onPostExecute(voids);
        }
    }
}
