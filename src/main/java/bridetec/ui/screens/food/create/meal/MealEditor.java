/*
 * Runs the screen for creating a new meal or editing an existing one on a given day. The user sets
 * a name and time, builds a list of food products, can set a reminder before the meal and one for
 * the next meal, and can attach a camera photo captioned with the meal's totals. initViews reads
 * the day and measure from the launching intent and binds the views, then initMode either fills in
 * the current time (create) or starts LoadMealTask to reload products and alarms (edit). Pickers,
 * dialogs and onActivityResult update the shared fields hour, minute, notifyBeforeMinutes,
 * nextNotifyTime, products and photoFile, and saveMeal writes them out. putState and
 * onRestoreInstanceState carry that state across recreation.
 */
package bridetec.ui.screens.food.create.meal;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.common2.AppLog;
import app.common2.AppPreferences;
import app.common2.AppUtils;
import app.common2.DateTimeUtils;
import app.common2.EventUtil.TrackedEvent;
import app.common2.FontLoader;
import app.common2.MenuTinter;
import app.common2.PhotoTextUtil;
import app.common2.SpotlightHelper;
import app.common2.SpotlightTarget;
import app.common2.TempImageFiles;
import app.common2.TrainingImages;
import app.database2.ProductDatabaseHelper;
import training.dialogs.ImageEditTextDialog;
import app.food.FoodEntry;
import app.food.FoodListAdapter;
import app.ui.listeners.OnItemClickListener;
import app.ui.listeners.TouchHelperCallback;
import app.meals.SaveMealRequest;
import app.database.PfcMeasureTable;
import app.message.BaseMessage;
import app.nutrition.PfcMeasure;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.storage.PhotoPathLoader;

import com.google.android.material.snackbar.Snackbar;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.bridetec.lite.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import bridetec.main.receiver.AlarmReceiver;
import bridetec.ui.Xbb;
import bridetec.ui.homeScreenWidget.WaterAndKalWidget;
import bridetec.ui.screens.cydebex.createNew.SimplePhotoView;
import bridetec.ui.screens.dialogs.DialogYesNo;
import bridetec.ui.screens.food.findProduct.FindProductActivity;
import bridetec.ui.screens.food.mealDetails.FoodThreeAdapterData;
import bridetec.util.FileProviderUtil;

/**
 * Implements OnItemClickListener so the FoodListAdapter built in initViews can report product taps
 * through onItemClick2, which opens the per-product popup menu.
 */
public class MealEditor extends BaseActivity implements OnItemClickListener {

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; they must
	 * stay distinct from one another, or one screen's result would be handled as another's.
	 */
	private final int requestConfirmExit = 130;
	private final int requestEditTime = 131;
	private final int requestAddProduct = 132;
	private final int requestNotifyTime = 4;
	private final int requestTakePhoto = 6;
	/**
	 * Meal time of day in 24-hour form, shared by setMealTime, every picker, the reminder
	 * arithmetic and saveMeal.
	 */
	private int hour = 0;
	private int minute = 0;
	/**
	 * in minutes
	 */
	private int notifyBeforeMinutes = -1;
	/**
	 * timeInMillis
	 */
	private long nextNotifyTime = -1;
	private TextView nextMealNotifyText;
	private EditText mealNameEdit;
	private ImageView alarmIcon;
	private ImageView nextAlarmIcon;
	private LinearLayout mealTimeLayout;
	private LinearLayout mealTimeNotifyLayout;
	private LinearLayout nextMealNotifyLayout;
	private TextView mealTimeText;
	private TextView mealTimeNotifyText;
	private TextView proteinText;
	private TextView fatText;
	private TextView carbsText;
	private TextView kcalText;
	private TextView weightText;
	private LinearLayout photoLayout;
	/**
	 * Stays empty until LoadMealTask looks up the measure's uid; only the edit path of saveMeal
	 * sends it, while the create path looks the uid up itself.
	 */
	private String measureUid = "";
	/**
	 * Read from the intent extra "mesureId", so -1 when the launcher passes none.
	 */
	private int measureId;
	/**
	 * Set only in initMode's edit branch, where -1 means the intent gave no meal index; it selects
	 * which stored meal LoadMealTask reads and saveMeal overwrites.
	 */
	private int editEatingNum;
	/**
	 * Number of meals already present for the day; initMode uses eatingCount + 1 to number the
	 * default meal name.
	 */
	private int eatingCount;
	/**
	 * Day of the meal from the intent; month goes straight into Calendar.MONTH and Time.set, which
	 * both count months from zero.
	 */
	private int year;
	private int month;
	private int monthDay;
	private int weekDay;
	/**
	 * True only when the intent asks for editing and carries a valid editEatingNum; saveMeal and
	 * confirmExit branch on it.
	 */
	private boolean editMode = false;
	/**
	 * Filled by LoadMealTask from the first product note that is not empty, and written back into
	 * every product's note when an edited meal is saved.
	 */
	private String mealUid = "";
	private FoodListAdapter adapter;
	/**
	 * Holds FoodEntry items and is the same list instance the adapter displays, so every change
	 * here must be followed by an adapter notify call; onRestoreInstanceState swaps in a new list
	 * and hands it over with setItems.
	 */
	private ArrayList products = new ArrayList<>();

	/**
	 * [editor] long click listener for reset different alerts
	 */
	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		// A long press on one of the three time rows resets that value and confirms it with a
		// snackbar; returning true consumes the press so no click follows.
		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
				case R.id.llMealTime:
					// setCurrentTime also clears the meal reminder and recomputes the next-meal
					// suggestion, because both depend on the meal time.
					setCurrentTime();
					Snackbar.make(
							mealTimeNotifyLayout,
							R.string.activity_create_meal_timeReset,
							Snackbar.LENGTH_LONG).show();
					return true;
				case R.id.llMealTimeNotify:
					clearMealNotify();
					Snackbar.make(
							mealTimeNotifyLayout,
							R.string.activity_create_meal_timeReset,
							Snackbar.LENGTH_LONG).show();
					return true;
				case R.id.llNextMealTimeNotify:
					clearNextNotify();
					Snackbar.make(
							mealTimeNotifyLayout,
							R.string.activity_create_meal_timeReset,
							Snackbar.LENGTH_LONG).show();
					return true;
				default:
					break;
			}
			// Other views report the long press as not handled.
			return false;
		}
	};
	/**
	 * [editor] Click listener that manage different buttons clicks in this screen
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Routes taps on the time rows, the cancel and save buttons and the photo actions to
			// their handlers by view id.
			switch (v.getId()) {
				case R.id.llMealTime:
					showMealTimePicker();
					break;
				case R.id.llMealTimeNotify:
					showMealTimeNotifyPicker();
					break;
				case R.id.llNextMealTimeNotify:
					showNextMealNotifyPicker();
					break;
				case R.id.activity_foodtwoactivity_addeatingactivity_button_cancel:
					confirmExit();
					break;
				case R.id.activity_foodtwoactivity_addeatingactivity_button_save:
					saveMeal();
					break;
				case R.id.tvDeletePhoto:
					deletePhoto();
					break;
				case R.id.tvShowPhoto:
					showPhoto();
					break;
			}
		}
	};

	/**
	 * [editor] Click listener for add product button: opens
	 * FindProductActivity.class with the search type
	 */
	View.OnClickListener addProductListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Xbb
					.getInstance()
					.logEvent(TrackedEvent.MealAddProductStart);
			// onActivityResult later requests focus on this field again and hides the keyboard.
			mealNameEdit.clearFocus();
			// open "Select product" Activity
			Intent i = new Intent();
			i.setClass(MealEditor.this, FindProductActivity.class);
			// Search mode 0 is sent as "searchType"; the chosen product comes back under
			// requestAddProduct as a serialized FoodEntry in the "product" extra.
			int sProductSearchMode = 0;
			i.putExtra("searchType", sProductSearchMode);

			startActivityForResult(i, requestAddProduct);
		}

	};
	/**
	 * Null when no photo is attached; it can also point to a file that no longer exists, which is
	 * why callers test exists() before using it.
	 */
	private File photoFile;

	/**
	 * Bundle keys shared by putState and onRestoreInstanceState; a key renamed in one place must
	 * be renamed in the other.
	 */
	private static final String NEXT_MEAL_NOTIFY_TIME = "NEXT_MEAL_NOTIFY_TIME";
	private static final String DIFFERENCE_TIME = "DIFFERENCE_TIME";
	private static final String KEY_MEAL_NAME = "etMealName";
	private static final String KEY_MEAL_UID = "mealUid";
	private static final String KEY_PHOTO_FILE = "photoFile";
	private static final String KEY_LAST_SET_TIME_HOUR = "lastSetTimeHour";
	private static final String KEY_LAST_SET_TIME_MIN = "lastSetTimeMin";
	private static final String KEY_MDATA = "mData";

	/**
	 * Success callback of the captioning pipeline, delivered on the main thread; the field is
	 * replaced with the path the pipeline returns before the photo block is refreshed.
	 */
	private void onPhotoSaved(String path) {
		Xbb.getInstance().logEvent(TrackedEvent.MEAL_PHOTO_ADD);
		this.photoFile = new File(path);
		String str = getString(R.string.activity_create_meal_photoSaved, path);
		showToast(str);
		updatePhotoView();
	}

	/**
	 * Error callback of the same pipeline: it reports the failure, closes any progress dialog and
	 * refreshes the photo block from whatever photoFile still points to.
	 */
	private void onPhotoError(Throwable e) {
		Xbb.getInstance().logEvent(TrackedEvent.MEAL_PHOTO_ADD_ERROR);
		Xbb.getInstance().onError(e);
		e.printStackTrace();
		hideProgressDialog();
		updatePhotoView();
	}

	/**
	 * Re-applies the stored time after a cancelled picker; because setMealTime also clears the
	 * meal reminder, cancelling still resets that reminder.
	 */
	private void restoreLastTime() {
		setMealTime(hour, minute);
	}

	/**
	 * This function hide notif. time icon, if we cancel it choosing, and nothing to
	 * show, if not set
	 */
	private void hideMealTimeNotifyIfUnset() {
		// The row is hidden only when no reminder is set and the meal is not ahead of now, since a
		// future meal keeps the row so the user can add one.
		if (notifyBeforeMinutes < 0) {
			if (!isMealInFuture()) {
				mealTimeNotifyLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * -1 marks "no next-meal reminder"; saveMeal passes this value unchanged to AlarmReceiver.
	 */
	private void clearNextNotify() {
		nextNotifyTime = -1;
		nextMealNotifyText.setText("");
		nextAlarmIcon.setImageResource(R.drawable.ic_alarm_add_white_18dp);
	}

	/**
	 * After clearing, the row stays visible for a meal still in the future so a reminder can be
	 * set again, and is hidden otherwise.
	 */
	private void clearMealNotify() {
		notifyBeforeMinutes = -1;
		if (isMealInFuture()) {
			mealTimeNotifyLayout.setVisibility(View.VISIBLE);
		} else {
			mealTimeNotifyLayout.setVisibility(View.GONE);
		}
		mealTimeNotifyText.setText("");
		alarmIcon.setImageResource(R.drawable.ic_alarm_add_white_18dp);
	}

	/**
	 * [editor] Save changes to database and exit<br>
	 * Check fields : name or products empty or not<br>
	 * Then show toasts
	 */
	private void saveMeal() {
		// Both paths require a non-empty name and at least one product; when either is missing,
		// the matching toasts are shown (possibly both) and the screen stays open.
		String eatingName = mealNameEdit.getText().toString();
		// Seconds are fixed at zero; toMillis(true) makes Time work out daylight saving itself
		// instead of trusting its isDst field.
		Time time = new Time();
		time.set(0, minute, hour, monthDay, month, year);
		int eatingId;

		if (!editMode) { // real add new eating
			if (products.size() != 0 && eatingName.length() > 0) {
				// insertFood returns the new meal's id, which keys both alarms below and is -1
				// when the insert failed.
				eatingId = Xbb
						.getInstance()
						.getDataComponent()
						.insertFood(
								year,
								month,
								monthDay,
								weekDay,
								hour,
								minute,
								measureId,
								eatingName,
								products,
								photoFile != null && photoFile.exists() ? photoFile.getPath() : ""
						);

				// log photo saving
				if (photoFile != null && photoFile.exists()) {
					Xbb.getInstance().logEvent(TrackedEvent.MEAL_PHOTO_SAVE);
				}

				// Records the products as used, then closes the helper obtained for this call.
				ProductDatabaseHelper productDatabaseHelper = Xbb.getInstance()
						.getAppComponent()
						.getProductDatabaseHelper();
				productDatabaseHelper.updateUsingProducts(products);
				productDatabaseHelper.close();

				// Alarm type 0 is the reminder before the meal, firing at meal time minus
				// notifyBeforeMinutes minutes: a 13:00 meal with 15 gives 12:45. With -1 (no
				// reminder) the time passed is the meal time plus one minute, together with -1 as
				// the difference.
				AlarmReceiver.scheduleAlarm(
						this,
						0,
						eatingId,
						time.toMillis(true) - 60 * 1000 * notifyBeforeMinutes,
						notifyBeforeMinutes
				);

				// Alarm type 2 is the next-meal reminder at the absolute nextNotifyTime, which is
				// -1 when none was set.
				AlarmReceiver.scheduleAlarm(
						this,
						2,
						eatingId,
						nextNotifyTime,
						0
				);

				// Counts successful saves in the "preferences" file; the default of -1 means the
				// first save stores 0.
				if (eatingId != -1) {
					// increment the number of successfully
					// saved[EAT]
					SharedPreferences mSettings = getSharedPreferences("preferences", MODE_PRIVATE);
					int mSuccessfullySaving = mSettings.getInt("counterSuccessfullySaving[Eating]", -1);
					SharedPreferences.Editor editor = mSettings.edit();
					mSuccessfullySaving += 1;
					editor.putInt("counterSuccessfullySaving[Eating]",
							mSuccessfullySaving);
					// commit writes synchronously, so the count is stored before the screen
					// finishes.
					editor.commit();
				}

				// update widget if exist
				WaterAndKalWidget.updateWidgetManually(this);

				Xbb.getInstance().logEvent(TrackedEvent.MealSave);

				// click OK after add
				setResult(RESULT_OK); // activity result
				// finish only schedules teardown, so the request below is still built and saved
				// after this call.
				finish();
				overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

				// The create path fetches the measure uid here from measureId, because
				// LoadMealTask, which fills measureUid, runs only in edit mode.
				BaseMessage message = new SaveMealRequest(
						eatingName,
						products,
						eatingId,
						time.toMillis(true),
						nextNotifyTime,
						measureId,
						new PfcMeasureTable().getPfcUid(measureId),
						notifyBeforeMinutes,
						photoFile != null && photoFile.exists() ? photoFile.getPath() : ""
				);
				message.saveAsync();
			} else {
				if (products.size() == 0) {
					Toast.makeText(MealEditor.this, R.string.activity_foodtwoactivity_addeatingactivity_toast_saveEating_noDataForSave, Toast.LENGTH_LONG).show();
				}

				if (eatingName.length() == 0) {
					Toast.makeText(MealEditor.this, R.string.activity_foodtwoactivity_addeatingactivity_toast_saveEating_noEatingName, Toast.LENGTH_LONG).show();
				}
			}
		} else { // real edit eating
			if (products.size() != 0 && eatingName.length() > 0) {
				// Overwrites the meal at editEatingNum; unlike the create path, no AlarmReceiver
				// calls are made here and the reminder values go to the data component instead.
				eatingId = Xbb
						.getInstance()
						.getDataComponent()
						.insertTrainingPlanWithAlarm(
								year,
								month,
								monthDay,
								weekDay,
								editEatingNum,
								hour,
								minute,
								measureId,
								eatingName,
								products,
								notifyBeforeMinutes,
								nextNotifyTime,
								photoFile != null && photoFile.exists() ? photoFile.getPath() : ""
						);

				// Stamps every product with the meal uid, which is where LoadMealTask reads
				// mealUid from when the meal is opened again.
				for (FoodEntry entry : (ArrayList<FoodEntry>) products) {
					entry.setNote(mealUid);
				}

				BaseMessage message = new SaveMealRequest(
						eatingName,
						products,
						eatingId,
						time.toMillis(true),
						nextNotifyTime,
						measureId,
						measureUid,
						notifyBeforeMinutes,
						photoFile != null && photoFile.exists() ? photoFile.getPath() : ""
				);
				message.saveAsync();

				if (photoFile != null && photoFile.exists()) {
					Xbb.getInstance().logEvent(TrackedEvent.MEAL_PHOTO_SAVE);
				}

				// update widget if exists
				WaterAndKalWidget.updateWidgetManually(this);

				Xbb.getInstance().logEvent(TrackedEvent.MealEdit);

				// click OK after edit
				setResult(RESULT_OK); // activity result
				finish();
				overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			} else {
				if (products.size() == 0) {
					Toast.makeText(MealEditor.this, R.string.activity_foodtwoactivity_addeatingactivity_toast_saveEating_noDataForSave, Toast.LENGTH_LONG).show();
				}

				if (eatingName.length() == 0) {
					Toast.makeText(MealEditor.this, R.string.activity_foodtwoactivity_addeatingactivity_toast_saveEating_noEatingName, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * [editor] Set current time to time text
	 */
	private void setCurrentTime() {
		// setMealTime already recomputes the next-meal suggestion and clears the reminder, so
		// these two steps run twice; the outcome is the same.
		Calendar c = Calendar.getInstance();
		setMealTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		updateNextMealNotifyDisplay();
		clearMealNotify();
	}

	/**
	 * [editor] Set new value to time text
	 *
	 * @param hour
	 *            new hour value
	 * @param minute
	 *            new minute value
	 */
	private void setMealTime(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
		// The clock text is updated before the visibility check, and isMealInFuture reads the
		// freshly stored hour and minute.
		mealTimeText.setText(formatTime(hour, minute));
		boolean isMealInFuture = isMealInFuture();

		// showing or hiding notify time
		if (isMealInFuture) {
			mealTimeNotifyLayout.setVisibility(View.VISIBLE);
		} else {
			mealTimeNotifyLayout.setVisibility(View.GONE);
		}

		// The next-meal suggestion is derived from the meal time, so it is recomputed for the new
		// time.
		updateNextMealNotifyDisplay();

		// Any reminder is dropped because its offset was measured from the old meal time.
		clearMealNotify();
	}

	/**
	 * [editor] Apply necessary fonts for graphics
	 */
	private void applyFonts() {
		// Three groups of view ids receive regular, bold and light faces. Every id must resolve to
		// a TextView or a subclass (etMealName is an EditText), or the cast fails.
		final int[] texts = {
				R.id.tvProt,
				R.id.tvFat,
				R.id.tvCarbs,
				R.id.tvCal,
				R.id.tvWeight,
				R.id.tvMealTime,
				R.id.tvMealTimeNotify,
				R.id.tvNextMealTimeNotify
		};
		final int[] textValues = {
				R.id.tvProtValue,
				R.id.tvFatValue,
				R.id.tvCarbsValue,
				R.id.tvCalValue,
				R.id.tvWeightValue,
				R.id.tvMealTimeDesc,
				R.id.tvMealTimeNotifyDesc,
				R.id.tvNextMealTimeNotifyDesc,
				R.id.tvPhoto
		};
		final int[] buttonList = {
				R.id.etMealName,
				R.id.activity_foodtwoactivity_addeatingactivity_button_cancel,
				R.id.activity_foodtwoactivity_addeatingactivity_button_save,
				R.id.tvDeletePhoto,
				R.id.tvShowPhoto
		};

		Typeface typFaceRegular = FontLoader.getTypeface(this, "Roboto-Regular.ttf");
		Typeface typFaceBold = FontLoader.getTypeface(this, "Roboto-Bold.ttf");
		Typeface typFaceThin = FontLoader.getTypeface(this, "Roboto-Light.ttf");
		int size;

		// applying fonts for texts
		size = texts.length;
		for (int i = 0; i < size; i++) {
			TextView tv = (TextView) findViewById(texts[i]);
			tv.setTypeface(typFaceRegular);
		}

		// applying fonts for buttons
		size = buttonList.length;
		for (int i = 0; i < size; i++) {
			TextView btn = (TextView) findViewById(buttonList[i]);
			btn.setTypeface(typFaceBold);
		}

		size = textValues.length;
		for (int i = 0; i < size; i++) {
			TextView tv = (TextView) findViewById(textValues[i]);
			tv.setTypeface(typFaceThin);
		}
	}

	/**
	 * [editor] Shows time picker to set meal time
	 */
	private void showMealTimePicker() {
		Xbb.getInstance().logEvent(TrackedEvent.MealTimeSetStart);
		TimePickerDialog tpd = new TimePickerDialog();
		// The picker opens at the current meal time in 24-hour mode.
		TimePickerDialog tp = tpd.newInstance(new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
				Xbb.getInstance().logEvent(TrackedEvent.MealTimeSetEnd);
				setMealTime(hourOfDay, minute);
			}
		}, hour, minute, true);
		// Cancelling re-applies the last time, which also clears the meal reminder.
		tp.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				restoreLastTime();
			}
		});
		tp.setThemeDark(false);
		tp.setOkText(R.string.global_select);
		tp.show(getSupportFragmentManager(), "TimePicker");
	}

	/**
	 * [editor] Show time picker to set next meal notification
	 */
	private void showNextMealNotifyPicker() {
		// Without notification or exact-alarm permission the picker is not shown: the permission
		// flow is started, a message explains why, and the user has to tap again.
		if (!Xbb.getInstance().getAppComponent().getPermissionChecker().canPostNotifications()) {
			requestNotificationPermission();
			showMessage(R.string.global_toast_no_notification_permission);
			return;
		}
		if (!Xbb.getInstance().getAppComponent().getPermissionChecker().areAlarmsEnabled()) {
			openExactAlarmSettings();
			showMessage(R.string.global_toast_no_exact_alarms_permission);
			return;
		}
		Xbb.getInstance().logEvent(TrackedEvent.MealNextTimeNotifyStart);
		int timeHour = -1;
		int timeMin = -1;
		// With no next-meal time yet, the suggestion is the meal date and time plus the
		// "nextMealTimeNotifyTime" offset (3 hours by default). Only the offset's hours modulo 24
		// and minutes modulo 60 are added, so a 27-hour offset also adds 3 hours.
		if (nextNotifyTime == -1) {
			Calendar currentDate = Calendar.getInstance();
			Calendar processingDate = Calendar.getInstance();
			processingDate.set(Calendar.YEAR, year);
			processingDate.set(Calendar.MONTH, month);
			processingDate.set(Calendar.DAY_OF_MONTH, monthDay);
			processingDate.set(Calendar.HOUR_OF_DAY, hour);
			processingDate.set(Calendar.MINUTE, minute);
			long offsetTime = AppPreferences.getLongWithDefault(
					this,
					"nextMealTimeNotifyTime",
					3 * 60 * 60 * 1000
			);

			processingDate.add(
					Calendar.HOUR_OF_DAY,
					DateTimeUtils.millisToHours(offsetTime) % 24);
			processingDate.add(Calendar.MINUTE, DateTimeUtils.millisToMinutes(offsetTime) % 60);
			// A suggestion is kept only if it lies ahead of now and its hour is between 6 and 21:
			// a 13:00 meal with the default offset suggests 16:00, while a 20:00 meal gives 23:00
			// and is dropped.
			if (processingDate.after(currentDate)) {
				if (processingDate.get(Calendar.HOUR_OF_DAY) <= 21 &&
						processingDate.get(Calendar.HOUR_OF_DAY) >= 6) {
					timeHour = processingDate.get(Calendar.HOUR_OF_DAY);
					timeMin = processingDate.get(Calendar.MINUTE);
				}
			}
		} else {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(nextNotifyTime);
			timeHour = c.get(Calendar.HOUR_OF_DAY);
			timeMin = c.get(Calendar.MINUTE);
		}
		// An unusable suggestion leaves -1, which is clamped so the picker opens at 00:00.
		if (timeHour < 0)
			timeHour = 0;
		if (timeMin < 0)
			timeMin = 0;

		//time picker
		TimePickerDialog tpd = new TimePickerDialog();
		TimePickerDialog tp = tpd.newInstance(new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
				Xbb.getInstance().logEvent(TrackedEvent.MealNextTimeNotifyEnd);
				// Passing true shows the error snackbar if the picked time has already passed.
				applyNextNotify(hourOfDay, minute, true);
			}
		}, timeHour, timeMin, true);
		tp.setThemeDark(false);
		tp.setOkText(R.string.global_select);
		tp.show(getSupportFragmentManager(), "TimePicker");
	}

	/**
	 * This function find next meal notification time and set changes to ui
	 */
	private void updateNextMealNotifyDisplay() {
		// Runs only when the "nextMealTimeNotify" preference is on; when it is off, the next-meal
		// fields are left untouched.
		Calendar currentDate = Calendar.getInstance();
		Calendar processingDate = Calendar.getInstance();
		processingDate.set(Calendar.YEAR, year);
		processingDate.set(Calendar.MONTH, month);
		processingDate.set(Calendar.HOUR_OF_DAY, hour);
		processingDate.set(Calendar.MINUTE, minute);

		if (AppPreferences.getBooleanWithDefault(
				this,
				"nextMealTimeNotify",
				false)) {
			long offsetTime = AppPreferences.getLongWithDefault(
					this,
					"nextMealTimeNotifyTime",
					3 * 60 * 60 * 1000
			);
			processingDate.add(
					Calendar.HOUR_OF_DAY,
					DateTimeUtils.millisToHours(offsetTime) % 24
			);
			processingDate.add(Calendar.MINUTE, DateTimeUtils.millisToMinutes(offsetTime) % 60);
			// The window here allows hours from 5 to 21, while showNextMealNotifyPicker's
			// suggestion allows 6 to 21.
			if (processingDate.after(currentDate)
					&& (processingDate.get(Calendar.HOUR_OF_DAY) <= 21
					&& processingDate.get(Calendar.HOUR_OF_DAY) >= 5)
			) {
				// Uses the overload that shows no error, since this is an automatic suggestion and
				// not a user choice.
				applyNextNotify(
						processingDate.get(Calendar.HOUR_OF_DAY),
						processingDate.get(Calendar.MINUTE)
				);
			} else {
				clearNextNotify();
			}
		}
	}

	/**
	 * [editor] Shows time picker to edit alarm time for current meal
	 */
	private void showMealTimeNotifyPicker() {
		// Same permission gate as the next-meal picker: the permission flow is started and the
		// method returns early.
		if (!Xbb.getInstance().getAppComponent().getPermissionChecker().canPostNotifications()) {
			requestNotificationPermission();
			showMessage(R.string.global_toast_no_notification_permission);
			return;
		}

		if (!Xbb.getInstance().getAppComponent().getPermissionChecker().areAlarmsEnabled()) {
			openExactAlarmSettings();
			showMessage(R.string.global_toast_no_exact_alarms_permission);
			return;
		}

		Xbb.getInstance().logEvent(TrackedEvent.MealTimeNotifyStart);

		// calculate default notification time
		int minutes = hour * 60 + minute;
		int differenceTime = notifyBeforeMinutes > 0 ? notifyBeforeMinutes : 15;
		int mealNotifyTime = minutes - differenceTime;
		int mealHour = DateTimeUtils.minutesToHours(mealNotifyTime);
		int mealMin = mealNotifyTime % 60;
		// A meal shortly after midnight makes the value negative; a negative minute remainder is
		// clamped to zero.
		if (mealHour < 0)
			mealHour = 0;
		if (mealMin < 0)
			mealMin = 0;

		TimePickerDialog tpd = new TimePickerDialog();
		TimePickerDialog tp = tpd.newInstance(new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
				Xbb.getInstance().logEvent(TrackedEvent.MealTimeNotifyEnd);
				applyMealNotify(hourOfDay, minute);
			}
		}, mealHour, mealMin, true);
		// Cancelling hides the row again if no reminder was set and the meal is not ahead of now.
		tp.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				hideMealTimeNotifyIfUnset();
			}
		});
		tp.setThemeDark(false);
		tp.setOkText(R.string.global_select);
		tp.show(getSupportFragmentManager(), "TimePicker");
	}

	/**
	 * Compares the meal's date, hour and minute, with seconds taken from the moment of the call,
	 * against a second reading of the current time.
	 */
	private boolean isMealInFuture() {
		Calendar processingDate = Calendar.getInstance();
		processingDate.set(Calendar.YEAR, year);
		processingDate.set(Calendar.MONTH, month);
		processingDate.set(Calendar.DAY_OF_MONTH, monthDay);
		processingDate.set(Calendar.HOUR_OF_DAY, hour);
		processingDate.set(Calendar.MINUTE, minute);
		Calendar currentDate = Calendar.getInstance();
		return processingDate.after(currentDate);
	}

	/**
	 * Opens the meal photo in SimplePhotoView
	 */
	private void showPhoto() {
		// The event is logged even when no photo exists; the viewer opens only for a file on disk.
		Xbb.getInstance().logEvent(TrackedEvent.MealShowPhoto);
		if (photoFile == null || !photoFile.exists()) {
			return;
		}
		Intent intent = new Intent(this, SimplePhotoView.class);
		intent.putExtra("path", photoFile.getPath());
		startActivity(intent);
	}

	/**
	 * Make request to api to make photo
	 */
	private void takePhoto() {
		// Both camera and storage permission checks must pass, otherwise nothing happens.
		if (!ensureCameraPermission() || !ensureStoragePermission()) {
			return;
		}
		// The caption drawn on the photo uses the name and product totals, so both must be present
		// before a photo can be taken.
		if (MealEditor.this.mealNameEdit.getText().toString().trim().isEmpty() || products.size() == 0) {
			showError(R.string.activity_create_meal_errorEmptyData);
			return;
		}
		// initialize photo file
		if (photoFile != null && photoFile.exists()) {
			photoFile.delete();
			photoFile = null;
		}
		updatePhotoView();
		photoFile = TempImageFiles.INSTANCE.createImageFile();

		// initialize and compile photo intent
		Uri takePhotoUri = FileProviderUtil.getFileUri(photoFile);
		Intent getCameraImage = new Intent("android.media.action.IMAGE_CAPTURE");
		getCameraImage.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);

		// request
		try {
			Xbb
					.getInstance()
					.logEvent(TrackedEvent.MEAL_PHOTO_TRY_TO_MAKE);
			FileProviderUtil.grantFileUriAccess(takePhotoUri, getCameraImage);
			startActivityForResult(getCameraImage, requestTakePhoto);
		} catch (ActivityNotFoundException anfe) {
			Xbb.getInstance().onError(anfe);
			Xbb
					.getInstance()
					.logEvent(TrackedEvent.MEAL_PHOTO_TRY_TO_MAKE_ERROR);
		}
	}

	/**
	 * On camera requestTakePhoto task result
	 */
	private void handlePhotoResult() {
		// Called for a successful camera result; a null photoFile means there is nothing to
		// caption, so the method reports that and returns.
		AppLog.trace("takePhotoResult, mImageCaptureUri:" + photoFile);
		if (photoFile == null) {
			hideProgressDialog();
			Xbb
					.getInstance()
					.logEvent(TrackedEvent.MEAL_PHOTO_ADD_URI_ERROR);
			return;
		}

		// The meal name and the totals text are drawn onto the image off the main thread, and the
		// result arrives on the main thread through onPhotoSaved or onPhotoError.
		PhotoTextUtil.drawTextOnPhoto(
						this,
						photoFile.getPath(),
						500,
						MealEditor.this.mealNameEdit.getText().toString().trim(),
						buildPhotoBody()
				)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers
				.mainThread())
				.subscribe(
						this::onPhotoSaved,
						this::onPhotoError
				);
	}

	/**
	 * This function restore notify time and next notif. time for current meal
	 */
	private void restoreNotifications() {

		// restore meal time notify display
		if (notifyBeforeMinutes > 0) {
			// The reminder is rebuilt on today's date from the meal time minus the stored offset:
			// 13:00 with 15 gives 12:45. It is shown only if still ahead of now, and
			// applyMealNotify then recomputes the same offset.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, hour);
			c.set(Calendar.MINUTE, minute);
			c.add(Calendar.MINUTE, -notifyBeforeMinutes);
			if (c.getTimeInMillis() > System.currentTimeMillis())
				applyMealNotify(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		}
		// A stored next-meal time is shown only while it is still in the future.
		if (nextNotifyTime > System.currentTimeMillis()) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(nextNotifyTime);
			applyNextNotify(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		}
	}

	/**
	 * [editor] Shows weight edit dialog for product in specified position
	 *
	 * @param position
	 *            product item position in recycler view
	 */
	private void showChangeWeightDialog(final int position) {
		// The dialog returns a float that replaces the stored weight value of the product at the
		// position captured when the popup was opened; totals and the list are then refreshed.
		Xbb.getInstance().logEvent(TrackedEvent.MealProductChangeWeightStart);
		ImageEditTextDialog dialog = ImageEditTextDialog.newInstance(
				getString(R.string.activity_mealEditor_dialog_changeWeight_title),
				TrainingImages.randomEatingImage(),
				-1,
				getString(R.string.global_cansel),
				getString(R.string.global_save),
				new ImageEditTextDialog.FloatInputListener() {
					@Override
					public void onFloatEntered(float newValue) {
						FoodEntry product = (FoodEntry) products.get(position);
						product.productWeightValue = newValue;
						Xbb.getInstance().logEvent(TrackedEvent.MealProductChangeWeightEnd);
						updateTotals();
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onCanceled() {
						// nothing
					}
				},
				2
		);
		// commitAllowingStateLoss lets the dialog be added even after the activity state was
		// saved, where a plain commit would throw.
		getSupportFragmentManager()
				.beginTransaction()
				.add(dialog, "ImagedEditTextDialog")
				.commitAllowingStateLoss();
	}

	/**
	 * This function update values in ui according to current products
	 */
	private void updateTotals() {
		// Sums each product's portion values; a total of zero, or any total that is not positive,
		// is shown as "-".
		double mTotalProt = 0;
		double mTotalFat = 0;
		double mTotalCarb = 0;
		double mTotalKcal = 0;
		double mTotalWeigth = 0;

		for (FoodEntry mData : (ArrayList<FoodEntry>) products) {
			mTotalProt += mData.getPortionProtein();
			mTotalFat += mData.getPortionFat();
			mTotalCarb += mData.getPortionCarbs();
			mTotalKcal += mData.getPortionKCal();
			mTotalWeigth += mData.getTotalProductWeight();
		}

		proteinText.setText(mTotalProt > 0 ? AppUtils.formatNumber(mTotalProt) : "-");
		fatText.setText(mTotalFat > 0 ? AppUtils.formatNumber(mTotalFat) : "-");
		carbsText.setText(mTotalCarb > 0 ? AppUtils.formatNumber(mTotalCarb) : "-");
		kcalText.setText(mTotalKcal > 0 ? AppUtils.formatNumber(mTotalKcal) : "-");
		weightText.setText(mTotalWeigth > 0 ? AppUtils.formatNumber(mTotalWeigth) : "-");
	}

	/**
	 * This function get data from time picker and compile a next notify time
	 *
	 * @param hourOfDay
	 *            hour value that picker had got
	 * @param minute
	 *            minute value that picker had got
	 */
	private void applyNextNotify(int hourOfDay, int minute) {
		// Applies a computed time silently, without the error snackbar.
		applyNextNotify(hourOfDay, minute, false);
	}

	/**
	 * This function get data from time picker and compile a next notify time
	 *
	 * @param hourOfDay
	 *            hour value that picker had got
	 * @param minute
	 *            minute value that picker had got
	 * @param showError
	 *            if true - we show error if time less than current time
	 */
	private void applyNextNotify(int hourOfDay, int minute, boolean showError) {
		// The picked time is placed on the meal's date, not on today's date.
		Calendar current = Calendar.getInstance();
		Calendar processingDate = Calendar.getInstance();
		processingDate.set(Calendar.YEAR, year);
		processingDate.set(Calendar.MONTH, month);
		processingDate.set(Calendar.DAY_OF_MONTH, monthDay);
		processingDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
		processingDate.set(Calendar.MINUTE, minute);

		// check for current time is same day
		if (current.get(Calendar.DAY_OF_YEAR) != processingDate.get(Calendar.DAY_OF_YEAR)) {
			nextMealNotifyLayout.setVisibility(View.GONE);
			return;
		} else {
			nextMealNotifyLayout.setVisibility(View.VISIBLE);
		}

		// check that time is not passed
		if (processingDate.before(current)) {
			clearNextNotify();
			if (showError) {
				Snackbar.make(
						mealTimeNotifyLayout,
						R.string.activity_create_meal_notifyError,
						Snackbar.LENGTH_LONG
				).show();
			}
			return;
		}
		nextNotifyTime = processingDate.getTimeInMillis();
		nextMealNotifyText.setText(formatTime(hourOfDay, minute));
		nextAlarmIcon.setImageResource(R.drawable.ic_alarm_white_18dp);
	}

	/**
	 * This function get data from time picker and compile a time, due to which the
	 * user will notify
	 * @param hour
	 *            hour value that picker had got
	 * @param minute
	 *            minute value that picker had got
	 */
	private void applyMealNotify(int hour, int minute) {
		// Builds the picked time on the meal's date for the "not passed" check.
		Calendar c1 = Calendar.getInstance();
		Calendar processingDate = Calendar.getInstance();
		processingDate.set(Calendar.YEAR, year);
		processingDate.set(Calendar.MONTH, month);
		processingDate.set(Calendar.DAY_OF_MONTH, monthDay);
		processingDate.set(Calendar.HOUR_OF_DAY, hour);
		processingDate.set(Calendar.MINUTE, minute);
		// the notification has to be in the future and before the meal time
		if (processingDate.before(c1)
			|| (hour * 60 + minute) >= (MealEditor.this.hour * 60 + MealEditor.this.minute)
		) {
			clearMealNotify();
			Snackbar.make(
					mealTimeNotifyLayout,
					R.string.activity_create_meal_notifyError,
					Snackbar.LENGTH_LONG
			).show();
			return;
		}
		// Stores the gap in minutes: a 13:00 meal with a 12:40 pick gives 780 - 760 = 20.
		notifyBeforeMinutes = ((MealEditor.this.hour * 60) + MealEditor.this.minute) - ((hour * 60) + minute);
		mealTimeNotifyText.setText(formatTime(hour, minute));
		mealTimeNotifyLayout.setVisibility(View.VISIBLE);
		alarmIcon.setImageResource(R.drawable.ic_alarm_white_18dp);
	}

	/**
	 * This function shows the photo block if the photo file exists, otherwise hides it
	 */
	private void updatePhotoView() {
		// The photo label is formatted with a count of 1, since only one photo is kept.
		if (photoFile != null && photoFile.exists()) {
			TextView tvPhoto = (TextView) findViewById(R.id.tvPhoto);
			tvPhoto.setText(getString(R.string.activity_create_meal_btnPhoto, 1));
			photoLayout.setVisibility(View.VISIBLE);
		} else {
			photoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * This function delete photo file and hides the photo block
	 */
	private void deletePhoto() {
		// The field is cleared and the block hidden only if the file is actually deleted;
		// otherwise the photo stays attached.
		Xbb.getInstance().logEvent(TrackedEvent.MealDeletePhoto);
		if (photoFile != null && photoFile.exists()) {
			if (photoFile.delete()) {
				photoFile = null;
				showToastFromResource(R.string.global_photoDeleted);
				photoLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows a dialog asking whether to exit, discard adding/editing meal and return
	 * to previous screen if smth is done
	 */
	private void confirmExit() {
		// Leaves at once when there are no products, no meal index of -1 and no photo; otherwise
		// it asks first.
		if (products.size() == 0 && editEatingNum == -1 && photoFile == null) {
			setResult(RESULT_CANCELED);
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			return;
		}
		Intent intent = new Intent();
		intent.setClass(MealEditor.this, DialogYesNo.class);
		String title;
		String body;
		String btnYes;
		String btnNo;
		if (!editMode) {
			title = getResources().getString(R.string.activity_foodtwoactivity_addeatingactivity_dialogYesNo_title);
			body = getResources().getString(R.string.activity_foodtwoactivity_addeatingactivity_dialogYesNo_body);
		} else {
			title = getResources().getString(R.string.activity_foodtwoactivity_addeatingactivity_dialogYesNo_edit_title);
			body = getResources().getString(R.string.activity_foodtwoactivity_addeatingactivity_dialogYesNo_edit_body);
		}
		btnYes = getResources().getString(R.string.global_yes);
		btnNo = getResources().getString(R.string.global_no);

		// The extra keys must match what DialogYesNo reads; its answer returns under
		// requestConfirmExit as the boolean "result".
		intent.putExtra("title", title);
		intent.putExtra("body", body);
		intent.putExtra("btnYes", btnYes);
		intent.putExtra("bntNo", btnNo);

		startActivityForResult(intent, requestConfirmExit);
	}

	/**
	 * This function creates a text with the meal totals for the photo
	 */
	private String buildPhotoBody() {
		float kcal = 0;
		float carbs = 0;
		float fat = 0;
		float prot = 0;
		float weight = 0;

		// Stored values are per 100 g, scaled by weight coefficient times weight value: protein 20
		// with coeff 1 and value 150 gives 20 * 150 / 100 = 30. Each += narrows the double term to
		// float.
		for (FoodEntry mData : (ArrayList<FoodEntry>) products) {
			double productProtPerHundredGramm = mData.productProtein;
			float coeff = mData.productWeightCoeff;
			double value = mData.productWeightValue;
			fat += (mData.productFat * coeff * value) / 100;
			carbs += (mData.productCarbs * coeff * value) / 100;
			kcal += (mData.productKCal * coeff * value) / 100;
			weight += coeff * value;
			prot += (productProtPerHundredGramm * coeff * value) / 100;
		}

		// Argument order must match the placeholders of the photo body string: protein, fat,
		// carbs, kcal, weight and time.
		Object[] body = {
				Math.round(prot),
				Math.round(fat),
				Math.round(carbs),
				Math.round(kcal),
				Math.round(weight),
				formatTime(hour, minute)
		};
		return getString(R.string.activity_create_meal_photoBody, body);
	}

	/**
	 * @param h
	 *            determine the hour to format the time sequence
	 * @param m
	 *            determine the minute to format the time sequence
	 */
	private String formatTime(int h, int m) {
		// Zero-pads hour and minute to two digits: 9 and 5 give "09:05", and 13 and 40 give
		// "13:40".
		StringBuilder str = new StringBuilder();
		if (h < 10) {
			str.append("0" + h + ":");
		} else {
			str.append(h + ":");
		}

		if (m < 10) {
			str.append("0" + m);
		} else {
			str.append(m);
		}
		return str.toString();
	}

	/**
	 * editMode turns true only when a valid editEatingNum arrives, so an edit intent without an
	 * index behaves like create mode apart from its title.
	 */
	private void initMode(Bundle savedInstanceState) {
		String title;
		if (getIntent().getBooleanExtra("editEating", false)) {
			Xbb.getInstance().logEvent(TrackedEvent.MealOpenEdit);
			title = getString(R.string.add_eating_title_edit);
			editEatingNum = getIntent().getIntExtra("editEatingNum", -1);
			if (editEatingNum != -1) {
				editMode = getIntent().getBooleanExtra("editEating", false);
				hour = getIntent().getIntExtra("eatingTimeHour", 0);
				minute = getIntent().getIntExtra("eatingTimeMin", 0);
				mealTimeText.setText(formatTime(hour, minute));
				mealNameEdit.setText(getIntent().getStringExtra("editEatingName"));

				// Products are loaded only on a fresh start; after recreation
				// onRestoreInstanceState supplies them instead.
				if (savedInstanceState == null) {
					new LoadMealTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		} else {
			Xbb.getInstance().logEvent(TrackedEvent.MealOpenCreate);
			title = getString(R.string.activity_foodtwoactivity_addeatingactivity_title_string);
			if (AppPreferences.isEatingAutoPasteEatingName(getApplication())) {
				// The default name is the localized base name followed by eatingCount + 1, with
				// the cursor placed at its end.
				String tempName = getString(R.string.foodTwoAddEating_defaultEatingName) + (eatingCount + 1);
				mealNameEdit.setText(String.valueOf(tempName));
				mealNameEdit.setSelection(mealNameEdit.getText().length());
			}
			// setting current time
			setCurrentTime();
		}

		setupToolbar(title);
		// The toolbar's back arrow goes through the same exit confirmation as the back key.
		getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmExit();
			}
		});
	}

	private void initViews(Bundle savedInstanceState) {
		// Every view must be bound before initMode runs, since it writes to the name and time
		// views and to the time rows.
		setContentView(R.layout.activity_foodtwoactivity_addeatingactivity);

		// raise the thread priority
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

		// depend on user settings make the screen sleep or not
		if (AppPreferences.isEatingSleepMode(getApplication())) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// Extra keys such as "mont" and "mesureId" must match what the launching screen puts in;
		// missing values default to 0, or to -1 for the measure.
		eatingCount = getIntent().getIntExtra("eatingCount", 0);
		// getting values from the intent
		year = getIntent().getIntExtra("year", 0);
		month = getIntent().getIntExtra("mont", 0);
		monthDay = getIntent().getIntExtra("monthDay", 0);
		weekDay = getIntent().getIntExtra("weekDay", 0);
		measureId = getIntent().getIntExtra("mesureId", -1);

		////// START UI
		// add product button
		View addProductBtn = findViewById(R.id.fabAddProduct);
		addProductBtn.setOnClickListener(addProductListener);

		// meal name edit text
		mealNameEdit = (EditText) findViewById(R.id.etMealName);

		// notify image
		alarmIcon = (ImageView) findViewById(R.id.ivAlarm);

		// next meal notify icon
		nextAlarmIcon = (ImageView) findViewById(R.id.ivNextAlarm);

		// layouts
		mealTimeLayout = (LinearLayout) findViewById(R.id.llMealTime);
		mealTimeNotifyLayout = (LinearLayout) findViewById(R.id.llMealTimeNotify);
		nextMealNotifyLayout = (LinearLayout) findViewById(R.id.llNextMealTimeNotify);

		mealTimeLayout.setOnClickListener(clickListener);
		mealTimeNotifyLayout.setOnClickListener(clickListener);
		nextMealNotifyLayout.setOnClickListener(clickListener);

		mealTimeLayout.setOnLongClickListener(longClickListener);
		mealTimeNotifyLayout.setOnLongClickListener(longClickListener);
		nextMealNotifyLayout.setOnLongClickListener(longClickListener);

		// texts
		mealTimeText = (TextView) findViewById(R.id.tvMealTime);
		mealTimeNotifyText = (TextView) findViewById(R.id.tvMealTimeNotify);
		nextMealNotifyText = (TextView) findViewById(R.id.tvNextMealTimeNotify);
		proteinText = (TextView) findViewById(R.id.tvProtValue);
		fatText = (TextView) findViewById(R.id.tvFatValue);
		carbsText = (TextView) findViewById(R.id.tvCarbsValue);
		kcalText = (TextView) findViewById(R.id.tvCalValue);
		weightText = (TextView) findViewById(R.id.tvWeightValue);

		photoLayout = (LinearLayout) findViewById(R.id.llPhoto);
		// buttons
		findViewById(R.id.activity_foodtwoactivity_addeatingactivity_button_cancel).setOnClickListener(clickListener);
		findViewById(R.id.activity_foodtwoactivity_addeatingactivity_button_save).setOnClickListener(clickListener);
		findViewById(R.id.tvDeletePhoto).setOnClickListener(clickListener);
		findViewById(R.id.tvShowPhoto).setOnClickListener(clickListener);

		// adapter. finally
		adapter = new FoodListAdapter(MealEditor.this, products, this);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		// Drag gestures reorder rows through moveProduct.
		ItemTouchHelper.Callback callback =
				new TouchHelperCallback(this::moveProduct);
		ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
		touchHelper.attachToRecyclerView(recyclerView);

		// if we don't want to autopaste edit name
		if (!AppPreferences.isEatingAutoPasteEatingName(this)) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}

		initMode(savedInstanceState);

		// Runs after initMode, so with the preference off the next-meal row ends up hidden
		// whatever initMode did to it.
		if (!AppPreferences.getBooleanWithDefault(this, "nextMealTimeNotify", false)) {
			nextMealNotifyLayout.setVisibility(View.GONE);
		}

		// apply fonts
		applyFonts();
	}

	/**
	 * Removes then re-inserts: moving from 0 to 2 in [A, B, C] gives [B, C, A], matching
	 * notifyItemMoved.
	 */
	private void moveProduct(int from, int to) {
		products.add(to, (FoodEntry)products.remove(from));
		adapter.notifyItemMoved(from, to);
	}

	private boolean onProductMenuItem(int position, MenuItem item) {
		switch (item.getItemId()) {
			case R.id.editWeight:
				showChangeWeightDialog(position);
				break;
			case R.id.delete:
				Xbb.getInstance()
						.logEvent(TrackedEvent.MealProductDelete);
				// The position comes from the popup's row; totals and the whole list are refreshed
				// afterwards.
				products.remove(position);
				updateTotals();
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
		// Returns false for every item, including the handled ones.
		return false;
	}

	/**
	 * This function shows the spotlight tutorial once
	 */
	public void showSpotlights() {
		// The flag is set before the sequence is shown, so the tutorial appears at most once even
		// if it is interrupted.
		if (AppPreferences.getBooleanWithDefault(
				this,
				"PREF_SPOOTLIGHT_CREATE_MEAL",
				false)
		) {
			return;
		}
		AppPreferences.setBoolean(this, "PREF_SPOOTLIGHT_CREATE_MEAL", true);

		SpotlightHelper.showSpotlightSequence(
				this,
				new SpotlightTarget(
						findViewById(R.id.mealNameGhostView),
						R.string.spotLight_headCreateMeal_1,
						R.string.spotLight_subHeadCreateMeal_1,
						"createMeal_mealNameGhostView"),
				new SpotlightTarget(
						findViewById(R.id.timeGhostView),
						R.string.spotLight_headCreateMeal_2,
						R.string.spotLight_subHeadCreateMeal_2,
						"createMeal_timeGhostView"),
				new SpotlightTarget(
						findViewById(R.id.llMealPfckw),
						R.string.spotLight_headCreateMeal_3,
						R.string.spotLight_subHeadCreateMeal_3,
						"createMeal_llMealPfckw"),
				new SpotlightTarget(
						findViewById(R.id.fabAddProduct),
						R.string.spotLight_headCreateMeal_4,
						R.string.spotLight_subHeadCreateMeal_4,
						"createMeal_fabAddProduct"),
				new SpotlightTarget(
						findViewById(R.id.menuGhostViewFirst),
						R.string.spotLight_headCreateMeal_5,
						R.string.spotLight_subHeadCreateMeal_5,
						"createMeal_menuGhostViewFirst")
		);
	}

	@Override
	public void onItemClick2(View v, int position) {
		PopupMenu popup = new PopupMenu(this, v);
		popup.inflate(R.menu.food_three_item_popupmenu);
		popup.setOnMenuItemClickListener(item -> onProductMenuItem(position, item));
		popup.show();
	}

	/**
	 * Handles results of the started activities
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// For every result, focus returns to the name field and the keyboard is hidden.
		mealNameEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mealNameEdit.getWindowToken(), 0);

		// result OK
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case requestAddProduct:
					// add new product
					FoodEntry product = (FoodEntry) intent.getSerializableExtra("product");

					products.add(product);
					updateTotals();
					adapter.notifyDataSetChanged();
					Xbb.getInstance().logEvent(TrackedEvent.MealAddProductEnd);
					break;

				case requestNotifyTime: {
					// Missing extras arrive as -1, which applyMealNotify rejects as a time already
					// passed.
					int hour = intent.getIntExtra("outTimeHour", -1);
					int minute = intent.getIntExtra("outTimeMinute", -1);
					applyMealNotify(hour, minute);
				}
				break;
				case requestConfirmExit:
					// Only an explicit yes leaves the screen. In create mode a photo taken here is
					// deleted; in edit mode the file is left in place.
					boolean resConfirm = intent.getBooleanExtra("result", false);
					if (resConfirm) {
						// actually exit and don't return values
						if (!editMode) {
							// remove useless image
							if (photoFile != null && photoFile.exists()) {
								photoFile.delete();
							}
						}
						setResult(RESULT_CANCELED);
						finish();
						overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
					}
					break;
				case requestEditTime:
					setMealTime(
							intent.getIntExtra("outTimeHour", 0),
							intent.getIntExtra("outTimeMinute", 0)
					);
					break;
				case requestTakePhoto:
					handlePhotoResult();
					break;
				default:
					break;
			}
		}
		// A cancelled time picker restores the previous meal time, and a cancelled reminder picker
		// may hide the reminder row.
		if (resultCode == RESULT_CANCELED) {
			switch (requestCode) {
				case requestEditTime:
					restoreLastTime();
					break;
				case requestNotifyTime:
					hideMealTimeNotifyIfUnset();
					break;
			}
		}
	}

	// hardware back pressed
	@Override
	public void onBackPressed() {
		// The hardware back key goes through confirmExit, so pending work triggers the
		// confirmation dialog.
		confirmExit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_meal_editor, menu);
		// Tints only the photo action's icon in the inflated menu.
		MenuTinter.tintMenuIcon(menu, R.id.takePhoto, getResources().getColor(R.color.float_action_menu_default));

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.takePhoto) {
			takePhoto();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// Applies the same fade used when finishing whenever the screen is paused.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		AppLog.trace("onRestoreInstanceState");
		// Runs after onCreate, so it overrides what initViews and initMode set, including the
		// default name.
		String mealName = savedInstanceState.getString(KEY_MEAL_NAME);
		mealUid = savedInstanceState.getString(KEY_MEAL_UID);
		photoFile = (File) savedInstanceState.getSerializable(KEY_PHOTO_FILE);
		ArrayList products = new ArrayList<>();
		if (savedInstanceState.containsKey(KEY_MDATA)
					&& savedInstanceState.getSerializable(KEY_MDATA) != null
		) {
			// Restores the list only when the key is present and not null; otherwise an empty list
			// is used.
			products = (ArrayList) savedInstanceState.getSerializable(KEY_MDATA);
		}
		this.products = products;
		// The restored list replaces the field, so the adapter must be handed the new instance.
		adapter.setItems(this.products);
		notifyBeforeMinutes = savedInstanceState.getInt(DIFFERENCE_TIME);
		nextNotifyTime = savedInstanceState.getLong(NEXT_MEAL_NOTIFY_TIME);
		hour = savedInstanceState.getInt(KEY_LAST_SET_TIME_HOUR);
		minute = savedInstanceState.getInt(KEY_LAST_SET_TIME_MIN);

		AppLog.trace("mealName:" + mealName);
		AppLog.trace("mealUid:" + mealUid);
		AppLog.trace("EATINGS_COUNT:" + eatingCount);
		AppLog.trace("EATING_YEAR:" + year);
		AppLog.trace("EATING_MONTH:" + month);
		AppLog.trace("EATING_MONTH_DAY:" + monthDay);
		AppLog.trace("EATING_WEEKDAY:" + weekDay);
		AppLog.trace("MEASURE_ID:" + measureId);
		AppLog.trace("DIFFERENCE_TIME:" + notifyBeforeMinutes);
		AppLog.trace("NEXT_MEAL_NOTIFY_TIME:" + nextNotifyTime);
		AppLog.trace("lastSetTimeHour:" + hour);
		AppLog.trace("lastSetTimeMin:" + minute);
		AppLog.trace("photoFile:" + photoFile);

		// The UI is refreshed only after all fields are restored, because these calls read hour,
		// minute, the reminder values and photoFile.
		updateTotals();
		restoreNotifications();
		updatePhotoView();
		mealTimeNotifyLayout.setVisibility(isMealInFuture() ? View.VISIBLE : View.GONE);

		mealTimeText.setText(formatTime(hour, minute));
		// The saved name replaces any default name set by initMode.
		mealNameEdit.setText(mealName);

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The tutorial is posted to run 400 ms after onResume returns, on the main looper.
		new Handler(Looper.getMainLooper()).postDelayed(this::showSpotlights, 400);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
		putState(savedInstanceState);
		super.onSaveInstanceState(savedInstanceState, outPersistentState);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		putState(savedInstanceState);
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Writes the editing state under the shared keys; products and photoFile are stored as
	 * Serializable values.
	 */
	private void putState(Bundle savedInstanceState) {
		savedInstanceState.putString(KEY_MEAL_NAME, mealNameEdit.getText().toString());
		savedInstanceState.putString(KEY_MEAL_UID, mealUid);
		savedInstanceState.putSerializable(KEY_PHOTO_FILE, photoFile);
		savedInstanceState.putSerializable(KEY_MDATA, products);
		savedInstanceState.putInt(DIFFERENCE_TIME, notifyBeforeMinutes);
		savedInstanceState.putLong(NEXT_MEAL_NOTIFY_TIME, nextNotifyTime);
		savedInstanceState.putInt(KEY_LAST_SET_TIME_HOUR, hour);
		savedInstanceState.putInt(KEY_LAST_SET_TIME_MIN, minute);
	}

	/**
	 * Asynctask to load previously saved meal data
	 */
	private class LoadMealTask extends AsyncTask<Void, Void, Void> {

		/**
		 * mealFoods holds the stored rows from the data component, and loadedProducts holds the
		 * FoodEntry objects rebuilt from them.
		 */
		ArrayList mealFoods;
		private ArrayList loadedProducts;
		String gramName;

		/**
		 * Runs on the main thread when created, so the gram label is resolved before the
		 * background work starts.
		 */
		public LoadMealTask() {
			super();
			mealFoods = new ArrayList<FoodThreeAdapterData>();
			loadedProducts = new ArrayList<FoodEntry>();
			gramName = getResources().getString(R.string.global_product_weight_measure_value_name_gram_short);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Loads the rows of the edited meal for the day by its index.
			mealFoods.addAll(
						Xbb.getInstance().getDataComponent().getMealFoods(
							year,
							month,
							monthDay,
							editEatingNum
							)
					);

			try {
				// A failed lookup is reported and leaves measureUid as it was.
				PfcMeasure pfcMeasure = new PfcMeasureTable().getPfcById(null, measureId);
				measureUid = pfcMeasure != null && pfcMeasure.getUid() != null ? pfcMeasure.getUid() : "";
			} catch (Throwable e) {
				Xbb.getInstance().onError(e);
			}

			for (int i = 0; i < mealFoods.size(); i++) {
				FoodEntry placeholder = new FoodEntry();
				placeholder.productName = ((FoodThreeAdapterData) mealFoods.get(i)).productName;
				// Stored rows hold portion values, so each is divided by weight/100 to get per-100
				// g figures: protein 30 at weight 150 gives 30 / 1.5 = 20.
				placeholder.productProtein = ((FoodThreeAdapterData) mealFoods.get(i)).protein /
						(((FoodThreeAdapterData) mealFoods.get(i)).weight / 100.0);
				placeholder.productFat = ((FoodThreeAdapterData) mealFoods.get(i)).fat /
						(((FoodThreeAdapterData) mealFoods.get(i)).weight / 100.0);
				placeholder.productCarbs = ((FoodThreeAdapterData) mealFoods.get(i)).carbs /
						(((FoodThreeAdapterData) mealFoods.get(i)).weight / 100.0);
				placeholder.productKCal = ((FoodThreeAdapterData) mealFoods.get(i)).kcal /
						(((FoodThreeAdapterData) mealFoods.get(i)).weight / 100.0);
				placeholder.productWeightValue = ((FoodThreeAdapterData) mealFoods.get(i)).weight;
				placeholder.setBackendId(((FoodThreeAdapterData) mealFoods.get(i)).getBackendId());
				// Coefficient 1 with the gram label makes the stored weight a plain gram amount.
				placeholder.productWeightCoeff = 1;
				placeholder.productWeightValueName = gramName;
				placeholder.setNote(((FoodThreeAdapterData) mealFoods.get(i)).getExtraLabel());
				placeholder.setProductDb(((FoodThreeAdapterData) mealFoods.get(i)).getProductDb());
				// The first product carrying a note supplies mealUid, matching how saveMeal stamps
				// the uid into notes.
				if (mealUid.isEmpty() && !placeholder.getNote().isEmpty()) {
					mealUid = placeholder.getNote();
				}
				loadedProducts.add(placeholder);
			}

			// Alarm types 0 and 2 match the reminder and next-meal alarms saveMeal schedules; -1
			// means no such alarm, and the fields are then left unchanged.
			int eatingId = Xbb
					.getInstance()
					.getDataComponent()
					.getFoodEatingId(year, month, monthDay, editEatingNum);
			int mealAlarmId = Xbb
					.getInstance()
					.getDataComponent()
					.getAlarmId(0, eatingId);
			int nextMealAlarmId = Xbb
					.getInstance()
					.getDataComponent()
					.getAlarmId(2, eatingId);
			if (mealAlarmId != -1) {
				notifyBeforeMinutes = Xbb
						.getInstance()
						.getDataComponent()
						.getAlarmTimeDifference(mealAlarmId);
			}
			if (nextMealAlarmId != -1) {
				nextNotifyTime
						= Xbb
						.getInstance()
						.getDataComponent()
						.getAlarmTime(nextMealAlarmId);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// The list is refilled in place so the adapter keeps the same instance; this runs on
			// the main thread, after the background work.
			products.clear();
			products.addAll(loadedProducts);
			adapter.notifyDataSetChanged();
			updateTotals();
			// Shows the reminders just loaded, but only those still ahead of now.
			restoreNotifications();

			// The stored photo path is looked up by the "eatingGlobalId" extra, and the result is
			// delivered on the main thread.
			PhotoPathLoader
					.loadPhotoPathsByType(getIntent().getIntExtra("eatingGlobalId", -1))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(
							this::setPhotoFile,
							this::onPhotoLoadError
					);
		}

		/**
		 * The loaded path becomes the current photo, and the block is shown if the file exists.
		 */
		private void setPhotoFile(String path) {
			photoFile = new File(path);
			updatePhotoView();
		}

		/**
		 * A failed lookup only closes any progress dialog, leaving photoFile unchanged.
		 */
		private void onPhotoLoadError(Throwable e) {
			hideProgressDialog();
		}
	}
}
