/*
 * Settings screen: onCreate reads the screen-sleep and timer-vibration flags, the language code,
 * the font code and the stored user rating from the "preferences" file, then shows checkbox
 * images, description labels and the visibility of the general group to match. Row and
 * social-button clicks go to two separate listener objects that are built with this activity.
 * Language and font choices come back from child activities through onActivityResult with request
 * codes 0 and 1. Each one is saved to the same file and sets settingsChanged, and onBackPressed
 * reads that flag to decide whether to start MainActivity again.
 */
package com.bridetec.bridetec.main;

import app.common2.FontLoader;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetec.lite.R;

import java.util.Locale;

public class PreferencsesActivity extends Activity {

    /**
     * Mirrors the stored "trainingActivityTurnOfAutoSleepMode" flag; set in onCreate and left
     * package-visible so other classes in this package can reach it.
     */
    boolean turnOfScreenEnabled;
    /**
     * Mirrors the stored "trainingActivityVibroTimer" flag; it is set the same way as the field
     * above.
     */
    boolean timerVibroEnabled;
    /**
     * Stored language code: -1 means the system default, 0 English, 1 Russian; any other value
     * leaves the label as the layout set it.
     */
    int languageNumber;
    /**
     * Stored font code from 0 to 3, which picks one of four label strings; 0 is also the default
     * when nothing is stored.
     */
    int fontNumber;

    private Typeface typeface;
    /**
     * Starts false on each new instance, so only results received during this instance of the
     * screen can trigger the MainActivity restart.
     */
    private boolean settingsChanged/*говорит, изменились ли шрифт или язык приложения*/ = false;
    ImageView turnOfScreenStatusView;
    /**
     * Both status images are set once in onCreate from the stored flags; this class changes them
     * nowhere else.
     */
    ImageView timerVibroStatusView;

    private View.OnClickListener socialClickListener = new PreferencesSocialClickListener(this);
    private View.OnClickListener settingsClickListener = new PreferencesSettingsClickListener(this);

    //анимация уплывания в прозрачность
    @Override protected void onPause() {
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out );
        super.onPause();
    }

    //колбек полученных данных от внутренних активити ...
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

       //если активити завершилась успешно...
       if (resultCode == Activity.RESULT_OK) {
            // Request code 0 carries a language choice and 1 carries a font choice; any other
            // code, or a result that is not OK, changes nothing.
            switch (requestCode) {
                case 0:

                    //локализация пользовательского приложения...
                    languageNumber = data.getIntExtra("outputLNumber", -1);
                    // Starts from the language of the current resource configuration, so a code
                    // outside -1..1 keeps that language.
                    String s = getResources().getConfiguration().locale.getLanguage();

                    switch (languageNumber) {
                        case -1:
                            // Reads the configuration language again. Locale.setDefault below
                            // changes only the JVM default, not this configuration, so this is
                            // still the system value.
                            s = getResources().getConfiguration().locale.getLanguage();
                            ((TextView) this.findViewById(R.id.preferences_activity_textview_category_localization_description_lang)).setText(this.getString(R.string.preferences_activity_textview_category_localization_description_default));
                            break;
                        case 0:
                            ((TextView) this.findViewById(R.id.preferences_activity_textview_category_localization_description_lang)).setText(this.getString(R.string.preferences_activity_textview_category_localization_description_eng));
                            // Only the language part is set, so the Locale built below has no
                            // country. For example, code 0 gives new Locale("en").
                            s = "en";
                            break;

                        case 1:
                            ((TextView) this.findViewById(R.id.preferences_activity_textview_category_localization_description_lang)).setText(this.getString(R.string.preferences_activity_textview_category_localization_description_ru));
                            s = "ru";
                            break;
                    }

                    //запись языка приложения в SharedPreferences...
                    SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // The raw code is stored, including -1, which onCreate later reads as
                    // "default".
                    editor.putInt("defaultAppLang", languageNumber);
                    editor.commit();

                    //смена локализации
                    settingsChanged = true;
                    Locale locale2 = new Locale(s);
                    // Changes the default for Locale-dependent Java calls in this process; the
                    // views already drawn on this screen are not re-inflated here.
                    Locale.setDefault(locale2);

                    break;
                case 1:
                    //загрузка пользовательского шрифта
                    fontNumber = data.getIntExtra("outputFontNumber", 0);

                    switch (fontNumber) {
                        case 0:
                            ((TextView) this.findViewById(R.id.preferences_activity_textview_category_font_description_font)).setText(this.getString(R.string.global_dialog_font_textview_font_default));
                            break;
                        case 1:
                            ((TextView) this.findViewById(R.id.preferences_activity_textview_category_font_description_font)).setText(this.getString(R.string.global_dialog_font_textview_font_serif));
                            break;
                        case 2:
                            ((TextView) this.findViewById(R.id.preferences_activity_textview_category_font_description_font)).setText(this.getString(R.string.global_dialog_font_textview_font_sans_serif));
                            break;
                        case 3:
                            ((TextView) this.findViewById(R.id.preferences_activity_textview_category_font_description_font)).setText(this.getString(R.string.global_dialog_font_textview_font_monospace));
                            break;
                    }

                    //обновление шрифта в SharedPreferences...
                    preferences = getSharedPreferences("preferences", MODE_PRIVATE);
                    editor = preferences.edit();
                    // Saved under "appFontNumber", the same key that onCreate reads to fill the
                    // font label.
                    editor.putInt("appFontNumber", fontNumber);
                    editor.commit();

                    //смена шрифта
                    settingsChanged = true;
                    // Runs after the new font code has been committed, so the reset happens when
                    // the stored value is already the new one.
                    FontLoader.reset();
            }
        }
    }

    //при выходе перезапускаем главную активити, если настройки изменились
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen first; the start below is still sent from the
        // application context.
        super.onBackPressed();
        if (settingsChanged){
            // CLEAR_TOP removes any activities that sit above an existing MainActivity in the
            // task, so the user lands on the menu and not on an older stacked screen.
            startActivity(new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //разметка preferences_activity.xml
        setContentView(R.layout.preferences_activity);

        //подгрузка шрифта
        typeface = FontLoader.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");

        //листенер для кликов по пунктам настроек
        ((LinearLayout) this.findViewById(R.id.preferences_activity_linearlayout_turnOfScreen)).setOnClickListener(settingsClickListener);
        ((LinearLayout) this.findViewById(R.id.preferences_activity_linearlayout_timerVibro)).setOnClickListener(settingsClickListener);
        ((LinearLayout) this.findViewById(R.id.preferences_activity_linearlayout_rateUs)).setOnClickListener(settingsClickListener);
        ((LinearLayout) this.findViewById(R.id.preferences_activity_linearlayout_localization)).setOnClickListener(settingsClickListener);
        ((LinearLayout) this.findViewById(R.id.preferences_activity_linearlayout_font)).setOnClickListener(settingsClickListener);

        //получаем элементы-чекбоксы отключения сна и вибрации таймера...
        turnOfScreenStatusView = (ImageView) this.findViewById(R.id.preferences_activity_imageview_turnOfScreen_status);
        timerVibroStatusView = (ImageView) this.findViewById(R.id.preferences_activity_imageview_timerVibro_status);

        //получаем переменные отключения сна и вибрации таймера
        turnOfScreenEnabled = getSharedPreferences("preferences",MODE_PRIVATE).getBoolean("trainingActivityTurnOfAutoSleepMode",true);
        timerVibroEnabled = getSharedPreferences("preferences",MODE_PRIVATE).getBoolean("trainingActivityVibroTimer",true);

        //исходя из переменных показываем соответствующие изображения
        if (turnOfScreenEnabled==true) {
            // Each image is chosen only from the boolean just read; the click listener, not this
            // method, handles toggling.
            turnOfScreenStatusView.setImageResource(R.drawable.graphic_global_bg_chekbox_cheked);
        }
        else{
            turnOfScreenStatusView.setImageResource(R.drawable.graphic_global_bg_chekbox_uncheked);
        }
        if (timerVibroEnabled==true) {
            timerVibroStatusView.setImageResource(R.drawable.graphic_global_bg_chekbox_cheked);
        }
        else{
            timerVibroStatusView.setImageResource(R.drawable.graphic_global_bg_chekbox_uncheked);
        }

        //листенер для социальных кнопок
        ((ImageButton) this.findViewById(R.id.preferences_activity_group_social_facebook)).setOnClickListener(socialClickListener);
        ((ImageButton) this.findViewById(R.id.preferences_activity_group_social_vkontakte)).setOnClickListener(socialClickListener);

        //показываем общую группу, только если пользователь поставил оценку ниже 5
        float userRating = getSharedPreferences("preferences",MODE_PRIVATE).getFloat("PREFERENCES_APPLICATION_RATING_USER_RATING",-1.0f);
        // -1 is the default for a rating never stored. Example: a stored 4.5 shows the group; 5.0
        // or no stored rating hides it.
        if (userRating<5.0f && userRating!=-1.0f){
            ((LinearLayout) this.findViewById(R.id.preferences_activity_linearlayout_generalGroup)).setVisibility(View.VISIBLE);
        }
        else{
            ((LinearLayout) this.findViewById(R.id.preferences_activity_linearlayout_generalGroup)).setVisibility(View.GONE);
        }

        //получаем заданый пользователем язык приложения из SharedPreferences
        languageNumber = getSharedPreferences("preferences",MODE_PRIVATE).getInt("defaultAppLang", -1);

        //обновляем информационное поле пользовательской локализации приложения соответственно полученого языка запуска приложения...
        switch (languageNumber) {
            // There is no default case, so an unknown code leaves the label text from the layout.
            case -1:
                ((TextView) this.findViewById(R.id.preferences_activity_textview_category_localization_description_lang)).setText(this.getString(R.string.preferences_activity_textview_category_localization_description_default));
                break;
            case 0:
                ((TextView) this.findViewById(R.id.preferences_activity_textview_category_localization_description_lang)).setText(this.getString(R.string.preferences_activity_textview_category_localization_description_eng));
                break;
            case 1:
                ((TextView) this.findViewById(R.id.preferences_activity_textview_category_localization_description_lang)).setText(this.getString(R.string.preferences_activity_textview_category_localization_description_ru));
                break;
        }

        //получаем заданый пользователем шрифт приложения из SharedPreferences
        fontNumber = getSharedPreferences("preferences",MODE_PRIVATE).getInt("appFontNumber", 0);

        //обновляем информационное поле пользовательского шрифта приложения соответственно полученого шрифта запуска приложения...
        switch (fontNumber) {
            case 0:
                ((TextView) this.findViewById(R.id.preferences_activity_textview_category_font_description_font)).setText(this.getString(R.string.global_dialog_font_textview_font_default));
                break;
            case 1:
                ((TextView) this.findViewById(R.id.preferences_activity_textview_category_font_description_font)).setText(this.getString(R.string.global_dialog_font_textview_font_serif));
                break;
            case 2:
                ((TextView) this.findViewById(R.id.preferences_activity_textview_category_font_description_font)).setText(this.getString(R.string.global_dialog_font_textview_font_sans_serif));
                break;
            case 3:
                ((TextView) this.findViewById(R.id.preferences_activity_textview_category_font_description_font)).setText(this.getString(R.string.global_dialog_font_textview_font_monospace));
                break;
        }


        //изменение шрифтов
        ((TextView) this.findViewById(R.id.preferences_activity_title)).setTypeface(typeface);
        ((TextView) this.findViewById(R.id.preferences_activity_textview_group_trainingActivity)).setTypeface(typeface);
        ((TextView) this.findViewById(R.id.preferences_activity_textview_group_general)).setTypeface(typeface);
        ((TextView) this.findViewById(R.id.preferences_activity_textview_group_social)).setTypeface(typeface);
        ((TextView) this.findViewById(R.id.preferences_activity_textview_turnOfScreen_title)).setTypeface(typeface);
        ((TextView) this.findViewById(R.id.preferences_activity_textview_turnOfScreen_description)).setTypeface(typeface);
        ((TextView) this.findViewById(R.id.preferences_activity_textview_timerVibro_title)).setTypeface(typeface);
        ((TextView) this.findViewById(R.id.preferences_activity_textview_timerVibro_description)).setTypeface(typeface);
        ((TextView) this.findViewById(R.id.preferences_activity_textview_rateUs_title)).setTypeface(typeface);
        ((TextView) this.findViewById(R.id.preferences_activity_textview_rateUs_description)).setTypeface(typeface);
        ((TextView) this.findViewById(R.id.preferences_activity_textview_category_localization_description)).setTypeface(typeface);
        ((TextView) this.findViewById(R.id.preferences_activity_textview_category_localization_description_lang)).setTypeface(typeface);
        ((TextView) this.findViewById(R.id.preferences_activity_textview_category_font_description)).setTypeface(typeface);
        ((TextView) this.findViewById(R.id.preferences_activity_textview_category_font_description_font)).setTypeface(typeface);
    }
}
