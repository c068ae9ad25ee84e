/*
 * Onboarding step where the user picks a sex from two option rows, delivered to the GoalsListener
 * as 1 for male and 0 for female. The pick is stored on click, saved to the bundle, restored in
 * onCreateView and shown again on the rows in onResume. The step is valid only after a pick.
 */
package app.goal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common2.FontLoader;

import com.bridetec.lite.R;

public class SexFragment extends OnboardingStepFragment implements View.OnClickListener {

    /**
     * -1 means no pick; otherwise 1 for the male row and 0 for the female row, the same mapping
     * onResume uses.
     */
    private int selectedSex = -1;
    private LinearLayout maleOption;
    private LinearLayout femaleOption;

    @Override
    public String getErrorMessage() {
        return getString(R.string.activity_goal_eating_sex_error);
    }

    @Override
    public boolean isValid() {
        return selectedSex != -1;
    }

    @Override
    public void deliverResult() {
        if (listener != null) {
            listener.onSexSelected(selectedSex);
        }
    }

    @Override
    public void onClick(View v) {
        // Both rows are cleared first, so only the tapped one stays selected.
        maleOption.setSelected(false);
        femaleOption.setSelected(false);
        switch (v.getId()) {
            case R.id.llMale:
                maleOption.setSelected(true);
                selectedSex = 1;
                break;
            case R.id.llFemale:
                femaleOption.setSelected(true);
                selectedSex = 0;
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_goal_gender, container, false);

        if (savedInstanceState != null) {
            selectedSex = savedInstanceState.getInt("sex");
        }

        maleOption = (LinearLayout) v.findViewById(R.id.llMale);
        femaleOption = (LinearLayout) v.findViewById(R.id.llFemale);

        maleOption.setOnClickListener(this);
        femaleOption.setOnClickListener(this);

        ((TextView) v.findViewById(R.id.tvMale)).setTypeface(FontLoader.loadTypeface(getContext(), "Roboto-Regular.ttf"));
        ((TextView) v.findViewById(R.id.tvFemale)).setTypeface(FontLoader.loadTypeface(getContext(), "Roboto-Regular.ttf"));

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Uses the same mapping as onClick, 0 for female and 1 for male; -1 selects neither row.
        switch (selectedSex) {
            case 0:
                femaleOption.setSelected(true);
                break;
            case 1:
                maleOption.setSelected(true);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("sex", selectedSex);
    }
}
