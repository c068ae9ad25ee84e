package com.bridetec.bridetec.training;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetec.lite.R;
import com.bridetec.bridetec.dialogs.DialogAddText;
import com.bridetec.bridetec.dialogs.DialogComment;
import com.bridetec.bridetec.dialogs.DialogYesNo;
import com.bridetec.bridetec.main.DatabaseHelper;
import app.common2.FontLoader;

import java.util.ArrayList;

/**
 * Lists the training plans, with a footer button to add one, and a context menu to edit, delete,
 * share or view comments for each plan.
 */
public class TrainingPlans extends Activity{
	
	ListView listView;
	int launchMode;
	private Typeface regularTypeface, boldTypeface;
	/**
	 * Holds MeasureSelectedListener items, which is why every read below casts.
	 */
	ArrayList trainingPlans = new ArrayList();
	MenuClickListener adapter;
	/**
	 * Index into trainingPlans, not a list view position. It stays -1 until a context menu is
	 * opened, and the dialog results below read it back.
	 */
	private int selectedPosition = -1;
	com.google.android.gms.ads.AdView adView;
	Handler handler;
	long refreshDelayMillis = 1000;
	Runnable refreshTask = new RefreshTrainingPlansRunnable(this);
	boolean enabled = true;
	private boolean hasLoaded = false;
	/**
	 * When true, list row 0 is a header view, so every list position is one higher than its index
	 * in trainingPlans.
	 */
	boolean headerVisible = false;
	View footerView;
	
	/*
	 *  Listeners.
	 */
	//Menu button.
	private View.OnClickListener menuButtonListener = new MenuButtonClickListener(this);
	//Training plan item.
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	//Footer button.
	private View.OnClickListener footerClickListener = new FooterClickListener(this);
	
	//Show the context menu for the item that was clicked.
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		
		// info.position counts the header row, so it is shifted below before indexing
		// trainingPlans.
		selectedPosition = info.position;
		// The footer row is not a plan and gets no menu items.
		if (info.position - (headerVisible ? 1 : 0) >= trainingPlans.size()) {
			super.onCreateContextMenu(menu, v, menuInfo);
			return;
		}
		//See if the "header" view is currently visible.
		//If it is visible, check if the pressed item was the top one (the "header" view).
		//If it was the "header" view, show no context menu; if it wasn't, decrease the selected position by one
		//because there is an extra "header" view in the listview.
		if(headerVisible){
			// The header row itself gets no context menu, so nothing is added here.
			if(info.position==0)
				;
			else{
				selectedPosition -= 1;
				//Add the context menu.
				//Edit.
				menu.add(0, 2, 1, R.string.global_edit);
				//Delete.
				menu.add(0, 1, 2, R.string.global_delete);
				//If there are any comments or a comment, enable them.
				if(((MeasureSelectedListener) trainingPlans.get(selectedPosition)).commentCount > 0){
					//Show all comments.
					menu.add(0, 4, 3, R.string.global_comment);
					//Share.
					menu.add(0, 3, 3, R.string.global_share);
				}
				//FINE Add the context menu.
			}
		}else{
			//Add the context menu.
			//Edit.
			menu.add(0, 2, 1, R.string.global_edit);
			//Delete.
			menu.add(0, 1, 2, R.string.global_delete);
			//If there are any comments or a comment, enable them.
			if(((MeasureSelectedListener) trainingPlans.get(selectedPosition)).commentCount > 0){
				//Show all comments.
				menu.add(0, 4, 3, R.string.global_comment);
				//Share.
				menu.add(0, 3, 3, R.string.global_share);
			}
			//FINE Add the context menu.
		}
		//FINE Check for the "header" view.
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	//Handle context menu actions.
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		
		// The position is taken again from the chosen item rather than reused, and gets the same
		// header shift as the context menu did.
		selectedPosition = info.position;
		//Decrease the selected position by one because there is an extra "header" view in the listview.
		//We don't decrease the position if the header was dismissed.
		if(headerVisible)
			selectedPosition -= 1;
		// Item ids match the menu built above: 1 delete, 2 rename, 3 share, 4 comments.
		switch(item.getItemId()){
		case 1:
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), DialogYesNo.class);
			
			String className = getResources().getString(R.string.activity_trainingoneactivity_trainingplans_dialogYN_deleteTrainingPlan_title);
			String sentence = ((MeasureSelectedListener) trainingPlans.get(selectedPosition)).name;
			String sentence2 = getResources().getString(R.string.activity_trainingoneactivity_trainingplans_dialogYN_deleteTrainingPlan_body_partTwo);
			String question = new StringBuilder(getResources().getString(R.string.activity_trainingoneactivity_trainingplans_dialogYN_deleteTrainingPlan_body_partOne)).append(sentence).append(sentence2).toString();
			intent.putExtra("title", className);
			intent.putExtra("body", question);
			intent.putExtra("btnYes", getResources().getString(R.string.global_yes));
			intent.putExtra("bntNo", getResources().getString(R.string.global_no));
			// Request code 2 is answered in onActivityResult by deleting the plan at
			// selectedPosition.
			startActivityForResult(intent, 2);
			break;
		case 2:
			Intent intent2 = new Intent();
			intent2.setClass(getApplicationContext(), DialogAddText.class);
			intent2.putExtra("title", getResources().getString(R.string.activity_trainingoneactivity_trainingplans_dialogAddText_deleteTrainingPlan_title));
			intent2.putExtra("edittextHint", getResources().getString(R.string.activity_trainingoneactivity_trainingplans_dialogAddText_deleteTrainingPlan_hint));			
			intent2.putExtra("noTextToastCode", 2);
			// Request code 3 is answered in onActivityResult by renaming the plan to the returned
			// "measureName".
			startActivityForResult(intent2, 3);
			break;
		case 3:
			new RefreshRunnable(this, (byte) 0).execute(((MeasureSelectedListener) trainingPlans.get(selectedPosition)).id);
			break;
		case 4:
			//See comment.
			Intent intent3 = new Intent();
			intent3.setClass(getApplicationContext(), DialogComment.class);
			intent3.putExtra("commentCode", 0);
			intent3.putExtra("trainingPlanID", ((MeasureSelectedListener) trainingPlans.get(selectedPosition)).id);
			intent3.putExtra("title", ((MeasureSelectedListener) trainingPlans.get(selectedPosition)).name);
			intent3.putExtra("trainingID", -1);
			intent3.putExtra("exerciseID", -1);
			startActivity(intent3);
			break;
		}
		return super.onContextItemSelected(item); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled dialogs change nothing, and the list is only redrawn after an OK result.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode){
				case 2:
					DatabaseHelper dbh2 = new DatabaseHelper(getApplicationContext());
					//Delete the selected training plan.
					dbh2.deleteTrainingPlan(((MeasureSelectedListener) trainingPlans.get(selectedPosition)).id);
					dbh2.close();
					//Delete it from the array list.
					trainingPlans.remove(selectedPosition);
					break;
				case 3:
					DatabaseHelper dbh3 = new DatabaseHelper(getApplicationContext());
					dbh3.renameTrainingPlan(((MeasureSelectedListener) trainingPlans.get(selectedPosition)).id, data.getStringExtra("measureName"));
					dbh3.close();
					//Rename it in the array list.
					((MeasureSelectedListener) trainingPlans.get(selectedPosition)).name = data.getStringExtra("measureName");
					break;
				case 1500:
					MeasureSelectedListener measureSelectedListenerTemp = new MeasureSelectedListener();
					// A new plan has no comments, so its context menu offers no comment or share
					// items.
					measureSelectedListenerTemp.commentCount = 0;
					measureSelectedListenerTemp.name = data.getStringExtra("measureName");
					//Get the id of the new training plan.
					DatabaseHelper dbh = new DatabaseHelper(getApplicationContext());
					// The new plan's id is taken as the largest plan number in the table. This
					// holds only if the insert just done gave the highest number.
					int tempID = dbh.getMaxValue("trainingPlans", "trainingPlansTrainingPlanNumber");
					dbh.close();
					measureSelectedListenerTemp.id = tempID;
					//Add it to the array list.
					trainingPlans.add(measureSelectedListenerTemp);
					break;
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainingoneactivity_trainingplans);
        
        //Load all of the typefaces.
        regularTypeface = FontLoader.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        boldTypeface = FontLoader.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");
        //Increase the activities counter.
        SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
        // The default of -1 makes the first start store 0, since -1 + 1 = 0.
        int tempVar = prefs.getInt("startsActivitiesCounter[TrainingPlans]", -1);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("startsActivitiesCounter[TrainingPlans]", (tempVar + 1));
        ed.commit();
        //Increase the activities counter.
		//Get the action code.
		Intent thisIntent = getIntent();
		// The default is 2 when the extra is missing. Only 1 shows the "training plans" title, and
		// any other value shows the "start training" title.
		launchMode = thisIntent.getIntExtra("inputIntentWhatYouWant", 2);
		if(launchMode == 1)
			((TextView)findViewById(R.id.activity_trainingactivity_trainingplans_textview_title)).setText(R.string.activity_trainingactivity_trainingplans_textview_title_trainingPlans);
		else
			((TextView)findViewById(R.id.activity_trainingactivity_trainingplans_textview_title)).setText(R.string.activity_trainingactivity_trainingplans_textview_title_startTraining);
		//FINE Get the action code.
		//Get the footer.
		footerView = (getLayoutInflater()).inflate(R.layout.global_header_footer, null);
		//Set his typeface to regular.
		((Button)footerView.findViewById(R.id.global_header_footer_btn)).setTypeface(regularTypeface);
		//Set it to "add new training plan".
		((Button)footerView.findViewById(R.id.global_header_footer_btn)).setText(R.string.activity_trainingactivity_trainingplans_button_footer);
		//Add the LISTENER.
		((Button)footerView.findViewById(R.id.global_header_footer_btn)).setOnClickListener(footerClickListener);
		//FINE Get the footer.
		//Get the listview, adapter and the custom array list.
		listView = (ListView)findViewById(R.id.activity_trainingactivity_trainingplans_listview);
		// The adapter is built on the same trainingPlans list, so changes to that list appear
		// after notifyDataSetChanged. The footer is added before setAdapter, which older Android
		// versions require.
		adapter = new MenuClickListener(getApplicationContext(), trainingPlans, regularTypeface, boldTypeface);
		//Add the footer.
		listView.addFooterView(footerView);
		//FINE Add the footer.
		//Add the adapter.
		listView.setAdapter(adapter);
		//Add LISTENER.
		listView.setOnItemClickListener(itemClickListener);
		//Context menu.
		registerForContextMenu(listView);
		//Context menu.
		//FINE Get the listview, adapter and the custom array list.
		//Listeners.
		//The menu button.
		((ImageButton)findViewById(R.id.activity_trainingactivity_trainingplans_menu_btn)).setOnClickListener(menuButtonListener);
		//Set the header's font.
		((TextView)findViewById(R.id.activity_trainingactivity_trainingplans_textview_title)).setTypeface(regularTypeface);
		//Listeners.
	}

	@Override
	protected void onDestroy() {
		if(adView != null)
	    	adView.destroy();
		//Stop the periodic refresh.
		if(handler != null)
			handler.removeCallbacks(refreshTask);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Ads and the periodic refresh are stopped here, so neither runs while the screen is
		// paused.
		if(adView != null)
			adView.pause();
		//Stop the periodic refresh.
		if(handler != null)
			handler.removeCallbacks(refreshTask);
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		super.onPause();
	}
	@Override
	protected void onResume() {
		// The refresh is only posted when a handler exists. Its first run comes refreshDelayMillis
		// (1000 ms) after resuming.
		if(adView != null)
			adView.resume();
		//Start the periodic refresh.
		if(handler != null)
			handler.postDelayed(refreshTask, refreshDelayMillis);
		super.onResume();
	}
	@Override
	protected void onStart() {
		//Load the training plans.
		listView.setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.activity_trainingactivity_trainingplans_progressbar_linearLayout)).setVisibility(View.VISIBLE);
		// The plans are reloaded on every start. The list stays hidden behind the progress bar
		// until the task ends.
		new LoadTrainingPlansTask(this).execute();
		super.onStart();
	}
	
	//Create the options menu.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {       
	    // This id 1 belongs to the options menu and is separate from the context menu's id 1.
	    menu.add(0, 1, 4, R.string.activity_trainingoneactivity_trainingplans_optionsMenu_trainingHistory);       
	    return super.onCreateOptionsMenu(menu);
	}
	//FINE Create the options menu.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case 1:
	    	//Open the training history.
	    	Intent intent = new Intent(getApplicationContext(), TrainingHistory.class);
	    	startActivity(intent);
	    	//FINE Open the training history.
	        break;
	    default:
	        break;
	    }
	    return super.onOptionsItemSelected(item);
	}
}
