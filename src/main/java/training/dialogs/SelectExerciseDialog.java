/*
 * Shows a dialog listing exercise groups, each holding trainings made of sub-exercises, and hands
 * the trainings the user ticks back to a listener as an Intent. newInstance puts the
 * already-selected exercise numbers and a deselect flag into the arguments. onCreateView reads
 * them, binds an ExpandableTrainingAdapter to the shared groups list and starts LoadGroupsTask,
 * which fills that list in the background and marks the preselected trainings. Search mode points
 * the adapter at a filtered copy, but the confirm button always reads groups, so ticks hidden by a
 * search still count.
 */
package training.dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bridetec.lite.R;

import java.util.ArrayList;
import java.util.Locale;

import app.common2.FontLoader;
import app.exercise.groups.Exercise;
import app.exercise.groups.ExerciseGroup;
import app.exercise.groups.ExerciseMeasure;
import app.exercise.groups.Training;
import app.training2.ExpandableTrainingAdapter;

import bridetec.ui.Xbb;
import bridetec.ui.screens.exercise.screenCreate.CreateExercise;

public class SelectExerciseDialog extends DialogFragment {
    /**
     * Gets the result Intent on confirm; when null the result is dropped but the dialog still
     * closes.
     */
    private ExercisesSelectedListener listener;
    private EditText searchEditText;
    private ExpandableListView listView;
    private ExpandableTrainingAdapter adapter;
    /**
     * Rebuilt on every confirm from the selected trainings' exerciseNumber values, in list order.
     */
    private int[] selectedExerciseNumbers;
    /**
     * Read from the arguments in onCreateView and read again by LoadGroupsTask on its worker
     * thread; null if the caller passed null.
     */
    private int[] alreadySelectedNumbers;
    /**
     * When false, preselected trainings are marked disabled; the default true matches the argument
     * default.
     */
    private boolean canDeselect = true;
    /**
     * Holds ExerciseGroup objects; the adapter is built on this same list object, so
     * LoadGroupsTask refills it in place and notifies the adapter rather than replacing it.
     */
    private ArrayList groups = new ArrayList();
    /**
     * Holds copies made by the ExerciseGroup copy constructor, rebuilt on each search.
     */
    private ArrayList filteredGroups = new ArrayList();
    /**
     * Set by showSearch and hideSearch; the search button uses it to choose which of the two to
     * call.
     */
    private boolean searching = false;

    /**
     * Only the arguments go into the Bundle; the listener is a plain field, so a fragment
     * recreated from its arguments starts with no listener.
     */
    public static SelectExerciseDialog newInstance(int[] alreadySelected, boolean canDeselectAlreadySelected, ExercisesSelectedListener listener) {
        Bundle bundle = new Bundle();
        bundle.putIntArray("inputIntegerArrayAlreadySelectedExercisesNumber", alreadySelected);
        bundle.putBoolean("inputBooleanCanIDeselectAlreadySelectedExercises", canDeselectAlreadySelected);
        SelectExerciseDialog dialog = new SelectExerciseDialog();
        dialog.setListener(listener);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Reads "defaultAppLang" from the "preferences" file, where -1 means unset and falls back to
     * the system locale. The result is always 0 or 1, so a stored 2 gives 0. Needs an attached
     * fragment because it calls getContext.
     */
    private int getLanguageIndex() {
        int languageIndex;
        SharedPreferences prefs = getContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        languageIndex = prefs.getInt("defaultAppLang", -1);
        if (languageIndex == -1) {
            // No language chosen: use 1 for a Russian system locale, 0 otherwise
            languageIndex = (Locale.getDefault().getDisplayLanguage().toLowerCase()
                    .compareTo("русский") == 0) ? 1 : 0;
        }
        return languageIndex == 1 ? 1 : 0;
    }

    /**
     * Leaves search mode: restores the title and create button, hides the not-found text, points
     * the adapter back at the full groups list and hides the keyboard. Uses getView, so it must
     * run while the view exists.
     */
    private void hideSearch() {
        searchEditText.setVisibility(View.GONE);
        getView().findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_title).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_imagebutton_createExercise).setVisibility(View.VISIBLE);
        adapter.setGroups(groups);
        getView().findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_textview_exerciseNotFound).setVisibility(View.GONE);
        ((InputMethodManager) (getContext().getSystemService(Context.INPUT_METHOD_SERVICE)))
                .hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        searching = false;
    }

    /**
     * Does nothing for empty text, so the adapter keeps showing what it showed before. Otherwise
     * it copies every group, keeps a training only if some sub-exercise name contains the text,
     * ignoring case, then drops groups left empty. Example: "Press" becomes "press"; a training
     * with "Bench press" and "Squat" stays, and a group whose trainings all lack it disappears.
     */
    private void filterExercises() {
        int i, j, k;
        boolean foundExercise;
        if (searchEditText.getText().length() > 0) {
            String searchedText = searchEditText.getText().toString().toLowerCase();
            filteredGroups.clear();
            for (i = 0; i < groups.size(); i++) {
                // Clone groups
                filteredGroups.add(new ExerciseGroup((ExerciseGroup) groups.get(i)));
            }
            // Search needed exercise
            for (i = 0; i < filteredGroups.size(); i++) {
                for (j = 0; j < ((ExerciseGroup) filteredGroups.get(i)).exercises.size(); j++) {
                    foundExercise = false;
                    // Stops at the first matching sub-exercise, since one match is enough to keep
                    // the training.
                    for (k = 0; k < ((Training) ((ExerciseGroup) filteredGroups.get(i)).exercises.get(j)).exercises.size() && !foundExercise; k++) {
                        if (((Exercise) ((Training) ((ExerciseGroup) filteredGroups.get(i)).exercises.get(j)).exercises.get(k)).name.toLowerCase().contains(searchedText)) {
                            foundExercise = true;
                        }
                    }
                    if (!foundExercise) {
                        // Delete training without needed exercise
                        ((ExerciseGroup) filteredGroups.get(i)).exercises.remove(j);
                        // Removal shifts the next training into index j, so j steps back; without
                        // it that training would be skipped unchecked.
                        j--;
                    }
                }
            }
            // Delete empty groups
            for (i = 0; i < filteredGroups.size(); i++) {
                if (((ExerciseGroup) filteredGroups.get(i)).exercises.size() == 0) {
                    filteredGroups.remove(i);
                    // Same step back after removing a group, so consecutive empty groups are all
                    // removed.
                    i--;
                }
            }
            // The adapter now shows the filtered copies, and the not-found text is shown only when
            // nothing matched.
            adapter.setGroups(filteredGroups);
            if (filteredGroups.size() == 0) {
                getView().findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_textview_exerciseNotFound)
                        .setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_textview_exerciseNotFound)
                        .setVisibility(View.GONE);
            }
        }
    }

    /**
     * Enters search mode: hides the title and create button, focuses the field and asks for the
     * keyboard.
     */
    private void showSearch() {
        searchEditText.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_title).setVisibility(View.GONE);
        getView().findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_imagebutton_createExercise).setVisibility(View.GONE);
        searchEditText.requestFocus();
        ((InputMethodManager) (getContext().getSystemService(Context.INPUT_METHOD_SERVICE)))
                .showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
        searching = true;
    }

    /**
     * Filters only on the keyboard's search action, then hides the keyboard; returning false
     * leaves the event unconsumed.
     */
    TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
            if (id == EditorInfo.IME_ACTION_SEARCH) {
                filterExercises();
                ((InputMethodManager) (getContext().getSystemService(Context.INPUT_METHOD_SERVICE)))
                        .hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
            }
            return false;
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dispatches on the clicked view's id; these ids are the views given this listener in
            // onCreateView.
            switch (view.getId()) {
                case R.id.activity_trainingtwoactivity_createtraining_selectexercise_button_no:
                    dismiss();
                    break;
                case R.id.activity_trainingtwoactivity_createtraining_selectexercise_button_yes:
                    // Fill exercises int arrays
                    Intent intent = new Intent();
                    ArrayList selectedExercisesIDs = new ArrayList();
                    ArrayList selectedExercisesNames = new ArrayList();

                    // Walks groups, not filteredGroups, so trainings ticked before or during a
                    // search are all collected.
                    for (int i = 0; i < groups.size(); i++) {
                        for (int j = 0; j < ((ExerciseGroup) groups.get(i)).exercises.size(); j++) {
                            // isSelected is set either by LoadGroupsTask for preselected numbers
                            // or through the adapter.
                            if (((Training) ((ExerciseGroup) groups.get(i)).exercises.get(j)).isSelected) {
                                ArrayList measuresIDs = new ArrayList();
                                // One name per sub-exercise, in the training's sub-exercise order.
                                String[] subExercisesNames = new String[((Training) ((ExerciseGroup) groups.get(i)).exercises.get(j)).exercises.size()];

                                for (int k = 0; k < ((Training) ((ExerciseGroup) groups.get(i)).exercises.get(j)).exercises.size(); k++) {
                                    subExercisesNames[k] = ((Exercise) ((Training) ((ExerciseGroup) groups.get(i)).exercises.get(j)).exercises.get(k)).name;
                                    for (int l = 0; l < ((Exercise) ((Training) ((ExerciseGroup) groups.get(i)).exercises.get(j)).exercises.get(k)).measures.size(); l++) {
                                        measuresIDs.add(((ExerciseMeasure) ((Exercise) ((Training) ((ExerciseGroup) groups.get(i)).exercises.get(j)).exercises.get(k)).measures.get(l)).summaryExerciseId);
                                    }
                                }
                                // Intent extras take a primitive array here, so the boxed list is
                                // copied into an int array.
                                int[] pids = new int[measuresIDs.size()];
                                for(int n = 0; n < measuresIDs.size(); n++) {
                                    // The cast unboxes the element, so summaryExerciseId values must be
                                    // boxed as Integer.
                                    pids[n] = (int)measuresIDs.get(n);
                                }
                                // One extra per selected training, keyed by the prefix plus its
                                // exerciseNumber, holding the summaryExerciseId of every measure of every
                                // sub-exercise in order. Example: exerciseNumber 7 with sub-exercises
                                // of 2 and 1 measures gives key "...TableID7" with 3 ints.
                                intent.putExtra("outputIntegerArraySelectedExercisesNumberSummaryExerciseTableID"
                                        + ((Training) ((ExerciseGroup) groups.get(i)).exercises.get(j)).exerciseNumber, pids);

                                // exerciseNumber and the names array are added together, keeping
                                // both lists index-aligned.
                                selectedExercisesIDs.add(((Training) ((ExerciseGroup) groups.get(i)).exercises.get(j)).exerciseNumber);
                                selectedExercisesNames.add(subExercisesNames);
                            }
                        }
                    }
                    // Unboxes the collected numbers into the field, replacing any array from an
                    // earlier confirm.
                    selectedExerciseNumbers = new int[selectedExercisesIDs.size()];
                    for (int i = 0; i < selectedExercisesIDs.size(); i++) {
                        selectedExerciseNumbers[i] = ((Integer) selectedExercisesIDs.get(i)).intValue();
                    }
                    // exercise numbers appear in list order: groups first, then trainings within each
                    // group.
                    intent.putExtra("outputIntegerArraySelectedExercisesNumber", selectedExerciseNumbers);
                    // The two lists grow together, so they have equal length. Names are keyed by
                    // the bare exerciseNumber, e.g. "7".
                    for (int i = 0; i < selectedExercisesNames.size() && i < selectedExercisesIDs.size(); i++) {
                        intent.putExtra("" + selectedExercisesIDs.get(i), (String[]) selectedExercisesNames.get(i));
                    }

                    // The listener runs before dismiss, while the fragment is still attached.
                    if (listener != null) {
                        listener.onExercisesSelected(intent);
                    }
                    dismiss();
                    break;
                case R.id.activity_trainingtwoactivity_createtraining_selectexercise_imagebutton_createExercise:
                    Intent createExerciseIntent = new Intent();
                    createExerciseIntent.setClass(getContext(), CreateExercise.class);
                    break;
                // Toggles search mode based on the searching flag.
                case R.id.activity_trainingtwoactivity_createtraining_selectexercise_imagebutton_searchExercise:
                    if (searching) {
                        hideSearch();
                    } else {
                        showSearch();
                    }
                    break;
            }
        }
    };

    /**
     * Single callback receiving the Intent built by the confirm button.
     */
    public interface ExercisesSelectedListener{
        void onExercisesSelected(Intent intent);
    }

    public void setListener(ExercisesSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Arguments are read before LoadGroupsTask starts because the task reads
     * alreadySelectedNumbers and canDeselect. The adapter is bound to groups first so
     * onPostExecute can notify it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_trainingtwoactivity_createtraining_selectexercise, container, false);
        alreadySelectedNumbers = getArguments().getIntArray("inputIntegerArrayAlreadySelectedExercisesNumber");
        canDeselect = getArguments().getBoolean("inputBooleanCanIDeselectAlreadySelectedExercises", true);
        adapter = new ExpandableTrainingAdapter(getContext(),
                groups,
                FontLoader.load(getContext(), "Roboto-Regular.ttf"),
                FontLoader.load(getContext(), "Roboto-Medium.ttf"));
        listView = (ExpandableListView) view.findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_listview);
        listView.setAdapter(adapter);

        ((TextView) view.findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_title))
                .setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));
        ((TextView) view.findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_button_no))
                .setTypeface(FontLoader.load(getContext(), "Roboto-Bold.ttf"));
        ((TextView) view.findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_button_yes))
                .setTypeface(FontLoader.load(getContext(), "Roboto-Bold.ttf"));

        view.findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_button_no).setOnClickListener(clickListener);
        view.findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_button_yes).setOnClickListener(clickListener);
        // Both image buttons start hidden; their click listeners are still attached.
        view.findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_imagebutton_createExercise).setVisibility(View.GONE);
        view.findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_imagebutton_searchExercise).setVisibility(View.GONE);
        view.findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_imagebutton_createExercise).setOnClickListener(clickListener);
        view.findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_imagebutton_searchExercise).setOnClickListener(clickListener);

        searchEditText = (EditText) view.findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_edittext_searchExercise);
        searchEditText.setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));
        searchEditText.setOnEditorActionListener(editorListener);

        // Runs on the thread pool, so it does not wait behind other tasks on the default serial
        // executor.
        new LoadGroupsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The no-title feature is requested here, before the dialog window gets its content, since
        // requestFeature fails once content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    /**
     * Reads context-bound values on the main thread in onPreExecute, builds loadedGroups on a
     * worker thread, then copies them into groups on the main thread, so the adapter's list only
     * changes on the UI thread.
     */
    class LoadGroupsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Private buffer, so groups is never touched from the worker thread.
         */
        private ArrayList loadedGroups = new ArrayList();
        private int languageIndex;
        private String noGroupName;

        @Override
        protected void onPreExecute() {
            languageIndex = getLanguageIndex();
            noGroupName = getResources().getString(R.string.activity_exerciseone_noGroup);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            int i, j, k;
            boolean noGroupFound = false;
            // -1 means no group with id 0 was found.
            int noGroupIndex = -1;

            loadedGroups.clear();
            // The language index and the no-group name were read on the main thread in
            // onPreExecute, while the fragment was attached.
            loadedGroups.addAll(Xbb.getInstance().getDataComponent().getExerciseGroups(languageIndex));

            // Rename the group with id 0 and move it to the end
            for (i = 0; i < loadedGroups.size() && !noGroupFound; i++) {
                if (((ExerciseGroup) loadedGroups.get(i)).groupId == 0) {
                    noGroupFound = true;
                    noGroupIndex = i;
                }
            }
            // Renames that group and moves it last: group ids 0, 3, 5 end up ordered 3, 5, 0.
            if (noGroupIndex != -1) {
                ExerciseGroup group = (ExerciseGroup) loadedGroups.get(noGroupIndex);
                group.name = noGroupName;
                loadedGroups.remove(noGroupIndex);
                loadedGroups.add(group);
            }

            // Mark as selected exercises which already in summary exercise
            if (alreadySelectedNumbers != null && alreadySelectedNumbers.length > 0) {
                for (i = 0; i < loadedGroups.size(); i++) {
                    for (j = 0; j < ((ExerciseGroup) loadedGroups.get(i)).exercises.size(); j++) {
                        for (k = 0; k < alreadySelectedNumbers.length; k++) {
                            if (((Training) ((ExerciseGroup) loadedGroups.get(i)).exercises.get(j)).exerciseNumber
                                    == alreadySelectedNumbers[k]) {
                                ((Training) ((ExerciseGroup) loadedGroups.get(i)).exercises.get(j)).isSelected = true;
                                ((Training) ((ExerciseGroup) loadedGroups.get(i)).exercises.get(j)).isEnabled = canDeselect;
                            }
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Clears and refills the same list object the adapter holds, then notifies it so the
            // list redraws.
            groups.clear();
            groups.addAll(loadedGroups);
            adapter.notifyDataSetChanged();
            super.onPostExecute(aVoid);
        }
    }
}
