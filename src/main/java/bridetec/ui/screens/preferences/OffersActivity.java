/*
 * Lets the user type a suggestion and send it. onCreate builds the screen, and the send button
 * calls sendMessage, which hands the trimmed text to FeedbackSender and closes the screen.
 */
package bridetec.ui.screens.preferences;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.bridetec.lite.R;

import app.base.BaseActivity;
import app.common2.EventUtil;
import feedback.FeedbackSender;
import bridetec.ui.Xbb;

// Экран отправки предложений от пользователей
public class OffersActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatEditText messageInput;

    /**
     * Must run before any click, since it sets messageInput, which sendMessage reads.
     */
    private void setupViews() {
        setContentView(R.layout.activity_offers);

        setupToolbar(getString(R.string.activity_offers_title));

        toggleKeyboard();

        findViewById(R.id.tvSend).setOnClickListener(this);

        messageInput = findViewById(R.id.teitMessage);

        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.OFFERS_OPEN_SCREEN);
    }

    private void sendMessage() {
        // Input made only of whitespace is empty after trim, so it gets the no-text toast and the
        // screen stays open.
        if (messageInput.getText().toString().trim().length() > 0) {
            String messageText = messageInput.getText().toString().trim();
            // The toast and finish follow right after saveAsync is called.
            new FeedbackSender(messageText, "offersActivity").saveAsync();
            Toast.makeText(this, R.string.activity_offers_send, Toast.LENGTH_LONG).show();
            finish();
        } else {
            Toast.makeText(this, R.string.activity_offers_noMessageText, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Every registered click sends the message; only tvSend is registered.
        sendMessage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }
}
