/*
 * Lets the user type a time and a date into five numeric fields and returns them to the caller.
 * onCreate reads the starting values from the intent extras, registers one DateTextWatcher per
 * field and only then writes the start texts, so even the initial values pass through the
 * watchers. Each watcher clamps its field's text and keeps one of the five int fields in step with
 * it. The day is clamped against the length of the month held at that moment. The OK button only
 * checks that no field is empty and returns those ints, while the cancel button returns
 * RESULT_CANCELED.
 */
package bridetec.ui.screens.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.common2.AppUtils;

import com.bridetec.lite.R;

import app.storage2.AppTypefaces;

import bridetec.ui.Xbb;

/**
 * Диалог выбора даты и времени
 *
 */
public class DialogDate extends Activity {
    // Поля ввода
    private EditText hourEdit;
    private EditText minuteEdit;
    private EditText dayEdit;
    private EditText monthEdit;
    private EditText yearEdit;
    // Текущее время
    private Time nowTime;
    // шрифты
    private Typeface regularTypeface;
    private Typeface boldTypeface;
    // значение часов
    private int inHour;
    // значение минут
    private int inMinute;
    // выходящее значение года
    private int outYear;
    // выходящее значение месяца
    private int outMonth;
    // выходящее значение дня
    private int outMonthDay;
    // Вспомогательные поля
    private Time tempTime;

    /** Привязка шрифтов к элементам и настройка их размеров */
    private void applyFonts() {
        Context appContext = this.getApplicationContext();
        // Each view's current pixel size is multiplied by fontScale, so every call compounds the
        // scaling. onCreate calls this once, after the layout and the edit fields are in place.
        float fontScale = AppUtils.getFontScale(appContext);

        hourEdit.setTypeface(boldTypeface);
        hourEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, hourEdit.getTextSize() * fontScale);

        minuteEdit.setTypeface(boldTypeface);
        minuteEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, minuteEdit.getTextSize() * fontScale);

        dayEdit.setTypeface(boldTypeface);
        dayEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, dayEdit.getTextSize() * fontScale);

        monthEdit.setTypeface(boldTypeface);
        monthEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, monthEdit.getTextSize() * fontScale);

        yearEdit.setTypeface(boldTypeface);
        yearEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, yearEdit.getTextSize() * fontScale);

        TextView textView = (TextView) findViewById(R.id.global_dialog_date_title);
        textView.setTypeface(boldTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * fontScale);

        textView = (TextView) findViewById(R.id.global_dialog_date_textview_day);
        textView.setTypeface(regularTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * fontScale);

        textView = (TextView) findViewById(R.id.global_dialog_date_textview_month);
        textView.setTypeface(regularTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * fontScale);

        textView = (TextView) findViewById(R.id.global_dialog_date_textview_year);
        textView.setTypeface(regularTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * fontScale);

        textView = (TextView) findViewById(R.id.global_dialog_date_textview_hour);
        textView.setTypeface(regularTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * fontScale);

        textView = (TextView) findViewById(R.id.global_dialog_date_textview_minute);
        textView.setTypeface(regularTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * fontScale);

        textView = (TextView) findViewById(R.id.global_dialog_date_textview_separator_1);
        textView.setTypeface(regularTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * fontScale);

        textView = (TextView) findViewById(R.id.global_dialog_date_textview_separator_2);
        textView.setTypeface(regularTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * fontScale);

        textView = (TextView) findViewById(R.id.global_dialog_date_textview_separator_3);
        textView.setTypeface(regularTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * fontScale);

        textView = (Button) findViewById(R.id.global_dialog_date_button_no);
        textView.setTypeface(boldTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * fontScale);

        textView = (Button) findViewById(R.id.global_dialog_date_button_yes);
        textView.setTypeface(boldTypeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * fontScale);
    } // applyFonts()

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_dialog_date);

        try {
            // Stops a touch outside the dialog from closing it. A failure of this call is reported
            // to Xbb and does not stop onCreate.
            this.setFinishOnTouchOutside(false);
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
        } // try-catch

        Context appContext = this.getApplicationContext();
        regularTypeface = AppTypefaces.getTypeface(appContext, "pt_sans_narrow_regular.ttf");
        boldTypeface = AppTypefaces.getTypeface(appContext, "pt_sans_narrow_bold.ttf");

        hourEdit = (EditText) findViewById(R.id.global_dialog_date_edittext_hour);
        minuteEdit = (EditText) findViewById(R.id.global_dialog_date_edittext_minute);
        dayEdit = (EditText) findViewById(R.id.global_dialog_date_edittext_day);
        monthEdit = (EditText) findViewById(R.id.global_dialog_date_edittext_month);
        yearEdit = (EditText) findViewById(R.id.global_dialog_date_edittext_year);

        // Each watcher gets the index its switch uses: 0 for hour, 1 for minute, 2 for day, 3 for
        // month and 4 for year. The watchers must be registered before the texts below are set,
        // because setting the text is what fills inHour and the other int fields.
        hourEdit.addTextChangedListener(new DateTextWatcher(0));
        minuteEdit.addTextChangedListener(new DateTextWatcher(1));
        dayEdit.addTextChangedListener(new DateTextWatcher(2));
        monthEdit.addTextChangedListener(new DateTextWatcher(3));
        yearEdit.addTextChangedListener(new DateTextWatcher(4));

        hourEdit.setOnFocusChangeListener(focusListener);
        minuteEdit.setOnFocusChangeListener(focusListener);
        dayEdit.setOnFocusChangeListener(focusListener);
        monthEdit.setOnFocusChangeListener(focusListener);
        yearEdit.setOnFocusChangeListener(focusListener);

        ((Button) findViewById(R.id.global_dialog_date_button_no)).setOnClickListener(clickListener);
        ((Button) findViewById(R.id.global_dialog_date_button_yes)).setOnClickListener(clickListener);

        // nowTime supplies the defaults when the caller passes no complete date. It also supplies
        // the replacement year when a year below 1 is typed.
        nowTime = new Time();
        nowTime.setToNow();

        // The five extras are stored before any text is set. Because of this, when the day text is
        // set first below, the day watcher already sees the caller's month and year.
        inHour = getIntent().getIntExtra("inTimeHour", -1);
        inMinute = getIntent().getIntExtra("inTimeMinute", -1);
        outYear = getIntent().getIntExtra("inDateYear", -1);
        outMonth = getIntent().getIntExtra("inDateMonth", -1);
        outMonthDay = getIntent().getIntExtra("inDateMonthDay", -1);

        // The extras are used only if all five are present. If any one is -1, the fields fall back
        // to the current hour, minute, month and year with an empty day, so the user must type a
        // day before OK is accepted.
        if (inHour != -1 && inMinute != -1 && outYear != -1 && outMonth != -1 && outMonthDay != -1) {
            hourEdit.setText("" + inHour);
            minuteEdit.setText("" + inMinute);
            dayEdit.setText("" + outMonthDay);
            // Time months are zero-based, so the field shows one more than the stored month; for
            // example, 0 is shown as 1.
            monthEdit.setText("" + (outMonth + 1));
            yearEdit.setText("" + outYear);
        } else {
            hourEdit.setText("" + nowTime.hour);
            minuteEdit.setText("" + nowTime.minute);
            dayEdit.setText("");
            monthEdit.setText("" + (nowTime.month + 1));
            yearEdit.setText("" + nowTime.year);
        } // if

        applyFonts();
    } // onCreate()

    /** Обработчик потери/получения фокуса */
    OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View arg0, boolean hasFocus) {
            // Moving the cursor to the end on focus lets the user delete and retype digits
            // straight away.
            if (hasFocus) {
                // помещаем курсор в конец
                ((EditText) arg0).setSelection(((EditText) arg0).getText().length());
            }// if
        } // onFocusChange()
    }; // focusListener

    /** Обработка нажатий кнопок */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            Intent intent;
            switch (arg0.getId()) {
                case R.id.global_dialog_date_button_yes:
                    // Проверка на полноту введённых данных
                    nowTime.setToNow();
                    // OK only rejects empty fields. The values it returns are the ints the
                    // watchers have already clamped, not a fresh parse of the texts.
                    if ((hourEdit.getText().length() <= 0)
                            || (minuteEdit.getText().length() <= 0)
                            || (dayEdit.getText().length() <= 0)
                            || (monthEdit.getText().length() <= 0)
                            || (yearEdit.getText().length() <= 0)) {
                        Toast.makeText(getApplicationContext(), R.string.global_dialog_select_date_toast_fillFields, Toast.LENGTH_LONG).show();
                        break;
                    } // if

                    // Всё заебись, можно возвращать результат
                    intent = new Intent();
                    // outDateMonth is zero-based like Time, so it is one less than the month shown
                    // in the field.
                    intent.putExtra("outTimeHour", inHour);
                    intent.putExtra("outTimeMinute", inMinute);
                    intent.putExtra("outDateMonthDay", outMonthDay);
                    intent.putExtra("outDateMonth", outMonth);
                    intent.putExtra("outDateYear", outYear);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case R.id.global_dialog_date_button_no:
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
            } // switch
        } // onClick()
    }; // clickListener

    /** Класс-наблюдатель за изменением текста в поле ввода */
    class DateTextWatcher implements TextWatcher {
        /** Номер поля, за которым следит наблюдатель */
        int fieldIndex;

        public DateTextWatcher(int fieldIndex) {
            this.fieldIndex = fieldIndex;
        } // constructor

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            // Не обрабатываем
        } // beforeTextChanged()

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            // Не обрабатываем
        } // onTextChanged()

        @Override
        public void afterTextChanged(Editable editable) {
            // tempValue stays 0 when parsing fails, for example for a number too large for an int.
            // The range checks below then handle that 0 per field: hour and minute keep it as
            // valid, while day, month and year replace it.
            int tempValue = 0;

            if (editable.toString().length() > 0) {
                try {
                    tempValue = Integer.parseInt(editable.toString());
                } catch (NumberFormatException e) {
                    Xbb.getInstance().onError(e);
                } // try
                // В зависимости от номера поля устанавливаем минимальные и максимальные значения
                switch (fieldIndex) {
                    // Часы
                    case 0:
                        // An out-of-range hour becomes 23 instead of being rejected; for example,
                        // 24 turns into 23. The setText call re-enters this watcher with the
                        // clamped text, which is in range, so the recursion stops after one level.
                        if (tempValue > 23 || tempValue < 0) {
                            tempValue = 23;
                            hourEdit.setText("" + 23);
                        }
                        inHour = tempValue;
                        break;
                        // Минуты
                    case 1:
                        if (tempValue > 59 || tempValue < 0) {
                            tempValue = 59;
                            minuteEdit.setText("" + 59);
                        }
                        inMinute = tempValue;
                        break;
                        // День
                    case 2:
                        // The day limit uses the month and year as they stand at this moment. A
                        // year typed after the day does not check the day again.
                        tempTime = new Time();
                        // Sets day 1 of the month and year currently held so that the month length
                        // can be read, and normalize(true) recomputes the fields while ignoring
                        // daylight saving. For example, outMonth 1 in a non-leap year gives 28, so
                        // a typed 30 becomes 28, and a typed 0 also becomes 28.
                        tempTime.set(0, inMinute, inHour, 1, outMonth, outYear);
                        tempTime.normalize(true);
                        int maxDays = tempTime.getActualMaximum(Time.MONTH_DAY);
                        if (tempValue > maxDays || tempValue < 1) {
                            tempValue = maxDays;
                            dayEdit.setText("" + maxDays);
                        }
                        outMonthDay = tempValue;
                        break;
                        // Месяц
                    case 3:
                        if (tempValue > 12 || tempValue < 1) {
                            tempValue = 12;
                            monthEdit.setText("" + 12);
                        }
                        // Stores the month zero-based to match Time; for example, a typed 12
                        // stores 11.
                        outMonth = tempValue - 1;
                        // Setting the day text to itself fires the day watcher again, so a day
                        // that no longer fits the new month gets clamped. For example, day 31
                        // becomes 30 when the month changes to 4.
                        if (dayEdit.getText().length() > 0) {
                            dayEdit.setText(dayEdit.getText().toString());
                        }
                        break;
                        // Год
                    case 4:
                        // Only years below 1 are replaced, by the current year; there is no upper
                        // limit.
                        if (tempValue < 1) {
                            tempValue = nowTime.year;
                            yearEdit.setText("" + tempValue);
                        }
                        outYear = tempValue;
                        break;
                } // switch
            } else {
                // То же самое, но когда поле не заполнено
                switch (fieldIndex) {
                    // An emptied field stores 0 instead of keeping its last value. Because OK
                    // refuses any empty text, these zeros are never returned.
                    case 0:
                        inHour = 0;
                        break;
                    case 1:
                        inMinute = 0;
                        break;
                    case 2:
                        outMonthDay = 0;
                        break;
                    case 3:
                        outMonth = 0;
                        break;
                    case 4:
                        outYear = 0;
                        break;
                } // switch
            } // if
        } // afterTextChanged()
    } // DateTextWatcher
}
