/*
 * Collects the user's age from a text field on an onboarding step and passes it to the
 * GoalsListener. isValid parses the field and stores the result, so it must run before
 * deliverResult for typed text to be delivered. The age is kept across recreation through the
 * bundle and written back into an empty field on resume.
 */
package app.goal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;

import app.common2.FontLoader;

import com.bridetec.lite.R;

import bridetec.ui.Xbb;

public class AgeFragment extends OnboardingStepFragment {

    private int selectedAge = -1;
    private AppCompatEditText ageInput;

    @Override
    public String getErrorMessage() {
        return getString(R.string.activity_goal_eating_age_error);
    }

    @Override
    public boolean isValid() {
        try {
            selectedAge = Integer.parseInt(ageInput.getText().toString());
        } catch (NumberFormatException exception) {
            Xbb.getInstance().onError(exception);
            selectedAge = -1;
        }

        // Accepts 10 to 109 only: "9" and "110" fail, "25" passes. Empty or non-numeric text
        // throws, is reported through Xbb.getInstance().onError and leaves -1, which the range
        // check rejects anyway.
        return selectedAge != -1 && selectedAge > 9 && selectedAge < 110;
    }

    @Override
    public void deliverResult() {
        if (listener != null) {
            listener.onAgeSelected(selectedAge);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_goal_age, container, false);

        if (savedInstanceState != null) {
            selectedAge = savedInstanceState.getInt("mAge");
        }

        ageInput = (AppCompatEditText) v.findViewById(R.id.tietAge);
        // Routes the keyboard's Done action to the listener through the base class's
        // onEditorAction.
        ageInput.setOnEditorActionListener(this);
        ageInput.setTypeface(FontLoader.loadTypeface(getContext(), "Roboto-Regular.ttf"));

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (selectedAge != -1 && ageInput.length() == 0) {
            // Writes a restored age back into an empty field. A value of -1 or typed text leaves it as is.
            ageInput.setText(String.valueOf(selectedAge));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("mAge", selectedAge);
    }
}
