/*
 * Shows the user's training plans in a vertical list and routes row actions (open, comment, share,
 * rename, copy, delete) and the two floating buttons to other screens or dialogs. Plans are loaded
 * off the main thread on every start and swapped into one list that the adapter reads, and each
 * local change is followed by notifyDataSetChanged. Row actions that need confirmation or text
 * store the row index in selectedPosition, start a dialog for a result, and finish in
 * onActivityResult, which writes to the data component and updates the list in place. One-time
 * spotlight hints are shown after short delays and tracked by boolean preferences.
 */
package app.training.plans;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ads.AdBannerController;
import app.base.BaseFragment;
import app.common2.AppLog;
import app.common2.AppPreferences;
import app.common2.MenuTinter;
import app.common2.SpotlightHelper;
import app.common2.SpotlightTarget;
import app.ui.listeners.OnItemSelectedListener;
import app.ui.listeners.OnRangeChangedListener;
import app.ui.listeners.ScrollVisibilityListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bridetec.lite.R;

import java.util.ArrayList;

import bridetec.ui.HomeActivity;
import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.DialogAddText;
import bridetec.ui.screens.dialogs.DialogComment;
import bridetec.ui.screens.dialogs.DialogYesNo;
import bridetec.ui.screens.exercise.ExerciseActivity;
import bridetec.ui.screens.shop.shopActivity.ShopActivity;
import bridetec.ui.screens.training.screenSecond.SelectedTrainingPlan;
import bridetec.ui.screens.training.screenTrainingHistory.screenFirst.TrainingHistory;

public class TrainingPlansFragment extends BaseFragment
        implements OnItemSelectedListener, OnRangeChangedListener
{
    /**
     * The code only changes this list in place (clear, addAll, add, remove) and never reassigns
     * it, followed each time by notifyDataSetChanged on the adapter built from it.
     */
    private ArrayList<TrainingPlanItem> plans = new ArrayList<>();

    /**
     * Read from the arguments and passed on unchanged to SelectedTrainingPlan when a plan is
     * opened.
     */
    private int sourceMode;
    private FloatingActionButton exercisesFab;
    private FloatingActionButton newPlanFab;

    private TrainingPlansAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * These finals have constant initializers, which is what lets onActivityResult use them as
     * switch case labels; they must stay distinct from each other.
     */
    private final int newPlanRequestCode = 1500;
    private final int deleteRequestCode = 2;
    private final int editRequestCode = 3;

    /**
     * Set by onRangeChanged before a dialog starts and read when its result comes back, so it
     * tells onActivityResult which row the result belongs to; -1 until a row action happens.
     */
    private int selectedPosition = -1;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.training_plans_menu, menu);
        int iconColor = getResources().getColor(R.color.float_action_menu_default);
        MenuTinter.tintMenuIcon(menu, R.id.history, iconColor);
        MenuTinter.tintMenuIcon(menu, R.id.shop, iconColor);
        MenuTinter.tintMenuIcon(menu, R.id.help, iconColor);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.activity_trainingoneactivity_trainingplans, container, false);

        // Requires an arguments Bundle; when the key is absent, mode 2 is used.
        sourceMode = getArguments().getInt("inputIntentWhatYouWant", 2);

        exercisesFab = view.findViewById(R.id.fabExercises);
        newPlanFab = view.findViewById(R.id.fabNewTrainingPlan);
        // Both buttons share one listener that branches on the clicked view's id.
        exercisesFab.setOnClickListener(clickListener);
        newPlanFab.setOnClickListener(clickListener);

        // The fragment is passed as both listeners, so item taps reach onItemSelected and row menu
        // actions reach onRangeChanged.
        adapter = new TrainingPlansAdapter(plans, this, this);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        RecyclerView rv = view.findViewById(R.id.recyclerView);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);

        rv.addOnScrollListener(new ScrollVisibilityListener(view.findViewById(R.id.fabNewTrainingPlan), view.findViewById(R.id.fabExercises)));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        new AdBannerController(view, this, () -> getDefaultId(), 2).refresh();
    }

    private int getNextTrainingPlanNumber()
    {
        // Returns the data component's next free training plan number; the new-plan result uses it
        // as the id of the plan just added.
        return Xbb.getInstance().getDataComponent().nextTrainingPlanNumber();
    }

    /**
     * Always 0; supplied as a lambda to the ad banner controller in onViewCreated.
     */
    private static int getDefaultId()
    {
        return 0;
    }

    @Override
    public void onItemSelected(View currView, final int position)
    {
        switch (currView.getId())
        {
            case R.id.btnPro:

                // Outside HomeActivity the Pro button does nothing.
                if (getActivity() instanceof HomeActivity)
                {
                    ((HomeActivity) getActivity()).selectNavigationItem(8);
                }

            break;
            case R.id.ivPlanBg:
                // Guards against a tap arriving while the list is empty, for instance before the
                // first load finishes.
                if (plans.size() > 0)
                {
                    Intent callSelectedTrainingPlan = new Intent();
                    callSelectedTrainingPlan.setClass(getContext(), SelectedTrainingPlan.class);
                    callSelectedTrainingPlan.putExtra("title", plans.get(position).name);
                    callSelectedTrainingPlan.putExtra("trainingPlanNumber", plans.get(position).planId);
                    callSelectedTrainingPlan.putExtra("inputIntentWhatYouWant", sourceMode);
                    startActivity(callSelectedTrainingPlan);
                }
            break;
        }
    }

    @Override
    public void onRangeChanged(final int position, int what)
    {
        // Stored before branching because the edit and delete results arrive later in
        // onActivityResult and need the same row.
        selectedPosition = position;
        switch (what)
        {
            case R.id.comment:
                Intent addAboutTrainingIntent = new Intent();
                addAboutTrainingIntent.setClass(getContext(), DialogComment.class);
                addAboutTrainingIntent.putExtra("commentCode", 0);
                addAboutTrainingIntent.putExtra("trainingPlanID", plans.get(selectedPosition).planId);
                addAboutTrainingIntent.putExtra("title", plans.get(selectedPosition).name);
                addAboutTrainingIntent.putExtra("trainingID", -1);
                addAboutTrainingIntent.putExtra("exerciseID", -1);
                startActivity(addAboutTrainingIntent);

            break;
            case R.id.share:

                // Builds the share text in the background; execute runs it on AsyncTask's default
                // serial executor.
                new ShareTask().execute(plans.get(selectedPosition).planId);

            break;
            case R.id.edit:
                Intent editPlanIntent = new Intent();
                editPlanIntent.setClass(getContext(), DialogAddText.class);
                editPlanIntent.putExtra("title", getResources().getString(R.string.activity_trainingoneactivity_trainingplans_dialogAddText_deleteTrainingPlan_title));
                editPlanIntent.putExtra("edittextHint", getResources().getString(R.string.activity_trainingoneactivity_trainingplans_dialogAddText_deleteTrainingPlan_hint));
                editPlanIntent.putExtra("edittextText", plans.get(selectedPosition).name);
                editPlanIntent.putExtra("noTextToastCode", 2);
                // The dialog's entered text comes back under the "measureName" extra, read in the
                // editRequestCode branch.
                startActivityForResult(editPlanIntent, editRequestCode);
            break;
            case R.id.makeCopy:

                // Runs on the thread pool; its onPostExecute reloads the whole list so the copy
                // appears with the id the data component gave it.
                new CopyPlanTask(plans.get(selectedPosition).planId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            break;
            case R.id.delete:
                Intent callDialogYesNoDelete = new Intent();
                callDialogYesNoDelete.setClass(getContext(), DialogYesNo.class);
                String titleDelete = getResources().getString(R.string.activity_trainingoneactivity_trainingplans_dialogYN_deleteTrainingPlan_title);
                // The confirmation body is built as prefix text, then the plan name, then a
                // closing quote-and-question-mark string.
                String msgDelte = getResources().getString(R.string.activity_trainingoneactivity_trainingplans_dialogYN_deleteTrainingPlan_body_partOne)
                        + plans.get(selectedPosition).name
                        + getResources().getString(R.string.global_spec_symbol_endQuotesWithQuestonMark);
                callDialogYesNoDelete.putExtra("title", titleDelete);
                callDialogYesNoDelete.putExtra("body", msgDelte);
                callDialogYesNoDelete.putExtra("btnYes", getResources().getString(R.string.global_yes));
                callDialogYesNoDelete.putExtra("bntNo", getResources().getString(R.string.global_no));
                startActivityForResult(callDialogYesNoDelete, deleteRequestCode);
            break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data)
    {
        // Any other result code, such as a cancelled dialog, leaves data and list untouched.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case deleteRequestCode:

                    // The plan id must be read before the row is removed, because removal shifts
                    // later rows down and selectedPosition would then point at a different plan.
                    Xbb.getInstance().getDataComponent().deleteTrainingPlan(plans.get(selectedPosition).planId);
                    plans.remove(selectedPosition);
                    adapter.notifyDataSetChanged();

                break;
                case editRequestCode:

                    // Persists the new name and also patches the local item, so no reload is
                    // needed to show it.
                    Xbb.getInstance().getDataComponent().renameTrainingPlan(plans.get(selectedPosition).planId, data.getStringExtra("measureName"));
                    plans.get(selectedPosition).name = data.getStringExtra("measureName");
                    adapter.notifyDataSetChanged();

                break;
                case newPlanRequestCode:

                    // Added locally instead of reloading, with zero trainings, since a new plan
                    // has none yet.
                    TrainingPlanItem plan = new TrainingPlanItem();
                    plan.trainingCount = 0;
                    plan.name = data.getStringExtra("measureName");
                    plan.planId = getNextTrainingPlanNumber();
                    plans.add(plan);
                    adapter.notifyDataSetChanged();
                    // The delay gives the list time to lay out the new row;
                    // showCreatePlanSpotlight looks up the view at position 0 and does nothing
                    // while it is null.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> showCreatePlanSpotlight(), 400);
                break;
            }
        }
    }

    /**
     * Collects plans into its own list in the background and only touches the shared plans list in
     * onPostExecute, on the main thread, where the adapter reads it.
     */
    class LoadPlansTask extends AsyncTask<Void, Void, Void>
    {
        private ArrayList<TrainingPlanItem> loadedPlans = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids)
        {
            long timeStart = System.currentTimeMillis();
            loadedPlans.addAll(Xbb.getInstance().getDataComponent().getTrainingPlans());
            // Logs the load's duration in milliseconds under the WORK_TIME tag.
            AppLog.trace("WORK_TIME", "TrainingPlansLoader:" + String.valueOf(System.currentTimeMillis() - timeStart) + "ms");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            // Clearing first replaces the old contents entirely, so a reload after copy or after a
            // return from another screen does not duplicate rows.
            plans.clear();
	        plans.addAll(loadedPlans);
            adapter.notifyDataSetChanged();

	        // getContext may be null if the fragment was detached before the task finished;
	        // showCreatePlanSpotlight checks the same STEP_1 flag, so once any plan has loaded its
	        // hint never appears.
	        if (plans.size() > 0 && getContext() != null)
	        {
	                // plans already exist, so the creation hints are no longer needed
	                AppPreferences.setBoolean(getContext(), "PREF_SPOOTLIGHT_CREATE_TRAINING_STEP_1", true);

		            AppPreferences.setBoolean(getContext(), "PREF_SPOOTLIGHT_CREATE_TRAINING_STEP_2", true);

	                AppPreferences.setBoolean(getContext(), "PREF_SPOOTLIGHT_CREATE_TRAINING_STEP_3", true);

	                AppPreferences.setBoolean(getContext(), "PREF_SPOOTLIGHT_CREATE_TRAINING_STEP_4", true);

	        }
        }
    }

    private void loadPlans()
    {
        // The thread pool executor lets a load run alongside other tasks instead of waiting behind
        // them.
        new LoadPlansTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            case R.id.history:
                Intent callTrainingHistory = new Intent(getContext(), TrainingHistory.class);
                startActivity(callTrainingHistory);
                return true;
            case R.id.shop:
                Intent callShop = new Intent(getContext(), ShopActivity.class);
                startActivity(callShop);
                return true;
        }
        // Items not handled here, such as help, fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private class ShareTask extends AsyncTask<Integer, Void, Void>
    {
        String shareText;

        @Override
        protected Void doInBackground(Integer... ids)
        {

            // When no id is given, shareText stays null and the share intent is sent without text.
            if (ids[0] != null)
            {
                shareText = Xbb.getInstance().getDataComponent().buildPlanShareText(ids[0]);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            // Opens a chooser for a plain-text ACTION_SEND so the user picks the receiving app.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.selectedTrainingPlanShareTrainingData_hashTags));
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(intent, getString(R.string.activity_foodtwoactivity_addeatingactivity_shareEatingPfcResult_shareWith)));
            super.onPostExecute(aVoid);
        }
    }

    private class CopyPlanTask extends AsyncTask<Void, Void, Void>
    {
        private int planId;

        public CopyPlanTask(int planId)
        {
            this.planId = planId;
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            Xbb.getInstance().getDataComponent().duplicatePlan(planId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            // Reloading is done here, on the main thread, only after the copy has been written.
            loadPlans();
            super.onPostExecute(aVoid);
        }
    }

    @Override
    public void onResume()
    {
        Xbb.getInstance().initAnalytics();
        super.onResume();
        // Set on every resume so the toolbar shows this screen's title after returning from other
        // screens.
        setToolbarTitle(R.string.activity_trainingactivity_trainingplans_textview_title_trainingPlans);
    }

    @Override
    public void onPause()
    {
        Xbb.getInstance().initLogging();
        super.onPause();
    }

    private void showPlanSpotlights()
    {
	    // This runs from a handler 400 ms after onStart, by which time the fragment may no longer
	    // be attached.
	    if (!isAdded())
		    return;

        // The flag is set before the sequence is shown, so it appears at most once for as long as
        // the preference is kept.
        if (!AppPreferences.getBooleanWithDefault(getContext(), "PREF_SPOOTLIGHT_TRAINING_SCR_1", false))
        {
            AppPreferences.setBoolean(getContext(), "PREF_SPOOTLIGHT_TRAINING_SCR_1", true);

            // Four targets in order: the new-plan button, the exercises button, and two
            // placeholder views in the activity for history and shop; a null view is passed when
            // there is no activity.
            SpotlightHelper.showSpotlightSequence(getActivity(),
                    new SpotlightTarget(newPlanFab, R.string.activity_trainingoneactivity_trainingplans_spotLight_headNewTraining,
                            R.string.activity_trainingoneactivity_trainingplans_spotLight_subHeadNewTraining, "fabNewTrainingPlan"),
                    new SpotlightTarget(exercisesFab, R.string.activity_trainingoneactivity_trainingplans_spotLight_headExercises,
                            R.string.activity_trainingoneactivity_trainingplans_spotLight_subHeadExercises, "fabExercises"),
                    new SpotlightTarget(getActivity() != null ? getActivity().findViewById(R.id.menuGhostViewSecond) : null,
                            R.string.activity_trainingoneactivity_trainingplans_spotLight_headHistory,
                            R.string.activity_trainingoneactivity_trainingplans_spotLight_subHeadHistory, "menuGhostViewSecondTrainingHistory"),
                    new SpotlightTarget(getActivity() != null ? getActivity().findViewById(R.id.menuGhostView) : null,
                            R.string.activity_trainingoneactivity_trainingplans_spotLight_headShop,
                            R.string.activity_trainingoneactivity_trainingplans_spotLight_subHeadShop, "menuGhostViewShop"));
        }
    }

    private void showCreatePlanSpotlight()
    {
        // Only fires when the list holds exactly one item, which after a creation means the user's
        // first plan.
        if (layoutManager.getItemCount() == 1)
        {
            View holder = layoutManager.findViewByPosition(0);
            if (holder != null && !AppPreferences.getBooleanWithDefault(getContext(), "PREF_SPOOTLIGHT_CREATE_TRAINING_STEP_1", false))
            {
                AppPreferences.setBoolean(getContext(), "PREF_SPOOTLIGHT_CREATE_TRAINING_STEP_1", true);
                // With a single item attached, child 0 is the row checked above; the spotlight
                // targets its ghostView.
                SpotlightHelper.showSpotlight(getActivity(), layoutManager.getChildAt(0).findViewById(R.id.ghostView), getString(R.string.spotLight_headNewTrainingStep1),
                        getString(R.string.spotLight_subHeadNewTrainingStep1), "PREF_SPOOTLIGHT_CREATE_TRAINING_STEP_1");
            }
        }
    }

    @Override
    public void onStart()
    {
        // Loading on every start picks up plans changed on other screens; the spotlight is delayed
        // 400 ms, and new Handler() binds to the main thread's looper since onStart runs there.
        loadPlans();
        super.onStart();
        new Handler().postDelayed(()-> showPlanSpotlights(), 400);
    }

    /**
     * Shared by both floating buttons and chooses the action by the clicked view's id.
     */
    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.fabExercises:
                    Intent intentExercises = new Intent(getContext(), ExerciseActivity.class);
                    startActivity(intentExercises);
                break;
                case R.id.fabNewTrainingPlan:

                    Intent intentAddPlan = new Intent();
                    intentAddPlan.setClass(getContext(), DialogAddText.class);
                    String title = getResources().getString(R.string.activity_trainingactivity_trainingplans_addText_inputIntentExtra_title);
                    String editTextHint = getResources().getString(R.string.activity_trainingactivity_trainingplans_addText_inputIntentExtra_hint);
                    intentAddPlan.putExtra("title", title);
                    intentAddPlan.putExtra("edittextHint", editTextHint);
                    // The entered name returns under "measureName" and is handled in the
                    // newPlanRequestCode branch of onActivityResult.
                    startActivityForResult(intentAddPlan, newPlanRequestCode);

                break;
            }
        }
    };

}
