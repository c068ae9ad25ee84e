/*
 * Runs a nine-step goal wizard whose fragments sit in a list and are shown one at a time by
 * currentIndex. Next validates the current step and has it deliver its result through the
 * GoalsListener callbacks here. Those callbacks pass the values on to later steps, mainly the
 * summary and weight-goal fragments, and store most of them in preferences. When the target type
 * is 2, the wanted-weight and weight-goal steps are skipped in both directions. The flow ends
 * through onWeeklyList, which saves through the repository, or onHoldResult, which saves locally,
 * and each finishes the activity on success.
 */
package bridetec.ui.screens.goals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.Disposable;

import app.base.BaseActivity;
import bridetec.ui.screens.goals.GoalsListener;
import app.common2.AppLog;
import app.common2.AppPreferences;
import app.common2.EventUtil;
import app.common2.NutritionPrefs;
import app.database.PfcMeasureTable;
import app.goal.ActivityLevelFragment;
import app.goal.AgeFragment;
import app.goal.GoalSelectFragment;
import app.goal.OnboardingStepFragment;
import app.goal.SexFragment;
import app.goal.WeeklyPfcFragment;
import app.goal.WeightGoalFragment;
import units.HeightUnit;
import units.WeightUnit;

import com.bridetec.lite.R;

import java.util.ArrayList;

import bridetec.ui.HomeActivity;
import bridetec.ui.Xbb;
import bridetec.ui.screens.goals.fragments.CurrentWight;
import bridetec.ui.screens.goals.fragments.Height;
import bridetec.ui.screens.goals.fragments.WantedWight;

public class GoalsActivity extends BaseActivity implements GoalsListener, View.OnClickListener {

    private GoalSelectFragment goalSelectFragment;
    private SexFragment sexFragment;
    private AgeFragment ageFragment;
    private Height heightFragment;
    private CurrentWight currentWeightFragment;
    private WantedWight wantedWeightFragment;
    private ActivityLevelFragment activityLevelFragment;
    private WeightGoalFragment targetFragment;
    private WeeklyPfcFragment summaryFragment;
    private TextView previousButton;
    private TextView nextButton;
    private Disposable saveRequest;
    /**
     * Index into fragments of the step now shown. It starts at the first step.
     */
    private int currentIndex = 0;
    private ArrayList fragments = new ArrayList();
    /**
     * Stays -1 until onGoalSelected runs. The value 2 makes the navigation skip two steps.
     */
    private int targetType = -1;
    private int sex = 0;
    private int age = 0;
    private int currentWeight = 0;
    private int wantedWeight = 0;
    private int height = 0;

    /**
     * Registers this activity as each step's listener, so their results come back here. The add
     * order is the wizard order: WantedWight is at index 5, WeightGoalFragment at index 7 and the
     * summary at index 8.
     */
    private void createFragments() {
        goalSelectFragment = new GoalSelectFragment();
        sexFragment = new SexFragment();
        ageFragment = new AgeFragment();
        heightFragment = new Height();
        currentWeightFragment = new CurrentWight();
        wantedWeightFragment = new WantedWight();
        activityLevelFragment = new ActivityLevelFragment();
        targetFragment = new WeightGoalFragment();
        summaryFragment = new WeeklyPfcFragment();
        goalSelectFragment.setListener(this);
        sexFragment.setListener(this);
        ageFragment.setListener(this);
        heightFragment.setListener(this);
        currentWeightFragment.setListener(this);
        wantedWeightFragment.setListener(this);
        activityLevelFragment.setListener(this);
        targetFragment.setListener(this);
        summaryFragment.setListener(this);
        fragments.add(goalSelectFragment);
        fragments.add(sexFragment);
        fragments.add(ageFragment);
        fragments.add(heightFragment);
        fragments.add(currentWeightFragment);
        fragments.add(wantedWeightFragment);
        fragments.add(activityLevelFragment);
        fragments.add(targetFragment);
        fragments.add(summaryFragment);
    }

    private void onSaveSuccess() {
        hideLoading();
        Toast.makeText(this, R.string.global_save_successfully, Toast.LENGTH_LONG).show();
        finish();
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TargetingSaveDone);
    }

    /**
     * An invalid step shows its own error message and keeps currentIndex. A valid step delivers
     * its result first, so the callbacks can fill later steps before they appear. On the last
     * index no further step is shown. Buttons are refreshed on either path.
     */
    private void onNextClicked() {
        if (((OnboardingStepFragment) fragments.get(currentIndex)).isValid()) {
            ((OnboardingStepFragment) fragments.get(currentIndex)).deliverResult();
            if (currentIndex < fragments.size() - 1) {
                showNextFragment();
            }
        } else {
            Toast.makeText(this, ((OnboardingStepFragment) fragments.get(currentIndex)).getErrorMessage(), Toast.LENGTH_SHORT)
                    .show();
        }
        updateNavigationButtons();
    }

    /**
     * A single extra increment is enough because the two skipped steps are not adjacent. With
     * target type 2, index 4 skips from 5 to 6, and index 6 skips from 7 to 8.
     */
    private void showNextFragment() {
        OnboardingStepFragment nextFragment = (OnboardingStepFragment) fragments.get(++currentIndex);
        // with target type 2 the WantedWight and WeightGoalFragment steps are skipped
        if ((nextFragment instanceof WantedWight || nextFragment instanceof WeightGoalFragment) && targetType == 2) {
            nextFragment = (OnboardingStepFragment) fragments.get(++currentIndex);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, nextFragment).commit();
    }

    /**
     * From the first step, Previous returns to HomeActivity with CLEAR_TOP and NEW_TASK, then
     * finishes.
     */
    private void onPreviousClicked() {
        if (currentIndex == 0) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            showPreviousFragment();
            updateNavigationButtons();
        }
    }

    /**
     * Mirrors showNextFragment. With target type 2, index 8 steps back past 7 to 6, and index 6
     * steps back past 5 to 4.
     */
    private void showPreviousFragment() {
        OnboardingStepFragment previousFragment = (OnboardingStepFragment) fragments.get(--currentIndex);
        if ((previousFragment instanceof WantedWight || previousFragment instanceof WeightGoalFragment)
                && targetType == 2) {
            previousFragment = (OnboardingStepFragment) fragments.get(--currentIndex);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, previousFragment).commit();
    }

    /**
     * Previous is hidden on the first step, and Next reads Save on the last step.
     */
    private void updateNavigationButtons() {
        previousButton.setVisibility(currentIndex > 0 ? View.VISIBLE : View.GONE);
        nextButton.setText(currentIndex == fragments.size() - 1 ? R.string.global_save : R.string.activity_goals_next);
    }

    @Override
    public void onWeeklyList(ArrayList pfcAndAntro) {
        showLoading();
        saveRequest = Xbb.getInstance().getAppComponent().getPfcRepository()
                .saveWeekly(pfcAndAntro)
                .subscribe(this::onSaveSuccess, throwable -> {
                    hideLoading();
                    AppLog.debug("GoalsActivity", "saveWeekly failed: " + throwable);
                });
    }

    @Override
    public void onActivityLevelSelected(int activityLevel) {
        summaryFragment.setActivityLevel(activityLevel);
    }

    @Override
    public void onHeightSet(int heightValue, HeightUnit heightUnitOrdinal) {
        summaryFragment.setHeight(heightValue);
        height = heightValue;
        AppPreferences.setInt(this, "PREF_USER_HEIGHT", heightValue);
        AppPreferences.setInt(this, "PREF_USER_HEIGHT_MEASURE_ORDINAL", heightUnitOrdinal.ordinal());
    }

    @Override
    public void onAgeSelected(int ageValue) {
        summaryFragment.setAge(ageValue);
        age = ageValue;
        AppPreferences.setInt(this, "PREF_USER_AGE", ageValue);
    }

    @Override
    public void onHoldResult(String name, int prot, int fat, int carbs, int kCal, int dailyWater) {
        AppLog.debug("GoalsActivity",
                "setResult() called with: name = [" + name + "], prot = [" + prot + "], fat = [" + fat
                        + "], carbs = [" + carbs + "], kCal = [" + kCal + "], dailyWater = [" + dailyWater + "]");
        // The value returned by saveNewPfc goes into the first argument of savePfc, the same slot
        // PfcListActivity fills with a measure id.
        NutritionPrefs.savePfc(this, new PfcMeasureTable().saveNewPfc(this, name, prot, fat, carbs, dailyWater, -1, true),
                prot, fat, carbs, dailyWater);
        Toast.makeText(this, R.string.global_save_successfully, Toast.LENGTH_LONG).show();
        finish();
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TargetingSaveDone);
    }

    @Override
    public void onWeightGoalSelected(double weightPerWeek, int weeksToGoal) {
        summaryFragment.setWeightPerWeek(weightPerWeek);
        summaryFragment.setWeekToGoal(weeksToGoal);
    }

    @Override
    public void onWantedWeightSet(int wantedWeightValue, float lb, WeightUnit lbUnit, float kg, WeightUnit kgUnit) {
        targetFragment.setWantedWeight(wantedWeightValue, lb, lbUnit, kg, kgUnit);
        summaryFragment.setGoalWeight(wantedWeightValue);
        wantedWeight = wantedWeightValue;
        AppPreferences.setFloat(this, "PREF_USER_WANTED_WEIGHT", wantedWeightValue);
    }

    @Override
    public void onGoalSelected(int targetTypeInt) {

        // Read by showNextFragment and showPreviousFragment to decide whether to skip steps.
        targetType = targetTypeInt;
        wantedWeightFragment.setDirection(targetTypeInt);
    }

    @Override
    public void onCurrentWeightSet(int currentWeightValue, float lb, WeightUnit lbUnit, float kg, WeightUnit kgUnit) {
        targetFragment.setCurrentWeight(currentWeightValue, lb, lbUnit, kg, kgUnit);
        summaryFragment.setCurrentWeight(currentWeightValue);
        summaryFragment.setGoalWeight(currentWeightValue);
        wantedWeightFragment.setTarget(currentWeightValue, lbUnit);
        currentWeight = currentWeightValue;
        AppPreferences.setFloat(this, "PREF_USER_CURRENT_WEIGHT", currentWeightValue);
        AppPreferences.setFloat(this, "PREF_USER_WANTED_WEIGHT", currentWeightValue);
        AppPreferences.setInt(this, "PREF_USER_WEIGHT_MEASURE_ORDINAL", lbUnit.ordinal());
    }

    @Override
    public void onSexSelected(int sexNumber) {
        summaryFragment.setGender(sexNumber);
        sex = sexNumber;
        AppPreferences.setInt(this, "PREF_USER_SEX", sexNumber);
    }

    @Override
    public void onDone() {
        onNextClicked();
    }

    @Override
    public void onBackPressed() {
        onPreviousClicked();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvPrevious:
                onPreviousClicked();
                break;
            case R.id.tvNext:
                onNextClicked();
                break;
            case R.id.ivExit:
                // Exit finishes the activity without saving anything.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goals);
        // Records the current time and a shown flag as soon as the wizard opens.
        AppPreferences.setLong(this, "PREF_DIALOG_ANTRO_LAST_WEIGHT_DATE", System.currentTimeMillis());
        AppPreferences.setBoolean(this, "PREF_PFC_MEASURE_CALCULATE_ACTIVITY_SHOWED", true);

        applyStatusBarPadding(true, R.id.flContainer);
        previousButton = findViewById(R.id.tvPrevious);
        nextButton = findViewById(R.id.tvNext);
        createFragments();

        // Only the first step is shown here; later steps are swapped in by the navigation methods.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flContainer, (Fragment) fragments.get(currentIndex))
                .commit();

        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        findViewById(R.id.ivExit).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a save still in flight so onSaveSuccess cannot run on a destroyed activity.
        if (saveRequest != null && !saveRequest.isDisposed()) {
            saveRequest.dispose();
        }
    }
}
