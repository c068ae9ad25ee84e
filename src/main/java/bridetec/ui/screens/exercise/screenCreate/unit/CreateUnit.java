/*
 * A form for creating a new measurement unit or editing an existing one, each with a long name and
 * a short name. The launching intent chooses the mode: an editUnitID other than -1 means edit,
 * which fills both fields and switches the title. On confirm, the trimmed inputs are checked, then
 * a new unit is inserted with the current language index or the existing one is updated, and the
 * screen closes. Cancel closes it without saving.
 */
package bridetec.ui.screens.exercise.screenCreate.unit;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import app.base.BaseActivity;

import app.common2.AppUtils;

import app.storage2.AppTypefaces;

import com.bridetec.lite.R;

import java.util.Locale;

import bridetec.ui.Xbb;

/**
 * Экран, предназначенный для создания и редактирования единиц измерения.
 */
public class CreateUnit extends BaseActivity {

    private AppCompatEditText longNameEdit;
    private AppCompatEditText shortNameEdit;

    private Typeface regularFont;
    private Typeface boldFont;

    /**
     * -1, the intent default, means create mode; any other value is the id that updateTrainingUnit
     * receives.
     */
    private int unitId;
    /**
     * Stays -1 when the intent has no emptyUnitRowID, and then confirm closes the screen without
     * writing anything.
     */
    private int emptyRowId;

    /**
     * Values from the intent that fill the fields in edit mode only; the click handler hides these
     * names behind its own trimmed locals.
     */
    private String longName;
    private String shortName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exercisetwo_createunit);

        //запрет закрытия окна при касании вне окна
        try {
            setFinishOnTouchOutside(false);
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
        }

        regularFont = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        boldFont = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

        //считаем кол-во запусков активити для обратной связи
        SharedPreferences settings = getSharedPreferences("preferences", 0);
        // The default of -1 makes the first launch store 0; each later launch adds one.
        int val = settings.getInt("startsActivitiesCounter[CreateUnit]", -1);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("startsActivitiesCounter[CreateUnit]", val + 1);
        editor.commit();

        unitId = getIntent().getIntExtra("editUnitID", -1);
        emptyRowId = getIntent().getIntExtra("emptyUnitRowID", -1);
        longName = "" + getIntent().getStringExtra("editUnitLongName");
        shortName = "" + getIntent().getStringExtra("editUnitShortName");

        //Setting up edittext
        longNameEdit = (AppCompatEditText) findViewById(R.id.teitUnitLongName);
        shortNameEdit = (AppCompatEditText) findViewById(R.id.teitUnitShortName);

        //Если нажата кнопка Edit, а не Create. Заносим данные
        if (unitId != -1) {
            ((TextView) findViewById(R.id.activity_exercisetwo_createunit_title)).setText(R.string.activity_exercisetwo_createunit_title_edit);
            longNameEdit.setText(longName);
            shortNameEdit.setText(shortName);
        }

        //Назначение слушателя нажатий на кнопки
        findViewById(R.id.activity_exercisetwo_createunit_button_no).setOnClickListener(buttonListener);
        findViewById(R.id.activity_exercisetwo_createunit_button_yes).setOnClickListener(buttonListener);

        applyFonts();
    }

    /**
     * OnClickListener для всех кнопок данной активити.
     */
    View.OnClickListener buttonListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.activity_exercisetwo_createunit_button_yes:

                    // Inputs are trimmed, so a field holding only spaces counts as empty.
                    String longName = longNameEdit.getText().toString().trim();
                    String shortName = shortNameEdit.getText().toString().trim();

                    //проверяем поля на заполнение
                    if (longName.length() > 0 && shortName.length() > 0) {

                        // A save happens only when the launcher supplied emptyUnitRowID, but the
                        // screen closes in either case.
                        if (emptyRowId != -1) {

                            //создание нового элемента ИЕ
                            if (unitId == -1) {

                                // A new unit is stored with the index from getLanguageIndex, and
                                // only a true result raises the saving counter, whose -1 default
                                // makes the first success store 0.
                                boolean success = Xbb.getInstance().getDataComponent().insertTrainingUnit(longName, shortName, getLanguageIndex());

                                //считаем кол-во успешных сохранений для обратной связи
                                if (success) {
                                    SharedPreferences settings = getSharedPreferences("preferences", 0);
                                    int val = settings.getInt("counterSuccessfullySaving[Unit]", -1);
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putInt("counterSuccessfullySaving[Unit]", val + 1);
                                    editor.commit();
                                }

                            } else {//редактирование
                                // The update call takes only the id and the two names, with no
                                // language index.
                                Xbb.getInstance().getDataComponent().updateTrainingUnit(unitId, longName, shortName);
                            }
                        }

                        finish();
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

                    } else {
                        // When both fields are empty, one combined toast is shown; otherwise each
                        // empty field gets its own toast. Example: long name "Kilogram" with a
                        // short name of spaces shows only the short-name toast, and the screen
                        // stays open.
                        if (longName.length() == 0 && shortName.length() == 0) {
                            Toast.makeText(getApplicationContext(), R.string.activity_exercisetwo_createunit_toastText_fillAllFields, Toast.LENGTH_LONG).show();
                        } else {
                            if (longName.length() == 0) {
                                Toast.makeText(getApplicationContext(), R.string.activity_exercisetwo_createunit_toastText_fillLongNameField, Toast.LENGTH_LONG).show();
                            }

                            if (shortName.length() == 0) {
                                Toast.makeText(getApplicationContext(), R.string.activity_exercisetwo_createunit_toastText_fillShortNameField, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    break;

                // Cancel closes without saving anything.
                case R.id.activity_exercisetwo_createunit_button_no:
                    finish();
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    break;
            }
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        // Sets the fade animation for leaving this screen.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Stored values 0 and 1 are used directly, and other stored values give 0. With nothing stored
     * (-1), the default locale's display language decides: the result is 1 only for "русский" and
     * 0 for anything else.
     */
    private int getLanguageIndex() {
        int lang;
        //Чекаем текущий язык приложения, чтобы сохранять единицу с нужным языком
        SharedPreferences settings = getSharedPreferences("preferences", 0);
        int val = settings.getInt("defaultAppLang", -1);

        if (val != -1) {

            switch (val) {
                case 0:
                    lang = 0;//англ
                    break;
                case 1:
                    lang = 1;//рус
                    break;
                default:
                    lang = 0;//апп на англ яз
            }
        } else {//если язык еще не задан в настройках
            if (Locale.getDefault().getDisplayLanguage().toLowerCase().compareTo("русский") == 0) {
                lang = 1;//рус яз
            } else {
                lang = 0;//апп на англ яз
            }
        }

        return lang;
    }

    /**
     * Применяет шрифты.
     */
    private void applyFonts() {
        // Puts the bold typeface on the title and both buttons, and sets each text size again in
        // pixels to its current size times 1.0.
        AppUtils.getFontScale(getApplicationContext());
        TextView title = (TextView) findViewById(R.id.activity_exercisetwo_createunit_title);
        title.setTypeface(boldFont);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title.getTextSize() * 1.0F);

        TextView buttonNo = (Button) findViewById(R.id.activity_exercisetwo_createunit_button_no);
        buttonNo.setTypeface(boldFont);
        buttonNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonNo.getTextSize() * 1.0F);

        TextView buttonYes = (Button) findViewById(R.id.activity_exercisetwo_createunit_button_yes);
        buttonYes.setTypeface(boldFont);
        buttonYes.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonYes.getTextSize() * 1.0F);

    }


}
