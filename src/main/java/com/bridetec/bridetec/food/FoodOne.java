/*
 * Shows the current month's food days in a list and lets the user open, delete or clear a day.
 * onCreate builds the adapter over the shared days list, and onStart and onResume both start
 * LoadFoodDaysTask with this activity, with the list hidden behind a progress bar in onStart.
 * buildMonthDays and hideEmptyDays rewrite that same list in place and notify the adapter; the
 * options menu switches between them through showEmptyDays. Every list position is one higher than
 * its days index while headerShown is true, so the click and context handlers apply that offset
 * before indexing days.
 */
package com.bridetec.bridetec.food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.format.RatingFormatter;
import com.bridetec.lite.R;
import com.bridetec.bridetec.help.FoodOneH;
import com.bridetec.bridetec.main.DatabaseHelper;
import app.common2.FontLoader;

import java.util.ArrayList;

public class FoodOne extends Activity implements OnItemClickListener {

  /**
   * The adapter holds this exact days instance, so code must change days in place (clear, add,
   * remove) and call notifyDataSetChanged rather than assign a new list.
   */
  FoodDayAdapter adapter;
  ArrayList<FoodDay> days = new ArrayList<FoodDay>();

  ListView listView;
  Time time;
  int defaultPfcMeasureId;
  double defaultProtein;
  double defaultFat;
  double defaultCarbs;
  double defaultKcal;
  com.google.android.gms.ads.AdView adView;
  Handler handler;

  /**
   * True while placeholder days for the whole month are shown; it picks the label of options item
   * 3 and which way that item switches.
   */
  boolean showEmptyDays = false;
  private boolean loaded = false;
  /**
   * When true, row 0 of the list is a header, so adapter position p maps to days index p - 1.
   */
  boolean headerShown = false;

  // Автообновление
  long refreshDelayMillis = 10 * 1000;
  /**
   * Posted with refreshDelayMillis in onResume and removed again in onPause and onDestroy.
   */
  Runnable refreshTask = new RefreshRunnable2(this);

  private Typeface regularTypeface;
  private Typeface boldTypeface;



  private OnClickListener menuClickListener = new MenuButtonClickListener(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_foodoneactivity);

    regularTypeface = FontLoader.loadTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
    boldTypeface = FontLoader.loadTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

    SharedPreferences activitiesStartsCount = getSharedPreferences("preferences", Context.MODE_PRIVATE);
    int counter = activitiesStartsCount.getInt("startsActivitiesCounter[FoodOne]", -1);
    SharedPreferences.Editor activitiesStartsCountEditor = activitiesStartsCount.edit();
    counter++;
    activitiesStartsCountEditor.putInt("startsActivitiesCounter[FoodOne]", counter);
    activitiesStartsCountEditor.commit();

    // True only when counter is 0, meaning the key was missing before this launch (default -1,
    // then incremented), so the help screen opens on the first start only.
    if (counter - 1 == -1) {
      Intent helpIntent = new Intent(getApplicationContext(), FoodOneH.class);
      startActivity(helpIntent);
    }

    time = new Time();
    time.setToNow();

    adapter = new FoodDayAdapter(getApplicationContext(), days, regularTypeface, boldTypeface);
    listView = (ListView) findViewById(R.id.activity_foodoneactivity_listview);
    listView.setAdapter(adapter);
    // цепляем обработчик клика
    listView.setOnItemClickListener(this);

    // цепляем контекстное меню
    registerForContextMenu(listView);

    // оформляем шапку
    TextView head = (TextView) findViewById(R.id.activity_foodoneactivity_title);
    // time.month runs from 0 to 11 and indexes monthNames directly, so that array needs twelve
    // entries.
    head.setText(getResources().getStringArray(R.array.monthNames)[time.month].toUpperCase());

    // подключаем кнопку главного меню
    ImageButton menuButton = (ImageButton) findViewById(R.id.activity_foodoneactivity_menu_btn);
    menuButton.setOnClickListener(menuClickListener);

    // задаем шрифт
    TextView t = (TextView) findViewById(R.id.activity_foodoneactivity_title);
    t.setTypeface(regularTypeface);
  }

  @Override
  protected void onStart() {
    // Получаю настройки приложения
    SharedPreferences config = getSharedPreferences("preferences", Context.MODE_PRIVATE);

    // Missing keys fall back to -1, and each float goes through RatingFormatter.format; these are
    // re-read on every onStart, so values saved while another screen was in front are picked up.
    defaultPfcMeasureId = config.getInt("defaultPFCMeasureID", -1);
    defaultProtein = RatingFormatter.format(config.getFloat("defaultPFCprotein", -1));
    defaultFat = RatingFormatter.format(config.getFloat("defaultPFCfat", -1));
    defaultCarbs = RatingFormatter.format(config.getFloat("defaultPFCcarbs", -1));
    defaultKcal = RatingFormatter.format(config.getFloat("defaultPFCkcal", -1));

    // Показываю прогрессбар
    listView.setVisibility(View.GONE);
    LinearLayout progressbar_linearLayout = (LinearLayout) findViewById(R.id.activity_foodoneactivity_progressbar_linearLayout);
    // The list stays hidden and the progress bar visible while LoadFoodDaysTask is started.
    progressbar_linearLayout.setVisibility(View.VISIBLE);

    // запускаю таск для работы с базой
    new LoadFoodDaysTask(this).execute();

    super.onStart();
  }

  /**
   * Добавить недостающие дни в текущем месяце,
   * что бы в листвью были все дни месяца.
   */
  final void buildMonthDays() {
    // Нахожу последний день и запоминаю месяц и год
    int maxDay = 0;
    // Month and year of every placeholder are taken from the entry with the largest monthDay.
    int month = 0;
    int year = 0;
    for (int i = 0; i < days.size(); i++) {
      if (days.get(i).monthDay > maxDay) {
        maxDay = days.get(i).monthDay;
        month = days.get(i).month;
        year = days.get(i).year;
      }
    }
    // With an empty list maxDay stays 0 and is raised to 1, so one placeholder for day 1 is built
    // with month and year left at 0.
    if (maxDay < 1) {
      maxDay = 1;
    }

    boolean addDays = false;
    // Gaps are filled only when there are fewer entries than the last day number: entries for days
    // 3 and 7 give maxDay 7 and size 2, so days 1 to 7 are built; a list already holding every day
    // up to maxDay is left alone.
    if (days.size() < maxDay) {
      addDays = true;
    }

    if (addDays) {
      Time t = new Time();
      int dayOfWeek = 0;

      ArrayList<FoodDay> fullDays = new ArrayList<FoodDay>();
      for (int i = 1; i <= maxDay; i++) {
        FoodDay day = new FoodDay();
        day.year = 0;
        day.month = 0;
        day.monthDay = 0;
        day.weekDay = 0;
        day.eatingCount = 0;
        day.pfcMeasureId = -1;
        day.fromHistory = false;
        day.selected = false;
        day.protein = 0;
        day.fat = 0;
        day.carbs = 0;
        day.kcal = 0;
        day.proteinRate = 0;
        day.fatRate = 0;
        day.carbsRate = 0;
        day.kcalRate = 0;
        day.pfcMeasureId = -1;
        day.monthDay = i;
        day.month = month;
        day.year = year;

        // Only day 1 asks Time for its weekday; later days add i - 1 modulo 7. Example: if day 1
        // has weekDay 4, day 5 gives 4 + 4 = 8, which is above 6, so 8 % 7 = 1.
        if (i == 1) {
          t.set(day.monthDay, day.month, day.year);
          t.normalize(true);
          dayOfWeek = t.weekDay;
          day.weekDay = dayOfWeek;
        } else if ((dayOfWeek + i - 1) > 6) {
          day.weekDay = (dayOfWeek + i - 1) % 7;
        } else {
          day.weekDay = dayOfWeek + i - 1;
        }

        fullDays.add(day);
      }

      // теперь заполняем тот массив, который показывается
      for (int i = 0; i < fullDays.size(); i++) {
        // Each placeholder is replaced at the same index by the loaded entry with the same
        // monthDay, so loaded data wins over placeholders.
        for (int k = 0; k < days.size(); k++) {
          if (fullDays.get(i).monthDay == days.get(k).monthDay) {
            fullDays.remove(i);
            fullDays.add(i, days.get(k));
          }
        }
      }

      // Copied back in reverse, so days runs from maxDay down to day 1.
      days.clear();
      for (int i = fullDays.size(); i > 0 ; i--) {
        days.add(fullDays.get(i-1));
      }
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Убрать из листвью все дни,
   * которые не имеют приемов пищи
   */
  final void hideEmptyDays() {
    // Placeholders from buildMonthDays have eatingCount 0 and fromHistory false, so this filter
    // drops them and keeps only days with eatings or history.
    ArrayList<FoodDay> daysWithData = new ArrayList<FoodDay>();
    for (int i = 0; i < days.size(); i++) {
      if (days.get(i).eatingCount > 0 || days.get(i).fromHistory) {
        daysWithData.add(days.get(i));
      }
    }

    days.clear();
    days.addAll(daysWithData);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
    // position counts the header row when headerShown; the header itself (position 0) gets no
    // items, so no menu appears for it.
    AdapterContextMenuInfo aMenuInfo = (AdapterContextMenuInfo) menuInfo;
    int listid = aMenuInfo.position;
    if (headerShown) {
      if (listid != 0) {
        listid--;
        // Item 3 deletes a regular day and item 4 clears a history day; both ids are handled in
        // onContextItemSelected.
        if (!days.get(listid).fromHistory) {
          menu.add(Menu.NONE, 3, 1, R.string.global_delete);
        } else {
          menu.add(Menu.NONE, 4, 2, R.string.activity_foodoneactivity_contextMenu_clearHistoryToDay);
        }
      }
    } else {
      if (!days.get(listid).fromHistory) {
        menu.add(Menu.NONE, 3, 1, R.string.global_delete);
      } else {
        menu.add(Menu.NONE, 4, 2, R.string.activity_foodoneactivity_contextMenu_clearHistoryToDay);
      }
    }

    super.onCreateContextMenu(menu, v, menuInfo);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Before API 11 this menu is built once and invalidateOptionsMenu is not available, so item 3
    // gets a fixed label instead of one that follows showEmptyDays.
    if (Build.VERSION.SDK_INT >= 11) {
      if (showEmptyDays) {
        menu.add(Menu.NONE, 3, 1, R.string.activity_foodoneactivity_menu_hideEmptyDays);
      } else {
        menu.add(Menu.NONE, 3, 1, R.string.activity_foodoneactivity_menu_showEmptyDays);
      }
    } else {
      menu.add(Menu.NONE, 3, 1, R.string.activity_foodoneactivity_menu_showEmptyDays_sdkLowerEleven);
    }

    // The second argument is the id that onOptionsItemSelected switches on (0 rate, 1 calculate, 2
    // history, 3 empty days, 4 help); the third only sets display order.
    menu.add(Menu.NONE, 1, 2, R.string.activity_foodoneactivity_menu_calculate_pfc_measure);
    menu.add(Menu.NONE, 0, 3, R.string.activity_foodoneactivity_menu_add_pfc_measure);
    menu.add(Menu.NONE, 2, 4, R.string.activity_foodoneactivity_menu_history);
    menu.add(Menu.NONE, 4, 5, R.string.activity_foodoneactivity_menu_help);

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    // уничтожаем рекламу
    if (adView != null)
      adView.destroy();
    // отменяю обновление вью
    if (handler != null) {
      // Drops any pending refreshTask post so it does not run after the activity is gone.
      handler.removeCallbacks(refreshTask);
    }
    super.onDestroy();
  }

  @Override
  public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
    // With a header, position 0 stays 0 and opens days[0]; every other position moves down by one.
    if (headerShown) {
      if (position > 0)
        position--;
    }

    // The guard skips empty lists; the extras carry the day's date and its pfcMeasureId to
    // FoodTwo.
    if (days.size() > 0) {
      Intent intent = new Intent(this, FoodTwo.class);
      intent.putExtra("year", days.get(position).year);
      intent.putExtra("month", days.get(position).month);
      intent.putExtra("monthDay", days.get(position).monthDay);
      intent.putExtra("weekDay", days.get(position).weekDay);
      intent.putExtra("pfcMeasureID", days.get(position).pfcMeasureId);
      startActivity(intent);
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    AdapterContextMenuInfo aMenuInfo = (AdapterContextMenuInfo) item.getMenuInfo();
    int listid = aMenuInfo.position;
    // Subtracts without checking for 0, since onCreateContextMenu adds no items for the header
    // row.
    if (headerShown) {
      listid--;
    }

    switch (item.getItemId()) {
      case 3:
        // удаляем день
        DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
        dbHelper.deleteDay(days.get(listid).year, days.get(listid).month, days.get(listid).monthDay);
        dbHelper.close();
        // The database row is always deleted, but the list entry is removed only while more than
        // one remains, so the last entry stays shown.
        if (days.size() > 1) {
          days.remove(listid);
          adapter.notifyDataSetChanged();
        }
        break;
      case 4:
        // удаляем день
        DatabaseHelper dbHelper2 = new DatabaseHelper(getApplicationContext());
        // A history day is cleared and then the whole list is reloaded through LoadFoodDaysTask
        // instead of editing days locally.
        dbHelper2.deleteDay(days.get(listid).year, days.get(listid).month, days.get(listid).monthDay);
        dbHelper2.close();

        // запускаю таск для работы с базой
        new LoadFoodDaysTask(this).execute();
        break;
    }
    return super.onContextItemSelected(item);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
        case 0:
          Intent addpfcmeasurement = new Intent(getApplicationContext(), FoodOneSetTheRateOfPFC.class);
          startActivity(addpfcmeasurement);
          break;
        case 1:
          Intent CalculateActivity = new Intent(getApplicationContext(), FoodOneCalculate.class);
          startActivity(CalculateActivity);
          break;
        case 2:
          Intent history = new Intent(getApplicationContext(), FoodOneHistory.class);
          startActivity(history);
          break;
        case 3:
          // showEmptyDays still holds the state before this click: the list is rebuilt first, then
          // the flag flips, and on API 11+ invalidateOptionsMenu reruns onCreateOptionsMenu to
          // relabel item 3.
          if (showEmptyDays) {
            hideEmptyDays();
          } else {
            buildMonthDays();
          }
          showEmptyDays = !showEmptyDays;
          if (Build.VERSION.SDK_INT >= 11) {
            invalidateOptionsMenu();
          }
          break;
        case 4:
          Intent help = new Intent(getApplicationContext(), FoodOneH.class);
          startActivity(help);
          break;

        default:
          break;
      }

      return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    // ставлю на паузу рекламу
    if (adView != null)
      adView.pause();

    // отменяю обновление вью
    if (handler != null) {
      // Cancels the pending refresh while paused; onResume posts it again.
      handler.removeCallbacks(refreshTask);
    }

    // Sets the fade animations for the screen transition.
    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    super.onPause();
  }

  /**
   * Reloads the days on every resume in addition to onStart, so returning from another screen
   * shows current data.
   */
  @Override
  protected void onResume() {
    // запускаю таск для работы с базой
    new LoadFoodDaysTask(this).execute();

    // возобновляем рекламу
    if (adView != null)
      adView.resume();

    // запускаю обновление вью
    if (handler != null) {
      // Each resume posts the refresh once, to run after refreshDelayMillis (10 000 ms).
      handler.postDelayed(refreshTask, refreshDelayMillis);
    }

    super.onResume();
  }
}
