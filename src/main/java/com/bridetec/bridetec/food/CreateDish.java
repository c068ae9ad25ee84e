package com.bridetec.bridetec.food;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.MathUtils;
import com.bridetec.lite.R;
import com.bridetec.bridetec.dialogs.DialogYesNo;
import app.common2.FontLoader;

import java.util.ArrayList;

/**
 * Builds a dish from added products. Back asks for confirmation before a non-empty list is
 * discarded.
 */
public class CreateDish extends Activity {

// ----–---–---–---Variables---–---–---–---–---–---–---–---–---–---–---–---–---–
	
	//GUI
	private Typeface regularTypeface;
	private Typeface boldTypeface;
	EditText dishNameEdit;
	EditText weightEdit;
	private ListView listView;
	private DishAdapter dishAdapter;
	/**
	 * The adapter holds this same list instance, so items added here appear once updateList runs.
	 */
	ArrayList dishItems = new ArrayList<>();
		
	//Interaction
	private View.OnClickListener addProductListener = new AddProductClickListener(this);
	private View.OnClickListener buttonListener = new DishButtonClickListener(this);
	
// ----–---–---–---Method onCreate()---–---–---–---–---–---–---–---–---–---–---–---–---–	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createdish);
        
	    //Typefaces
	    regularTypeface = FontLoader.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
	    boldTypeface = FontLoader.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");
	    
        //Count activity starts
    	SharedPreferences settings = getSharedPreferences("preferences", 0);
    	// A missing key reads as -1, so the first launch stores 0.
    	int startsActivitiesCounter = settings.getInt("startsActivitiesCounter[CreateDish]", -1);
    	SharedPreferences.Editor preferencesEditor = settings.edit();    	
    		int startsCounter = startsActivitiesCounter + 1;
    		preferencesEditor.putInt("startsActivitiesCounter[CreateDish]", startsCounter);
    	preferencesEditor.commit();
	    
        //Init Edits
        dishNameEdit = (EditText)findViewById(R.id.activity_createdish_edittext_dishName);
        weightEdit = (EditText)findViewById(R.id.activity_createdish_edittext_dishWeightAfterCoock);
        
        //Set HTML title
        ((TextView)findViewById(R.id.activity_createdish_textview_dishWeightAfterCoock)).
        	setText(Html.fromHtml(getResources().getString(R.string.activity_createdish_textview_dishWeightAfterCoock)));
 
        //Cancel Button Init
        ((Button)findViewById(R.id.activity_createdish_button_cancel)).setOnClickListener(buttonListener);

        //Save Button Init
        ((Button)findViewById(R.id.activity_createdish_button_save)).setOnClickListener(buttonListener);
        
	    //Adapter Init
        dishAdapter = new DishAdapter(getApplicationContext(), dishItems, regularTypeface, boldTypeface, weightEdit);
        
	    //Inflate Footer
	    View footer = getLayoutInflater().inflate(R.layout.global_header_footer, null);
	    
	    //Add button with footer
        ((Button)footer.findViewById(R.id.global_header_footer_btn)).setText(R.string.activity_foodtwoactivity_addeatingactivity_footer_button_addProduct);
        ((Button)footer.findViewById(R.id.global_header_footer_btn)).setTypeface(regularTypeface);
        ((Button)footer.findViewById(R.id.global_header_footer_btn)).setOnClickListener(addProductListener);
        
        //and ListView Init & Fill
	    listView = (ListView)findViewById(R.id.activity_createdish_listview);
	    // The footer is added before setAdapter, which older Android versions require.
	    listView.addFooterView(footer);
	    listView.setAdapter(dishAdapter);
	    
        //Set Typefaces for TextViews & Edits
        ((TextView)findViewById(R.id.activity_createdish_textview_title)).setTypeface(regularTypeface);
        ((TextView)findViewById(R.id.activity_createdish_textview_dishName)).setTypeface(regularTypeface);
        ((TextView)findViewById(R.id.activity_createdish_textview_dishWeightAfterCoock_notification)).setTypeface(regularTypeface);
        ((TextView)findViewById(R.id.activity_createdish_textview_dishWeightAfterCoock)).setTypeface(regularTypeface);
        ((TextView)findViewById(R.id.activity_createdish_textview_dishWeightAfterCoock_gramm)).setTypeface(regularTypeface);
        ((EditText)findViewById(R.id.activity_createdish_edittext_dishName)).setTypeface(boldTypeface);
        ((EditText)findViewById(R.id.activity_createdish_edittext_dishWeightAfterCoock)).setTypeface(boldTypeface);
        ((Button)findViewById(R.id.activity_createdish_button_cancel)).setTypeface(regularTypeface);
        ((Button)findViewById(R.id.activity_createdish_button_save)).setTypeface(regularTypeface);

    }

// ----–---–---–---Method onPause() (called on Disappear)---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–
    
    @Override
    protected void onPause() {
        // The fade transition is set before super.onPause.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        super.onPause();
    }
    
// ----–---–---–---Method onBackPressed()---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–
   
    @Override
    public void onBackPressed() {
    	confirmExit();
    }

// ----–---–---–---Method confirmExit()---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–
    
    final void confirmExit() {
        // An empty dish closes at once. Otherwise DialogYesNo is shown and its reply comes back
        // under request 1401.
        if (dishItems.size() != 0) {
        	//String
    		String title = getResources().getString(R.string.activity_createdish_dialogYesNo_title);
    		String body = getResources().getString(R.string.activity_createdish_dialogYesNo_body);
    		String btnYes = getResources().getString(R.string.global_yes);
    		String btnNo = getResources().getString(R.string.global_no);
            
            Intent intent = new Intent();
    	    intent.setClass(getApplicationContext(), DialogYesNo.class);
    	    intent.putExtra("title", title);
    	    intent.putExtra("body", body);
    	    intent.putExtra("btnYes", btnYes);
    	    intent.putExtra("bntNo", btnNo);
    	    startActivityForResult(intent, 1401); 
		}
		else {
    		finish();
    		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}    	
    }

// ----–---–---–---Method getPercent()---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–

    //Rounded share of part in total (in percent), 0 if either value is 0
    static double getPercent(CreateDish dish, double total, double part) {
        // For example, part 50 and total 250 give 100*50/250 = 20 before rounding. A zero total
        // returns 0 instead of dividing by zero.
        return total != 0 && part != 0 ? MathUtils.round(100 * part / total) : 0;
    }

// ----–---–---–---Method onActivityResult()---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–---
   
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        //If resultCode (input dataIntent)
        if (resultCode == RESULT_OK){     
            //Checking requestCode (reason for call)
        	switch (requestCode) {
        		//Product added
	        	case 1400: 
	        		// Request 1400 brings back one product, which becomes a new dish row.
	        		DishItem dish = new DishItem();
	        		
	        		dish.title = dataIntent.getStringExtra("productName");
	        		// Missing numeric extras default to 0, except the weight coefficient, which
	        		// defaults to 1.
	        		dish.weight = dataIntent.getDoubleExtra("weightValue", 0);
	        		dish.weightCoefficient = dataIntent.getIntExtra("weightValueCoefficient", 1);
	        		dish.weightName = dataIntent.getStringExtra("weightValueName");
	        		dish.protein = dataIntent.getDoubleExtra("productProtein", 0);
	        		dish.fat = dataIntent.getDoubleExtra("productFat", 0);
	        		dish.carbs = dataIntent.getDoubleExtra("productCarbs", 0);
	        		dish.kcal = dataIntent.getDoubleExtra("productKcal", 0);
	        		
	        		// The item is added to the shared list first, then updateList redraws the
	        		// adapter.
	        		dishItems.add(dish);
	        		dishAdapter.updateList();
					break;
	        	case 1401: 
	        		// Only a true result closes the screen. A false or missing result keeps the
	        		// dish open.
	        		if (dataIntent.getBooleanExtra("result", false)) {
	        			finish();
	        			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	        		}
	        		break;
        	}
        }
    }    
}
