/*
 * Runs the app's navigation drawer. It builds the menu rows, puts the matching screen fragment
 * into flFragmentContainer or starts an activity, and shows the user's avatar, weight goal and an
 * optional continue-workout row. A row tap goes from NavigationAdapter to onNavigationItemSelected
 * and then showFragment, and the position showFragment returns is the one the adapter highlights.
 * selectItem does the same for an item id called from code. The items list is shared with the
 * adapter; LoadTrainingTask changes it on the main thread and stores trainingStart for the
 * continue row. The host must call setUpDrawer, and until then drawerLayout is null and drawer
 * closing is skipped.
 */
package bridetec.ui.navigationDrawer;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.base.BaseFragment;
import app.base.SimpleBaseFragment;
import app.common2.AppLog;
import app.common2.AppPreferences;
import app.common2.AppUtils;
import app.common2.EventUtil;
import app.common2.TrainingImages;
import app.core.PreferencesHelper;
import app.exercise.groups.ExerciseGroupsFragment;
import app.images.AvatarTransformation;
import app.navigation.NavigationItem;
import app.repository.UserRepository;
import app.training.LastTrainingInfo;
import app.training.plans.TrainingPlansFragment;
import app.ui.maximum.ToolsFragment;
import app.ui.preferences.PreferencesFragment;
import cydebex.AnthropometricData;
import cydebex.CydebexFragment;
import training.dialogs.ImageEditTextDialog;

import com.squareup.picasso.Picasso;
import com.bridetec.lite.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import bridetec.main.realmDb.user.models.UserModel;
import bridetec.ui.Xbb;
import bridetec.ui.screens.chart.NewChartFragment;
import bridetec.ui.screens.food.meal.MealsFragment;
import bridetec.ui.screens.goals.GoalsActivity;
import bridetec.ui.screens.inAppPurchases.SubscriptionsActivity;
import bridetec.ui.screens.profile.ProfileActivity;
import bridetec.ui.screens.starttraining.StartTraining;
import bridetec.ui.screens.trainer.TrainerFragment;

public class NavigationFragment extends SimpleBaseFragment implements NavigationAdapter.NavigationListener, View.OnClickListener {
    /**
     * Screen fragment placed by the latest showFragment call. It is null when that call started an
     * activity or matched no case. showMealsSpotlightIfNeeded and onWeightChanged read it.
     */
    private BaseFragment currentFragment;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationAdapter adapter;

    private LinearLayout activateProContainer;
    private TextView activateProText;

    /**
     * Item id, not a row position, of the screen to open first, taken from the startFragment
     * argument. The default 0 opens the meals screen.
     */
    private int startFragment = 0;
    /**
     * Same list instance the adapter holds, so every add or remove here must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<NavigationItem> items = new ArrayList<>();

    /**
     * Unfinished training copied by LoadTrainingTask. Id 6 starts StartTraining only while this is
     * non-null and its startingTrainNumber is not -1.
     */
    private LastTrainingInfo trainingStart = null;
    /**
     * Non-null while a load is running, so updateHeader never has two loads running at once.
     * onPostExecute sets it back to null.
     */
    private LoadTrainingTask loadTask;

    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;

    private ImageView championCupImage;
    private TextView goalText;
    private TextView goalCurrentWeightText;
    private TextView goalWeightToGoalText;

    /**
     * buildMenuItems reads this to decide whether the trainer row is added, so it must be set
     * before onCreateView.
     */
    PreferencesHelper preferences;

    /**
     * updateHeader reads the user's avatar through this.
     */
    UserRepository userRepository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so preferences and userRepository are set before
        // onCreateView and onResume use them.
        Xbb.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info("NavigationFragment#onCreateView()");
        View view = inflater.inflate(R.layout.fragment_navigation, container, false);

        ButterKnife.bind(this, view);

        if (getArguments() != null && getArguments().containsKey("startFragment") ) {
            this.startFragment = getArguments().getInt("startFragment");
        }

        activateProContainer = view.findViewById(R.id.llActivatePro);
        activateProText = view.findViewById(R.id.tvActivatePro);

        ImageView ivHeader = view.findViewById(R.id.ivHeader);
        Picasso.get().load(TrainingImages.navigationDrawerImage()).fit().into(ivHeader);

        // The rows must exist before the adapter is created, because the adapter keeps this list.
        buildMenuItems();

        // The adapter starts with startFragment as its position, but that is an id, not a
        // position. selectItem below replaces it with the real row position.
        adapter = new NavigationAdapter(items, this, this.startFragment);
        RecyclerView menuRecyclerView = view.findViewById(R.id.recyclerView);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        menuRecyclerView.setAdapter(adapter);

        view.findViewById(R.id.llActivatePro).setOnClickListener(this);
        view.findViewById(R.id.llChampionCup).setOnClickListener(this);

        // Opens the start screen and highlights its row, so the adapter must already exist. An id
        // with no row, such as 1, still opens its screen but highlights row 0.
        selectItem(this.startFragment);

        this.championCupImage = view.findViewById(R.id.ivChampionCup);
        this.goalText = view.findViewById(R.id.tvGoal);
        this.goalCurrentWeightText = view.findViewById(R.id.tvGoalCurrentWeight);
        this.goalWeightToGoalText = view.findViewById(R.id.tvGoalWeightToGoal);
        // The goal views are found only here, so updateGoalViews must not run before this point.
        updateGoalViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so avatar, goal and continue-workout row pick up changes made
        // while the fragment was paused.
        updateHeader();
    }

    @OnClick({R.id.flAvatar, R.id.tvProfile})
    void openProfile() {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.OpenFromNavigation);
        startActivity(new Intent(getContext(), ProfileActivity.class));
    }

    /**
     * Row order here is drawer order. Ids 1, 8 and 9 get no row, so they open only when their id
     * is passed in directly, as onClick does with 8. Id 6 is appended later by LoadTrainingTask.
     */
    private void buildMenuItems() {
        items.add(new NavigationItem(0, R.string.global_eating, R.drawable.ic_addeating_24dp_grey));
        items.add(new NavigationItem(3, R.string.activity_mainactivity_btn_text_trainingsPlan, R.drawable.ic_class_white_24dp));

        // trainer
        if (preferences.getBoolean("PREF_TRAINER", false)) {
            items.add(new NavigationItem(10, R.string.fragment_navigation_item_trainer, R.drawable.ic_trainer_white_svg_24dp));
        }

        items.add(new NavigationItem(7, R.string.antopometrics_activity_textview_title, R.drawable.ic_ruller_white_24dp));
        items.add(new NavigationItem(2, R.string.activity_mainactivity_btn_text_statistic, R.drawable.ic_show_chart_white_24dp));
        items.add(new NavigationItem(5, R.string.global_tools, R.drawable.ic_build_24dp_vector_white));
        items.add(new NavigationItem(4, R.string.activity_mainactivity_btn_text_setting, R.drawable.ic_settings_white_24dp));
    }

    /**
     * Linear search by id. An unknown id returns 0, not -1, so row 0 gets highlighted.
     */
    private int findItemPosition(int itemId) {
        for (int i = 0; i < items.size(); i++) {
            NavigationItem item = items.get(i);
            if (item.getId() == itemId) return i;
        }

        return 0;
    }

    /**
     * Returns the row position the adapter should highlight. For screen ids this is the
     * selectedItem passed in. For id 9, and for id 6 with a valid training, it is the adapter's
     * current position, so those rows never take the highlight.
     */
    private int showFragment(int id, int selectedItem) {
        // Reset first so that showMealsSpotlightIfNeeded and onWeightChanged only reach a fragment
        // set by this call. For ids that start an activity, it stays null.
        currentFragment = null;
        Bundle b = new Bundle();

        switch (id) {
            case 1:
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.EXERCISE);
                currentFragment = new ExerciseGroupsFragment();
                break;
            case 0:
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.EATING);
                currentFragment = new MealsFragment();
                break;
            case 3:
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TRAINING_PLANS);
                // TrainingPlansFragment reads inputIntentWhatYouWant from its arguments, and the
                // drawer always passes 1.
                b.putInt("inputIntentWhatYouWant", 1);
                currentFragment = new TrainingPlansFragment();
                currentFragment.setArguments(b);
                break;
            case 5:
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TOOLS);
                currentFragment = new ToolsFragment();
                break;
            case 6:
                // With no saved training, or with startingTrainNumber -1, nothing starts and
                // currentFragment stays null.
                if (trainingStart != null && trainingStart.startingTrainNumber != -1) {
                    Intent intent = new Intent(getContext(), StartTraining.class);
                    intent.putExtra("inputStartingTrainNumber", trainingStart.startingTrainNumber);
                    intent.putExtra("inputTrainingPlanNumber", trainingStart.trainingPlanNumber);
                    intent.putExtra("inputTrainingPlanName", trainingStart.trainingPlanName);
                    intent.putExtra("inputPlanNumber", trainingStart.planNumber);
                    intent.putExtra("inputStartingTrainName", trainingStart.startingTrainName);
                    intent.putExtra("inputStartingTrainYear", trainingStart.startYear);
                    intent.putExtra("inputStartingTrainMonth", trainingStart.startMonth);
                    intent.putExtra("inputStartingTrainMonthDay", trainingStart.startMonthDay);
                    intent.putExtra("inputStartingTrainHour", trainingStart.startHour);
                    intent.putExtra("inputStartingTrainMin", trainingStart.startMinute);
                    startActivity(intent);
                    // The current screen stays in the container, so the highlight stays on its
                    // row.
                    selectedItem = adapter.getSelectedPosition();
                }
                break;
            case 7:
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.BODY_MEASURES);
                currentFragment = new CydebexFragment();
                break;
            // trainer
            case 10:
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TRAINER);
                currentFragment = new TrainerFragment();
                break;
            case 2:
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.STATISTIC);
                currentFragment = new NewChartFragment();
                break;
            case 4:
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.SETTINGS);
                currentFragment = new PreferencesFragment();
                break;
            case 8:
                // No row stands for this id, so the highlight is cleared to -1 before
                // SubscriptionsActivity opens on top.
                adapter.clearSelection();
                startActivity(new Intent(getContext(), SubscriptionsActivity.class));
                break;
            case 9: {
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.INVITE_FRIEND);
                // As with id 6, the highlight stays where it was, because sharing opens a chooser
                // and no new screen.
                selectedItem = adapter.getSelectedPosition();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_user));
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, ""));
            }
        }

        // Only screen ids replace the container. commitAllowingStateLoss lets this run after the
        // activity has saved its state, and the change may then be lost on restore.
        if (currentFragment != null) {
            getFragmentManager().beginTransaction().replace(
                    R.id.flFragmentContainer,
                    currentFragment
            ).commitAllowingStateLoss();
        }

        return selectedItem;
    }

    @Override
    public int onNavigationItemSelected(int id, int selectedItem) {
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }

        if (adapter.getSelectedPosition() != selectedItem) {
            return showFragment(id, selectedItem);
        }

        return selectedItem;
    }

    /**
     * Opens a screen by item id from code. It passes -1 to showFragment, so screen ids return -1.
     * The highlight comes from setSelectedPosition, not from the return value, and callers here
     * ignore the return value.
     */
    public int selectItem(int id) {
        int selectedItem = findItemPosition(id);
        adapter.setSelectedPosition(selectedItem);
        return showFragment(id, -1);
    }

    /**
     * The host calls this once the drawer exists. It links the toolbar's drawer button to
     * drawerLayout and makes the closeDrawers calls elsewhere take effect.
     */
    public void setUpDrawer(DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        drawerToggle = new ActionBarDrawerToggle(
                getActivity(),
                drawerLayout,
                toolbar,
                R.string.app_name,
                R.string.app_name
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // The drawer can open or close after the fragment is detached, when getActivity()
                // would return null.
                if (!isAdded()) {
                    return;
                }
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                getActivity().invalidateOptionsMenu();
            }
        };

        // syncState is posted to run later so the toggle reads the drawer's state after layout.
        drawerLayout.post(( ) -> syncDrawerToggle());
        drawerLayout.setDrawerListener(drawerToggle);
    }

    private void syncDrawerToggle() {
        drawerToggle.syncState();
    }

    /**
     * Reaches MealsFragment only when the last showFragment call placed one. A null or other
     * fragment fails the instanceof check and is ignored.
     */
    public void showMealsSpotlightIfNeeded() {
        if (currentFragment instanceof MealsFragment) {
            ((MealsFragment) currentFragment).showSpotLightIfNeeded();
        }
    }

    @Override
    public void onClick(View view) {
        // Every click closes the drawer except the champion cup, whose popup is anchored to the
        // clicked view inside the drawer.
        boolean toCloseNavigation = true;
        switch (view.getId()) {
            case R.id.llActivatePro:
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ACTIVATE_PRO);
                // Id 8 has no row. findItemPosition highlights row 0 first, then showFragment
                // clears it to -1 and starts the subscription screen.
                selectItem(8);
                break;
            case R.id.llChampionCup: {
                onChampionCupClick(view);
                toCloseNavigation = false;
                break;
            }
        }

        if (drawerLayout != null && toCloseNavigation) drawerLayout.closeDrawers();
    }

    /**
     * When both stored weights are 0, the user goes straight to the goals screen. If only one is
     * 0, the popup still offers setting the current weight or a new goal.
     */
    private void onChampionCupClick(View clickedView) {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ON_CHAMPION_CLICK);
        float currentWeight = AppPreferences.getFloatWithDefault(getContext(), "PREF_USER_CURRENT_WEIGHT", 0.0f);
        float targetWeight = AppPreferences.getFloatWithDefault(getContext(), "PREF_USER_WANTED_WEIGHT", 0.0f);
        if (currentWeight == 0 && targetWeight == 0) {
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ON_SET_NEW_GOAL_CLICK);
            openGoals();
            return;
        }
        PopupMenu popup = new PopupMenu(clickedView.getContext(), clickedView);
        popup.inflate(R.menu.navigation_champion_popupmenu);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.currentWeight:
                        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ON_SET_CURRENT_WEIGHT_CLICK);
                        showCurrentWeightDialog();
                        return true;
                    case R.id.newGoal:
                        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ON_SET_GOAL_CLICK);
                        openGoals();
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    private void showCurrentWeightDialog() {
        String title = getString(R.string.setGoalCurrentWeight_title);
        int imagePath = TrainingImages.randomAntroImage();
        ImageEditTextDialog.FloatInputListener listener = new ImageEditTextDialog.FloatInputListener() {
            @Override
            public void onFloatEntered(float value) {
                // Accepts only values strictly between 30 and 200, so 30 and 200 are rejected. An
                // accepted value also stamps PREF_ANTRO_LAST_WEIGHT_DATE with the current time and
                // redraws the goal block before the entry is stored.
                if (value > 30f && value < 200f) {
                    AppPreferences.setFloat(getContext(), "PREF_USER_CURRENT_WEIGHT", value);
                    AppPreferences.setLong(getContext(), "PREF_ANTRO_LAST_WEIGHT_DATE", System.currentTimeMillis());
                    updateGoalViews();
                    Toast.makeText(getContext(), R.string.currentWeightSaved, Toast.LENGTH_LONG).show();

                    // save the weight as an anthropometric entry
                    AnthropometricData antroPase = new AnthropometricData(0, value, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 );
                    // The weight goes in as the second constructor argument, every other value is
                    // 0, the entry is dated now, and an empty list is passed as the last argument.
                    Xbb.getInstance().getDataComponent().insertAnthropometrics(antroPase, Calendar.getInstance(), new ArrayList<>());
                    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.SET_CURRENT_WEIGHT_SUCCESS);
                } else {
                    Toast.makeText(getContext(), R.string.setGoalCurrentWeight_badWeight, Toast.LENGTH_LONG).show();
                    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.SET_CURRENT_WEIGHT_UNSUCCESS);
                }
            }

            @Override
            public void onCanceled() {
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.SET_CURRENT_WEIGHT_CANCELED);
            }
        };
        String cancelBtnTxt = getString(R.string.setGoalCurrentWeight_btnCancel);
        String okBtnTxt = getString(R.string.setGoalCurrentWeight_btnOk);
        // Number keyboard that also allows a decimal point.
        int inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER;
        // Added by tag as a dialog fragment. commitAllowingStateLoss avoids an exception if the
        // state was already saved.
        getFragmentManager()
                .beginTransaction()
                .add(
                        ImageEditTextDialog.newInstance(title, imagePath, R.drawable.ic_championcup_white_60dp,
                                cancelBtnTxt, okBtnTxt,
                                listener, inputType),
                        "ImagedEditTextDialog"
                )
                .commitAllowingStateLoss();

    }

    private void openGoals() {
        startActivity(new Intent(getContext(), GoalsActivity.class));
    }

    /**
     * Reads both weights fresh each time. The goal block shows only when both are non-zero, and it
     * then compares them as exact floats. Example: current 82.5 and target 75 take the decrease
     * branch, showing 82.5 with 7.5 left to reach 75.
     */
    private void updateGoalViews() {
        float currentWeight = AppPreferences.getFloatWithDefault(getContext(), "PREF_USER_CURRENT_WEIGHT", 0.0f);
        float targetWeight = AppPreferences.getFloatWithDefault(getContext(), "PREF_USER_WANTED_WEIGHT", 0.0f);
        // The pattern #.# keeps at most one decimal and drops a trailing zero, so 80.0 prints as
        // 80. The '.' separator is forced whatever the default locale is.
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(otherSymbols);
        if (currentWeight == 0 || targetWeight == 0) {
            this.championCupImage.setImageResource(R.drawable.ic_championcup_white_60dp);
            this.goalText.setText(R.string.navigationDrawer_goal_targetNo);
            this.goalCurrentWeightText.setVisibility(View.GONE);
            this.goalWeightToGoalText.setVisibility(View.GONE);
        } else {
            this.championCupImage.setImageResource(R.drawable.ic_championcup_colored_60dp);
            if (currentWeight == targetWeight) {
                this.goalText.setText(R.string.navigationDrawer_goal_targetHoldingWeight);
                this.goalCurrentWeightText.setText(String.format(Locale.getDefault(), getString(R.string.navigationDrawer_goal_targetCurrentWeight), decimalFormat.format(currentWeight)));
                this.goalCurrentWeightText.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the second line's space when the goal is to
                // hold the current weight.
                this.goalWeightToGoalText.setVisibility(View.INVISIBLE);
            } else if (currentWeight > targetWeight) {
                this.goalText.setText(R.string.navigationDrawer_goal_targetDecrWeight);
                this.goalCurrentWeightText.setText(String.format(Locale.getDefault(), getString(R.string.navigationDrawer_goal_targetCurrentWeight), decimalFormat.format(currentWeight)));
                this.goalWeightToGoalText.setText(String.format(Locale.getDefault(), getString(R.string.navigationDrawer_goal_targetDecrGoal), decimalFormat.format((currentWeight - targetWeight)), decimalFormat.format(targetWeight)));
                this.goalCurrentWeightText.setVisibility(View.VISIBLE);
                this.goalWeightToGoalText.setVisibility(View.VISIBLE);
            } else {
                this.goalText.setText(R.string.navigationDrawer_goal_targetIncWeight);
                this.goalCurrentWeightText.setText(String.format(Locale.getDefault(), getString(R.string.navigationDrawer_goal_targetCurrentWeight), decimalFormat.format(currentWeight)));
                this.goalWeightToGoalText.setText(String.format(Locale.getDefault(), getString(R.string.navigationDrawer_goal_targetIncGoal), decimalFormat.format((targetWeight - currentWeight)), decimalFormat.format(targetWeight)));
                this.goalCurrentWeightText.setVisibility(View.VISIBLE);
                this.goalWeightToGoalText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Calls onDismiss on the current MealsFragment if there is one, then redraws the goal block
     * from the stored weights.
     */
    public void onWeightChanged() {
        if (currentFragment instanceof MealsFragment) {
            ((MealsFragment) currentFragment).onDismiss();
        }
        updateGoalViews();
    }

    public void updateHeader() {
        // Outside the first run, for a lite or never-enabled edition, the Pro text shows the
        // remaining trial offset when it is positive and the plain activate text otherwise.
        if (!Xbb.getInstance().isFirstRun() && (AppUtils.isLiteEdition(getContext()) || AppUtils.isNeverEnabled(getContext()))) {
            int offset = AppUtils.getDefaultOffset(getContext());
            if( offset > 0 ){
                String text = String.format(getString(R.string.trial_time), offset);
                activateProText.setText(text);
                activateProContainer.setVisibility(View.GONE);
            } else {
                activateProText.setText(getString(R.string.global_activatePro));
                activateProContainer.setVisibility(View.GONE);
            }
        } else {
            activateProContainer.setVisibility(View.GONE);
        }

        // A new load starts only when none is running, so repeated resumes do not start extra
        // tasks.
        if (loadTask == null) {
            loadTask = new LoadTrainingTask();
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        updateGoalViews();

        UserModel user = userRepository.getUser();
        // A non-empty avatar URI is loaded with Picasso. The color filter is cleared first so the
        // tint meant for the default icon is not applied to the photo.
        if (user != null && user.getAvatar() != null && !user.getAvatar().isEmpty()) {
            ivAvatar.setColorFilter(null);
            Picasso.get().load(Uri.parse(user.getAvatar())).transform(new AvatarTransformation(0f)).fit().centerCrop().into(ivAvatar);
        } else {
            // A PREF_USER_SEX value of 1, which is also the default, picks the boy avatar. Any
            // other value picks the girl avatar.
            ivAvatar.setImageResource(AppPreferences.getIntWithDefault(ivAvatar.getContext(), "PREF_USER_SEX", 1) == 1 ? R.drawable.ic_avatar_boy : R.drawable.ic_avatar_girl);
            ivAvatar.setColorFilter(ContextCompat.getColor(ivAvatar.getContext(), R.color.primary_icon_tint), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Fetches the unfinished training plan on a pool thread. It then adds or removes the
     * continue-workout row (id 6) in onPostExecute, on the main thread, where items and the
     * adapter can be changed.
     */
    private class LoadTrainingTask extends AsyncTask<Void, Void, Void> {
        private LastTrainingInfo training = null;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Any exception is reported and leaves training null. onPostExecute then leaves
                // the rows unchanged but still clears loadTask.
                training = Xbb.getInstance().getDataComponent().getUnfinishedTrainingPlan();
            } catch (Exception e) {
                e.printStackTrace();
                Xbb.getInstance().onError(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (items != null && training != null) {
                // A startingTrainNumber of -1 means there is no training to continue, and the else
                // branch handles that case.
                if (training.startingTrainNumber != -1) {
                    boolean continueItemExists = false;
                    // continueItemExists is true when an id 6 row already exists. The loop
                    // stops at the first one found.
                    for (int i = 0; i < items.size() && !continueItemExists; i++) {
                        if (items.get(i).getId() == 6) {
                            continueItemExists = true;
                        } else {
                            continueItemExists = false;
                        }
                    }
                    if (!continueItemExists) {
                        // Appended at the end, below settings, so existing row positions and the
                        // highlight stay valid. trainingStart is refreshed only when the row is
                        // newly added.
                        items.add(new NavigationItem(6, R.string.activity_mainactivity_btn_text_continueWorkout, R.drawable.ic_directions_bike_white_24dp));
                        trainingStart = new LastTrainingInfo(training);
                    }
                } else {
                    // Every id 6 row is removed through the iterator, which allows removal while
                    // looping.
                    trainingStart = null;
                    Iterator<NavigationItem> iterator = items.iterator();
                    while (iterator.hasNext()) {
                        NavigationItem item = iterator.next();
                        if (item != null && item.getId() == 6) {
                            iterator.remove();
                        }
                    }
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            // Cleared so the next updateHeader can start a fresh load.
            if (loadTask != null) {
                loadTask = null;
            }
        }
    }
}
