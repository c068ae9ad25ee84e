/*
 * Shows the user's exercises as an expandable list of muscle groups, loading them off the main
 * thread and letting each group and exercise be renamed, deleted, opened or inspected through
 * popup menus. onStart hides the list behind a progress bar and calls startLoadGroups, whose
 * LoadGroupsTask fetches groups from the data component in the background and then copies them
 * into the groups list that the adapter shares. Overflow clicks store the tapped positions in
 * selectedGroupIndex and selectedChildIndex and start a dialog for result. onActivityResult then
 * applies the confirmed change through the data component, using those stored positions, and
 * reloads. Every position lookup reads groups or secondaryGroups according to showAlternateGroups.
 */
package app.exercise.groups;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.common2.AppUtils;
import app.common2.FontLoader;

import app.storage2.AppTypefaces;

import app.base.BaseFragment;
import app.ui.listeners.AbsListScrollVisibilityListener;

import com.bridetec.lite.R;

import java.util.ArrayList;

import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.DialogAddText;
import bridetec.ui.screens.dialogs.DialogComment;
import bridetec.ui.screens.dialogs.DialogInformation;
import bridetec.ui.screens.dialogs.DialogYesNo;
import bridetec.ui.screens.exercise.screenCreate.CreateExercise;

public class ExerciseGroupsFragment extends BaseFragment {
    private ExpandableListView groupList;
    private ExerciseExpandableAdapter groupAdapter;

    /**
     * Backing list handed to the adapter in onCreateView; showGroups refills this same instance
     * rather than replacing it, so the adapter and the index lookups here keep reading one list.
     */
    private ArrayList<ExerciseGroup> groups = new ArrayList<>();
    /**
     * Read instead of groups wherever a position is resolved while showAlternateGroups is true;
     * showGroups fills only groups.
     */
    private ArrayList<ExerciseGroup> secondaryGroups = new ArrayList<>();

    /**
     * Loaded in onCreateView; regularTypeface must be set before applyEmptyTextStyle runs, because
     * that method applies it.
     */
    private Typeface regularTypeface;
    private Typeface boldTypeface;

    private final int MENU_GROUP_ACTIONS = 1;
    private final int MENU_GROUP_ITEMS = 2;
    /**
     * Menu group ids passed to Menu.add for the generated child-menu items: the comment items use
     * MENU_GROUP_CHILD_COMMENTS and the biomech items use MENU_GROUP_CHILD_ACTIONS.
     */
    private final int MENU_GROUP_CHILD_ACTIONS = 1;
    private final int MENU_GROUP_CHILD_COMMENTS = 2;
    private final int MENU_GROUP_CHILD_BIOMECH = 3;
    /**
     * Item ids of the generated entries. onMenuItemClick switches on these next to R.id.remove,
     * and the exact member is recovered from the item's order, not its id.
     */
    private final int MENU_ITEM_COMMENT = 4;
    private final int MENU_ITEM_BIOMECH = 5;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to choose
     * which data change to apply.
     */
    private final int REQUEST_ADD_GROUP = 1600;
    private final int REQUEST_REFRESH = 1601;
    private final int REQUEST_DELETE_GROUP = 1602;
    private final int REQUEST_RENAME_GROUP = 1603;
    private final int REQUEST_DELETE_EXERCISE = 1604;

    /**
     * Positions of the group and exercise whose overflow menu was opened last. They stay -1 until
     * then and are read again when the dialog result arrives, so they must still point at the same
     * rows when onActivityResult runs.
     */
    private int selectedGroupIndex = -1;
    private int selectedChildIndex = -1;

    /**
     * Chooses between groups and secondaryGroups in every position lookup; it starts false, so
     * groups is used.
     */
    private boolean showAlternateGroups = false;

    /**
     * The most recently started load. Only its result is shown.
     */
    private LoadGroupsTask loadTask;

    /**
     * Ignores any result other than RESULT_OK, so a cancelled dialog changes nothing and triggers
     * no reload. For each known request code it performs the matching insert, delete, rename or
     * refresh, then starts a fresh load that replaces the list when it completes.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_GROUP:
                    // The new group name comes back from the dialog in the measureName extra and
                    // is stored under the default language index.
                    Xbb.getInstance().getDataComponent().insertMuscleGroup(data.getStringExtra("measureName"), AppUtils.getDefaultLanguage(getContext()));
                    // Empties the shared list and notifies the adapter at once, so no stale group
                    // is shown until the reload started below fills it again.
                    groups.clear();
                    groupAdapter.notifyDataSetChanged();
                    break;

                case REQUEST_REFRESH:
                    Xbb.getInstance().getDataComponent().refreshData();
                    break;

                case REQUEST_DELETE_GROUP:
                    // Resolves the group id from the position saved by onGroupOverflowClick when
                    // the menu was opened.
                    int request_DELETE_GROUP_groupId = (!showAlternateGroups) ? groups.get(selectedGroupIndex).groupId : secondaryGroups.get(selectedGroupIndex).groupId;

                    Xbb.getInstance().getDataComponent().deleteMuscleGroup(request_DELETE_GROUP_groupId);
                    break;

                case REQUEST_RENAME_GROUP:
                    int request_RENAME_GROUP_groupId = (!showAlternateGroups) ? groups.get(selectedGroupIndex).groupId : secondaryGroups.get(selectedGroupIndex).groupId;

                    // The rename dialog returns the new name in the same measureName extra that is
                    // used when adding a group.
                    Xbb.getInstance().getDataComponent().renameMuscleGroup(request_RENAME_GROUP_groupId, data.getStringExtra("measureName"));
                    break;

                case REQUEST_DELETE_EXERCISE:
                    // Exercises are deleted by exerciseNumber, the same value childClickListener passes
                    // to CreateExercise as "editexerciseNumber".
                    if (!showAlternateGroups)
                        Xbb.getInstance().getDataComponent().deleteExercise(groups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exerciseNumber);
                    else
                        Xbb.getInstance().getDataComponent().deleteExercise(secondaryGroups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exerciseNumber);

                    break;

            }

            /* reload exercise groups */
            startLoadGroups();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflates the layout, wires the adapter and listeners, and styles the empty-state text;
        // loading itself is left to onStart.
        View rootView = inflater.inflate(R.layout.activity_exerciseone, container, false);

        regularTypeface = AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_regular.ttf");
        boldTypeface = AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf");

        // The adapter receives the groups instance itself, which is why showGroups and
        // REQUEST_ADD_GROUP change that list in place instead of assigning a new one.
        groupAdapter = new ExerciseExpandableAdapter(getContext(), groups, FontLoader.getTypeface(getContext(), "Roboto-Regular.ttf"), FontLoader.getTypeface(getContext(), "Roboto-Medium.ttf"));
        groupAdapter.setOverflowListener(groupMenuListener);

        groupList = rootView.findViewById(R.id.activity_exerciseone_listview);
        groupList.setAdapter(groupAdapter);
        groupList.setOnChildClickListener(childClickListener);
        // The scroll listener is given the add button's view, so scrolling the list can change
        // that button's visibility.
        groupList.setOnScrollListener(new AbsListScrollVisibilityListener(rootView.findViewById(R.id.fabAddExercise)));

        rootView.findViewById(R.id.fabAddExercise).setOnClickListener(addClickListener);

        // Must come after the typeface loading above, since it applies regularTypeface.
        applyEmptyTextStyle(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set in onResume, so it runs every time this fragment comes back to the foreground.
        setToolbarTitle(R.string.activity_exerciseone_textview_title);
    }

    @Override
    public void onStart() {
        // Shows the progress bar in place of the list until showGroups swaps them back; getView()
        // is available here because onStart follows onCreateView.
        groupList.setVisibility(View.GONE);
        getView().findViewById(R.id.activity_exerciseone_progressbar_linearLayout).setVisibility(View.VISIBLE);
        /* refresh exercise groups */
        {
            startLoadGroups();
        }

        super.onStart();
    }

    @Override
    public void onStop() {
        // cancel(false) lets the background query finish but stops AsyncTask from calling
        // onPostExecute, so showGroups never touches views after the fragment has stopped.
        if (loadTask != null)
            loadTask.cancel(false);

        super.onStop();
    }

    /**
     * Cancels any running load before starting a new one, so a slower earlier task cannot
     * overwrite the newer result. THREAD_POOL_EXECUTOR lets the new task start at once instead of
     * queuing behind a cancelled task whose query is still running, as it would on the serial
     * executor.
     */
    private void startLoadGroups() {
        if (loadTask != null)
            loadTask.cancel(false);
        loadTask = new LoadGroupsTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private ExerciseExpandableAdapter.OnExerciseOverflowListener groupMenuListener = new ExerciseExpandableAdapter.OnExerciseOverflowListener() {
        @Override
        public void onGroupOverflowClick(final View view, final int groupPosition) {
            // Saved for onActivityResult, which reads it when the delete or rename dialog returns.
            selectedGroupIndex = groupPosition;

            PopupMenu menu = new PopupMenu(view.getContext(), view);
            menu.inflate(R.menu.exercise_group_item_popupmenu);
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    String title;
                    String body;

                    Intent i = new Intent();

                    switch (item.getItemId()) {
                        case R.id.remove:
                            i.setClass(getContext(), DialogYesNo.class);

                            title = getResources().getString(R.string.activity_exerciseone_DialogYesNo_deleteGroup_intentExtra_title);
                            // The body is the prefix string, then the group's name, then the
                            // closing quote-and-question-mark string; a group named Legs gives
                            // prefix + Legs + closing symbol.
                            body = (!showAlternateGroups) ? getResources().getString(R.string.activity_exerciseone_DialogYesNo_deleteGroup_intentExtra_body_partOne) + groups.get(selectedGroupIndex).name + getResources().getString(R.string.global_spec_symbol_endQuotesWithQuestonMark)
                                    : getResources().getString(R.string.activity_exerciseone_DialogYesNo_deleteGroup_intentExtra_body_partOne) + secondaryGroups.get(selectedGroupIndex).name + getResources().getString(R.string.global_spec_symbol_endQuotesWithQuestonMark);

                            i.putExtra("title", title);
                            i.putExtra("body", body);
                            i.putExtra("btnYes", getResources().getString(R.string.global_yes));
                            i.putExtra("bntNo", getResources().getString(R.string.global_no));

                            // Nothing is deleted here; onActivityResult deletes the group only if
                            // the dialog returns RESULT_OK.
                            startActivityForResult(i, REQUEST_DELETE_GROUP);
                            return true;

                        case R.id.rename:
                            i.setClass(getContext(), DialogAddText.class);

                            i.putExtra("title", getResources().getString(R.string.activity_exerciseone_DialogAddText_renameExerciseGroup_intentExtra_title));
                            i.putExtra("edittextHint", getResources().getString(R.string.activity_exerciseone_DialogAddText_renameExerciseGroup_intentExtra_edittext_hint));

                            // No current name is passed to the dialog; the new one comes back as
                            // the measureName extra.
                            startActivityForResult(i, REQUEST_RENAME_GROUP);
                            return true;
                    }

                    // Ids not handled above return false so the menu's default handling applies.
                    return false;
                }
            });

            menu.show();
        }

        @Override
        public void onChildOverflowClick(final View view, final int groupPosition, final int childPosition) {
            // Saved for REQUEST_DELETE_EXERCISE, which reads both positions in onActivityResult.
            selectedGroupIndex = groupPosition;
            selectedChildIndex = childPosition;

            PopupMenu menu = new PopupMenu(view.getContext(), view);
            menu.inflate(R.menu.exercise_child_item_popupmenu);

            Menu submenu = menu.getMenu();

            /* populate exercise comments and biomech options */
            if (!showAlternateGroups) {
				/* comments */
                for (int i = 0; i < groups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.size(); i++) {
                    // Each member exercise of the tapped entry gets a comment item whose order is
                    // its index plus 2; with three members the orders are 2, 3 and 4.
                    submenu.add(MENU_GROUP_CHILD_COMMENTS, MENU_ITEM_COMMENT, i + 2, getString(R.string.activity_exerciseone_allComments) + " " + groups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.get(i).name);
                }

				/* biomech */
                for (int i = 0; i < groups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.size(); i++) {
                    // Biomech items start after the comment items at size + 3: with three members
                    // they get orders 6, 7 and 8, leaving 5 unused. Both loops add nothing when
                    // the entry has no members.
                    submenu.add(MENU_GROUP_CHILD_ACTIONS, MENU_ITEM_BIOMECH, groups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.size() + 3 + i, getResources().getString(R.string.global_biomech) + " " + groups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.get(i).name);
                }
            } else {
				/* comments */
                for (int i = 0; i < secondaryGroups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.size(); i++) {
                    // Same numbering as the branch above, read from secondaryGroups.
                    submenu.add(MENU_GROUP_CHILD_COMMENTS, MENU_ITEM_COMMENT, i + 2, getString(R.string.activity_exerciseone_allComments) + " " + secondaryGroups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.get(i).name);
                }

				/* biomech */
                for (int i = 0; i < secondaryGroups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.size(); i++) {
                    submenu.add(MENU_GROUP_CHILD_ACTIONS, MENU_ITEM_BIOMECH, secondaryGroups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.size() + 3 + i, getResources().getString(R.string.global_biomech) + " " + secondaryGroups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.get(i).name);
                }

            }

            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final MenuItem item) {
                    String title;
                    String body;

                    Intent i = new Intent();

                    switch (item.getItemId()) {
                        case R.id.remove:
                            i = new Intent();
                            i.setClass(getContext(), DialogYesNo.class);

                            title = getResources().getString(R.string.activity_exerciseone_DialogYesNo_deleteExercise_intentExtra_title);
                            // Member names are joined with a single backslash, so Squat and Lunge
                            // become Squat\Lunge; with no members the name is empty and the body
                            // is only the prefix plus the closing symbol.
                            String exerciseName = null;
                            if (!showAlternateGroups) {
                                if (groups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.size() > 0) {
                                    StringBuilder builder = new StringBuilder();
                                    for (int x = 0; x < groups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.size(); x++) {
                                        builder.append(groups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.get(x).name);
                                        if (x + 1 < groups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.size())
                                            builder.append("\\");
                                    }

                                    exerciseName = builder.toString();
                                } else
                                    exerciseName = "";
                            }
                            else {
                                if (secondaryGroups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.size() > 0) {
                                    StringBuilder builder = new StringBuilder();
                                    for (int x = 0; x < secondaryGroups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.size(); x++) {
                                        builder.append(secondaryGroups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.get(x).name);
                                        if (x + 1 < secondaryGroups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.size())
                                            builder.append("\\");
                                    }

                                    exerciseName = builder.toString();
                                } else
                                    exerciseName = "";
                            }

                            body = getResources().getString(R.string.activity_exerciseone_DialogYesNo_deleteExercise_intentExtra_body_partOne) + exerciseName + getResources().getString(R.string.global_spec_symbol_endQuotesWithQuestonMark);

                            i.putExtra("title", title);
                            i.putExtra("body", body);
                            i.putExtra("btnYes", getResources().getString(R.string.global_yes));
                            i.putExtra("bntNo", getResources().getString(R.string.global_no));

                            // The exercise is deleted in onActivityResult only after the dialog
                            // returns RESULT_OK.
                            startActivityForResult(i, REQUEST_DELETE_EXERCISE);
                            break;

                        case MENU_ITEM_COMMENT:
                            // comment items are ordered from 2 on
                            final int childPosition = item.getOrder() - 2;

                            i = new Intent();
                            i.setClass(getContext(), DialogComment.class);

                            // commentCode and swhowAdd are fixed literal extras; the key strings
                            // must match exactly what DialogComment reads.
                            i.putExtra("commentCode", 2);
                            i.putExtra("swhowAdd", false);

                            // childPosition indexes the same member list the comment items were
                            // built from, so order 3 maps back to member 1.
                            if (!showAlternateGroups) {
                                i.putExtra("title", groups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.get(childPosition).name);
                                i.putExtra("exerciseID", groups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.get(childPosition).exerciseId);
                            } else {
                                i.putExtra("title", secondaryGroups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.get(childPosition).name);
                                i.putExtra("exerciseID", secondaryGroups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.get(childPosition).exerciseId);
                            }

                            startActivity(i);
                            break;

                        case MENU_ITEM_BIOMECH:
                            // biomech items are ordered after the comment items
                            final int memberPosition = item.getOrder() - 3 - (!showAlternateGroups ? groups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.size() : secondaryGroups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.size());
                            // memberPosition undoes the size + 3 offset: with three members, order
                            // 7 gives 7 - 3 - 3 = 1, the second member.
                            String exName = (!showAlternateGroups) ? groups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.get(memberPosition).name : secondaryGroups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.get(memberPosition).name;
                            String biomech = Xbb.getInstance().getDataComponent().getExerciseBiomech((!showAlternateGroups) ? groups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.get(memberPosition).exerciseId : secondaryGroups.get(selectedGroupIndex).exercises.get(selectedChildIndex).exercises.get(memberPosition).exerciseId);

                            // An empty biomech string is replaced by the localized no-biomech
                            // message, so the dialog never opens blank.
                            String info = (biomech.length() == 0) ? getString(R.string.activity_trainingthreeactivity_selectedtraining_noBiomech) : biomech;

                            Intent intent = new Intent(getContext(), DialogInformation.class);
                            intent.putExtra("title", exName);
                            intent.putExtra("info", info);
                            startActivity(intent);
                            break;

                    }

                    // Returns false for every item, including the ones handled above after their
                    // dialog is started.
                    return false;
                }
            });

            menu.show();
        }
    };

    /**
     * Tapping an exercise opens CreateExercise for that exercise, identified by its exerciseNumber.
     * Returning true consumes the click.
     */
    ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition, final long id) {
            Intent i = new Intent();
            i.setClass(getContext(), CreateExercise.class);

            if (!showAlternateGroups) {
                i.putExtra("editexerciseNumber", groups.get(groupPosition).exercises.get(childPosition).exerciseNumber);
            } else {
                i.putExtra("editexerciseNumber", secondaryGroups.get(groupPosition).exercises.get(childPosition).exerciseNumber);
            }

            startActivity(i);
            return true;
        }
    };

    /**
     * Opens CreateExercise with no extras, unlike childClickListener, which passes
     * editexerciseNumber. The id switch ignores clicks from any view other than the add button.
     */
    View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.fabAddExercise:
                    Intent i = new Intent();
                    i.setClass(getContext(), CreateExercise.class);
                    startActivity(i);
                    break;
            }
        }
    };

    /**
     * Collects results in its own private list, so a task still running in the background never
     * changes the list the adapter is showing; showGroups copies it across on the main thread.
     */
    class LoadGroupsTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<ExerciseGroup> groups;

        String noGroupLabel;
        int languageIndex;

        /**
         * Reads resources and the language index here, on the main thread inside startLoadGroups,
         * so loadGroups needs no Context while it runs in the background.
         */
        public LoadGroupsTask() {
            groups = new ArrayList<>();

            noGroupLabel = getResources().getString(R.string.activity_exerciseone_noGroup);
            languageIndex = AppUtils.getDefaultLanguage(getContext());
        }

        /**
         * Fetches groups for the saved language and moves the first group with groupId 0 to the
         * end under the localized label; ids 0, 3, 5 become 3, 5, 0. If no group has id 0, the
         * order stays as returned.
         */
        protected Void loadGroups(final Void... params) {
            groups.addAll(Xbb.getInstance().getDataComponent().getExerciseGroups(
                    languageIndex));

            /* if 'No groups' option exist, replace it's name with localized one and move to botton of list */
            int nogroupIndex = -1;
            // The loop condition stops at the first match, so at most one id-0 group is moved.
            for (int i = 0; i < groups.size() && nogroupIndex == -1; i++) {
                if (groups.get(i).groupId == 0)
                    nogroupIndex = i;
            }

            if (nogroupIndex != -1) {
                ExerciseGroup group = groups.get(nogroupIndex);
                group.name = noGroupLabel;
                // Removing by int index and then appending keeps the relative order of the other
                // groups.
                groups.remove(nogroupIndex);
                groups.add(group);
            }

            return null;
        }

        /**
         * Runs on the main thread: refills the fragment's list in place, hands it to the adapter
         * and swaps the progress bar for the list.
         */
        protected void showGroups(final Void result) {
            ExerciseGroupsFragment.this.groups.clear();
            ExerciseGroupsFragment.this.groups.addAll(groups);

            groupAdapter.setGroups(ExerciseGroupsFragment.this.groups);

            // Collapses every group position, so the reloaded list starts with all groups closed.
            for (int i = 0; i < ExerciseGroupsFragment.this.groups.size(); i++)
                groupList.collapseGroup(i);

            /* hide progressbar and making list visible */
            getView().findViewById(R.id.activity_exerciseone_progressbar_linearLayout).setVisibility(View.GONE);
            // The not-found text is hidden here whatever the number of loaded groups.
            getView().findViewById(R.id.activity_exerciseone_textview_exerciseNotFound).setVisibility(View.GONE);
            groupList.setVisibility(View.VISIBLE);

            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(final Void... params) {
            return loadGroups(params);
        }

        @Override
        protected void onPostExecute(final Void result) {
            showGroups(result);
        }
    }

    private void applyEmptyTextStyle(View root) {
        // Multiplies the text's current pixel size by the app font scale, so 16px with a scale of
        // 1.25 becomes 20px. It runs once on each freshly inflated view, so the scale is never
        // applied twice.
        float fontScale = AppUtils.getFontScale(getContext());

        TextView emptyText = root.findViewById(R.id.activity_exerciseone_textview_exerciseNotFound);
        emptyText.setTypeface(regularTypeface);
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptyText.getTextSize() * fontScale);
    }
}
