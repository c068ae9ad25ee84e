package com.bridetec.bridetec.exercise;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bridetec.lite.R;
import app.common2.FontLoader;

import java.util.Locale;

// Этот класс предназначен для создания юнита и его редактирования

public class CreateUnit extends Activity {
    /**
     * The listener gets this activity at field setup, before onCreate runs, so it may only use
     * views once they exist.
     */
    private View.OnClickListener clickListener = new CreateUnitClickListener(this);
    int editUnitId;             // если нажата кнопка добавления, то здесь будет -1, если не -1, то тут ID изменяемого юнита
    int emptyUnitRowId;         // ИД пустой строки, переданный в интенте
    private Typeface regularTypeface;
    private Typeface boldTypeface;

    private String unitLongName;
    private String unitShortName;

    // Возвращает 1, если в настройках установлен русский язык (или язык системы русский), иначе 0
    static int isRussianLanguage(CreateUnit unit) {
        // A stored defaultAppLang of -1 (or no value) follows the system language, 1 forces
        // Russian, and any other stored value gives 0.
        SharedPreferences preferences = unit.getSharedPreferences("preferences", MODE_PRIVATE);
        switch (preferences.getInt("defaultAppLang", -1)) {
            case -1:                        // язык системы
                // The language name is shown in the default locale and lowercased, so it matches
                // only when that locale is Russian and names itself in Russian.
                if (Locale.getDefault().getDisplayLanguage().toLowerCase().compareTo("русский") == 0) return 1;
                break;

            case 1:                            // русский
                return 1;
        }
        return 0;
    }

    // При создании активити
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercisetwo_createunit);
        // This stretches the dialog-styled window to full screen width and lets its height follow
        // the content.
        getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);         // растягиваем окно по ширине

        // шрифт
        regularTypeface = FontLoader.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        boldTypeface = FontLoader.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

        // запрет отмены диалогового окна при нажатии на пустую область
        try {
            // setFinishOnTouchOutside exists only from API 11, so older devices skip it, and any
            // exception it throws is ignored so the screen still opens.
            if (Build.VERSION.SDK_INT >= 11) setFinishOnTouchOutside(false);
        } catch (Exception e) {
        }

        // Записываем в настройки, что эта активити была запущена и ее счёт
        SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
        // The default is -1, so the first launch stores 0 and the stored value is always the
        // number of launches minus one.
        int counter = preferences.getInt("startsActivitiesCounter[CreateUnit]", -1);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("startsActivitiesCounter[CreateUnit]", counter + 1);
        // commit() writes synchronously on the UI thread, so the counter is saved before the rest
        // of the screen is set up.
        editor.commit();

        // Получаем данные из интента
        editUnitId = getIntent().getIntExtra("editUnitID", -1);
        // If the extra is absent, this becomes -1, the same value used when no row was passed.
        emptyUnitRowId = getIntent().getIntExtra("emptyUnitRowID", -1);
        unitLongName = "" + getIntent().getStringExtra("editUnitLongName");
        unitShortName = "" + getIntent().getStringExtra("editUnitShortName");

        // Проверяем на редактирование или обавление, в соответсвии уставнавливаем заголовок и текст в полях ввода
        if (editUnitId != -1) {
            ((TextView) findViewById(R.id.activity_exercisetwo_createunit_title)).setText(R.string.activity_exercisetwo_createunit_title_edit);
            ((EditText) findViewById(R.id.activity_exercisetwo_createunit_edittext_unitLongName)).setText(unitLongName);
            ((EditText) findViewById(R.id.activity_exercisetwo_createunit_edittext_unitShortName)).setText(unitShortName);
        }

        // Устанавливаем нужные слушатели
        ((Button) findViewById(R.id.activity_exercisetwo_createunit_button_no)).setOnClickListener(clickListener);
        ((Button) findViewById(R.id.activity_exercisetwo_createunit_button_yes)).setOnClickListener(clickListener);

        // Установка шрифтов
        ((TextView) findViewById(R.id.activity_exercisetwo_createunit_title)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_exercisetwo_createunit_textview_unitLongName)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_exercisetwo_createunit_textview_unitShortName)).setTypeface(regularTypeface);

        ((EditText) findViewById(R.id.activity_exercisetwo_createunit_edittext_unitLongName)).setTypeface(boldTypeface);
        ((EditText) findViewById(R.id.activity_exercisetwo_createunit_edittext_unitShortName)).setTypeface(boldTypeface);

        ((Button) findViewById(R.id.activity_exercisetwo_createunit_button_no)).setTypeface(regularTypeface);
        ((Button) findViewById(R.id.activity_exercisetwo_createunit_button_yes)).setTypeface(regularTypeface);
    }

    // При паузе активити
    @Override
    protected void onPause() {
        super.onPause();
        // This fade animation is applied as the screen loses focus, so it covers both leaving and
        // opening another activity.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);           // анимация перехода между активити
    }
}
