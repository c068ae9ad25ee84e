/*
 * Offers three formula choices and opens a separate activity for the one tapped. onCreate counts
 * launches in the shared preferences file, binds one shared click listener to the three buttons
 * and sets fonts on the title and labels. The listener picks the target activity from the clicked
 * view's id. The launch counter is written here but not read back in this class.
 */
package com.bridetec.bridetec.food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetec.lite.R;
import app.common2.FontLoader;

public class FoodOneCalculate extends Activity {
    /**
     * Loaded once in onCreate through FontLoader; the bold face is used for headings and formula
     * names, the regular one for other text.
     */
    private Typeface regularTypeface;
    private Typeface boldTypeface;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_foodoneactivity_calculateactivity_main);

      regularTypeface = FontLoader.loadTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
      boldTypeface = FontLoader.loadTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

    SharedPreferences activitiesStartsCount = getSharedPreferences("preferences", Context.MODE_PRIVATE);
    // Same counter scheme as FoodOne: a missing key reads as -1, so the first launch stores 0, and
    // every onCreate adds one, including recreation after a configuration change.
    int counter = activitiesStartsCount.getInt("startsActivitiesCounter[FoodOneCalculate]", -1);
    SharedPreferences.Editor activitiesStartsCountEditor = activitiesStartsCount.edit();
    counter++;
    activitiesStartsCountEditor.putInt("startsActivitiesCounter[FoodOneCalculate]", counter);
    // commit writes synchronously and returns only after the value is stored.
    activitiesStartsCountEditor.commit();

    // кнопки выбора формулы
    LinearLayout button_haris = (LinearLayout) findViewById(R.id.activity_foodoneactivity_calculateactivity_main_button_haris);
    // clickListener is a field initializer, which runs when the activity is constructed, before
    // onCreate, so it is already set here although it is declared further down.
    button_haris.setOnClickListener(clickListener);
    LinearLayout button_mifflin = (LinearLayout) findViewById(R.id.activity_foodoneactivity_calculateactivity_main_button_mifflin);
    button_mifflin.setOnClickListener(clickListener);
    LinearLayout button_katch = (LinearLayout) findViewById(R.id.activity_foodoneactivity_calculateactivity_main_button_katch);
    button_katch.setOnClickListener(clickListener);

      // задаем шрифт
    TextView t = (TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_main_title);
    t.setTypeface(regularTypeface);
    TextView t1 = (TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_main_textview_selectformula);
    t1.setTypeface(boldTypeface);
    TextView t2 = (TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_main_textview_harisBenedictName);
    t2.setTypeface(boldTypeface);
    TextView t3 = (TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_main_textview_harisBenedict_needValues);
    t3.setTypeface(regularTypeface);
    TextView t4 = (TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_main_textview_harisBenedictNeededValues);
    t4.setTypeface(regularTypeface);
    TextView t5 = (TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_main_textview_mifflinJeorName);
    t5.setTypeface(boldTypeface);
    TextView t6 = (TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_main_textview_mifflinJeor_needValues);
    t6.setTypeface(regularTypeface);
    TextView t7 = (TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_main_textview_mifflinJeorNeededValues);
    t7.setTypeface(regularTypeface);
  TextView t8 = (TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_main_textview_katchMcardleName);
  t8.setTypeface(boldTypeface);
  TextView t9 = (TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_main_textview_katchMcardle_needValues);
  t9.setTypeface(regularTypeface);
  TextView t10 = (TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_main_textview_katchMcardleNeededValues);
  t10.setTypeface(regularTypeface);

  }

  /**
   * One listener serves all three buttons; the switch on v.getId() chooses the screen, so a new
   * button needs both a setOnClickListener call and a case here.
   */
  private OnClickListener clickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      Intent intent;
      switch (v.getId()) {
        case R.id.activity_foodoneactivity_calculateactivity_main_button_haris:
          intent = new Intent(getApplicationContext(), FoodOneCalculateHarisBenedit.class);
          startActivity(intent);
          break;
        case R.id.activity_foodoneactivity_calculateactivity_main_button_mifflin:
          intent = new Intent(getApplicationContext(), FoodOneCalculateMifflinJeor.class);
          startActivity(intent);
          break;
        case R.id.activity_foodoneactivity_calculateactivity_main_button_katch:
        intent = new Intent(getApplicationContext(), FoodOneCalculateKatchMcardle.class);
        startActivity(intent);
        break;
        // Clicks from views with any other id are ignored.
        default:
          break;
      }
    }
  };

  @Override
  protected void onPause() {
    // Sets the fade animations for the screen transition, as FoodOne does.
    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    super.onPause();
  }
}
