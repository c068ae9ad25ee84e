/*
 * Base for the onboarding step fragments: it holds the GoalsListener they report to and default
 * validation hooks that each step overrides. A subclass that keeps the defaults is never valid,
 * shows a generic fill-all-fields message and delivers nothing.
 */
package app.goal;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.base.BaseFragment;

import com.bridetec.lite.R;

import bridetec.ui.screens.goals.GoalsListener;

public abstract class OnboardingStepFragment extends BaseFragment implements TextView.OnEditorActionListener {

    protected GoalsListener listener;

    public String getErrorMessage() {
        return getString(R.string.global_toast_setAllFields);
    }

    public boolean isValid() {
        return false;
    }

    public void deliverResult() {
    }

    public void setListener(GoalsListener goalsListener) {
        listener = goalsListener;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done on the soft keyboard asks the listener to move on; returning false lets the default
        // editor handling run as well.
        if (EditorInfo.IME_ACTION_DONE == actionId) {

            if (listener != null) {
                listener.onDone();
            }
        }
        return false;
    }
}
