/*
 * Works out daily protein, fat, carbs, calorie and water targets for a weight goal, and shows them
 * either as one maintenance block or as rows of weeks. The setters supply the body data before the
 * view is built. onCreateView then asks the server for a plan when the network is up, and
 * otherwise calculates locally; a server error also falls back to the local path. Locally,
 * refreshResult picks calcMaintain or calcSmooth, and the checkbox switches between calcSmooth and
 * calcWeekly. Every path refills the results list and the macro fields, which deliverResult later
 * hands to the listener.
 */
package app.goal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.request.UserDailyPfckwRequest;
import app.common2.AppLog;
import app.common2.AppUtils;
import app.common2.FontLoader;
import app.common2.NutritionPrefs;

import com.bridetec.lite.R;

import java.util.ArrayList;
import java.util.Locale;

import bridetec.ui.Xbb;
import io.reactivex.disposables.Disposable;

/**
 * Acts as its own checkbox listener, so toggling the smoothing box recalculates the week rows in
 * place.
 */
public class WeeklyPfcFragment extends OnboardingStepFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * The calories left after fat are split 20% to protein and 80% to carbs; both shares are
     * divided by 4 kcal per gram.
     */
    float proteinRatio = 0.20f;
    float carbsRatio = 0.80f;
    /**
     * Multipliers on the daily calorie need in calcSmooth: 0.90 applies only when losing weight
     * with gender 1, and 1.0 applies in every other case.
     */
    float increaseFactor = 1.0f;
    float decreaseFactor = 0.90f;
    /**
     * The inputs below come from the setters or from the saved Bundle. They must be in place
     * before onCreateView, because that is where the request or calculation starts.
     */
    private int currentWeight;
    private double weightPerWeek;
    private int weekToGoal;
    private int gender;
    private int height;
    private int age;
    private int activityLevel;
    private int goalWeight;
    /**
     * Hold-mode macros, sent by deliverResult when results is empty; calcMaintain or
     * showHoldResult fills them.
     */
    private int proteinGrams, fatGrams, carbsGrams, kcalTotal, waterGrams;
    private LinearLayout holdingLayout;
    private LinearLayout weekContainer;
    private CheckBox smoothCheckBox;
    /**
     * Week groups for a gain or loss plan. calcMaintain and showHoldResult empty it, and that
     * emptiness is what tells deliverResult to report a hold result.
     */
    private ArrayList<PfcWeekResult> results = new ArrayList<>();
    private TextView descView, saveDescView, proteinValue, fatValue, carbsValue, kcalValue, waterValue;
    private Disposable planSubscription;

    @Override
    public boolean isValid() {
        // The step never blocks moving on; a result always exists, from the server or from local
        // math.
        return true;
    }

    @Override
    public void deliverResult() {
        // The listener gets the week list when one exists; otherwise it gets a hold message built
        // from currentWeight plus the single macro set.
        if (listener != null) {
            if (results.size() > 0) {
                listener.onWeeklyList(results);
            } else {
                listener.onHoldResult(
                        String.format(Locale.getDefault(), getString(R.string.activity_goal_eating_resultHolding), String.valueOf(currentWeight)),
                        proteinGrams, fatGrams, carbsGrams, kcalTotal, waterGrams
                );
            }
        }
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setCurrentWeight(int currentWeight) {
        this.currentWeight = currentWeight;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setActivityLevel(int activityLevel) {
        this.activityLevel = activityLevel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked groups weeks whose calories stay close together; unchecked shows one row for the
        // whole period, based on the goal weight.
        if (isChecked) {
            calcSmooth();
        } else {
            calcWeekly();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Values restored here override anything the setters gave, so a recreated fragment
        // computes from the same inputs. The keys must match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            AppLog.trace("GOALS", "Restore Goal fragment");
            currentWeight = savedInstanceState.getInt("currentWeight");
            goalWeight = savedInstanceState.getInt("goalWeight");
            weightPerWeek = savedInstanceState.getDouble("weightPerWeek");
            weekToGoal = savedInstanceState.getInt("weekToGoal");
            gender = savedInstanceState.getInt("gender");
            height = savedInstanceState.getInt("height");
            age = savedInstanceState.getInt("age");
            activityLevel = savedInstanceState.getInt("activity");
            proteinGrams = savedInstanceState.getInt("prot");
            fatGrams = savedInstanceState.getInt("fat");
            carbsGrams = savedInstanceState.getInt("carbs");
            kcalTotal = savedInstanceState.getInt("kCal");
        }

        View root = inflater.inflate(R.layout.fragment_goal_weekly_pfc_result, container, false);
        holdingLayout = root.findViewById(R.id.llWeightHolding);
        descView = root.findViewById(R.id.tvDesc);
        saveDescView = root.findViewById(R.id.tvSaveDesc);
        proteinValue = root.findViewById(R.id.tvMeasureProtValue);
        fatValue = root.findViewById(R.id.tvMeasureFatValue);
        carbsValue = root.findViewById(R.id.tvMeasureCarbsValue);
        kcalValue = root.findViewById(R.id.tvMeasureKCalValue);
        waterValue = root.findViewById(R.id.tvMeasureWaterValue);

        descView.setTypeface(FontLoader.getTypeface(getContext(), "Roboto-Regular.ttf"));
        saveDescView.setTypeface(FontLoader.getTypeface(getContext(), "Roboto-Regular.ttf"));
        proteinValue.setTypeface(FontLoader.getTypeface(getContext(), "Roboto-Medium.ttf"));
        fatValue.setTypeface(FontLoader.getTypeface(getContext(), "Roboto-Medium.ttf"));
        carbsValue.setTypeface(FontLoader.getTypeface(getContext(), "Roboto-Medium.ttf"));
        kcalValue.setTypeface(FontLoader.getTypeface(getContext(), "Roboto-Medium.ttf"));
        waterValue.setTypeface(FontLoader.getTypeface(getContext(), "Roboto-Medium.ttf"));

        ((TextView) root.findViewById(R.id.tvMeasureProtName)).setTypeface(FontLoader.getTypeface(getContext(), "Roboto-Regular.ttf"));
        ((TextView) root.findViewById(R.id.tvMeasureFatName)).setTypeface(FontLoader.getTypeface(getContext(), "Roboto-Regular.ttf"));
        ((TextView) root.findViewById(R.id.tvMeasureCarbsName)).setTypeface(FontLoader.getTypeface(getContext(), "Roboto-Regular.ttf"));
        ((TextView) root.findViewById(R.id.tvMeasureKCalName)).setTypeface(FontLoader.getTypeface(getContext(), "Roboto-Regular.ttf"));
        ((TextView) root.findViewById(R.id.tvMeasureWaterName)).setTypeface(FontLoader.getTypeface(getContext(), "Roboto-Regular.ttf"));

        weekContainer = root.findViewById(R.id.llWeekContainer);

        smoothCheckBox = root.findViewById(R.id.cbSmoothMeasurement);
        // The box is checked before the listener is attached, so this initial setChecked does not
        // fire onCheckedChanged and run calcSmooth twice.
        smoothCheckBox.setChecked(true);
        smoothCheckBox.setOnCheckedChangeListener(this);
        smoothCheckBox.setText(goalWeight > currentWeight ? R.string.fragment_goal_weekly_pfc_result_cbInc : R.string.fragment_goal_weekly_pfc_result_cbDesc);

        // With a network, the server plan is used and onPlanError falls back to refreshResult;
        // without one, the local math runs at once. The Disposable is kept so onDestroyView can
        // cancel a late reply.
        if (AppUtils.isNetworkAvailable(getContext())) {
            hideDialog();
            planSubscription = new UserDailyPfckwRequest(currentWeight, goalWeight, weightPerWeek, weekToGoal, gender, height, age, activityLevel)
                    .loadDailyPfckw()
                    .subscribe(
                            result -> onPlanLoaded((ArrayList<PfcWeekResult>) result),
                            error -> onPlanError((Throwable) error)
                    );
        } else {
            refreshResult();
        }

        return root;
    }

    private void refreshResult() {
        // showRetry is called first on every path that ends loading: here, onPlanLoaded and
        // onPlanError.
        showRetry();

        // Any difference from the goal weight gives a week plan; calcSmooth sets the checkbox's
        // final visibility at its end, after this hide.
        if (goalWeight != currentWeight) {
            saveDescView.setText(R.string.activity_goal_eating_saveDescIncDecr);
            smoothCheckBox.setVisibility(View.GONE);
            calcSmooth();
        } else {
            saveDescView.setText(R.string.activity_goal_eating_saveDescHold);
            calcMaintain();
        }
    }

    /**
     * Maintenance mode: one set of macros for today's weight, shown in the holding block instead
     * of week rows.
     */
    private void calcMaintain() {
        long ms = System.currentTimeMillis();
        AppLog.trace("WeeklyPfcResult", "calcMaintain");

        weekContainer.removeAllViews();
        holdingLayout.setVisibility(View.VISIBLE);

        double weight = currentWeight;

        descView.setText(R.string.activity_goal_eating_resultHoldingWeight);

        double activity = 1.2;
        // Activity levels 0 to 4 map to multipliers from 1.2 to 1.9; any other value keeps 1.2.
        // The same table appears in calcSmooth and calcWeekly.
        switch (activityLevel) {
            case 0:
                activity = 1.2;
                break;
            case 1:
                activity = 1.375;
                break;
            case 2:
                activity = 1.55;
                break;
            case 3:
                activity = 1.725;
                break;
            case 4:
                activity = 1.9;
        }

        int kCal = (int) NutritionPrefs.calcCalorieNeed(gender == 1, weight, height, age, activity);
        AppLog.trace("WeeklyPfcResult", "kCal:" + kCal);

        // 1 g of fat per kg of body weight, or 20% of the calories if that is more
        int fat = (int) weight;
        // Example: 70 kg gives fat 70 g, or 630 kcal. With a need of 2000 kcal, 20% is 400, below
        // 630, so fat stays 70 g. With 3500 kcal, 20% is 700 ≥ 630, so fatKCal becomes 700 and fat
        // 77 g.
        int fatKCal = (int) (fat * 9.0);
        float defaultFatKCal = kCal * 0.2f;
        if (defaultFatKCal >= fatKCal) {
            fatKCal = (int) (0.2f * kCal);
            fat = (int) (fatKCal / 9.0);
        }

        float kCalRemainder = kCal - fatKCal;
        // Continuing with 2000 kcal and 630 fat kcal: the remainder is 1370, protein is
        // (int)(0.2*1370/4) = 68 and carbs is (int)(0.8*1370/4) = 274.
        int protein = (int) (proteinRatio * kCalRemainder / 4.0);
        int carbs = (int) (kCalRemainder * carbsRatio / 4.0);
        AppLog.trace("WeeklyPfcResult", "default20%Fat:" + defaultFatKCal / 9.0 + ", 1grPerKgFat:" + weight);
        // The total is rebuilt from the truncated grams, so it can be a few kcal under the need;
        // 68*4 + 70*9 + 274*4 = 1998.
        kCal = protein * 4 + fat * 9 + carbs * 4;
        AppLog.trace("WeeklyPfcResult", "prot:" + protein + ", fat:" + fat + ", carbs:" + carbs + ", kCal:" + kCal);

        proteinGrams = protein;
        fatGrams = fat;
        carbsGrams = carbs;
        kcalTotal = kCal;
        // Water is based on currentWeight, not on a future weight, because maintenance has no
        // target weight.
        waterGrams = NutritionPrefs.calcWaterGoal(gender == 1, currentWeight);

        proteinValue.setText(String.valueOf(protein));
        fatValue.setText(String.valueOf(fat));
        carbsValue.setText(String.valueOf(carbs));
        kcalValue.setText(String.valueOf(kCal));
        waterValue.setText(String.valueOf(waterGrams));

        // An empty list makes deliverResult send the hold values set above.
        results.clear();

        long ms2 = System.currentTimeMillis() - ms;
        AppLog.trace("WeeklyPfcResult", "wTime:" + ms2 + "ms");
    }

    private void onPlanLoaded(ArrayList<PfcWeekResult> result) {
        showRetry();

        // When the goal equals the current weight, only the first element of the server list is
        // used, as the hold result.
        if (currentWeight != goalWeight) {
            showWeeklyList(result);
        } else {
            showHoldResult(result.get(0));
        }
    }

    private void onPlanError(Throwable throwable) {
        showRetry();
        // The error is passed to Xbb and the local calculation is then shown instead.
        Xbb.getInstance().onError(throwable);
        refreshResult();
    }

    private void showWeeklyList(ArrayList<PfcWeekResult> result) {
        saveDescView.setText(R.string.activity_goal_eating_saveDescIncDecr);

        descView.setText(goalWeight > currentWeight ? R.string.activity_goal_eating_resultIncWeight : R.string.activity_goal_eating_resultDescWeight);
        smoothCheckBox.setVisibility(View.GONE);
        holdingLayout.setVisibility(View.GONE);
        weekContainer.removeAllViews();

        results.clear();
        // The server rows become the results that deliverResult sends.
        results.addAll(result);

        int cellIndex = 0;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        PfcWeekResult resultCell;
        for (int i = 0; i < result.size(); i++) {
            resultCell = result.get(i);

            // Rows alternate between the _f and _s layouts by even and odd index.
            View cell = inflater.inflate(
                    cellIndex++ % 2 == 0 ?
                            R.layout.fragment_goal_weekly_pfc_result_item_f : R.layout.fragment_goal_weekly_pfc_result_item_s,
                    weekContainer,
                    false);

            ((TextView) cell.findViewById(R.id.tvWeek)).setText(String.format(
                    Locale.getDefault(),
                    getString(R.string.fragment_goal_weekly_pfc_result_item_week),
                    resultCell.getLabel()
            ));

            ((TextView) cell.findViewById(R.id.tvValues)).setText(String.format(
                    Locale.getDefault(),
                    getString(R.string.fragment_goal_weekly_pfc_result_item_values),
                    String.valueOf(resultCell.getProteinGrams()),
                    String.valueOf(resultCell.getFatGrams()),
                    String.valueOf(resultCell.getCarbsGrams()),
                    String.valueOf(resultCell.getKcalTotal()),
                    String.valueOf(resultCell.getWaterGrams())
            ));
            weekContainer.addView(cell);
        }
    }

    /**
     * Shows the server's maintenance values. It fills the same fields calcMaintain would, so
     * deliverResult works the same whichever source was used.
     */
    private void showHoldResult(PfcWeekResult result) {
        weekContainer.removeAllViews();
        saveDescView.setText(R.string.activity_goal_eating_saveDescHold);
        descView.setText(R.string.activity_goal_eating_resultHoldingWeight);
        holdingLayout.setVisibility(View.VISIBLE);

        proteinGrams = result.getProteinGrams();
        fatGrams = result.getFatGrams();
        carbsGrams = result.getCarbsGrams();
        kcalTotal = result.getKcalTotal();
        waterGrams = result.getWaterGrams();

        proteinValue.setText(String.valueOf(proteinGrams));
        fatValue.setText(String.valueOf(fatGrams));
        carbsValue.setText(String.valueOf(carbsGrams));
        kcalValue.setText(String.valueOf(kcalTotal));
        waterValue.setText(String.valueOf(waterGrams));

        results.clear();
    }

    /**
     * Builds a calorie figure for each week with the projected weight of that week, then merges
     * neighbouring weeks whose calories stay close into one row each.
     */
    private void calcSmooth() {
        long ms = System.currentTimeMillis();
        AppLog.trace("WeeklyPfcResult", "calcSmooth");
        AppLog.trace("WeeklyPfcResult", "currentWeight:" + currentWeight + ", weightPerWeek:" + weightPerWeek + ", weekToGoal:" + weekToGoal + ", gender:" + gender + ", height:" + height + ", age:" + age + ", activity:" + activityLevel);

        holdingLayout.setVisibility(View.GONE);
        weekContainer.removeAllViews();
        results.clear();

        // The direction of the plan follows only goalWeight versus currentWeight; weightPerWeek is
        // always added or subtracted as a positive step.
        boolean increaseWeight = goalWeight > currentWeight;
        double nowWeight = currentWeight;
        descView.setText(increaseWeight ? R.string.activity_goal_eating_resultIncWeight : R.string.activity_goal_eating_resultDescWeight);
        double activity = 1.2;
        switch (activityLevel) {
            case 0:
                activity = 1.2;
                break;
            case 1:
                activity = 1.375;
                break;
            case 2:
                activity = 1.55;
                break;
            case 3:
                activity = 1.725;
                break;
            case 4:
                activity = 1.9;
                break;
        }

        ArrayList<Integer> weekKCalList = new ArrayList<>();

        for (int i = 0; i < weekToGoal; i++) {

            if (increaseWeight) {
                // nowWeight is the weight after week i+1. Example: starting at 80 with 0.5 per
                // week while losing, week 1 uses 79.5 and week 2 uses 79.0.
                nowWeight += weightPerWeek;
            } else {
                nowWeight -= weightPerWeek;
            }
            // A need of 2200 kcal gives 1980 when losing with gender 1 (×0.90); every other case
            // keeps 2200.
            int kcal = (int) ((NutritionPrefs.calcCalorieNeed(gender == 1, nowWeight, height, age, activity)) * (((increaseWeight || gender != 1) ? increaseFactor : decreaseFactor)));
            AppLog.trace("WeeklyPfcResult", i + ".kCal:" + kcal + ", result:" + ((NutritionPrefs.calcCalorieNeed(gender == 1, nowWeight, height, age, activity)) * (((increaseWeight || gender != 1) ? increaseFactor : decreaseFactor))) + ", nowWeight:" + nowWeight);
            weekKCalList.add(kcal);
        }

        // The grouping tolerance shrinks with plan length through integer division. For example,
        // 10 weeks of loss gives 100/10 = 10 kcal, and more than 100 weeks of loss gives 0, so no
        // week joins by closeness.
        int kcalRange = (increaseWeight ? 150 : 100) / weekToGoal;
        int cellIndex = 0;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int j;
        for (int i = 0; i < weekKCalList.size(); i = j) {
            // Each later week is compared with the group's first week, not with the week before
            // it, so slow drift still starts a new group once it passes the range.
            int compareK = weekKCalList.get(i);
            j = i + 1;
            // group the following weeks while their kCal stays within the range; the last week always joins the group
            while (j < weekKCalList.size() && Math.abs(weekKCalList.get(j) - compareK) < kcalRange
                    || j + 1 == weekKCalList.size()) {
                // Trace with range 10 and weeks [2000,1995,1988,1980]: 1995 joins, 1988 is 12
                // away, so weeks 1-2 form a group. Then 1980 is 8 from 1988, so weeks 3-4 form a
                // group. With [2000,1900,1800], week 3 joins week 2 only through the last-week
                // rule.
                j++;
            }
            View cell = inflater.inflate(
                    cellIndex++ % 2 == 0 ?
                            R.layout.fragment_goal_weekly_pfc_result_item_f : R.layout.fragment_goal_weekly_pfc_result_item_s,
                    weekContainer,
                    false);
            ((TextView) cell.findViewById(R.id.tvWeek)).setText(String.format(
                    Locale.getDefault(),
                    getString(R.string.fragment_goal_weekly_pfc_result_item_week),
                    i == j - 1 ? String.valueOf(i + 1) : String.valueOf(i + 1) + "-" + String.valueOf(j)
            ));

            // The group shows the calories of its last week, and the weight reached after j weeks,
            // rounded. Example: 80 - 3*0.5 = 78.5 rounds to 79.
            int kcal = weekKCalList.get(j - 1);
            int targetWeight;
            if (increaseWeight) {
                targetWeight = Math.round((float) (currentWeight + j * weightPerWeek));
            } else {
                targetWeight = Math.round((float) (currentWeight - j * weightPerWeek));
            }

            // Same fat rule as calcMaintain: 1 g per kg of target weight, unless 20% of the
            // calories is at least that much.
            int fatKCal = (int) (targetWeight * 9.0);
            float defaultFatKCal = kcal * 0.2f;
            int fat;
            if (defaultFatKCal >= fatKCal) {
                fatKCal = (int) (0.2f * kcal);
                fat = (int) (fatKCal / 9.0);
            } else {
                fat = targetWeight;
            }

            float kCalRemainder = kcal - fatKCal;
            int protein = (int) (proteinRatio * kCalRemainder / 4.0);
            int carbs = (int) (kCalRemainder * carbsRatio / 4.0);

            AppLog.trace("WeeklyPfcResult", "i:" + i + ", j:" + j);
            AppLog.trace("WeeklyPfcResult", "default20%Fat:" + defaultFatKCal / 9.0 + ", 1grPerKgFat:" + targetWeight);
            AppLog.trace("WeeklyPfcResult", "prot:" + protein + ", fat:" + fat + ", carbs:" + carbs + ", kCal:" + (protein * 4 + fat * 9 + carbs * 4));

            ((TextView) cell.findViewById(R.id.tvValues)).setText(String.format(
                    Locale.getDefault(),
                    getString(R.string.fragment_goal_weekly_pfc_result_item_values),
                    String.valueOf(protein),
                    String.valueOf(fat),
                    String.valueOf(carbs),
                    String.valueOf(kcal),
                    String.valueOf(NutritionPrefs.calcWaterGoal(gender == 1, targetWeight))
            ));

            // The label repeats the week range used for the row, "3" for one week or "1-2" for a
            // group. j - i is the number of weeks merged.
            PfcWeekResult weekResult = new PfcWeekResult(
                    String.format(
                            Locale.getDefault(),
                            getString(increaseWeight ? R.string.activity_goal_eating_resultInc : R.string.activity_goal_eating_resultDecr),
                            targetWeight,
                            i == j - 1 ? String.valueOf(i + 1) : String.valueOf(i + 1) + "-" + String.valueOf(j)
                    ),
                    j - i,
                    protein,
                    fat,
                    carbs,
                    targetWeight,
                    NutritionPrefs.calcWaterGoal(gender == 1, targetWeight)
            );
            results.add(weekResult);
            weekContainer.addView(cell);
        }

        long ms2 = System.currentTimeMillis() - ms;
        AppLog.trace("WeeklyPfcResult", "wTime:" + ms2 + "ms");

        // Smoothing only matters when there is more than one row, so the box is shown only then.
        smoothCheckBox.setVisibility(cellIndex > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Unsmoothed mode: one row covering weeks 1 to weekToGoal, with macros based on the weight
     * expected at the end of the plan.
     */
    private void calcWeekly() {
        long ms = System.currentTimeMillis();

        AppLog.trace("WeeklyPfcResult", "calcWeekly");
        weekContainer.removeAllViews();

        boolean increaseWeight = goalWeight > currentWeight;
        double nowWeight = currentWeight;

        double activity = 1.2;
        switch (activityLevel) {
            case 0:
                activity = 1.2;
                break;
            case 1:
                activity = 1.375;
                break;
            case 2:
                activity = 1.55;
                break;
            case 3:
                activity = 1.725;
                break;
            case 4:
                activity = 1.9;
                break;
        }

        double targetWeight = 0;
        if (increaseWeight) {
            // Example: 80 kg losing 0.25 per week over 10 weeks gives a targetWeight of 77.5.
            targetWeight = nowWeight + weekToGoal * weightPerWeek;
        } else {
            targetWeight = nowWeight - weekToGoal * weightPerWeek;
        }

        int kCal = (int) (NutritionPrefs.calcCalorieNeed(gender == 1, targetWeight, height, age, activity));
        AppLog.trace("WeeklyPfcResult", "kCal:" + kCal);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View cell = inflater.inflate(R.layout.fragment_goal_weekly_pfc_result_item_f, weekContainer, false);
        ((TextView) cell.findViewById(R.id.tvWeek)).setText(String.format(
                Locale.getDefault(),
                getString(R.string.fragment_goal_weekly_pfc_result_item_week),
                String.valueOf(1) + "-" + String.valueOf(weekToGoal)
        ));

        // The weight is truncated, not rounded, unlike calcSmooth: 77.5 becomes 77, which drives
        // fat, the fat threshold and water.
        int weight = (int) targetWeight;
        int fatKCal = (int) (weight * 9.0);
        float defaultFatKCal = kCal * 0.2f;
        int fat;
        if (defaultFatKCal >= fatKCal) {
            fatKCal = (int) (0.2f * kCal);
            fat = (int) (fatKCal / 9.0);
        } else {
            fat = weight;
        }

        float kCalRemainder = kCal - fatKCal;
        int protein = (int) (proteinRatio * kCalRemainder / 4.0);
        int carbs = (int) (kCalRemainder * carbsRatio / 4.0);
        AppLog.trace("WeeklyPfcResult", "default20%Fat:" + defaultFatKCal / 9.0 + ", 1grPerKgFat:" + targetWeight);
        AppLog.trace("WeeklyPfcResult", "prot:" + protein + ", fat:" + fat + ", carbs:" + carbs + ", kCal:" + (protein * 4 + fat * 9 + carbs * 4));

        ((TextView) cell.findViewById(R.id.tvValues)).setText(String.format(
                Locale.getDefault(),
                getString(R.string.fragment_goal_weekly_pfc_result_item_values),
                String.valueOf(protein),
                String.valueOf(fat),
                String.valueOf(carbs),
                String.valueOf(kCal),
                String.valueOf(NutritionPrefs.calcWaterGoal(gender == 1, weight))
        ));

        weekContainer.addView(cell);

        PfcWeekResult weekResult = new PfcWeekResult(
                getString(increaseWeight ? R.string.fragment_goal_weekly_pfc_result_incWeightNoSmooth : R.string.fragment_goal_weekly_pfc_result_decWeightNoSmooth),
                weekToGoal,
                protein, fat, carbs,
                weight
        );
        // A single entry still counts as a week list for deliverResult, so the listener gets the
        // one-row plan rather than a hold result.
        results.clear();
        results.add(weekResult);

        long ms2 = System.currentTimeMillis() - ms;
        AppLog.trace("WeeklyPfcResult", "wTime:" + ms2 + "ms");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A plan that arrives after the step is left would touch views that are gone.
        if (planSubscription != null) planSubscription.dispose();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key names, including "activity", "prot" and "kCal", must match those read in
        // onCreateView.
        outState.putInt("currentWeight", currentWeight);
        outState.putInt("goalWeight", goalWeight);
        outState.putDouble("weightPerWeek", weightPerWeek);
        outState.putInt("weekToGoal", weekToGoal);
        outState.putInt("gender", gender);
        outState.putInt("height", height);
        outState.putInt("age", age);
        outState.putInt("activity", activityLevel);
        outState.putInt("prot", proteinGrams);
        outState.putInt("fat", fatGrams);
        outState.putInt("carbs", carbsGrams);
        outState.putInt("kCal", kcalTotal);
    }


    /**
     * Besides feeding the calculation, the goal weight decides between maintenance and gain or
     * loss, and sets the checkbox text.
     */
    public void setGoalWeight(int goalWeight) {
        this.goalWeight = goalWeight;
    }


    /**
     * Sets both the number of week rows calcSmooth builds and the divisor of its grouping
     * tolerance.
     */
    public void setWeekToGoal(int weekToGoal) {
        this.weekToGoal = weekToGoal;
    }

    /**
     * A positive step size in weight units per week; the direction comes from comparing goalWeight
     * with currentWeight.
     */
    public void setWeightPerWeek(double weightPerWeek) {
        this.weightPerWeek = weightPerWeek;
    }

}
