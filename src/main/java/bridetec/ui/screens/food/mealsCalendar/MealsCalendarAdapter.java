/*
 * Renders each DayEntry of the activity's day list as a row showing the date, the meal count and
 * five bars of intake against goals, and forwards the row's overflow menu choices to an
 * ActionListener. The constructor resolves colors, the font scale and the water-bar setting once.
 * getView inflates a row only when no recycled view is given and caches its views in a ViewHolder.
 * bind then rewrites every text, color and bar value for the position, and a menu click reports
 * the last position bound to that holder.
 */
package bridetec.ui.screens.food.mealsCalendar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.common.DayEntry;
import app.common2.AppPreferences;
import app.common2.AppUtils;
import app.common2.DateTimeUtils;

import com.bridetec.lite.R;

import java.util.ArrayList;
import java.util.Locale;

import bridetec.ui.myViews.FoodBar;

public class MealsCalendarAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  /**
   * The same list object that the activity fills and clears, kept by reference, so getCount and
   * bind reflect the activity's latest contents once notifyDataSetChanged runs.
   */
  private ArrayList days;
  private Typeface regularTypeface;
  private Typeface boldTypeface;
  private String[] weekDayNames;
  /**
   * Font scale multiplier applied to each text size once per inflated row.
   */
  private float textScale;
  private int proteinColor, fatColor, carbsColor, kcalColor, waterColor, defaultBarColor,
      defaultTextColor;
  private int primaryTextColor, overloadColoredBar, overloadDefaultBar;
  /**
   * Read only in the constructor, so a change to the water setting takes effect only in an adapter
   * created afterwards.
   */
  private boolean showWaterBar;
  private ActionListener actionListener;

  MealsCalendarAdapter(Context context, ArrayList days, Typeface regularTypeface, Typeface boldTypeface, ActionListener actionListener) {
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.boldTypeface = boldTypeface;
    this.regularTypeface = regularTypeface;
    weekDayNames = context.getResources().getStringArray(R.array.weekDayShort);
    this.days = days;
    textScale = AppUtils.getFontScale(context);
    // Colors are resolved once here rather than on every bind.
    proteinColor = context.getResources().getColor(R.color.foodOne_listItem_protein_bar);
    fatColor = context.getResources().getColor(R.color.foodOne_listItem_fat_bar);
    carbsColor = context.getResources().getColor(R.color.foodOne_listItem_carbs_bar);
    kcalColor = context.getResources().getColor(R.color.foodOne_listItem_cKal_bar);
    waterColor = context.getResources().getColor(R.color.foodOne_listItem_water_bar);
    defaultBarColor = context.getResources().getColor(R.color.foodOne_listItem_default_bar);
    defaultTextColor = context.getResources().getColor(R.color.foodOne_listItem_default_textColor);
    primaryTextColor = context.getResources().getColor(R.color.primary_text);
    overloadColoredBar =
        context.getResources().getColor(R.color.foodOne_listItem_default_barBgOverload_colored);
    overloadDefaultBar = context.getResources().getColor(R.color.foodOne_listItem_default_barBgOverload);

    showWaterBar = AppPreferences.isWaterMeasure(context);
    this.actionListener = actionListener;
  }

  @Override
  public int getCount() {
    return days.size();
  }

  @Override
  public Object getItem(int position) {
    return days.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Row ids are just positions, so they shift when rows are removed.
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    ViewHolder holder;

    // Views are inflated and looked up only for a new row; a recycled row gets its holder back
    // from the view tag.
    if (view == null) {
      view = inflater.inflate(R.layout.activity_foodoneactivity_list_item_new, parent, false);

      holder = new ViewHolder(view);
      view.setTag(holder);

    } else {
      holder = (ViewHolder) view.getTag();
    }

    // bind runs for new and recycled rows alike, so it must set every property that can differ
    // between rows.
    holder.bind(position);

    return view;
  }

  /**
   * Receives the list position of the row whose menu item was chosen; the activity implements it.
   */
  public interface ActionListener {
    void onDelete(int position);

    void onCopyForDay(int position);

    void onCopyForPeriod(int position);
  }

  private class ViewHolder implements View.OnClickListener {

    /**
     * Stays -1 until the first bind; after that it names the row this holder currently shows, and
     * the menu reports this value.
     */
    private int position = -1;
    TextView monthDayView, weekDayView, todayView, foodCountNameView, foodCountValueView;
    FoodBar proteinBar, fatBar, carbsBar, kcalBar, waterBar;

    public ViewHolder(View v) {
      monthDayView = (TextView) v.findViewById(R.id.activity_foodoneactivity_list_item_monthDay);
      monthDayView.setTypeface(regularTypeface);
      // Scaling is done only in the constructor; doing it in bind would multiply the size again
      // each time the row is reused.
      monthDayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, monthDayView.getTextSize() * textScale);

      weekDayView = (TextView) v.findViewById(R.id.activity_foodoneactivity_list_item_weekDay);
      weekDayView.setTypeface(regularTypeface);
      weekDayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, weekDayView.getTextSize() * textScale);

      todayView = (TextView) v.findViewById(R.id.activity_foodoneactivity_list_item_today);
      todayView.setTypeface(regularTypeface);
      todayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, todayView.getTextSize() * textScale);

      foodCountNameView =
          (TextView) v.findViewById(R.id.activity_foodoneactivity_list_item_foodCountName);
      foodCountNameView.setTypeface(regularTypeface);
      foodCountNameView
          .setTextSize(TypedValue.COMPLEX_UNIT_PX, foodCountNameView.getTextSize() * textScale);

      foodCountValueView =
          (TextView) v.findViewById(R.id.activity_foodoneactivity_list_item_foodCountValue);
      foodCountValueView.setTypeface(boldTypeface);
      foodCountValueView
          .setTextSize(TypedValue.COMPLEX_UNIT_PX, foodCountValueView.getTextSize() * textScale);

      proteinBar = (FoodBar) v.findViewById(R.id.activity_foodoneactivity_list_item_new_protein);
      fatBar = (FoodBar) v.findViewById(R.id.activity_foodoneactivity_list_item_new_fat);
      carbsBar = (FoodBar) v.findViewById(R.id.activity_foodoneactivity_list_item_new_carbs);
      kcalBar = (FoodBar) v.findViewById(R.id.activity_foodoneactivity_list_item_new_cKal);
      waterBar = (FoodBar) v.findViewById(R.id.activity_foodoneactivity_list_item_new_water);


      proteinBar.setFontStyle(regularTypeface, textScale);
      fatBar.setFontStyle(regularTypeface, textScale);
      carbsBar.setFontStyle(regularTypeface, textScale);
      kcalBar.setFontStyle(regularTypeface, textScale);
      waterBar.setFontStyle(regularTypeface, textScale);
      // The water bar is shown or removed for the row's whole life, following the setting read by
      // the adapter.
      if (showWaterBar) {
        waterBar.setVisibility(View.VISIBLE);
      } else {
        waterBar.setVisibility(View.GONE);
      }

      // The overflow icon opens the row menu handled by onClick.
      v.findViewById(R.id.ivOverFlow).setOnClickListener(this);
    }

    public void bind(int position) {
      this.position = position;
      monthDayView.setText(String.valueOf(((DayEntry) days.get(position)).monthDay));

      // The modulo keeps the index within the seven short week-day names; the text reads as the
      // upper-cased month from the entry's date, then a comma, then the week day.
      weekDayView.setText(String.format("%s, %s",
          DateTimeUtils.formatMonth(((DayEntry) days.get(position)).getDate())
              .toUpperCase(Locale.getDefault()),
          weekDayNames[((DayEntry) days.get(position)).weekDay % 7]));

      foodCountValueView.setText(String.valueOf(((DayEntry) days.get(position)).eatingNum));

      // Current-month rows get colored bars and the today label, and other rows get the default
      // colors. Both branches set every color, because a recycled row keeps the colors of the day
      // it showed before.
      if (((DayEntry) days.get(position)).isCurrentMonth) {
        todayView.setVisibility(View.VISIBLE);

        proteinBar.setBarColor(proteinColor);
        fatBar.setBarColor(fatColor);
        carbsBar.setBarColor(carbsColor);
        kcalBar.setBarColor(kcalColor);
        waterBar.setBarColor(waterColor);

        proteinBar.setTextColor(primaryTextColor);
        fatBar.setTextColor(primaryTextColor);
        carbsBar.setTextColor(primaryTextColor);
        kcalBar.setTextColor(primaryTextColor);
        waterBar.setTextColor(primaryTextColor);

        proteinBar.setOverloadBarColor(overloadColoredBar);
        fatBar.setOverloadBarColor(overloadColoredBar);
        carbsBar.setOverloadBarColor(overloadColoredBar);
        kcalBar.setOverloadBarColor(overloadColoredBar);
        waterBar.setOverloadBarColor(overloadColoredBar);

        monthDayView.setTextColor(primaryTextColor);
        weekDayView.setTextColor(primaryTextColor);
        todayView.setTextColor(primaryTextColor);
        foodCountValueView.setTextColor(primaryTextColor);
        foodCountNameView.setTextColor(primaryTextColor);
      } else {
        todayView.setVisibility(View.GONE);

        proteinBar.setBarColor(defaultBarColor);
        fatBar.setBarColor(defaultBarColor);
        carbsBar.setBarColor(defaultBarColor);
        kcalBar.setBarColor(defaultBarColor);
        waterBar.setBarColor(defaultBarColor);

        proteinBar.setTextColor(defaultTextColor);
        fatBar.setTextColor(defaultTextColor);
        carbsBar.setTextColor(defaultTextColor);
        kcalBar.setTextColor(defaultTextColor);
        waterBar.setTextColor(defaultTextColor);

        proteinBar.setOverloadBarColor(overloadDefaultBar);
        fatBar.setOverloadBarColor(overloadDefaultBar);
        carbsBar.setOverloadBarColor(overloadDefaultBar);
        kcalBar.setOverloadBarColor(overloadDefaultBar);
        waterBar.setOverloadBarColor(overloadDefaultBar);

        monthDayView.setTextColor(defaultTextColor);
        weekDayView.setTextColor(defaultTextColor);
        todayView.setTextColor(defaultTextColor);
        foodCountNameView.setTextColor(defaultTextColor);
        foodCountValueView.setTextColor(defaultTextColor);
      }

      // Each bar receives the day's amount together with the matching goal value stored in the
      // entry.
      proteinBar.setValues(((DayEntry) days.get(position)).protein,
          ((DayEntry) days.get(position)).measureProtein);

      fatBar.setValues(((DayEntry) days.get(position)).fat,
          ((DayEntry) days.get(position)).measureFat);

      carbsBar.setValues(((DayEntry) days.get(position)).carbs,
          ((DayEntry) days.get(position)).measureCarbs);

      kcalBar.setValues(((DayEntry) days.get(position)).kcal,
          ((DayEntry) days.get(position)).measureKcal);

      waterBar.setValues(((DayEntry) days.get(position)).water,
          ((DayEntry) days.get(position)).measureWater);
    }

    @Override
    public void onClick(View v) {
      // A new menu is built on each click, and the choice is passed on with the holder's position
      // at click time. Items not matched return false, so they are not treated as handled.
      PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
      popupMenu.inflate(R.menu.food_one_list_item_popupmenu);
      popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
          switch (item.getItemId()) {
            case R.id.copyForDay:
              // When no listener is set, the choice is still consumed but does nothing.
              if (actionListener != null) {
                actionListener.onCopyForDay(position);
              }
              return true;
            case R.id.copyForPeriod:
              if (actionListener != null) {
                actionListener.onCopyForPeriod(position);
              }
              return true;
            case R.id.remove:
              if (actionListener != null) {
                actionListener.onDelete(position);
              }
              return true;
          }
          return false;
        }
      });
      popupMenu.show();
    }
  }
}
