/*
 * Lets the user pick one of five activity levels on an onboarding step and hands the chosen index,
 * 0 to 4, to the shared GoalsListener. A click marks one option row selected and stores its index.
 * The index is saved in the instance bundle and read back in onCreateView. onResume then paints it
 * onto the newly inflated rows. The step is valid once any row has been picked.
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

public class ActivityLevelFragment extends OnboardingStepFragment implements View.OnClickListener {

    /**
     * Option rows for the five levels; onClick and onResume map them to indexes 0 (low) through 4
     * (very high) in the order these fields are declared.
     */
    private LinearLayout lowOption;
    private LinearLayout littleOption;
    private LinearLayout moreLittleOption;
    private LinearLayout highOption;
    private LinearLayout veryHighOption;
    /**
     * -1 means nothing has been picked yet and keeps isValid false; otherwise it holds 0 to 4.
     */
    private int selectedIndex = -1;

    @Override
    public String getErrorMessage() {
        return getString(R.string.activity_goal_eating_activity_error);
    }

    @Override
    public boolean isValid() {
        return selectedIndex != -1;
    }

    @Override
    public void deliverResult() {
        if (listener != null) {
            // Sends the raw index, or -1 if called before any pick; nothing is sent when no
            // listener has been set.
            listener.onActivityLevelSelected(selectedIndex);
        }
    }

    @Override
    public void onClick(View v) {
        // All five rows are cleared first, so only the tapped row shows as selected afterwards.
        lowOption.setSelected(false);
        littleOption.setSelected(false);
        moreLittleOption.setSelected(false);
        highOption.setSelected(false);
        veryHighOption.setSelected(false);

        // Each of the five rows registered in onCreateView matches one case; e.g. tapping
        // llMoreLittle leaves only that row selected and sets the index to 2.
        switch (v.getId()) {
            case R.id.llLow:
                lowOption.setSelected(true);
                selectedIndex = 0;
                break;
            case R.id.llLittle:
                littleOption.setSelected(true);
                selectedIndex = 1;
                break;
            case R.id.llMoreLittle:
                moreLittleOption.setSelected(true);
                selectedIndex = 2;
                break;
            case R.id.llHigh:
                highOption.setSelected(true);
                selectedIndex = 3;
                break;
            case R.id.llVeryHigh:
                veryHighOption.setSelected(true);
                selectedIndex = 4;
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment framework adds the returned view
        // to the container itself.
        View v = inflater.inflate(R.layout.fragment_eating_goal_activity, container, false);

        lowOption = (LinearLayout) v.findViewById(R.id.llLow);
        littleOption = (LinearLayout) v.findViewById(R.id.llLittle);
        moreLittleOption = (LinearLayout) v.findViewById(R.id.llMoreLittle);
        highOption = (LinearLayout) v.findViewById(R.id.llHigh);
        veryHighOption = (LinearLayout) v.findViewById(R.id.llVeryHigh);

        // This fragment handles clicks for every row, and onClick tells them apart by view id.
        lowOption.setOnClickListener(this);
        littleOption.setOnClickListener(this);
        moreLittleOption.setOnClickListener(this);
        highOption.setOnClickListener(this);
        veryHighOption.setOnClickListener(this);

        ((TextView) v.findViewById(R.id.tvLowTitle)).setTypeface(FontLoader.loadTypeface(getContext(), "Roboto-Regular.ttf"));
        ((TextView) v.findViewById(R.id.tvLowDesc)).setTypeface(FontLoader.loadTypeface(getContext(), "Roboto-Light.ttf"));

        ((TextView) v.findViewById(R.id.tvLittleTitle)).setTypeface(FontLoader.loadTypeface(getContext(), "Roboto-Regular.ttf"));
        ((TextView) v.findViewById(R.id.tvLittleDesc)).setTypeface(FontLoader.loadTypeface(getContext(), "Roboto-Light.ttf"));

        ((TextView) v.findViewById(R.id.tvMoreLittleTitle)).setTypeface(FontLoader.loadTypeface(getContext(), "Roboto-Regular.ttf"));
        ((TextView) v.findViewById(R.id.tvMoreLittleDesc)).setTypeface(FontLoader.loadTypeface(getContext(), "Roboto-Light.ttf"));

        ((TextView) v.findViewById(R.id.tvHighTitle)).setTypeface(FontLoader.loadTypeface(getContext(), "Roboto-Regular.ttf"));
        ((TextView) v.findViewById(R.id.tvHighDesc)).setTypeface(FontLoader.loadTypeface(getContext(), "Roboto-Light.ttf"));

        ((TextView) v.findViewById(R.id.tvVeryHighTitle)).setTypeface(FontLoader.loadTypeface(getContext(), "Roboto-Regular.ttf"));
        ((TextView) v.findViewById(R.id.tvVeryHighDesc)).setTypeface(FontLoader.loadTypeface(getContext(), "Roboto-Light.ttf"));

        // RestoreActivity
        if (savedInstanceState != null) {
            // Only the index is restored here; the matching row is marked in onResume, after the
            // views exist. The key must match the one written in onSaveInstanceState.
            selectedIndex = savedInstanceState.getInt("currentActivity");
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-applies a restored or earlier pick to the rows; -1 matches no case and leaves every
        // row unselected. Rows are only set here, never cleared, so the other rows are left in
        // whatever state they already have.
        switch (selectedIndex) {
            case 0: {
                lowOption.setSelected(true);
                break;
            }
            case 1: {
                littleOption.setSelected(true);
                break;
            }
            case 2: {
                moreLittleOption.setSelected(true);
                break;
            }
            case 3: {
                highOption.setSelected(true);
                break;
            }
            case 4: {
                veryHighOption.setSelected(true);
                break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // -1 is saved too, so a restore without a pick stays invalid.
        outState.putInt("currentActivity", selectedIndex);
    }
}
