/*
 * Lets the user choose a language (default, Russian or English) and returns the choice to the
 * caller as an integer result. All three option views share one click listener, which maps the
 * clicked view id to a code, puts it in the "outputLNumber" extra, sets RESULT_OK and finishes. To
 * read the extra, the caller has to start this activity for a result. onCreate wires the listeners
 * before applyTypefaces sets fonts on the title and the three options.
 */
package bridetec.ui.screens.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.common2.AppUtils;
import app.common2.FontLoader;

import com.bridetec.lite.R;

import app.storage2.AppTypefaces;

import bridetec.ui.Xbb;

//окно выбора языка, возвращает номер выбранного языка
public class DialogLanguage extends Activity {

    //Внешний вид
    private Typeface regularTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.global_dialog_language);

        //Не закрывать окно при касании снаружи
        try {
            setFinishOnTouchOutside(false);
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
        }

        //Загружаем шрифт
        regularTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");

        TextView textView_default = (TextView) findViewById(R.id.global_dialog_language_textview_default);
        TextView textView_russian = (TextView) findViewById(R.id.global_dialog_language_textview_russian);
        TextView textView_english = (TextView) findViewById(R.id.global_dialog_language_textview_english);

        textView_default.setOnClickListener(languageClickListener);
        textView_russian.setOnClickListener(languageClickListener);
        textView_english.setOnClickListener(languageClickListener);

        applyTypefaces();
    }

    //Слушатель нажатий в диалоге
    View.OnClickListener languageClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            // Starts at -1, so an id not matched by the switch returns the same code as the
            // default option.
            int outParam = -1;
            Intent myIntent = new Intent();

            // The mapping is: default gives -1, Russian gives 1 and English gives 0. For example,
            // tapping the English row returns outputLNumber = 0.
            switch (v.getId()) {

                case R.id.global_dialog_language_textview_default:
                    outParam = -1;
                    break;
                case R.id.global_dialog_language_textview_russian:
                    outParam = 1;
                    break;
                case R.id.global_dialog_language_textview_english:
                    outParam = 0;
                    break;
            }

            //Записываем результат и отправляем его
            myIntent.putExtra("outputLNumber", outParam);
            // The result is set before finish so that it reaches the waiting caller. Every option
            // tap returns RESULT_OK, and only the code tells the choices apart.
            setResult(RESULT_OK, myIntent);
            finish();

        }
    };

    private void applyTypefaces() {

        AppUtils.getFontScale(getApplicationContext());

        TextView textView_title = (TextView) findViewById(R.id.global_dialog_language_textview_title);
        textView_title.setTypeface(FontLoader.load(this, "Roboto-Medium.ttf"));
        // Re-applies the current size multiplied by 1.0, so the size stays as the layout set it.
        // COMPLEX_UNIT_PX is required because getTextSize returns pixels; passing that value as sp
        // would scale the text a second time.
        textView_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView_title.getTextSize() * 1.0F);

        TextView textView_default = (TextView) findViewById(R.id.global_dialog_language_textview_default);
        textView_default.setTypeface(FontLoader.load(this, "Roboto-Regular.ttf"));
        textView_default.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView_default.getTextSize() * 1.0F);

        TextView textView_russian = (TextView) findViewById(R.id.global_dialog_language_textview_russian);
        textView_russian.setTypeface(FontLoader.load(this, "Roboto-Regular.ttf"));
        textView_russian.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView_russian.getTextSize() * 1.0F);

        TextView textView_english = (TextView) findViewById(R.id.global_dialog_language_textview_english);
        textView_english.setTypeface(FontLoader.load(this, "Roboto-Regular.ttf"));
        textView_english.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView_english.getTextSize() * 1.0F);

    }

}
