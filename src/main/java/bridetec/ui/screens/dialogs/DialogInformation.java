/*
 * Shows a modal information dialog that takes its title and body from the launching intent's
 * "title" and "info" extras. Its single confirm button closes it with a fade transition. onCreate
 * inflates the layout, fills the views, wires the button listener and only then calls
 * applyTypefaces, which needs setContentView to have run because it looks views up by id.
 */
package bridetec.ui.screens.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.common2.AppUtils;
import app.common2.FontLoader;

import com.bridetec.lite.R;

import app.storage2.AppTypefaces;

import bridetec.ui.Xbb;

//общее окно информации
public class DialogInformation extends Activity {

    //Внешний вид
    private Typeface regularTypeface, boldTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.global_dialog_information);

        //Не закрывать окно при касании снаружи
        try {
            // Wrapped in try so that a failure here goes to the error handler instead of aborting
            // onCreate. The rest of the setup still runs.
            setFinishOnTouchOutside(false);
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
        }

        //Загружаем шрифты
        regularTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        boldTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

        //Получим intent с параметрами и его значения
        Intent intentParent = getIntent();
        if (intentParent.hasExtra("title")) {//Если есть заголовок, то запишем его, иначе сделаем View невидимым, но с принятием размеров

            TextView textView_title = (TextView) findViewById(R.id.global_dialog_information_textview_title);
            textView_title.setText(intentParent.getStringExtra("title"));

        } else {

            findViewById(R.id.global_dialog_information_textview_title).setVisibility(View.INVISIBLE);

        }
        TextView textView = (TextView) findViewById(R.id.global_dialog_information_textview_information);
        // getStringExtra returns null when "info" is absent, and TextView.setText(null) then shows
        // empty text instead of failing.
        textView.setText(intentParent.getStringExtra("info"));

        //Кнопка подтверждения закрывает окно
        findViewById(R.id.global_dialog_information_button_yes).setOnClickListener(finishClickListener);

        // Runs after every view is bound. The title still gets the medium face even when it was
        // hidden above.
        applyTypefaces();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    //Кнопка подтверждения
    View.OnClickListener finishClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            finish();
            // Called right after finish so that the closing uses the alpha fade animations instead
            // of the default activity transition.
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    };

    private void applyTypefaces() {

        AppUtils.getFontScale(getApplicationContext());
        ((TextView) findViewById(R.id.global_dialog_information_textview_title)).setTypeface(FontLoader.load(this, "Roboto-Medium.ttf"));
        ((TextView) findViewById(R.id.global_dialog_information_textview_information)).setTypeface(FontLoader.load(this, "Roboto-Regular.ttf"));
        ((Button) findViewById(R.id.global_dialog_information_button_yes)).setTypeface(FontLoader.load(this, "Roboto-Medium.ttf"));
    }

}
