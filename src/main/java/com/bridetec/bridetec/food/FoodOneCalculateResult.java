/*
 * Shows the protein, fat, carb and kilocalorie figures received through the launching intent and
 * saves them when a result comes back. onCreate reads the four extras, rounds them, keeps the
 * rounded values in fields and shows them formatted. onActivityResult then writes those same
 * values as a new row in the pfcMeasure table under the returned name. It also bumps a save
 * counter and, if the checkbox is ticked, stores them as default preferences. After a successful
 * save it returns to FoodOne, clearing the screens above it.
 */
package com.bridetec.bridetec.food;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;
import com.util.format.RatingFormatter;
import com.bridetec.lite.R;
import com.bridetec.bridetec.main.DatabaseHelper;
import app.common2.FontLoader;

public class FoodOneCalculateResult extends Activity{

    private Typeface regularTypeface, boldTypeface;
    /**
     * These hold the rounded values from onCreate; onActivityResult saves them unchanged, so what
     * is stored matches what was shown.
     */
    private double protein, fat, carbs, kcal;
    private String measureName;
   
    /**
     * The save and back handlers are built at field initialization with this activity passed in;
     * what they do is decided by their own classes.
     */
    private View.OnClickListener saveListener = new SaveClickListener(this);
    private View.OnClickListener backListener = new BackClickListener(this);

   
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Only an OK result carrying request code 120 is handled; any other result leaves the screen
	// as it is and saves nothing.
	if(	resultCode==RESULT_OK && requestCode==120){
	    DatabaseHelper brideTecDB = new DatabaseHelper(getApplicationContext());

	    // The new row's id is the last id plus one, for example last id 7 gives measureID 8, and
	    // that same 8 is reused below as the default measure id.
	    int lastMeasureID = brideTecDB.getLastMeasureId();
	    measureName = data.getStringExtra("measureName");

	    ContentValues values = new ContentValues();
	    values.put("measureID", lastMeasureID + 1);
	    values.put("name", measureName);
	    values.put("protein", protein);
	    values.put("fat", fat);
	    values.put("carbs", carbs);
	    values.put("kCall", kcal);

	    // The helper is closed right after the insert, before the outcome is checked, so it is not
	    // left open on the early return.
	    boolean inserted = brideTecDB.insert("pfcMeasure", values);
	    brideTecDB.close();
	    // A failed insert ends the method here, skipping the counter update, the default
	    // preferences, the navigation and the success toast.
	    if(!inserted){
		return;
	    }
	    
	    if(inserted){
		//+1 увеличиваем на 1 счетчик добавления записей о сохранении данных в приложении
		SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
		// With no stored counter the read yields -1, so the first successful save stores 0, the
		// next 1, and so on.
		int lastCounter = preferences.getInt("counterSuccessfullySaving[PFC_fromCalculator]", -1);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("counterSuccessfullySaving[PFC_fromCalculator]", lastCounter+1);
		// commit writes synchronously and returns whether it succeeded; the return value is not
		// checked.
		editor.commit();
	    }

	    // The checkbox is read only now, when the result arrives, so its state at that moment
	    // decides whether defaults are written.
	    CheckBox useThisAsDefaultValue = (CheckBox)findViewById(R.id.activity_foodoneactivity_calculateactivity_result__checkbox_useThisDefault);

	    if(useThisAsDefaultValue.isChecked()){
		double p = protein;
		double f = fat;
		double c = carbs;
		double k = kcal;
		SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The default measure id matches the id just inserted, linking the default preferences to
		// that row.
		editor.putInt("defaultPFCMeasureID", lastMeasureID + 1);
		// Preferences store the doubles as floats, so the defaults carry float precision, while
		// the database row keeps the double values.
		editor.putFloat("defaultPFCprotein", (float)p);
		editor.putFloat("defaultPFCfat", (float)f);
		editor.putFloat("defaultPFCcarbs", (float)c);
		editor.putFloat("defaultPFCkcal", (float)k);
		editor.commit();
	    }

	    //Возвращаемся на предыдущую страницу
	    Intent intent = new Intent();
	    intent.setClass(getApplicationContext(), FoodOne.class);
	    // FLAG_ACTIVITY_CLEAR_TOP makes Android finish the activities above an existing FoodOne
	    // instance in the task, so this result screen is removed rather than left behind it.
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
	    
	    //Ответ в случае успешного сохранения
	    Toast.makeText(getApplicationContext(), R.string.global_save_successfully, Toast.LENGTH_SHORT).show();
	}
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The layout must be set before the view lookups below, or they return null.
	setContentView(R.layout.activity_foodoneactivity_calculateactivity_result);

	regularTypeface = FontLoader.loadTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
	boldTypeface = FontLoader.loadTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");
	
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_result_title)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_result_textview_dailyRate)).setTypeface(boldTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_result_textview_dailyRate_protein)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_result_textview_dailyRate_proteinValue)).setTypeface(boldTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_result_textview_dailyRate_gramm_protein)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_result_textview_dailyRate_fat)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_result_textview_dailyRate_fatValue)).setTypeface(boldTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_result_textview_dailyRate_gramm_fat)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_result_textview_dailyRate_carbs)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_result_textview_dailyRate_carbsValue)).setTypeface(boldTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_result_textview_dailyRate_gramm_carbs)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_result_textview_dailyRate_kCal)).setTypeface(regularTypeface);
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_result_textview_dailyRate_kCalValue)).setTypeface(boldTypeface);
	((Button) findViewById(R.id.activity_foodoneactivity_calculateactivity_result_button_dailyRate_save)).setTypeface(regularTypeface);
	((Button) findViewById(R.id.activity_foodoneactivity_calculateactivity_result_button_dailyRate_back)).setTypeface(regularTypeface);
	((CheckBox)findViewById(R.id.activity_foodoneactivity_calculateactivity_result__checkbox_useThisDefault)).setTypeface(regularTypeface);

	Intent activityResult = getIntent();
	// A missing extra falls back to -1.0 before rounding, so an absent value is shown and later
	// saved as whatever RatingFormatter.roundValue makes of -1.0.
	protein = RatingFormatter.roundValue(activityResult.getDoubleExtra("protein", -1.0));
	fat = RatingFormatter.roundValue(activityResult.getDoubleExtra("fat", -1.0));
	carbs = RatingFormatter.roundValue(activityResult.getDoubleExtra("carbs", -1.0));
	kcal = RatingFormatter.roundValue(activityResult.getDoubleExtra("kcal", -1.0));
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_result_textview_dailyRate_proteinValue)).setText(""+RatingFormatter.formatValue(protein));
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_result_textview_dailyRate_fatValue)).setText(""+RatingFormatter.formatValue(fat));
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_result_textview_dailyRate_carbsValue)).setText(""+RatingFormatter.formatValue(carbs));
	((TextView) findViewById(R.id.activity_foodoneactivity_calculateactivity_result_textview_dailyRate_kCalValue)).setText(""+RatingFormatter.formatValue(kcal));

	((Button) findViewById(R.id.activity_foodoneactivity_calculateactivity_result_button_dailyRate_save)).setOnClickListener(saveListener);
	((Button) findViewById(R.id.activity_foodoneactivity_calculateactivity_result_button_dailyRate_back)).setOnClickListener(backListener);
    }

    @Override
     protected void onPause() {	
	// Applies the fade animation pair to the transition when the activity pauses, before
	// super.onPause runs.
	overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	super.onPause();
    }
    
    
  
}
