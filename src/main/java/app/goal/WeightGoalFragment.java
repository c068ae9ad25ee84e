/*
 * Weight-goal step: given the current and wanted weight, it lets the user raise or lower a weekly
 * rate with two buttons and shows how many weeks the goal takes. Every rate change runs
 * recalculate, which derives weeksToGoal from the weight difference and the rate converted with
 * toKg, then refreshes both labels. Both setters must be called before the view is created,
 * because onCreateView already computes and formats; after recreation, the bundle values restored
 * in onCreateView replace them. deliverResult passes the converted rate and the week count.
 */
package app.goal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common2.AppLog;

import app.common2.AppUtils;

import app.common2.FontLoader;

import app.common2.NumberFormatter;

import com.bridetec.lite.R;

import units.WeightUnit;

import java.util.Locale;

public class WeightGoalFragment extends OnboardingStepFragment implements View.OnClickListener {

    /**
     * Whole-number weights from the setters; recalculate uses only their difference, and
     * formatMassLabel uses their order.
     */
    private int currentWeight;
    private int wantedWeight;
    /**
     * Per-weight display parts, each a first unit and value plus an optional second pair; the
     * current weight's first unit also decides whether the rate is in kg or lb.
     */
    private WeightUnit currentWeightFirstUnit;
    private float currentWeightFirstValue;
    private WeightUnit currentWeightSecondUnit;
    private float currentWeightSecondValue;
    private WeightUnit wantedWeightFirstUnit;
    private float wantedWeightFirstValue;
    private WeightUnit wantedWeightSecondUnit;
    private float wantedWeightSecondValue;

    /**
     * Weekly rate in the display unit. It starts at 0.6 in either unit and the buttons move it in
     * steps of 0.1 kg or 0.2 lb.
     */
    private float weightPerWeek = 0.6f;
    /**
     * Set by recalculate, which never lets it go below 1.
     */
    private int weeksToGoal = 0;
    private TextView weightText;
    private TextView massText;

    private String formatWantedWeight() {
        // The wanted value is truncated to an int and formatted with the current weight's first
        // unit, so 74.8 is shown as the formatting of 74.
        String firstValue = String.format(
                Locale.getDefault(),
                "%s",
                currentWeightFirstUnit.format((int) wantedWeightFirstValue)
        );

        // The second part is added, after a space, only when a second unit exists and its value is
        // non-zero.
        if (wantedWeightSecondUnit != null && wantedWeightSecondValue != 0) {
            String secondValue = String.format(
                    Locale.getDefault(),
                    "%s",
                    wantedWeightSecondUnit.format((int) wantedWeightSecondValue)
            );

            return String.format("%s %s", firstValue, secondValue);
        }

        return firstValue;
    }

    private String formatMassLabel() {
        // Uses the gain wording when the wanted weight is higher and the loss wording otherwise,
        // equal weights included; the template receives the rate and the unit label.
        return String.format(
                getString(wantedWeight > currentWeight
                        ? R.string.fragment_goal_goal_mass
                        : R.string.fragment_goal_goal_mass_less
                ),
                NumberFormatter.format(weightPerWeek),
                getWeightUnitLabel()
        );
    }

    private WeightUnit getWeightUnit() {
        // Any first unit other than KG, null included, is treated as LB.
        return currentWeightFirstUnit != WeightUnit.KG ? WeightUnit.LB : WeightUnit.KG;
    }

    private float getWeightStep() {
        return getWeightUnit() == WeightUnit.KG ? 0.1f : 0.2f;
    }

    private float getMaxWeightPerWeek() {
        // Exclusive upper bound of 1.1 kg or 2.2 lb, so the highest reachable rate is 1.0 kg or
        // 2.0 lb.
        return (getWeightUnit() == WeightUnit.KG ? 1f : 2f) + getWeightStep();
    }

    private float getMinWeightPerWeek() {
        return 0f;
    }

    private String getWeightUnitLabel() {
        return getString(currentWeightFirstUnit == WeightUnit.KG ? R.string.global_kg : R.string.global_lb_pl);
    }

    private void decreaseRate() {
        // Refuses a step whose result, rounded to tenths, would be zero or less, so the lowest
        // rate is 0.1 kg (from 0.1, 0.1 - 0.1 = 0.0 is refused) or 0.2 lb. Comparing the rounded
        // value keeps float drift from repeated steps out of the check.
        if (AppUtils.roundFloatToTenth(weightPerWeek - getWeightStep()) <= getMinWeightPerWeek()) {
            return;
        }
        weightPerWeek -= getWeightStep();
        recalculate();
    }

    private void increaseRate() {
        // In kg, starting from 0.6: 0.7, 0.8, 0.9 and 1.0 are accepted, then 1.0 + 0.1 rounds to
        // 1.1, which reaches the bound and is refused.
        if (AppUtils.roundFloatToTenth(weightPerWeek + getWeightStep()) >= getMaxWeightPerWeek()) {
            return;
        }
        weightPerWeek += getWeightStep();
        recalculate();
    }

    private void recalculate() {
        // The rate is converted with toKg first so that it shares a unit with the weight
        // difference; e.g. current 80, wanted 74, rate 0.6 kg gives 6 / 0.6 = 10 weeks.
        double weeks = Math.abs(wantedWeight - currentWeight) / getWeightUnit().toKg(weightPerWeek);
        // Rounded to the nearest week and floored at 1, so equal weights give 1 week rather than
        // 0.
        weeksToGoal = Math.max(1, Math.round((float) weeks));

        AppLog.trace("recalcData, "
                + "wantedWeightKg:" + wantedWeight + ", "
                + "currentWeightKg:" + currentWeight + ", "
                + "weightPerWeek:" + weightPerWeek + ", "
                + "getWeight().toKg:" + getWeightUnit().toKg(weightPerWeek) + ", "
                + "weeks:" + weeks + ", "
                + "weekToGoal:" + weeksToGoal
        );
        updateViews();
    }

    private void updateViews() {
        // Skipped while either view is unset; otherwise it fills the weeks-and-target sentence,
        // whose plural form follows weeksToGoal, and the rate label.
        if (weightText != null && massText != null) {
            weightText.setText(
                    getString(
                            R.string.fragment_goal_goal_date,
                            getResources().getQuantityString(
                                    R.plurals.pluralform_goal_weeks,
                                    weeksToGoal,
                                    weeksToGoal
                            ),
                            formatWantedWeight()
                    )
            );

            massText.setText(formatMassLabel());
        }
    }

    @Override
    public boolean isValid() {
        // No errors possible at this step
        return true;
    }

    @Override
    public void deliverResult() {
        if (listener != null) {
            // Sends the rate converted with toKg together with the week count from the most recent
            // recalculate.
            listener.onWeightGoalSelected(getWeightUnit().toKg(weightPerWeek), weeksToGoal);
        }
    }

    /**
     * Must be called before onCreateView, because updateViews formats with currentWeightFirstUnit
     * and getWeightUnit reads it to choose kg or lb.
     */
    public void setCurrentWeight(int currentWeightKg, float currentWeightFirstValue, WeightUnit currentWeightFirstUnit, float currentWeightSecondValue, WeightUnit currentWeightSecondUnit) {
        this.currentWeight = currentWeightKg;
        this.currentWeightFirstValue = currentWeightFirstValue;
        this.currentWeightFirstUnit = currentWeightFirstUnit;
        this.currentWeightSecondValue = currentWeightSecondValue;
        this.currentWeightSecondUnit = currentWeightSecondUnit;
    }

    public void setWantedWeight(int wantedWeightMetric, float wantedWeightFirstValue, WeightUnit wantedWeightFirstUnit, float wantedWeightSecondValue, WeightUnit wantedWeightSecondUnit) {
        this.wantedWeight = wantedWeightMetric;
        this.wantedWeightFirstValue = wantedWeightFirstValue;
        this.wantedWeightFirstUnit = wantedWeightFirstUnit;
        this.wantedWeightSecondValue = wantedWeightSecondValue;
        this.wantedWeightSecondUnit = wantedWeightSecondUnit;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibLess:
                decreaseRate();
                break;
            case R.id.ibMore:
                increaseRate();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // RestoreActivity
        if (savedInstanceState != null) {
            // Restored values override whatever the setters supplied; every key here must match
            // the one used in onSaveInstanceState.
            AppLog.trace("GOALS", "Restore Goal fragment");
            currentWeight = savedInstanceState.getInt("currentWeight");
            wantedWeight = savedInstanceState.getInt("wantedWeight");
            weightPerWeek = savedInstanceState.getFloat("weightPerWeek");
            weeksToGoal = savedInstanceState.getInt("weekToGoal");
            currentWeightFirstUnit = (WeightUnit) savedInstanceState.getSerializable("currentWeightFirstWeight");
            wantedWeightFirstValue = savedInstanceState.getFloat("wantedWeightFirstValue");
            wantedWeightSecondValue = savedInstanceState.getFloat("wantedWeightSecondValue");
            wantedWeightSecondUnit = (WeightUnit) savedInstanceState.getSerializable("wantedWeightSecondWeight");
        }

        View v = inflater.inflate(R.layout.fragment_goal_goal, container, false);

        weightText = (TextView) v.findViewById(R.id.tvWeight);
        massText = (TextView) v.findViewById(R.id.tvMass);

        weightText.setTypeface(FontLoader.loadTypeface(getContext(), "Roboto-Regular.ttf"));
        massText.setTypeface(FontLoader.loadTypeface(getContext(), "Roboto-Regular.ttf"));

        v.findViewById(R.id.ibLess).setOnClickListener(this);
        v.findViewById(R.id.ibMore).setOnClickListener(this);

        // Computes once the views exist, so the screen opens with the week count for the current
        // rate.
        recalculate();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recomputes on every resume, so values changed through the setters while the fragment was
        // paused appear in the labels.
        recalculate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the state that recalculate and the labels read, under the keys onCreateView
        // restores.
        outState.putInt("currentWeight", currentWeight);
        outState.putInt("wantedWeight", wantedWeight);
        outState.putFloat("weightPerWeek", weightPerWeek);
        outState.putInt("weekToGoal", weeksToGoal);
        outState.putSerializable("currentWeightFirstWeight", currentWeightFirstUnit);
        outState.putFloat("wantedWeightFirstValue", wantedWeightFirstValue);
        outState.putFloat("wantedWeightSecondValue", wantedWeightSecondValue);
        outState.putSerializable("wantedWeightSecondWeight", wantedWeightSecondUnit);
    }
}
