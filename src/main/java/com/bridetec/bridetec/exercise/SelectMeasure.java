/*
 * Lists exercise measures and lets the user edit, delete or create them, then returns the whole
 * list to the caller. LoadMeasuresTask is started on every resume and fills the measures list that
 * MeasureAdapter shows. A long press offers edit, which opens CreateMeasure with the measure's id,
 * name and unit, or delete, which is confirmed through DialogYesNo under request 1. The row chosen
 * for deletion is kept in selectedPosition between the menu and the dialog result. Measures with
 * id 1 or 2 get no menu items. Back sends the list out as five parallel arrays and closes.
 */
package com.bridetec.bridetec.exercise;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetec.lite.R;
import com.bridetec.bridetec.dialogs.DialogYesNo;
import com.bridetec.bridetec.main.DatabaseHelper;
import app.common2.FontLoader;

import java.util.ArrayList;
import java.util.Locale;

public class SelectMeasure extends Activity {

// ----–---–---–---Variables---–---–---–---–---–---–---–---–---–---–---–---–---–
	
	ArrayList<MeasureItem> measures = new ArrayList<>();
	
	//Result data
	int[] selectedMeasureIds;
	
	//GUI
	private Typeface typeface;
	private ListView listView;
	MeasureAdapter adapter;
	
	//Interaction
	private int selectedPosition = -1;
	/**
	 * The same listener instance is attached to the footer button and to both the yes and no
	 * buttons.
	 */
	private View.OnClickListener clickListener = new SelectMeasureClickListener(this);

// ----–---–---–---Method onCreate()---–---–---–---–---–---–---–---–---–---–---–---–---–
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_exercisetwo_addmeasure);
	    
        //Typefaces
        typeface = FontLoader.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        
        //Setting for finish on touch outside (cancel)
        try{if (Build.VERSION.SDK_INT >= 11) {setFinishOnTouchOutside(false);};}catch(Exception e){}
        
        //Count activity starts
    	SharedPreferences settings = getSharedPreferences("preferences", 0);
    	// Same start counter scheme as other screens, under this screen's own key.
    	int startsActivitiesCounter = settings.getInt("startsActivitiesCounter[SelectMeasure]", -1);
    	SharedPreferences.Editor preferencesEditor = settings.edit();    	
    		int startsCounter = startsActivitiesCounter + 1;
    		preferencesEditor.putInt("startsActivitiesCounter[SelectMeasure]", startsCounter);
    	preferencesEditor.commit();
	    
		//Getting selected measures from the calling activity
        Intent filterIntent = getIntent();
        selectedMeasureIds = filterIntent.getIntArrayExtra("inputSelectedMeasureID");
	    
	    //Inflate Footer
	    View footer = getLayoutInflater().inflate(R.layout.global_header_footer, null);
	    
	    //Add Button with Footer
        ((Button)footer.findViewById(R.id.global_header_footer_btn)).setTypeface(typeface);
        ((Button)footer.findViewById(R.id.global_header_footer_btn)).setText(R.string.activity_exercisetwo_addmeasure_footer_button_createMeasure);
        ((Button)footer.findViewById(R.id.global_header_footer_btn)).setOnClickListener(clickListener);
	    
	    //and ListView
	    adapter = new MeasureAdapter(getApplicationContext(), measures, typeface);
	    listView = (ListView)findViewById(R.id.activity_exercisetwo_addmeasure_listview);
	    // The footer is added before setAdapter, the order ListView has required on older platform
	    // versions.
	    listView.addFooterView(footer);
	    listView.setAdapter(adapter);
	    // Registering the list makes a long press on a row call onCreateContextMenu.
	    registerForContextMenu(listView);
	    
	    //and Buttons OnClick
        ((Button)findViewById(R.id.activity_exercisetwo_addmeasure_button_no)).setOnClickListener(clickListener);
        ((Button)findViewById(R.id.activity_exercisetwo_addmeasure_button_yes)).setOnClickListener(clickListener);

	    //Set Typefaces to Measure TextViews & Buttons
        ((TextView)findViewById(R.id.activity_exercisetwo_addmeasure_title)).setTypeface(typeface);
        ((Button)findViewById(R.id.activity_exercisetwo_addmeasure_button_no)).setTypeface(typeface);
        ((Button)findViewById(R.id.activity_exercisetwo_addmeasure_button_yes)).setTypeface(typeface);
	}

// ----–---–---–---Method onResume() (called on Appear)---–---–---–---–---–---–---–---–---–---–---–---–---–---–
	
	@Override
	protected void onResume() {
		
		//Start AsyncTask for loading Measures
		new LoadMeasuresTask(this).execute();

		// The load is started before super.onResume and repeated on each resume, so returning from
		// CreateMeasure or a delete shows the current measures.
		super.onResume();
	}

// ----–---–---–---Method onPause() (called on Disappear)---–---–---–---–---–---–---–---–---–---–---–---–---–---–
	
	@Override
	protected void onPause() {
		super.onPause();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
	
// ----–---–---–---Method onCreateContextMenu()---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    	// The footer row is not a measure and gets no menu items.
	    	if (((AdapterView.AdapterContextMenuInfo)menuInfo).position >= measures.size()) {
	    		// The footer row's position equals the list size, so checking it first keeps
	    		// measures.get from going out of range.
	    		super.onCreateContextMenu(menu, v, menuInfo);
	    		return;
	    	}
	    	// Measures with id 1 or 2 only get a toast and an empty menu, so no edit or delete can
	    	// be chosen for them.
	    	if ((measures.get(((AdapterView.AdapterContextMenuInfo)menuInfo).position).id == 1) || (measures.get(((AdapterView.AdapterContextMenuInfo)menuInfo).position).id == 2)){
	        	Toast.makeText(getApplicationContext(), R.string.activity_exercisetwo_addmeasure_toast_uCantDeleteOrEditThisMeasure, Toast.LENGTH_LONG).show();
	    	}
	    	else {
			    // Item ids 1 and 2 are the cases handled in onContextItemSelected.
			    menu.add(0, 1, 1, R.string.global_edit);
			    menu.add(0, 2, 2, R.string.global_delete);
	    	}
	    super.onCreateContextMenu(menu, v, menuInfo);
	}

// ----–---–---–---Method onContextItemSelected() for MENU in ListView---–---–---–---–---–---–---–---–---–---–---–---–---–---–
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		// Only measure rows reach here, since the footer row never gets menu items.
		int position = menuInfo.position;
				
		switch (item.getItemId()) {
		
		//Edit Selected Measure
            case 1:
                Intent intentForCreateMeasure = new Intent();
                intentForCreateMeasure.setClass(getApplicationContext(), CreateMeasure.class);
                intentForCreateMeasure.putExtra("editMeasureID", measures.get(position).id);
                intentForCreateMeasure.putExtra("editMeasureName", measures.get(position).name);
                intentForCreateMeasure.putExtra("editMeasureUnitID", measures.get(position).unitid);
                // Started without a result; the edited measure shows up through the reload in the
                // next onResume.
                startActivity(intentForCreateMeasure);
                break;
		
		//Delete Selected Measure
		    case 2:
		    	
		    	//Save selected measure position
		    	selectedPosition = position;

		    	// The body is the first resource text, the measure name and the second resource
		    	// text joined directly, with no added spaces.
		    	String body = getResources().getString(R.string.activity_exercisetwo_addmeasure_intentExtra_DialogYesNo_deleteMeasure_body_partOne) + measures.get(position).name + getResources().getString(R.string.activity_exercisetwo_addmeasure_intentExtra_DialogYesNo_deleteMeasure_body_partTwo);
		    	
		    	Intent intent = new Intent();
			    intent.setClass(getApplicationContext(), DialogYesNo.class);
			    intent.putExtra("title", getResources().getString(R.string.activity_exercisetwo_addmeasure_intentExtra_DialogYesNo_deleteMeasure_title));
			    intent.putExtra("body", body);
			    intent.putExtra("bntNo", getResources().getString(R.string.activity_exercisetwo_addmeasure_intentExtra_DialogYesNo_deleteMeasure_button_no));
			    intent.putExtra("btnYes", getResources().getString(R.string.activity_exercisetwo_addmeasure_intentExtra_DialogYesNo_deleteMeasure_button_yes));
			    startActivityForResult(intent, 1);
	        	break;

		}
		return super.onContextItemSelected(item); 
	}

// ----–---–---–---Method onActivityResult()---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//If resultCode (input data)
		if (resultCode == RESULT_OK){
			
			boolean result = false;
			
			//Checking requestCode (reason for call)
			switch (requestCode) {
			
			//Delete Selected Measure
			case 1:
				
				try{
					// A dialog that returns without data throws NullPointerException here, which
					// is caught so that result stays false and nothing is deleted.
					result = data.getBooleanExtra("result", false);
				}catch(NullPointerException e){}
				
				//If dialog's result are positive - delete selected measure
				if (result) {

					//Open DB & query for delete
					DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
					// Deletes the measure remembered at menu time; the visible list changes only
					// after the next onResume reload.
					dbHelper.deleteMeasure(measures.get(selectedPosition).id);
					dbHelper.close();
				}
				
				break;
				
			}
			
		}
		
	}
	
// ----–---–---–---Method onBackPressed()---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–

	@Override
	public void onBackPressed() {
		finishWithSelection();
	}

// ----–---–---–---Method finishWithSelection()---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–
	
    final void finishWithSelection() {
    	//Create arrays for results
    	String[] outputSelectedMeasureNames = new String[measures.size()];
    	int[] outputSelectedMeasureIds = new int[measures.size()];
    	String[] outupSelectedMeasureUnitLongNames = new String[measures.size()];
    	String[] outupSelectedMeasureUnitShortNames = new String[measures.size()];
    	int[] outupSelectedMeasureUnitID = new int[measures.size()];
	    
    	// The five arrays are parallel: index i in each describes the same measure, and an empty
    	// list gives five empty arrays.
    	for (int i=0; i<measures.size(); i++) {
            outputSelectedMeasureIds[i] = measures.get(i).id;
            outputSelectedMeasureNames[i] = measures.get(i).name;
            outupSelectedMeasureUnitID[i] = measures.get(i).unitid;
            outupSelectedMeasureUnitLongNames[i] = measures.get(i).unitnamelong;
            outupSelectedMeasureUnitShortNames[i] = measures.get(i).unitnameshort;
    	}
        
        //Send arrays back to the calling activity
        Intent intentFilterReturn = new Intent();    	
	    // The caller must read the results under these five keys.
	    intentFilterReturn.putExtra("outupSelectedMeasureID", outputSelectedMeasureIds);
	    intentFilterReturn.putExtra("outupSelectedMeasureNames", outputSelectedMeasureNames);
	    intentFilterReturn.putExtra("outupSelectedMeasureUnitID", outupSelectedMeasureUnitID);
	    intentFilterReturn.putExtra("outupSelectedMeasureUnitLongNames", outupSelectedMeasureUnitLongNames);
	    intentFilterReturn.putExtra("outupSelectedMeasureUnitShortNames", outupSelectedMeasureUnitShortNames);    	
        setResult(Activity.RESULT_CANCELED, intentFilterReturn);
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

// ----–---–---–---Method getLanguageIndex()---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–---–

	//Returns 1 for the Russian app language (chosen or taken from the system), else 0
	static int getLanguageIndex(SelectMeasure measure) {
		// Unset gives -1 and falls back to the system language; a stored 1 means that language was
		// chosen; any other value gives 0.
		switch (measure.getSharedPreferences("preferences", 0).getInt("defaultAppLang", -1)) {
			//No language chosen - check the system language
			case -1:
				// Compares the lowercased display name of the default locale's language;
				// toLowerCase uses the default locale as well.
				if (Locale.getDefault().getDisplayLanguage().toLowerCase().compareTo("\u0440\u0443\u0441\u0441\u043a\u0438\u0439") == 0) {
					return 1;
				}
				return 0;
			case 1:
				return 1;
			default:
				return 0;
		}
	}
		
}
