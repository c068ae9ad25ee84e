/*
 * Collects free-text feedback about what the user dislikes. Yes trims the input. If anything
 * remains, it goes to FeedbackSender for saving, to the app log and to an APP_RATING event, and
 * the dialog thanks the user and closes. Empty input only shows a toast. No logs an APP_RATING
 * event carrying the stored "startsActivitiesCounter[MainActivity]" value and closes. Neither path
 * sets a result.
 */
package bridetec.ui.screens.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import app.common2.AppLog;
import app.common2.AppPreferences;
import app.common2.AppUtils;
import app.common2.FontLoader;

import com.bridetec.lite.R;

import app.storage2.AppTypefaces;

import feedback.FeedbackSender;

import bridetec.ui.Xbb;

public class DialogWhatTheUserDontLike extends Activity {

    private AppCompatEditText messageInput;

    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(final View v) {
            switch(v.getId()){
                case R.id.global_dialog_what_the_user_dont_like_button_no:
                    Xbb.getInstance().logCustomEvent("APP_RATING","User don't have to write. main: "+ AppPreferences.getInt2(getApplicationContext(),"startsActivitiesCounter[MainActivity]"));
                    finish();
                    break;
                case R.id.global_dialog_what_the_user_dont_like_button_yes:
                    // Trimming means input of only whitespace is treated as empty and keeps the
                    // dialog open.
                    String userMessage = messageInput.getText().toString().trim();
                    if(userMessage.length() > 0){
                        AppLog.info("User msg: "+userMessage);
                        FeedbackSender fs = new FeedbackSender(userMessage, "rateDialog");
                        // The dialog closes right after saveAsync returns; the outcome of the save
                        // is not checked here.
                        fs.saveAsync();
                        Xbb.getInstance().logCustomEvent("APP_RATING","User msg: "+userMessage);

                        Toast.makeText(DialogWhatTheUserDontLike.this, R.string.global_thanks, Toast.LENGTH_LONG).show();

                        finish();
                    }else {
                        Toast.makeText(DialogWhatTheUserDontLike.this, R.string.DialogWhatTheUserDontLike_toast_writeText, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    /**
     * The input gets Roboto Regular, and the title and both buttons get Roboto Medium. Each size
     * is re-applied in pixels at its current value.
     */
    private void applyFonts(){
        AppTypefaces.getTypeface(getApplicationContext(),"pt_sans_narrow_regular.ttf");
        AppTypefaces.getTypeface(getApplicationContext(),"pt_sans_narrow_bold.ttf");

        int[] boldID = {R.id.global_dialog_what_the_user_dont_like_edittext};
        int[] medID = {R.id.global_dialog_what_the_user_dont_like_title, R.id.global_dialog_what_the_user_dont_like_button_yes, R.id.global_dialog_what_the_user_dont_like_button_no};

        AppUtils.getFontScale(getApplicationContext());

        TextView tv;

        tv = (TextView)findViewById(boldID[0]);
        tv.setTypeface(FontLoader.loadFont(this,"Roboto-Regular.ttf"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1.0F);

        // med size
        int size = medID.length;
        for (int i = 0; i < size; i++) {
            tv = (TextView)findViewById(medID[i]);
            tv.setTypeface(FontLoader.loadFont(this,"Roboto-Medium.ttf"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * 1.0F);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_dialog_what_the_user_dont_like);
        try {
            // Keeps outside touches from closing the dialog. If the call throws, the error is
            // reported and setup continues.
            setFinishOnTouchOutside(false);
        }catch (Exception e){
            Xbb.getInstance().onError(e);
        }

        messageInput = (AppCompatEditText) findViewById(R.id.global_dialog_what_the_user_dont_like_edittext);

        findViewById(R.id.global_dialog_what_the_user_dont_like_button_no).setOnClickListener(clickListener);
        findViewById(R.id.global_dialog_what_the_user_dont_like_button_yes).setOnClickListener(clickListener);

        // Shows the soft keyboard together with the dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        applyFonts();
    }
}
