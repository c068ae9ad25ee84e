/*
 * Shows a dialog-style screen asking whether to send the log. The yes button mails the log, and
 * either button then ends the whole process. Touching outside only closes the screen, without
 * sending or exiting.
 */
package bridetec.ui.screens.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bridetec.lite.R;

import bridetec.util.DebugLog;
import bridetec.util.FontProvider;
import bridetec.util.LogMailer;

public class DialogSendLog extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_dialog_sendlog);
        setFinishOnTouchOutside(true);

        // Both buttons share one listener, and onClick tells them apart by view id.
        findViewById(R.id.global_dialog_sendlog_button_no).setOnClickListener(this);
        findViewById(R.id.global_dialog_sendlog_button_yes).setOnClickListener(this);

        applyTypefaces();

        DebugLog.log("DialogSendLog called");
    }


    private void applyTypefaces() {
        // The title and yes button get the medium face, and the message and no button get the
        // regular one. Each id must resolve to a TextView, which includes Buttons, or the cast
        // below fails.
        final int[] MEDIUM = new int[]{
                R.id.global_dialog_sendlog_textview_title,
                R.id.global_dialog_sendlog_button_yes,

        };
        final int[] REGULAR = new int[]{
                R.id.global_dialog_sendlog_textview_message,
                R.id.global_dialog_sendlog_button_no,
        };
        TextView textView;
        for (int i : REGULAR) {
            textView = (TextView) findViewById(i);
            textView.setTypeface(FontProvider.getTypeface(this, "Roboto-Regular.ttf"));
        }
        for (int i : MEDIUM) {
            textView = (TextView) findViewById(i);
            textView.setTypeface(FontProvider.getTypeface(this, "Roboto-Medium.ttf"));
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.global_dialog_sendlog_button_yes) {
            LogMailer.sendLog(getApplicationContext());
        }

        // Runs for either button and ends the process with status 1, rather than just finishing
        // the activity.
        System.exit(1);
    }


}
