/*
 * Lets the user pick a future date and time, an optional repeat value and an optional notification
 * lead time, then hands them back to the caller as result extras. onCreate reads the starting
 * values from the launching intent, where -1 in any extra means unset, and fills the views. The
 * date and time pickers and onActivityResult write into the shared calendar field, which
 * updateDateTimeViews mirrors on screen. The yes button returns the calendar fields plus
 * getRepeatValue and getDifferenceTime, but only while the calendar is later than now; delete
 * returns RESULT_OK with every extra set to -1, and no returns RESULT_CANCELED.
 */
package bridetec.ui.screens.dialogs;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;
import app.common2.AppUtils;
import app.common2.DateTimeUtils;
import app.common2.TrainingImages;
import app.storage2.AppTypefaces;
import spinner.SpinnerAdapter;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.bridetec.lite.R;

import java.util.Calendar;

import bridetec.ui.Xbb;

public class DialogSelectDate extends BaseActivity {
	/**
	 * Holds the chosen date and time; it starts as the current moment, and only year, month, day,
	 * hour and minute are ever changed, so its seconds and milliseconds stay those of the moment
	 * the screen opened.
	 */
	private Calendar calendar;
	
	private Typeface regularTypeface, boldTypeface;
	private EditText repeatValueEditText;
	private CheckBox setRepeatCheckBox, addNotifyCheckBox;
	private Spinner notificationMeasureSpinner;
	private EditText notificationTimeEditText;
	private LinearLayout notificationTimeLayout;

	/**
	 * Base of the repeat value: getRepeatValue returns it minus one, that is -1, when the typed
	 * text does not parse.
	 */
	private final int defaultZero = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.global_dialog_select_date);

		// Fonts.
		regularTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
		boldTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

		// Repeat.
		this.repeatValueEditText = findViewById(R.id.global_dialog_select_date_edittext_repeatValue);
		this.setRepeatCheckBox = findViewById(R.id.cbSetRepeat);
		this.setRepeatCheckBox.setOnCheckedChangeListener(checkedChangeListener);

		// Buttons.
		findViewById(R.id.global_dialog_select_date_button_no).setOnClickListener(clickListener);
		findViewById(R.id.global_dialog_select_date_button_yes).setOnClickListener(clickListener);

		// Spinner.
		SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getApplicationContext(), getResources().getStringArray(R.array.global_dialog_select_date_spinner_notificationTime_measure));
		notificationMeasureSpinner = findViewById(R.id.global_dialog_select_date_spinner_notificationTime_measure);
		notificationMeasureSpinner.setAdapter(spinnerAdapter);
		
		// Date and time.
		calendar = Calendar.getInstance();
		// The month follows Calendar's zero-based numbering, since it is passed straight to
		// Calendar.set and the yes button returns Calendar.MONTH in the matching output extra.
		int year = getIntent().getIntExtra("inDateYear", -1);
		int month = getIntent().getIntExtra("inDateMonth", -1);
		int day = getIntent().getIntExtra("inDateMonthDay", -1);
		int hour = getIntent().getIntExtra("inTimeHour", -1);
		int minute = getIntent().getIntExtra("inTimeMinute", -1);

		// The stored date and time are applied only when all five extras are present; if any is -1
		// the calendar stays at the current moment and updateDateTimeViews is not called, so the
		// value views keep their layout text.
		if (year != -1) {
			if (month != -1) {
				if (day != -1) {
					if (hour != -1) {
						if (minute != -1) {
							setDate(year, month, day);
							setTime(hour, minute);
						}
					}
				}
			}
		}
		
		// Repeat.
		int repeatValue = getIntent().getIntExtra("inRepeatValue", -1);

		this.repeatValueEditText.setText(repeatValue == -1 ? "" : String.valueOf(repeatValue));
		// The repeat listener is already attached, so checking the box here also runs
		// setRepeatVisible and shows the repeat row.
		this.setRepeatCheckBox.setChecked(repeatValue != -1);

		// Delete.
		findViewById(R.id.global_dialog_select_date_button_delete).setOnClickListener(clickListener);

		// Notification.
		notificationTimeEditText = findViewById(R.id.global_dialog_select_date_edittext_notificationTime_value);
		addNotifyCheckBox = findViewById(R.id.cbAddNotify);
		notificationTimeLayout = findViewById(R.id.global_dialog_select_date_linearlayout_notificationTime);
		addNotifyCheckBox.setOnCheckedChangeListener(checkedChangeListener);
		
		// differenceTime is in minutes, with -1 meaning no notification. Checking the box fires
		// onAddNotifyChanged, so the permission checks run right away and can uncheck it again.
		int differenceTime = getIntent().getIntExtra("differenceTime", -1);
		if (differenceTime == -1) {
			addNotifyCheckBox.setChecked(false);
		}
		else {
			addNotifyCheckBox.setChecked(true);
			// Picks the display unit: above 5940 minutes (99 hours) days, above 99 minutes hours,
			// otherwise minutes. For example 2880 selects hours and shows 48, and 7200 selects
			// days and shows 5; integer division drops remainders, so 150 shows as 2 hours.
			notificationMeasureSpinner.setSelection(differenceTime > 5940 ? 2 : differenceTime > 99 ? 1 : 0);

			if (differenceTime > 5940) {
				differenceTime = differenceTime / 60 / 24;
			} else if (differenceTime > 99 && differenceTime <= 5940) {
				differenceTime = differenceTime / 60;
			}

			// A zero lead time is shown as an empty field, which getDifferenceTime turns back into
			// 0 while the box stays checked.
			String value = differenceTime != 0 ? String.valueOf(differenceTime) : "";
			notificationTimeEditText.setText(value);
		}
		
		findViewById(R.id.global_dialog_select_date_ll_date).setOnClickListener(clickListener);
		findViewById(R.id.global_dialog_select_date_ll_time).setOnClickListener(clickListener);
		
		applyFonts();
	}

	/**
	 * Shared by both check boxes and told apart by view id; as a field initialised at construction
	 * it exists before onCreate attaches it.
	 */
	CheckBox.OnCheckedChangeListener checkedChangeListener = new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
				case R.id.cbSetRepeat:
					setRepeatVisible(isChecked);
					break;
				case R.id.cbAddNotify:
					onAddNotifyChanged(isChecked);
					break;
			}
		}
	};

	private void setRepeatVisible(boolean visible) {
		if (visible) {
			findViewById(R.id.global_dialog_select_date_linearlayout_repeatvalue).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.global_dialog_select_date_linearlayout_repeatvalue).setVisibility(View.GONE);
		}
	}

	/**
	 * The permission checks run on every change, unchecking included. When one fails, the box is
	 * forced back to unchecked with the listener detached, so that setChecked does not call this
	 * method again and repeat the request; the notification row's visibility is then left as it
	 * was.
	 */
	private void onAddNotifyChanged(boolean isChecked) {
		// Проверка разрешений на отображение уведомлений.
		if (!Xbb.getInstance().getAppComponent().getPermissionChecker().canPostNotifications()) {
			requestNotificationPermission();
			showToast(R.string.global_toast_no_notification_permission);
			addNotifyCheckBox.setOnCheckedChangeListener(null);
			addNotifyCheckBox.setChecked(false);
			addNotifyCheckBox.setOnCheckedChangeListener(checkedChangeListener);
			return;
		}

		// Проверка разрешений на установку точных, а не неточных).
		if (!Xbb.getInstance().getAppComponent().getPermissionChecker().areAlarmsEnabled()) {
			openExactAlarmSettings();
			showToast(R.string.global_toast_no_exact_alarms_permission);
			addNotifyCheckBox.setOnCheckedChangeListener(null);
			addNotifyCheckBox.setChecked(false);
			addNotifyCheckBox.setOnCheckedChangeListener(checkedChangeListener);
			return;
		}

		if (isChecked) {
			notificationTimeLayout.setVisibility(View.VISIBLE);
		} else {
			notificationTimeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Restyles text views by id and multiplies each current pixel size by the app font scale, so
	 * calling it again would scale the text a second time. The loop bounds 5 and 8 must match the
	 * array lengths.
	 */
	private void applyFonts() {
		float fontScale = AppUtils.getFontScale(getApplicationContext());

		int[] fonts = new int[]{R.id.global_dialog_select_date_textview_date,
				R.id.global_dialog_select_date_textview_time,
				R.id.global_dialog_select_date_textview_repeatValue,
				R.id.global_dialog_select_date_textview_repeatever,
				R.id.global_dialog_select_date_textview_notificationTime_before};

		for (int i = 0; i < 5; i++) {
			TextView current = findViewById(fonts[i]);
			current.setTypeface(regularTypeface);
			current.setTextSize(TypedValue.COMPLEX_UNIT_PX, current.getTextSize() * fontScale);
		}

		int[] headers = new int[]{R.id.global_dialog_select_date_title,
				repeatValueEditText.getId(),
				R.id.global_dialog_select_date_edittext_notificationTime_value,
				R.id.global_dialog_select_date_button_yes,
				R.id.global_dialog_select_date_button_no,
				R.id.global_dialog_select_date_button_delete,
				R.id.global_dialog_select_date_textview_dateValue,
				R.id.global_dialog_select_date_textview_timeValue};
		
		for (int i = 0; i < 8; i++) {
			TextView current = findViewById(headers[i]);
			current.setTypeface(boldTypeface);
			current.setTextSize(TypedValue.COMPLEX_UNIT_PX, current.getTextSize() * fontScale);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request codes 0 (date) and 1 (time) are handled; the date result carries a
		// one-based month, hence month - 1 before it reaches Calendar.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0:
					int year = data.getIntExtra("year", 1);
					int month = data.getIntExtra("month", -1);
					int monthDay = data.getIntExtra("monthDy", -1);
					if (year != -1 && month != -1 && monthDay != -1)
						setDate(year, month - 1, monthDay);
					break;
				case 1:
					int timeHour = data.getIntExtra("outTimeHour", 1);
					int timeMin = data.getIntExtra("outTimeMinute", -1);
					if (timeHour != -1 && timeMin != -1)
						setTime(timeHour, timeMin);
					break;
			}
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.global_dialog_select_date_button_yes:
					Calendar calendarNow = Calendar.getInstance();
					// The chosen moment must be strictly later than now, seconds included;
					// otherwise a toast is shown and the screen stays open.
					if (calendar.after(calendarNow)) {
						Intent intent = new Intent();
						// Date and time.
						intent.putExtra("outTimeHour", calendar.get(Calendar.HOUR_OF_DAY));
						intent.putExtra("outTimeMinute", calendar.get(Calendar.MINUTE));
						intent.putExtra("outDateMonthDay", calendar.get(Calendar.DAY_OF_MONTH));
						intent.putExtra("outDateMonth", calendar.get(Calendar.MONTH));
						intent.putExtra("outDateYear", calendar.get(Calendar.YEAR));
						// Repeat data, if repeat was not set, return -1;
						intent.putExtra("outRepeatValue", getRepeatValue());
						// Add notification, difference time in minutes.
						intent.putExtra("differenceTime", getDifferenceTime());
						setResult(RESULT_OK, intent);
						finish();
					} else {
						Toast.makeText(getApplicationContext(),
								R.string.global_dialog_select_date_toast_badDateTime, Toast.LENGTH_LONG).show();
					}
					break;
				case R.id.global_dialog_select_date_button_no:
					setResult(RESULT_CANCELED);
					finish();
					break;
				case R.id.global_dialog_select_date_ll_date:
					showDatePicker();
					break;
				case R.id.global_dialog_select_date_ll_time:
					showTimePicker();
					break;
				case R.id.global_dialog_select_date_button_delete:
					// Delete reports RESULT_OK rather than RESULT_CANCELED, with -1 in every
					// extra, the same marker this screen reads as unset on input.
					Intent intent = new Intent();
					intent.putExtra("outTimeHour", -1);
					intent.putExtra("outTimeMinute", -1);
					intent.putExtra("outDateMonthDay", -1);
					intent.putExtra("outDateMonth", -1);
					intent.putExtra("outDateYear", -1);
					intent.putExtra("outRepeatValue", -1);
					intent.putExtra("differenceTime", -1);
					setResult(RESULT_OK, intent);
					finish();
					break;
			}
		}
	};

	private void showDatePicker() {
		DatePickerDialog datePickerDialog = new DatePickerDialog();
		// The picker opens on the calendar's current date and reports a zero-based month, which
		// setDate passes straight to Calendar.
		datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
				setDate(year, monthOfYear, dayOfMonth);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.setOkText(R.string.global_select);
		datePickerDialog.show(getSupportFragmentManager(), "GetDate");
	}
	
	private void showTimePicker() {
		TimePickerDialog timePickerDialog = new TimePickerDialog();
		// Opens in 24-hour mode on the calendar's hour and minute; the seconds the picker reports
		// are dropped.
		timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
				setTime(hourOfDay, minute);
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
		timePickerDialog.setThemeDark(false);
		timePickerDialog.setOkText(R.string.global_select);
		timePickerDialog.show(getSupportFragmentManager(), "TimePicker");
	}
	
	private void setTime(int hour, int minute) {
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		updateDateTimeViews();
	}

	private void setDate(int year, int month, int day) {
		// Sets only year, month and day, so a time chosen earlier is kept.
		calendar.set(year, month, day);
		updateDateTimeViews();
	}

	private void updateDateTimeViews() {
		((TextView) findViewById(R.id.global_dialog_select_date_textview_dateValue)).setText(DateTimeUtils.formatDayMonthYear(calendar.getTimeInMillis()));
		((TextView) findViewById(R.id.global_dialog_select_date_textview_timeValue)).setText(DateTimeUtils.formatHourMinute(calendar.getTimeInMillis()));
	}

	/**
	 * Returns the lead time in minutes: -1 when the box is unchecked, 0 when it is checked but the
	 * field is empty, otherwise the number times 60 for hours or 1440 for days, so 3 with days
	 * selected gives 4320. If parsing fails the exception is reported and -1 is returned, because
	 * difference is only assigned on success.
	 */
	private int getDifferenceTime() {
		int difference = -1;
		
		if (notificationTimeEditText.getText().length() > 0 && addNotifyCheckBox.isChecked()) {
			try {
				difference = Integer.parseInt(notificationTimeEditText.getText().toString());
				switch (notificationMeasureSpinner.getSelectedItemPosition()) {
					case 1: // hours
						difference *= 60;
						break;
					case 2: // days
						difference *= 60 * 24;
						break;
				}
			} catch (NumberFormatException e) {
				Xbb.getInstance().onError(e);
			}
		}
		else if (addNotifyCheckBox.isChecked()) {
			return 0;
		}
		
		return difference;
	}

	/**
	 * Returns -1 when repeating is off, when the field is empty or when the text does not parse;
	 * otherwise the parsed number, which may be 0 or negative.
	 */
	private int getRepeatValue() {
		if (!setRepeatCheckBox.isChecked()) {
			return -1;
		}

		int retVal = defaultZero;

		if (repeatValueEditText.getText().length() > 0) {
			try {
				retVal = Integer.parseInt(repeatValueEditText.getText().toString());
			} catch (NumberFormatException e) {
				Xbb.getInstance().onError(e);
				retVal = defaultZero - 1;
			}
		} else {
			retVal = -1;
		}
		
		return retVal;
	}
}
