/*
 * Shows the notice that all limits of the lite edition are used up and offers two buttons. One
 * opens the subscriptions screen and the other just closes the dialog. onCreate sets the fixed
 * message text, binds both buttons to one listener that branches on view id, and then applies
 * fonts. Outside touches are ignored, so the buttons or the system back action close it.
 */
package bridetec.ui.screens.dialogs;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.common2.FontLoader;

import com.bridetec.lite.R;

import app.storage2.AppTypefaces;

import bridetec.ui.Xbb;
import bridetec.ui.screens.inAppPurchases.SubscriptionsActivity;

//общее окно предложения перейти на Pro-версию (когда все лимиты исчерпаны)
public class DialogLiteVerLimits extends FragmentActivity {

    //Внешний вид
    private Typeface regularTypeface, boldTypeface;

    //Имя пакета PRO версии
    private final String proPackageName = "com.bridetec.pro";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.global_dialog_lite_ver_notification);

        //Не закрывать окно при касании снаружи
        try {
            // If this throws, the exception goes to Xbb's error handler and setup continues. The
            // dialog still opens, but it may then close on outside touches.
            setFinishOnTouchOutside(false);
        } catch (Exception e) {

            Xbb.getInstance().onError(e);

        }

        //Загружаем шрифты
        regularTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        boldTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

        TextView textView_text = (TextView) findViewById(R.id.global_dialog_lite_ver_notification_textview_text);
        // The message is set in code and is always the all-limits text, not something passed in
        // through the intent.
        textView_text.setText(R.string.global_dialog_lite_ver_notification_textview_text_allLimit);

        Button button_activatePro = (Button) findViewById(R.id.global_dialog_lite_ver_notification_button_activatePro);
        Button button_back = (Button) findViewById(R.id.global_dialog_lite_ver_notification_button_back);

        button_activatePro.setOnClickListener(buttonClickListener);
        button_back.setOnClickListener(buttonClickListener);

        applyTypefaces();
    }

    //Слушатель нажатий в диалоге
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.global_dialog_lite_ver_notification_button_activatePro:

                  // The subscriptions screen is started before this dialog finishes, so it takes
                  // the dialog's place above the caller. This path applies no fade override,
                  // unlike the back button.
                  startActivity(new Intent(DialogLiteVerLimits.this, SubscriptionsActivity.class));
                  finish();
                    break;
                case R.id.global_dialog_lite_ver_notification_button_back:
                    finish();
                    // Swaps the default closing transition for the alpha fade. It must follow
                    // finish to take effect.
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    break;

            }

        }
    };

    /**
     * Each of the four views gets a Roboto face loaded through FontLoader: medium for the title
     * and both buttons, regular for the message.
     */
    private void applyTypefaces() {

        ((TextView) findViewById(R.id.global_dialog_lite_ver_notification_textview_title)).setTypeface(FontLoader.load(this, "Roboto-Medium.ttf"));
        ((TextView) findViewById(R.id.global_dialog_lite_ver_notification_textview_text)).setTypeface(FontLoader.load(this, "Roboto-Regular.ttf"));
        ((Button) findViewById(R.id.global_dialog_lite_ver_notification_button_activatePro)).setTypeface(FontLoader.load(this, "Roboto-Medium.ttf"));
        ((Button) findViewById(R.id.global_dialog_lite_ver_notification_button_back)).setTypeface(FontLoader.load(this, "Roboto-Medium.ttf"));
    }

}
