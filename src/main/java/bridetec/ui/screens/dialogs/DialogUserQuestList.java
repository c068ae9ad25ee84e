/*
 * Asks whether the user likes the app in two stages and logs each answer as a custom event under
 * "QUEST_FOR_USER_AFTER_FIRST_LAUNCH". Like logs LIKE and closes at once. The first Not-like press
 * logs DISLIKE and turns the layout into a detail form, with that same button relabelled as Send.
 * The three category views then act as toggles whose state lives in the disliked flags, and a
 * second press sends one event per selected category plus the typed message. Back logs its own
 * event in either stage.
 */
package bridetec.ui.screens.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.common2.AppUtils;
import app.common2.FontLoader;

import com.bridetec.lite.R;

import bridetec.ui.Xbb;

public class DialogUserQuestList extends Activity {
    /**
     * Stays false until the first Not-like press. It decides whether that button reveals the form
     * or sends it.
     */
    private boolean dislikeShown = false;
    /**
     * Each of these flags mirrors the highlighted background of its category view and is read only
     * when the form is sent.
     */
    private boolean designDisliked = false;
    private boolean limitsDisliked = false;
    private boolean functionalityDisliked = false;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.global_dialog_user_quest_list_button_notLike:
                    onNotLikeClicked();
                    break;
                case R.id.global_dialog_user_quest_list_button_like:
                    onLikeClicked();
                    break;
                case R.id.global_dialog_user_quest_list_textView_design:
                    toggleDesign();
                    break;
                case R.id.global_dialog_user_quest_list_textView_limits:
                    toggleLimits();
                    break;
                case R.id.global_dialog_user_quest_list_textView_functionality:
                    toggleFunctionality();
                    break;
            }
        }

    };

    private void initViews() {
        setContentView(R.layout.global_dialog_user_quest_list);
        try {
            setFinishOnTouchOutside(false);
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
        }
        findViewById(R.id.global_dialog_user_quest_list_button_like).setOnClickListener(clickListener);
        findViewById(R.id.global_dialog_user_quest_list_button_notLike).setOnClickListener(clickListener);
        findViewById(R.id.global_dialog_user_quest_list_textView_design).setOnClickListener(clickListener);
        findViewById(R.id.global_dialog_user_quest_list_textView_limits).setOnClickListener(clickListener);
        findViewById(R.id.global_dialog_user_quest_list_textView_functionality).setOnClickListener(clickListener);

        applyFonts();
    }

    /**
     * Flips the flag and swaps the background between the plain and selected grey selectors, so
     * the view shows the current choice. The limits and functionality toggles work the same way.
     */
    private void toggleDesign() {
        if (designDisliked) {
            designDisliked = false;
            findViewById(R.id.global_dialog_user_quest_list_textView_design).setBackgroundResource(R.drawable.global_selector_btn_grey_v2);
        } else {
            designDisliked = true;
            findViewById(R.id.global_dialog_user_quest_list_textView_design).setBackgroundResource(R.drawable.global_selector_btn_grey_selected_v2);
        }
    }

    private void onNotLikeClicked() {
        if (dislikeShown) {
            // The message is not trimmed, so text made only of spaces counts as a message.
            String userMessage = ((EditText) findViewById(R.id.global_dialog_user_quest_list_editText_same)).getText().toString();
            // Sending needs at least one category or some text. Otherwise a toast asks for a
            // choice and the form stays open.
            if (!designDisliked && !limitsDisliked && !functionalityDisliked && userMessage.length() <= 0) {
                Toast.makeText(getApplicationContext(), R.string.dialogUserQuestList_notSelect_toast, Toast.LENGTH_LONG).show();
            } else {
                // Each selected category and the message are logged as separate events, and the
                // message is appended raw after "USER_MSG_". For example, design selected plus
                // "slow" logs USER_DONT_LIKE_DESIGN and USER_MSG_slow.
                if (designDisliked) {
                    Xbb.getInstance().logCustomEvent("QUEST_FOR_USER_AFTER_FIRST_LAUNCH", "USER_DONT_LIKE_DESIGN");
                }
                if (limitsDisliked) {
                    Xbb.getInstance().logCustomEvent("QUEST_FOR_USER_AFTER_FIRST_LAUNCH", "USER_DONT_LIKE_LIMITS");
                }
                if (functionalityDisliked) {
                    Xbb.getInstance().logCustomEvent("QUEST_FOR_USER_AFTER_FIRST_LAUNCH", "USER_DONT_LIKE_FUNCTIONALITY");
                }
                if (userMessage.length() > 0) {
                    Xbb.getInstance().logCustomEvent("QUEST_FOR_USER_AFTER_FIRST_LAUNCH", "USER_MSG_" + userMessage);
                }
                Toast.makeText(getApplicationContext(), R.string.global_thanks, Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            // This is the first stage. The flag is set so the next press takes the send branch.
            // Like is hidden, this button is relabelled, the first description is replaced by the
            // second, and the form container becomes visible.
            dislikeShown = true;
            Xbb.getInstance().logCustomEvent("QUEST_FOR_USER_AFTER_FIRST_LAUNCH", "DISLIKE");
            findViewById(R.id.global_dialog_user_quest_list_button_like).setVisibility(View.GONE);
            ((Button) findViewById(R.id.global_dialog_user_quest_list_button_notLike)).setText(R.string.global_send);
            findViewById(R.id.global_dialog_user_quest_list_textView_description).setVisibility(View.GONE);
            findViewById(R.id.global_dialog_user_quest_list_textView_descriptionv2).setVisibility(View.VISIBLE);
            findViewById(R.id.global_dialog_user_quest_list_linearLayout_container).setVisibility(View.VISIBLE);
        }
    }

    private void toggleFunctionality() {
        if (functionalityDisliked) {
            functionalityDisliked = false;
            findViewById(R.id.global_dialog_user_quest_list_textView_functionality).setBackgroundResource(R.drawable.global_selector_btn_grey_v2);
        } else {
            functionalityDisliked = true;
            findViewById(R.id.global_dialog_user_quest_list_textView_functionality).setBackgroundResource(R.drawable.global_selector_btn_grey_selected_v2);
        }
    }


    /**
     * Logs the event, thanks the user and closes without setting any result.
     */
    private void onLikeClicked() {
        Xbb.getInstance().logCustomEvent("QUEST_FOR_USER_AFTER_FIRST_LAUNCH", "LIKE");
        Toast.makeText(getApplicationContext(), R.string.global_thanks, Toast.LENGTH_LONG).show();
        finish();
    }

    private void toggleLimits() {
        if (limitsDisliked) {
            limitsDisliked = false;
            findViewById(R.id.global_dialog_user_quest_list_textView_limits).setBackgroundResource(R.drawable.global_selector_btn_grey_v2);
        } else {
            limitsDisliked = true;
            findViewById(R.id.global_dialog_user_quest_list_textView_limits).setBackgroundResource(R.drawable.global_selector_btn_grey_selected_v2);
        }
    }

    /**
     * The second description, the categories and the input get Roboto Regular; the first
     * description and both buttons get Roboto Medium. Each size is re-applied in pixels at its
     * current value.
     */
    private void applyFonts() {
        AppUtils.getFontScale(getApplicationContext());
        // med size
        int[] medID = {R.id.global_dialog_user_quest_list_textView_descriptionv2,
                R.id.global_dialog_user_quest_list_textView_design, R.id.global_dialog_user_quest_list_textView_limits,
                R.id.global_dialog_user_quest_list_textView_descriptionv2, R.id.global_dialog_user_quest_list_textView_functionality,
                R.id.global_dialog_user_quest_list_editText_same};
        int size = medID.length;
        for (int i = 0; i < size; i++) {
            TextView tv = (TextView) findViewById(medID[i]);
            tv.setTypeface(FontLoader.loadFont(this, "Roboto-Regular.ttf"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1.0F);
        }

        // Button med size
        medID = new int[]{R.id.global_dialog_user_quest_list_textView_description, R.id.global_dialog_user_quest_list_button_notLike,
                R.id.global_dialog_user_quest_list_button_like};
        size = medID.length;
        for (int i = 0; i < size; i++) {
            TextView tv = (TextView) findViewById(medID[i]);
            tv.setTypeface(FontLoader.loadFont(this, "Roboto-Medium.ttf"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1.0F);
        }
    }

    /**
     * The event is logged in either stage, then the default back handling closes the activity.
     */
    @Override
    public void onBackPressed() {
        Xbb.getInstance().logCustomEvent("QUEST_FOR_USER_AFTER_FIRST_LAUNCH", "ON_BACK_PRESSED");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
