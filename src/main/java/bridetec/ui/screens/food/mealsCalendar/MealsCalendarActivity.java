/*
 * Shows a scrollable list of days covering the current month and the two before it, each with its
 * meal totals against the user's nutrition goals, and returns the tapped day's date to the calling
 * screen. onStart reads the goals from shared preferences and shows the progress layout.
 * LoadMealsTask then fetches the three months in the background, pads them to full months and
 * swaps them into mealDays, which is the list the adapter renders. Row menu actions come back
 * through the adapter's ActionListener: delete clears a day's meals, and copy for a day or for a
 * period runs a DateRangeTask that reloads the list when it finishes. Results of child screens
 * arrive in onActivityResult, keyed by the request code constants.
 */
package bridetec.ui.screens.food.mealsCalendar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.base.BaseActivity;
import app.common.DayEntry;
import app.ui.listeners.OnDoneCallback;
import app.meals.DeleteMealCommand;
import app.storage2.AppTypefaces;
import app.task.DateRangeTask;
import app.common2.AppLog;
import app.common2.AppPreferences;
import app.common2.AppUtils;
import app.common2.TrainingImages;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.bridetec.lite.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import bridetec.ui.Xbb;
import bridetec.ui.homeScreenWidget.WaterAndKalWidget;
import bridetec.ui.screens.dialogs.DialogDatePeriod;

public class MealsCalendarActivity extends BaseActivity
    implements AdapterView.OnItemClickListener, MealsCalendarAdapter.ActionListener {
  private ListView listView;
  private Typeface regularFont, boldFont;
  private Time currentTime;
  private MealsCalendarAdapter mealsAdapter;
  /**
   * Holds DayEntry objects and is handed to the adapter as the same list object, so every change
   * here must be followed by notifyDataSetChanged. Rows run from the current month down to two
   * months back, in the order LoadMealsTask adds them.
   */
  private ArrayList mealDays = new ArrayList<>();
  /**
   * Request codes matched in onActivityResult; each one selects which extras are read from the
   * returned intent and what is done with them.
   */
  private final int requestPickDate = 0, requestCopyDay = 1, requestCopyPeriod = 2, requestForward = 3;
  /**
   * Keeps onStart from starting a second load on the first start, because onCreate has already
   * started one; every later start reloads the list.
   */
  private boolean firstLoad = true;
  private int defaultMeasureId;
  /**
   * Daily goals filled by loadPreferences and passed to every getMonthDays call; a missing float
   * preference reads as -1 before rounding.
   */
  private double proteinGoal, fatGoal, carbsGoal, kcalGoal;
  private int waterGoal;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // The picked date arrives with a 1-based month under the key monthDy. It is shifted to
      // 0-based for Time and for the reply, so month 3 is sent back as 2, and the week day is
      // derived before this screen closes with the date.
      case requestPickDate: {
        if (resultCode == RESULT_OK) {
          if (data != null) {
            int year = data.getIntExtra("year", -1), month = data.getIntExtra("month", -1),
                monthDay = data.getIntExtra("monthDy", -1);
            Time time = new Time();
            time.set(monthDay, month - 1, year);
            time.normalize(true);// normalize to compute the week day
            Intent returnIntent = new Intent();
            returnIntent.putExtra("year", year);
            returnIntent.putExtra("month", month - 1);
            returnIntent.putExtra("monthDay", monthDay);
            returnIntent.putExtra("weekDay", time.weekDay);
            setResult(RESULT_OK, returnIntent);
            finish();
          }
        }

      }
      break;
      case requestCopyDay: {
        // There is no resultCode check here; any missing extra reads as -1 and skips the copy. The
        // month extra is 1-based, so month 5 is passed on as 4, because copyMeals builds a
        // GregorianCalendar, which counts months from 0.
        if (data != null) {

          int year = data.getIntExtra("year", -1), month = data.getIntExtra("month", -1),
              monthDay = data.getIntExtra("monthDy", -1), posistion = data.getIntExtra("specInt", -1);
          if (year != -1 && month != -1 && monthDay != -1 && posistion != -1) {
            //copy meals
            copyMeals(posistion, year, month - 1, monthDay);
          }
        }
      }
      break;
      case requestCopyPeriod: {
        if (data != null) {
          int iFY = data.getIntExtra("inFY", -1), iFM = data.getIntExtra("inFM", -1),
              iFMD = data.getIntExtra("inFMD", -1), iTY = data.getIntExtra("inTY", -1),
              iTM = data.getIntExtra("inTM", -1), iTMD = data.getIntExtra("inTMD", -1),
              posistion = data.getIntExtra("specInt", -1);
          // Unlike the single-day case, the month extras go into GregorianCalendar unchanged, so
          // they are taken as 0-based. specInt is the row whose date becomes the third calendar.
          if (iFY != -1 && iFM != -1 && iFMD != -1 && iTY != -1 && iTM != -1 && iTMD != -1 && posistion != -1) {

            GregorianCalendar fromGregorianCalendar = new GregorianCalendar(iFY, iFM, iFMD);
            GregorianCalendar toGregorianCalendar = new GregorianCalendar(iTY, iTM, iTMD);
            GregorianCalendar copyGregorianCalendar = new GregorianCalendar(((DayEntry) mealDays.get(posistion)).year,
                ((DayEntry) mealDays.get(posistion)).month, ((DayEntry) mealDays.get(posistion)).monthDay);
            // The LoadMealsTask started from onDone hides this dialog again in its onPostExecute.
            showProgressDialog();
            DateRangeTask task = new DateRangeTask(MealsCalendarActivity.this, fromGregorianCalendar,
                toGregorianCalendar, copyGregorianCalendar);
            task.setListener(new OnDoneCallback() {
              @Override
              public void onDone() {
                //update list view
                new LoadMealsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
              }
            });
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
          }
        }
      }
      break;
      case requestForward: {
        // Passes the child screen's result extras straight on to this activity's caller.
        if (resultCode == RESULT_OK) {
          if (data != null) {
            setResult(RESULT_OK, data);
            finish();
          }
        }
      }
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_foodoneactivity);
    regularFont = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
    boldFont = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");
    currentTime = new Time();
    currentTime.setToNow();
    // The adapter receives the mealDays list itself, so later loads fill it in place.
    mealsAdapter = new MealsCalendarAdapter(this, mealDays, regularFont, boldFont, this);
    listView = (ListView) findViewById(R.id.activity_foodoneactivity_listview);
    listView.setAdapter(mealsAdapter);
    listView.setOnItemClickListener(this);

    setupToolbar(getString(R.string.foodOne_title));

    // First load; onStart runs next with firstLoad still true, so it skips its own load this time.
    new LoadMealsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @Override
  public void onDelete(final int position) {
    // Deletes each meal of the row by its key and then clears the day through the data component.
    // A current-month row triggers a full reload. Rows of the two earlier months are removed from
    // the list in place, but the last remaining row is kept.
    for (final int i : ((DayEntry) mealDays.get(position)).getMeals().keySet()) {
      new DeleteMealCommand(i, ((DayEntry) mealDays.get(position)).getMeals().get(i)).saveAsync(false);
    }
    // Refreshes the home-screen widget once the deletes have been queued.
    WaterAndKalWidget.updateWidgetManually(this);

    if (((DayEntry) mealDays.get(position)).isCurrentMonth) {
      //It means that deleting has been done having been in the list of certain month
      Xbb.getInstance().getDataComponent()
          .deleteFoodForDate(((DayEntry) mealDays.get(position)).year, ((DayEntry) mealDays.get(position)).month,
              ((DayEntry) mealDays.get(position)).monthDay);
      //update list view
      new LoadMealsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      Xbb.getInstance().getDataComponent()
          .deleteFoodForDate(((DayEntry) mealDays.get(position)).year, ((DayEntry) mealDays.get(position)).month,
              ((DayEntry) mealDays.get(position)).monthDay);
      if (mealDays.size() > 1) {
        mealDays.remove(position);
        mealsAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Uses the same date for both ends of the range, so DateRangeTask covers a single day, and
   * passes the tapped row's date as the third argument. month is 0-based here. When the task
   * reports done, the list reloads, and that load's onPostExecute hides the progress dialog.
   */
  private void copyMeals(int posistion, int year, int month, int monthDay) {
    AppLog.trace("position: " + posistion + ", year: " + year + ", month: " + month + ", monthDay: " + monthDay);
    GregorianCalendar fromGregorianCalendar = new GregorianCalendar(year, month, monthDay);
    GregorianCalendar toGregorianCalendar = new GregorianCalendar(year, month, monthDay);
    GregorianCalendar copyGregorianCalendar = new GregorianCalendar(((DayEntry) mealDays.get(posistion)).year,
        ((DayEntry) mealDays.get(posistion)).month, ((DayEntry) mealDays.get(posistion)).monthDay);
    showProgressDialog();
    DateRangeTask task =
        new DateRangeTask(MealsCalendarActivity.this, fromGregorianCalendar, toGregorianCalendar,
            copyGregorianCalendar);
    task.setListener(new OnDoneCallback() {
      @Override
      public void onDone() {
        //update list view
        new LoadMealsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }
    });
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Every goal passes through AppUtils.roundToTenth, and defaultMeasureId is -1 when the key is
   * missing.
   */
  private void loadPreferences() {
    SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
    defaultMeasureId = preferences.getInt("defaultPFCMeasureID", -1);

    proteinGoal = AppUtils.roundToTenth(preferences.getFloat("defaultPFCprotein", -1));
    fatGoal = AppUtils.roundToTenth(preferences.getFloat("defaultPFCfat", -1));
    carbsGoal = AppUtils.roundToTenth(preferences.getFloat("defaultPFCcarbs", -1));
    kcalGoal = AppUtils.roundToTenth(preferences.getFloat("defaultPFCkcal", -1));

    // getInt throws ClassCastException when the key holds a float. The float is then truncated by
    // the cast (2000.7 becomes 2000), and the key is rewritten as an int so later getInt calls
    // succeed. If neither type matches, the goal falls back to 0.
    try {
      waterGoal = preferences.getInt("defaultPFCwater", 0);
    } catch (ClassCastException e) {
      Xbb.getInstance().onError(e);
      // The value may have been stored as a float
      try {
        waterGoal = (int) preferences.getFloat("defaultPFCwater", 0);
      } catch (ClassCastException e1) {
        Xbb.getInstance().onError(e1);
        waterGoal = 0;
      }
      AppPreferences.removePreference(this, "defaultPFCwater");
      AppPreferences.setInt(this, "defaultPFCwater", waterGoal);
    }
  }

  /**
   * @param pTime        calendar of the month to add missed days to
   * @param pdayEntries  entries of that month; replaced by all days of the month in reverse order
   */
  private void fillMonthDays(Time pTime, ArrayList pdayEntries) {
    // getActualMaximum gives the length of pTime's month, for example 29 for a leap-year February.
    int numOfDays = pTime.getActualMaximum(Time.MONTH_DAY);
    int currentMonth = pTime.month;
    int currentYear = pTime.year;
    DayEntry token;
    // Padding happens only when the month has fewer entries than days; a complete list is left
    // exactly as it came, including its order.
    if (pdayEntries.size() < numOfDays) {
      Time time = new Time();
      ArrayList tmp = new ArrayList<>();
      int weekDay = 0;

      for (int i = 1; i <= numOfDays; i++) {
        token = new DayEntry();
        token.reset();
        token.markedDay = -1;
        token.monthDay = i;
        token.month = currentMonth;
        token.year = currentYear;
        // Only day 1 asks Time for its week day (0 is Sunday); later days count forward from it.
        // Example: if day 1 is a Thursday (4), day 10 gets (4 + 9) % 7 = 6, a Saturday.
        if (i == 1) {
          time.set(1, currentMonth, currentYear);
          time.normalize(true);
          weekDay = time.weekDay;
          token.weekDay = weekDay;
        } else {
          if (weekDay + i - 1 > 6) {
            token.weekDay = (weekDay + i - 1) % 7;
          } else {
            token.weekDay = weekDay + i - 1;
          }
        }
        tmp.add(token);
      }
      // Swaps each placeholder for the loaded entry with the same month day, so days with data
      // keep their values and the rest stay placeholders with markedDay -1.
      for (int i = 0; i < tmp.size(); i++) {
        for (int j = 0; j < pdayEntries.size(); j++) {
          if (((DayEntry) tmp.get(i)).monthDay == ((DayEntry) pdayEntries.get(j)).monthDay) {
            tmp.remove(i);
            tmp.add(i, pdayEntries.get(j));
          }
        }
      }
      //clear pdayEntries
      pdayEntries.clear();
      //add elements from temp to pdayEntries
      for (int i = tmp.size(); i > 0; i--) {
        pdayEntries.add(tmp.get(i - 1));
      }
    }
  }

  @Override
  public void onCopyForDay(final int posistion) {//copy for day
    // The picker opens on today's date and reports a 0-based month, which copyMeals takes as is.
    final Calendar c = Calendar.getInstance();
    new DatePickerDialog();
    DatePickerDialog datePicker = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        copyMeals(posistion, year, monthOfYear, dayOfMonth);
      }
    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)
    );
    datePicker.setOkText(R.string.global_select);
    datePicker.show(getSupportFragmentManager(), "GetDate");
  }

  /**
   * Fields declared below the constructor are still initialized before its body runs, so prevCale
   * ends up one month back and tpCale two months back from the moment the task is created.
   * doInBackground fills three private lists off the main thread; only onPostExecute, on the main
   * thread, replaces mealDays, so the adapter never sees a half-built list.
   */
  class LoadMealsTask extends AsyncTask<Void, Void, Void> {
    ArrayList firstMonthMeals = new ArrayList<>();

    public LoadMealsTask() {
      prevCale.add(Calendar.MONTH, -1);
      tpCale.add(Calendar.MONTH, -2);
    }

    ArrayList prevcaleMeal = new ArrayList<>();
    ArrayList tmpMeal = new ArrayList<>();
    Calendar firstCale = Calendar.getInstance();
    Calendar prevCale = Calendar.getInstance();
    Calendar tpCale = Calendar.getInstance();


    @Override
    protected Void doInBackground(Void... inParams) {
      Time time = new Time();
      firstMonthMeals.addAll(Xbb.getInstance().getDataComponent()
          .getMonthDays(firstCale, defaultMeasureId, proteinGoal, fatGoal, carbsGoal, kcalGoal,
              waterGoal));
      time.setToNow();
      fillMonthDays(time, firstMonthMeals);
      tmpMeal.addAll(Xbb.getInstance().getDataComponent()
          .getMonthDays(prevCale, defaultMeasureId, proteinGoal, fatGoal, carbsGoal, kcalGoal, waterGoal));
      // Time.set(millis) lets fillMonthDays read that month's length, month and year.
      time.set(prevCale.getTimeInMillis());
      fillMonthDays(time, tmpMeal);
      prevcaleMeal.addAll(Xbb.getInstance().getDataComponent()
          .getMonthDays(tpCale, defaultMeasureId, proteinGoal, fatGoal, carbsGoal, kcalGoal, waterGoal));
      time.set(tpCale.getTimeInMillis());
      fillMonthDays(time, prevcaleMeal);

      // Days of the two earlier months are flagged as not current; the adapter greys them out, and
      // onDelete chooses between a reload and removal in place based on this flag.
      for (Object dayEntry : tmpMeal) {
        ((DayEntry) dayEntry).isCurrentMonth = false;
      }

      for (Object dayEntry : prevcaleMeal) {
        ((DayEntry) dayEntry).isCurrentMonth = false;
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);
      mealDays.clear();
      mealDays.addAll(firstMonthMeals);
      mealDays.addAll(tmpMeal);
      mealDays.addAll(prevcaleMeal);
      findViewById(R.id.activity_foodoneactivity_progressbar_linearLayout).setVisibility(View.GONE);
      listView.setVisibility(View.VISIBLE);
      // Scrolls to the first current-month row. Because that month is added first, this is
      // normally 0, and it also stays 0 when no row is flagged current.
      int positionSelected = 0;
      for (int i = 0; i < mealDays.size(); i++) {
        if (positionSelected == 0) {
          if (((DayEntry) mealDays.get(i)).isCurrentMonth) {

            positionSelected = i;
            break;
          }
        }
      }
      mealsAdapter.notifyDataSetChanged();
      listView.setSelection(positionSelected);
      // Hides the dialog shown by the copy operations; the inline progress layout was already
      // hidden above.
      hideProgressDialog();
    }
  }

  @Override
  public void onCopyForPeriod(int posistion) {//copy for period
    // The row index travels to the dialog as specInt and comes back in its result, so
    // onActivityResult knows which day to copy.
    Intent copyForPeriodIntent = new Intent(this, DialogDatePeriod.class);
    copyForPeriodIntent.putExtra("specInt", posistion);
    startActivityForResult(copyForPeriodIntent, requestCopyPeriod);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // Returns the tapped day's date with a 0-based month, the same form as the requestPickDate
    // reply, and closes.
    if (mealDays.size() > 0) {

      Intent i = new Intent();
      i.putExtra("year", ((DayEntry) mealDays.get(position)).year);
      i.putExtra("month", ((DayEntry) mealDays.get(position)).month);
      i.putExtra("monthDay", ((DayEntry) mealDays.get(position)).monthDay);
      i.putExtra("weekDay", ((DayEntry) mealDays.get(position)).weekDay);
      setResult(RESULT_OK, i);
      finish();
    }
  }

  @Override
  protected void onPause() {
    Xbb.getInstance().onActivityPaused();
    // Sets a fade animation for the transition as this screen pauses.
    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    super.onPause();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
  }

  @Override
  protected void onResume() {
    Xbb.getInstance().onActivityResumed();
    super.onResume();
  }

  @Override
  public void onStart() {
    // Goals are re-read on each start so the next load uses current preferences; the list stays
    // hidden behind the progress layout until LoadMealsTask's onPostExecute shows it again.
    loadPreferences();
    listView.setVisibility(View.GONE);
    findViewById(R.id.activity_foodoneactivity_progressbar_linearLayout).setVisibility(View.VISIBLE);
    if (!firstLoad) {
      new LoadMealsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    firstLoad = false;
    super.onStart();
  }

}
