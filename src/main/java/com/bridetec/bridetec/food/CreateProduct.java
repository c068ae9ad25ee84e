/*
 * Form for a new food product: a name plus protein, fat, carbs and kcal per 100 g. Each number
 * edit has its own TextWatcher built with this activity, and one button listener handles both save
 * and cancel. The name and per-100 fields are package-visible so those helpers can read and set
 * them. The helpers are created when the activity is constructed, while onCreate looks up the
 * edits and only then attaches the watchers.
 */
package com.bridetec.bridetec.food;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bridetec.lite.R;
import app.common2.FontLoader;

public class CreateProduct extends Activity {

// ----–---–---–---Variables---–---–---–---–---–---–---–---–---–---–---–---–---–
	
	private Typeface regularTypeface = null;
	private Typeface boldTypeface = null;
	
	EditText productNameEdit;
	EditText proteinEdit;
	EditText fatEdit;
	EditText carbsEdit;
	EditText kcalEdit;
	
	String productName;
	/**
	 * Every per-100 value starts at 0, so a field left untouched counts as zero.
	 */
	double proteinPer100 = 0;
	double fatPer100 = 0;
	double carbsPer100 = 0;
	double kcalPer100 = 0;
	
	/**
	 * The listener and watchers are built in field initializers, before onCreate has looked up any
	 * view.
	 */
	private View.OnClickListener buttonListener = new ProductButtonClickListener(this);
	
	private TextWatcher proteinWatcher = new ProteinWatcher(this);
	private TextWatcher fatWatcher = new FatWatcher(this);
	private TextWatcher carbsWatcher = new CarbsWatcher(this);
	private TextWatcher kcalWatcher = new KcalWatcher(this);
	
// ----–---–---–---Method onCreate()---–---–---–---–---–---–---–---–---–---–---–---–---–	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createproduct);
	
        //Typefaces
        regularTypeface = FontLoader.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
	    boldTypeface = FontLoader.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");
	    
        //Count activity starts
    	SharedPreferences settings = getSharedPreferences("preferences", 0);
    	// Same start counter scheme as other screens, under this screen's own key.
    	int startsActivitiesCounter = settings.getInt("startsActivitiesCounter[CreateProduct]", -1);
    	SharedPreferences.Editor preferencesEditor = settings.edit();    	
    		int startsCounter = startsActivitiesCounter + 1;
    		preferencesEditor.putInt("startsActivitiesCounter[CreateProduct]", startsCounter);
    	preferencesEditor.commit();
	    
        //Init Edits
        productNameEdit = (EditText)findViewById(R.id.activity_createproduct_edittext_productName);
        proteinEdit = (EditText)findViewById(R.id.activity_createproduct_edittext_protein);
        fatEdit = (EditText)findViewById(R.id.activity_createproduct_edittext_fat);
        carbsEdit = (EditText)findViewById(R.id.activity_createproduct_edittext_carbs);
        kcalEdit = (EditText)findViewById(R.id.activity_createproduct_edittext_kcal);
        // Watchers are attached only after all four edits are looked up; any text set on these
        // edits from now on, typed or set in code, also triggers them.
        proteinEdit.addTextChangedListener(proteinWatcher);
        fatEdit.addTextChangedListener(fatWatcher);
        carbsEdit.addTextChangedListener(carbsWatcher);
        kcalEdit.addTextChangedListener(kcalWatcher);
	    
        //Cancel Button Init
        ((Button)findViewById(R.id.activity_createproduct_button_cancel)).setOnClickListener(buttonListener);

        //Save Button Init
        ((Button)findViewById(R.id.activity_createproduct_button_save)).setOnClickListener(buttonListener);
       
        //Typefaces
        ((TextView)findViewById(R.id.activity_createproduct_textview_title)).setTypeface(regularTypeface);
        ((TextView)findViewById(R.id.activity_createproduct_textview_productName)).setTypeface(regularTypeface);
        ((TextView)findViewById(R.id.activity_createproduct_textview_inOneHundredGramms)).setTypeface(regularTypeface);
        ((TextView)findViewById(R.id.activity_createproduct_textview_protein)).setTypeface(regularTypeface);
        ((TextView)findViewById(R.id.activity_createproduct_textview_protein_gramm)).setTypeface(regularTypeface);
        ((TextView)findViewById(R.id.activity_createproduct_textview_fat)).setTypeface(regularTypeface);
        ((TextView)findViewById(R.id.activity_createproduct_textview_fat_gramm)).setTypeface(regularTypeface);
        ((TextView)findViewById(R.id.activity_createproduct_textview_carbs)).setTypeface(regularTypeface);
        ((TextView)findViewById(R.id.activity_createproduct_textview_carbs_gramm)).setTypeface(regularTypeface);
        ((TextView)findViewById(R.id.activity_createproduct_textview_kcal)).setTypeface(regularTypeface);
        ((Button)findViewById(R.id.activity_createproduct_button_cancel)).setTypeface(regularTypeface);
        ((Button)findViewById(R.id.activity_createproduct_button_save)).setTypeface(regularTypeface);
            
        ((EditText)findViewById(R.id.activity_createproduct_edittext_productName)).setTypeface(boldTypeface);
        ((EditText)findViewById(R.id.activity_createproduct_edittext_protein)).setTypeface(regularTypeface);
        ((EditText)findViewById(R.id.activity_createproduct_edittext_fat)).setTypeface(regularTypeface);
        ((EditText)findViewById(R.id.activity_createproduct_edittext_carbs)).setTypeface(regularTypeface);
        ((EditText)findViewById(R.id.activity_createproduct_edittext_kcal)).setTypeface(regularTypeface);
     
    }
    
// ----–---–---–---Method onPause() (called on Disappear)---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–
    
    @Override
    protected void onPause() {
        // The fade transition is set before super.onPause, so it applies to this screen's exit.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        super.onPause();
    }
    
}
