/*
 * Shows a one-time survey with four toggles (find a trainer, find a nutritionist, be a trainer, be
 * a nutritionist) and a send button, and records the answer. Each toggle click flips its own
 * checked state and then recomputes whether the send button shows. The two 'be' toggles also
 * decide whether the email input shows. Sending validates the optional email, may start a trainer
 * subscription save, logs one analytics event per checked toggle and stores a preference flag.
 * That flag is read each time the view is created, so once it is set the survey stays disabled and
 * dimmed on later visits.
 */
package bridetec.ui.screens.trainer;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.common2.EventUtil;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.bridetec.lite.R;

import app.core.PreferencesHelper;

import app.base.SimpleBaseFragment;

import app.subscribe.SubscribeTrainer;

import bridetec.ui.Xbb;

public class TrainerFragment extends SimpleBaseFragment {

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.btnFindTrainer)
    CheckedTextView btnFindTrainer;

    @BindView(R.id.btnFindNutritionist)
    CheckedTextView btnFindNutritionist;

    @BindView(R.id.btnBeTrainer)
    CheckedTextView btnBeTrainer;

    @BindView(R.id.btnBeNutritionist)
    CheckedTextView btnBeNutritionist;

    @BindView(R.id.tilName)
    TextInputLayout tilName;

    @BindView(R.id.fabSend)
    FloatingActionButton fabSend;

    @BindView(R.id.tietEmail)
    AppCompatEditText tietEmail;

    /**
     * Read and written without a null check, so it must be assigned before onCreateView runs
     * applyVotedState.
     */
    PreferencesHelper prefs;

    private Unbinder unbinder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, ahead of the view creation that reads prefs.
        Xbb.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View layout = inflater.inflate(
                R.layout.fragment_trainer,
                container,
                false
        );

        setToolbarTitle(R.string.fragment_navigation_item_trainer);

        // Binding must come before applyVotedState, which touches the bound views; until this line
        // they are null.
        unbinder = ButterKnife.bind(this, layout);

        // Reapplies a stored vote, so a returning user sees the locked survey rather than fresh
        // toggles.
        applyVotedState();

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding throws if it is unbound twice, so the reference is cleared after the first
        // unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the input's space in the layout. When both 'be' toggles are
     * off, the email text is cleared, so onFabSendClick then sees an empty email and skips both
     * validation and the subscription.
     */
    private void updateNameVisibility() {
        boolean isWillBe = btnBeTrainer.isChecked() || btnBeNutritionist.isChecked();
        tilName.setVisibility(isWillBe ? View.VISIBLE : View.INVISIBLE);
        if (!isWillBe) {
            tietEmail.setText("");
        }
    }

    /**
     * The button shows when at least one of the four toggles is checked and hides when none is.
     */
    private void updateSendButton() {
        boolean isChecked =
                btnFindTrainer.isChecked() || btnFindNutritionist.isChecked() ||
                btnBeTrainer.isChecked() || btnBeNutritionist.isChecked();
        if (isChecked) {
            fabSend.show();
        } else {
            fabSend.hide();
        }
    }

    /**
     * Logs one event per checked toggle, so two checked toggles give two events. It then persists
     * the voted flag and at once locks the UI through applyVotedState.
     */
    private void submitVote() {
        if (btnFindTrainer.isChecked()) {
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.QuestionsFindTrainer);
        }
        if (btnFindNutritionist.isChecked()) {
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.QuestionsFindNutritionist);
        }
        if (btnBeTrainer.isChecked()) {
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.QuestionsBeTrainer);
        }
        if (btnBeNutritionist.isChecked()) {
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.QuestionsBeNutritionist);
        }

        prefs.putBoolean("PREF_TRAINER_VOTED", true);
        applyVotedState();
    }

    /**
     * Acts only when the flag is true; an unvoted state leaves the views as inflated. Taps on the
     * disabled toggles no longer fire their click handlers, so the hidden send button is not shown
     * again by updateSendButton.
     */
    private void applyVotedState() {
        boolean isVoted = prefs.getBoolean("PREF_TRAINER_VOTED", false);
        if (isVoted) {
            btnFindTrainer.setEnabled(false);
            btnFindNutritionist.setEnabled(false);
            btnBeTrainer.setEnabled(false);
            btnBeNutritionist.setEnabled(false);
            tilName.setEnabled(false);
            fabSend.hide();

            tvTitle.setText(R.string.fragment_trainer_title_voted);

            tvTitle.setAlpha(0.5f);
            btnFindTrainer.setAlpha(0.2f);
            btnFindNutritionist.setAlpha(0.2f);
            btnBeTrainer.setAlpha(0.2f);
            btnBeNutritionist.setAlpha(0.2f);
            tilName.setAlpha(0.2f);

        }
    }

    /**
     * CheckedTextView does not flip its own state on click, so each handler toggles it by hand
     * before refreshing the send button.
     */
    @OnClick(R.id.btnFindTrainer)
    void onBtnFindTrainerClick() {
        btnFindTrainer.setChecked(!btnFindTrainer.isChecked());
        updateSendButton();
    }

    @OnClick(R.id.btnFindNutritionist)
    void onBtnFindNutritionistClick() {
        btnFindNutritionist.setChecked(!btnFindNutritionist.isChecked());
        updateSendButton();
    }

    /**
     * Unlike the 'find' toggles, the 'be' toggles also update the email input's visibility.
     */
    @OnClick(R.id.btnBeTrainer)
    void onBtnBeTrainerClick() {
        btnBeTrainer.setChecked(!btnBeTrainer.isChecked());
        updateNameVisibility();
        updateSendButton();
    }

    @OnClick(R.id.btnBeNutritionist)
    void onBtnBeNutritionistClick() {
        btnBeNutritionist.setChecked(!btnBeNutritionist.isChecked());
        updateNameVisibility();
        updateSendButton();
    }

    @OnClick(R.id.fabSend)
    void onFabSendClick() {
        // Clears any earlier error before the email is checked again.
        tilName.setErrorEnabled(false);

        String email = "";
        // getText may return null, so an empty string is the default. Trimming makes an entry of
        // only spaces count as empty.
        if (tietEmail.getText() != null) {
            email = tietEmail.getText().toString().trim();
        }

        // Three outcomes: an empty email records the vote only; a malformed email shows an error,
        // records nothing and leaves the survey open; a valid email may subscribe and then records
        // the vote.
        if (email.isEmpty()) {
            submitVote();
        } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            tilName.setErrorEnabled(true);
            tilName.setError(getString(R.string.fragment_trainer_email_error));
        } else {
            // A subscription is saved only for the 'be' choices. With only 'find' toggles checked,
            // a valid email is accepted but not used further.
            if (btnBeTrainer.isChecked() || btnBeNutritionist.isChecked()) {
                new SubscribeTrainer(
                        email,
                        btnBeTrainer.isChecked(),
                        btnBeNutritionist.isChecked()
                ).saveAsync();
            }

            submitVote();
        }
    }
}
