/*
 * Onboarding step where the user picks one of three weight goals, delivered to the GoalsListener
 * as 0 (gain), 1 (lose fat) or 2 (stay). Clicks keep a single option row selected and store its
 * index. The index is saved in the bundle, read back in onCreateView and re-applied to the rows in
 * onResume. The screen also shows a notice view when no network is available at the moment it is
 * built.
 */
package app.goal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common2.AppUtils;

import app.common2.FontLoader;

import com.bridetec.lite.R;

public class GoalSelectFragment extends OnboardingStepFragment implements View.OnClickListener {

    private LinearLayout gainWeightOption;
    private LinearLayout loseFatOption;
    private LinearLayout stayWeightOption;
    /**
     * -1 until a row is tapped, which keeps isValid false.
     */
    private int selectedGoal = -1;

    @Override
    public String getErrorMessage() {
        return getString(R.string.activity_goal_eating_goal_error);
    }

    @Override
    public boolean isValid() {
        return selectedGoal != -1;
    }

    @Override
    public void deliverResult() {
        if (listener != null) {
            listener.onGoalSelected(selectedGoal);
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing all three rows before marking the tapped one keeps a single selection.
        gainWeightOption.setSelected(false);
        loseFatOption.setSelected(false);
        stayWeightOption.setSelected(false);
        // E.g. tapping llLoseFat selects only that row and sets the goal to 1.
        switch (v.getId()) {
            case R.id.llGetWeight:
                gainWeightOption.setSelected(true);
                selectedGoal = 0;
                break;
            case R.id.llLoseFat:
                loseFatOption.setSelected(true);
                selectedGoal = 1;
                break;
            case R.id.llStayWeight:
                stayWeightOption.setSelected(true);
                selectedGoal = 2;
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_eating_goal_select, container, false);

        gainWeightOption = (LinearLayout) v.findViewById(R.id.llGetWeight);
        loseFatOption = (LinearLayout) v.findViewById(R.id.llLoseFat);
        stayWeightOption = (LinearLayout) v.findViewById(R.id.llStayWeight);

        gainWeightOption.setOnClickListener(this);
        loseFatOption.setOnClickListener(this);
        stayWeightOption.setOnClickListener(this);

        ((TextView) v.findViewById(R.id.tvWelcome)).setTypeface(FontLoader.loadTypeface(getContext(), "Roboto-Regular.ttf"));

        ((TextView) v.findViewById(R.id.tvGetMuscle)).setTypeface(FontLoader.loadTypeface(getContext(), "Roboto-Regular.ttf"));
        ((TextView) v.findViewById(R.id.tvGetMuscleDesc)).setTypeface(FontLoader.loadTypeface(getContext(), "Roboto-Light.ttf"));

        ((TextView) v.findViewById(R.id.tvLoseFat)).setTypeface(FontLoader.loadTypeface(getContext(), "Roboto-Regular.ttf"));
        ((TextView) v.findViewById(R.id.tvLoseFatDesc)).setTypeface(FontLoader.loadTypeface(getContext(), "Roboto-Light.ttf"));

        ((TextView) v.findViewById(R.id.tvStayWeight)).setTypeface(FontLoader.loadTypeface(getContext(), "Roboto-Regular.ttf"));
        ((TextView) v.findViewById(R.id.tvStayWeightDesc)).setTypeface(FontLoader.loadTypeface(getContext(), "Roboto-Light.ttf"));

        // Checked once, when the view is built: the notice is hidden when AppUtils reports a
        // network and shown otherwise. It does not change if connectivity changes later.
        v.findViewById(R.id.tvNeedEthernet).setVisibility(AppUtils.isNetworkAvailable(getContext()) ? View.GONE : View.VISIBLE);

        // RestoreActivity
        if (savedInstanceState != null) {
            // Read here, before onResume runs, so onResume can mark the matching row.
            selectedGoal = savedInstanceState.getInt("currentGoal");
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // -1 or any value outside 0 to 2 marks no row.
        switch (selectedGoal) {
            case 0:
                gainWeightOption.setSelected(true);
                break;
            case 1:
                loseFatOption.setSelected(true);
                break;
            case 2:
                stayWeightOption.setSelected(true);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same key as the restore in onCreateView.
        outState.putInt("currentGoal", selectedGoal);
    }
}
