/*
 * Main screen that hosts the navigation drawer and shows one-off dialogs. onCreate injects the
 * three collaborators, adds NavigationFragment synchronously, wires it to the drawer and toolbar,
 * may show a pending changelist dialog, and starts purchase restore and startup work. Each
 * onResume refreshes the drawer header and starts ShowDialogsTask, which reports back through the
 * ShowDialogsListener methods implemented here. Those methods either open another screen or add an
 * ImageButtonsDialog, and several drawer calls go through navigationFragment behind a null check.
 */
package bridetec.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.base.SimpleBaseActivity;
import app.common2.AppLog;
import app.common2.AppPreferences;
import app.common2.EventUtil;
import app.common2.NutritionPrefs;
import app.core.ActivityPreferenceHelper;
import app.core.BillingManager;
import app.core.MealSyncCoordinator;
import app.dish2.PfcMeasureModel;
import app.meals.SetDefaultPfcMeasureCommand;
import app.message2.SystemMessage;
import app.task.ShowDialogsTask;

import com.bridetec.lite.R;

import training.dialogs.ImageButtonsDialog;

import bridetec.main.mvp.BasePresenter;
import bridetec.ui.navigationDrawer.NavigationFragment;
import bridetec.ui.screens.goals.GoalsActivity;
import bridetec.ui.screens.inAppPurchases.SubscriptionsActivity;

public class HomeActivity extends SimpleBaseActivity implements ShowDialogsTask.ShowDialogsListener {

    /**
     * These fields are package-private rather than private so HomeActivityInjector can assign
     * them; onCreate and onBackPressed dereference them, so they must be set before those run.
     */
    MealSyncCoordinator dataHolder;
    BillingManager stateHolder;
    ActivityPreferenceHelper settingsHolder;

    private NavigationFragment navigationFragment;
    private Toolbar toolbar2;

    /**
     * Holds the time of the last back press that showed the exit toast; because it starts at 0,
     * the first press is always treated as a first tap.
     */
    long lastBackPressTime = 0;

    @Override
    public void showPirate() {
        // Callbacks from ShowDialogsTask can arrive after the activity has started finishing, and
        // adding a dialog fragment then would be pointless, so it returns early.
        if (isFinishing()) {
            return;
        }
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.DIALOG_PIRATE_SHOW);

        ImageButtonsDialog dialog = ImageButtonsDialog.newInstance(
                getString(R.string.dialog_pirate_title),
                getString(R.string.dialog_pirate_body),
                -1,
                R.drawable.ic_ship_24dp,
                getString(R.string.dialog_pirate_negButton),
                getString(R.string.dialog_pirate_posButton),
                new ImageButtonsDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirmed() {
                        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.DIALOG_PIRATE_DONE);

                        // Confirm opens the subscriptions screen, while cancel only logs.
                        startActivity(new Intent(HomeActivity.this, SubscriptionsActivity.class));
                    }

                    @Override
                    public void onCanceled() {
                        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.DIALOG_PIRATE_CANCELED);
                    }
                });

        // commitAllowingStateLoss lets the dialog be added even after the state has been saved,
        // instead of throwing; the dialog may then be lost if the activity is restored.
        getSupportFragmentManager()
                .beginTransaction()
                .add(dialog, "ImagedDialog")
                .commitAllowingStateLoss();

        // The preference is removed as soon as the dialog is queued, whichever button the user
        // later picks.
        AppPreferences.removePreference(this, "PREF_I_AM_JACK_SPARROW");
    }

    @Override
    public void showGuide() {
        if (navigationFragment != null) {
            navigationFragment.showMealsSpotlightIfNeeded();
        }
    }

    @Override
    public void showNothing() {
    }

    public void selectNavigationItem(int id) {
        if (navigationFragment != null) {
            navigationFragment.selectItem(id);
        }
    }

    public void updateNavigationState() {
        if (navigationFragment != null) {
            navigationFragment.updateHeader();
        }
    }

    @Override
    public void showCalculatePfc() {
        AppLog.trace("HomeActivity", "onCalculatePfcMeasure");
        startActivity(new Intent(this, GoalsActivity.class));
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // With double-click exit on, a second press within 2000 ms leaves. For example, presses at
        // t and t+1500 exit, while presses at t and t+2500 show the toast twice, and each toast
        // resets the timer.
        if (AppPreferences.getBooleanWithDefault(this, "PREF_SETTINGS_DOUBLE_CLICK_TO_EXIT", false)) {
            if ((System.currentTimeMillis() - lastBackPressTime) < 2000) {
                super.onBackPressed();
                // startSubscriptions runs after the normal back handling on both exit paths, and
                // never when only the toast was shown.
                dataHolder.startSubscriptions();
                return;
            }

            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, R.string.toast_double_click_for_exit, Toast.LENGTH_SHORT).show();
            return;
        }

        super.onBackPressed();
        dataHolder.startSubscriptions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the collaborators are already set when
        // base-class setup and the code below use them.
        Xbb.getInstance().getAppComponent().inject(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainactivity);
        applyStatusBarHeight(true, R.id.statusBar);
        navigationFragment = new NavigationFragment();

        // Only the value startTraining is recognised; it becomes the fragment argument
        // startFragment = 3, and any other value leaves the fragment without arguments. The
        // arguments are set before the fragment is added below.
        if (getIntent() != null && getIntent().hasExtra("startFragment")) {
            String fragment = getIntent().getStringExtra("startFragment");
            switch (fragment) {
                case "startTraining" -> {
                    Bundle bundle = new Bundle();
                    bundle.putInt("startFragment", 3);
                    navigationFragment.setArguments(bundle);
                }
            }
        }

        // commitNow adds the fragment synchronously, so it is attached before setUpDrawer is
        // called on it.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.llNDrawerContainer, navigationFragment)
                .commitNow();


        toolbar2 = getToolbar();

        navigationFragment.setUpDrawer((DrawerLayout) findViewById(R.id.drawer_layout), toolbar2);

        // The dialog is shown only when the watched flag is stored as false (a missing flag
        // defaults to true) and the changelist text is non-empty. Removing the flag makes later
        // launches read the default true, so the dialog appears once.
        if (!AppPreferences.getBooleanWithDefault(this, "PREF_UPDATE_CHANGELIST_WATCHED", true) && !AppPreferences.getStringWithDefault(this, "PREF_UPDATE_CHANGELIST", "").isEmpty()) {
            AppPreferences.removePreference(this, "PREF_UPDATE_CHANGELIST_WATCHED");

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(ImageButtonsDialog.newInstanceWithImage(
                                    this.getString(R.string.dialog_app_update_title),
                                    AppPreferences.getStringWithDefault(this, "PREF_UPDATE_CHANGELIST", ""),
                                    R.drawable.dialog_images,
                                    "",
                                    this.getString(R.string.nextPfcMeasureChange_imagedDialog_okButton),
                                    null),
                            "ImagedDialog")
                    .commitAllowingStateLoss();
        }

        // Records that this version's launch was seen and counts how many times this screen has
        // been created.
        AppPreferences.saveLatestCodeVersionShowed(this);
        AppPreferences.incrementInt(this, "startsActivitiesCounter[MainActivity]");
        stateHolder.restorePurchasesIfNeeded();
        settingsHolder.attachActivity(this);
        Xbb.getInstance().getAppComponent().getStartupManager().run();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The drawer header is refreshed each time the screen returns to the foreground.
        updateNavigationState();


        new SystemMessage().saveAsync();
        // THREAD_POOL_EXECUTOR lets the task run in parallel with other AsyncTasks instead of
        // queuing on the default serial executor. The task reports back through this activity's
        // show callbacks.
        new ShowDialogsTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void showChangePfc(PfcMeasureModel measure) {
        if (isFinishing()) {
            return;
        }
        AppLog.trace("HomeActivity", "onMeasureNeedChange");
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.SHOW_NEXT_PFC_MEASURE_DIALOG);

        getSupportFragmentManager()
                .beginTransaction()
                .add(ImageButtonsDialog.newInstanceWithImage(
                                this.getString(R.string.nextPfcMeasureChange_imagedDialog_title),
                                this.getString(R.string.nextPfcMeasureChange_imagedDialog_body),
                                R.drawable.dialog_images,
                                this.getString(R.string.nextPfcMeasureChange_imagedDialog_noButton),
                                this.getString(R.string.nextPfcMeasureChange_imagedDialog_okButton),
                                new ImageButtonsDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onConfirmed() {
                                        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.SHOW_NEXT_PFC_MEASURE_DIALOG_YES);

                                        // On confirm, the chosen measure's values are stored
                                        // first, then the default-measure command is saved
                                        // asynchronously with its note, and finally the drawer is
                                        // told to refresh.
                                        NutritionPrefs.savePfc(
                                                HomeActivity.this,
                                                measure.getMeasureId(),
                                                measure.getProtein(),
                                                measure.getFat(),
                                                measure.getCarbs(),
                                                measure.getWater(),
                                                measure.getCreatedDate(),
                                                measure.getActivateDate(),
                                                measure.getGroupId());
                                        new SetDefaultPfcMeasureCommand(measure.getNote()).saveAsync();
                                        // navigationFragment is assigned in onCreate, before
                                        // onResume can start the task that leads to this dialog.
                                        navigationFragment.onWeightChanged();
                                    }

                                    @Override
                                    public void onCanceled() {
                                        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.SHOW_NEXT_PFC_MEASURE_DIALOG_CANCEL);
                                    }
                                }),
                        "ImagedDialog")
                .commitAllowingStateLoss();
    }
}
