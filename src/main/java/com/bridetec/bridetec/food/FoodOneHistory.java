/*
 * Shows stored food days month by month and lets the user step between months, open a day, or
 * delete one day, one month or all history. LoadHistoryTask is started on every onStart and again
 * after each navigation click or deletion. monthItems holds the months and historyItems the days
 * of the shown month. currentIndex picks the shown entry in monthItems, and
 * updateNavigationButtons disables whichever arrow has no further month. Month and whole-history
 * deletes are confirmed through DialogYesNo first and then carried out in onActivityResult.
 */
package com.bridetec.bridetec.food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.Time;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetec.lite.R;
import com.bridetec.bridetec.dialogs.DialogYesNo;
import com.bridetec.bridetec.main.DatabaseHelper;
import app.common2.FontLoader;

import java.util.ArrayList;

public class FoodOneHistory extends Activity {

	Typeface regularTypeface, boldTypeface;
	
	ListView listView;
	boolean loaded = true, needsReload = true;
	/**
	 * monthItems holds MonthItem entries indexed by currentIndex. historyItems holds the FoodDay
	 * entries behind the list rows, so a row position maps straight to historyItems.get(position).
	 */
	ArrayList monthItems, historyItems;
	/**
	 * Index into monthItems of the shown month. At 0 the next-month button is disabled, and each
	 * previous-month click moves one step higher.
	 */
	int currentIndex = 0;
	Time selectedTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foodoneactivity_history);
		
		regularTypeface = FontLoader.getTypeface(this.getApplicationContext(), "pt_sans_narrow_regular.ttf");
		boldTypeface = FontLoader.getTypeface(this.getApplicationContext(), "pt_sans_narrow_bold.ttf");
		
		SharedPreferences prefs = this.getSharedPreferences("preferences", Context.MODE_PRIVATE);
		// Per-screen launch counter. The default of -1 means the first launch stores 0, the second
		// stores 1, and so on.
		int startActivitiesCounter = prefs.getInt("startsActivitiesCounter[" + FoodOneHistory.class.getSimpleName() + "]", -1);
		SharedPreferences.Editor ed = prefs.edit();
		
		ed.putInt("startsActivitiesCounter[" + FoodOneHistory.class.getSimpleName() + "]", startActivitiesCounter+1);
		// commit writes synchronously, so the new count is saved before the screen is built.
		ed.commit(); // Save
		
		listView = (ListView)findViewById(R.id.activity_foodoneactivity_history_listview);
		listView.setOnItemClickListener(itemClickListener);
		registerForContextMenu(listView); // говорим что для листов нужно регистрировать контекстное меню
		
		((ImageButton)findViewById(R.id.activity_foodoneactivity_history_previous_month)).setOnClickListener(buttonClickListener);
		((ImageButton)findViewById(R.id.activity_foodoneactivity_history_next_month)).setOnClickListener(buttonClickListener);
		((ImageButton)findViewById(R.id.activity_foodoneactivity_history_menu_btn)).setOnClickListener(buttonClickListener);
		
		// Runs before any data is loaded, so monthItems is still null here. Only the next-month
		// button, disabled at index 0, is set; the previous-month button keeps its layout state.
		updateNavigationButtons();
		
		((TextView)findViewById(R.id.activity_foodoneactivity_history_title)).setTypeface(regularTypeface);
		((TextView)findViewById(R.id.activity_foodoneactivity_history_monthName)).setTypeface(regularTypeface);
		((TextView)findViewById(R.id.activity_foodoneactivity_history_textView_noHistoryData)).setTypeface(regularTypeface);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		// Item id 3 is the only id onContextItemSelected acts on.
		menu.add(0, 3, 1, R.string.global_delete);
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	 
	        switch(item.getItemId()) {
	        	case 3:
	        		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
	                
	        		DatabaseHelper dbh = new DatabaseHelper(getApplicationContext());
	        		// The long-pressed row position indexes historyItems. The year, month and id
	        		// of that FoodDay identify the record to delete.
	        		dbh.deleteFoodDay(((FoodDay)historyItems.get(info.position)).year, ((FoodDay)historyItems.get(info.position)).month, ((FoodDay)historyItems.get(info.position)).id);
	        		dbh.close();
        			
        			// If the deleted day was the only one shown, the screen steps one month toward
        			// index 0 (staying at 0 if already there) and reloads. For example, index 2
        			// becomes 1. Otherwise the row is just dropped from the local list and the
        			// adapter is told to redraw, with no reload.
        			if (historyItems.size()==1) {
        				needsReload = true;
        				if (currentIndex-1 >= 0) currentIndex--;
        				new LoadHistoryTask(this).execute(1);
        			} else if (historyItems.size()>1){
	     	    		historyItems.remove(info.position);
	     	    		((FoodDayAdapter)listView.getAdapter()).notifyDataSetChanged();
	     	    	}
	        		
	                break;
	        }

	    return super.onContextItemSelected(item);
	}

	@Override
	protected void onStart()
	{
		// Reloads each time the screen becomes visible, so data changed on other screens is shown.
		new LoadHistoryTask(this).execute(1);
		super.onStart();
	}
	
	@Override
	protected void onPause()
	{
		// эффект анимации
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		super.onPause();
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// Opens the chosen day by its id and finishes this screen, so going back does not
			// return to the history.
			Intent ficc = new Intent(getApplicationContext(), FoodOneFinishProduct.class);
			Bundle sendBundle = new Bundle();
			sendBundle.putLong("idFoodDay", ((FoodDay)historyItems.get(position)).id);
			ficc.putExtras(sendBundle);
			startActivity(ficc);
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			finish();
		}
		
	};
	
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch(view.getId())
			{
				case R.id.activity_foodoneactivity_history_previous_month:
					// Previous month means a higher index. The buttons are refreshed before the
					// load starts, so the disabled state follows the new index at once.
					currentIndex++;
					needsReload = true;
					updateNavigationButtons();
					new LoadHistoryTask(FoodOneHistory.this).execute(1);
					break;
				case R.id.activity_foodoneactivity_history_next_month:
					currentIndex--;
					needsReload = true;
					updateNavigationButtons();
					new LoadHistoryTask(FoodOneHistory.this).execute(1);
					break;
				case R.id.activity_foodoneactivity_history_menu_btn:
					// Opens the menu built by onCreateOptionsMenu and refreshed by
					// onPrepareOptionsMenu.
					openOptionsMenu();
					break;
			}
		}
		
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 2 (delete all) gets order 1 and item id 1 (delete shown month) gets order 2.
		// This puts the month item at position 1, which onPrepareOptionsMenu relies on. The ids
		// also serve as request codes in onOptionsItemSelected.
		menu.add(0, 2, 1, R.string.activity_foodoneactivity_history_menuItem_deleteAllHistory);
		String additionalStr = "";
		// MonthItem.month is used directly as an index into the monthNames array. With no months
		// loaded the title stays empty, and onPrepareOptionsMenu hides the group anyway.
		if (monthItems != null && monthItems.size()>0) additionalStr = getResources().getString(R.string.activity_foodoneactivity_history_menuItem_deleteSelectMonthHistory)+" "+getResources().getStringArray(R.array.monthNames)[((MonthItem)monthItems.get(currentIndex)).month].toLowerCase()+", "+((MonthItem)monthItems.get(currentIndex)).year;
		menu.add(0, 1, 2, additionalStr);
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent iDialogYesNo;
		
		switch(item.getItemId())
		{
			case 1:
				iDialogYesNo = new Intent(getApplicationContext(), DialogYesNo.class);
				iDialogYesNo.putExtra("title", getApplicationContext().getResources().getString(R.string.activity_foodoneactivity_history_dialogYesNo_title));
				iDialogYesNo.putExtra("body", getApplicationContext().getResources().getString(R.string.activity_foodoneactivity_history_dialogYesNo_deleteSelectMonthHistory)+" "+getResources().getStringArray(R.array.monthNames)[((MonthItem)monthItems.get(currentIndex)).month].toLowerCase()+", "+((MonthItem)monthItems.get(currentIndex)).year);
				// The request code matches the menu item id, so onActivityResult knows which
				// delete was confirmed.
				startActivityForResult(iDialogYesNo, 1);
				break;
			case 2:
				iDialogYesNo = new Intent(getApplicationContext(), DialogYesNo.class);
				iDialogYesNo.putExtra("title", getApplicationContext().getResources().getString(R.string.activity_foodoneactivity_history_dialogYesNo_title));
				iDialogYesNo.putExtra("body", getApplicationContext().getResources().getString(R.string.activity_foodoneactivity_history_dialogYesNo_deleteAllHistory));
				startActivityForResult(iDialogYesNo, 2);
				break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a RESULT_OK return whose "result" extra is true deletes anything. Any other result
		// code skips the block, so no database helper is opened.
		if (resultCode==RESULT_OK)
		{
			DatabaseHelper dbh = new DatabaseHelper(getApplicationContext());
			
			boolean result;
			
			switch(requestCode)
			{
				case 1:
					result = data.getBooleanExtra("result", false);
					if (result==true) {
						dbh.deleteMonthHistory(((MonthItem)monthItems.get(currentIndex)).year, ((MonthItem)monthItems.get(currentIndex)).month);
						needsReload = true;
						// After a month is deleted, the view jumps back to index 0 rather than
						// keeping the old position.
						currentIndex = 0;
						new LoadHistoryTask(this).execute(1);
					}
					break;
				case 2:
					result = data.getBooleanExtra("result", false);
					if (result==true) {
						dbh.deleteAllHistory(selectedTime);
						needsReload = true;
						if (currentIndex-1>=0) currentIndex--;
						new LoadHistoryTask(this).execute(1);
					}
					break;
			}
			
			// Closed after either branch, matching the single open above.
			dbh.close();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public final void updateNavigationButtons()
	{
		// At index 0 there is no next month, so the button is greyed out and made unclickable.
		if (currentIndex==0) {
			((ImageButton)findViewById(R.id.activity_foodoneactivity_history_next_month)).setImageResource(R.drawable.graphic_global_ico_next_item_inactive);
			((ImageButton)findViewById(R.id.activity_foodoneactivity_history_next_month)).setClickable(false);
		} else {
			((ImageButton)findViewById(R.id.activity_foodoneactivity_history_next_month)).setImageResource(R.drawable.graphic_global_ico_next_item);
			((ImageButton)findViewById(R.id.activity_foodoneactivity_history_next_month)).setClickable(true);
		}
		if (monthItems != null) {
			// Previous is disabled at the last index or when the list is empty. With an empty list
			// and index 0, size-1 is -1, so the first test fails and the second branch catches it.
			if (currentIndex==monthItems.size()-1) {
				((ImageButton)findViewById(R.id.activity_foodoneactivity_history_previous_month)).setImageResource(R.drawable.graphic_global_ico_prev_item_inactive);
				((ImageButton)findViewById(R.id.activity_foodoneactivity_history_previous_month)).setClickable(false);
			}
			else if (monthItems.size()==0){
				((ImageButton)findViewById(R.id.activity_foodoneactivity_history_previous_month)).setImageResource(R.drawable.graphic_global_ico_prev_item_inactive);
				((ImageButton)findViewById(R.id.activity_foodoneactivity_history_previous_month)).setClickable(false);
			} else {
				((ImageButton)findViewById(R.id.activity_foodoneactivity_history_previous_month)).setImageResource(R.drawable.graphic_global_ico_prev_item);
				((ImageButton)findViewById(R.id.activity_foodoneactivity_history_previous_month)).setClickable(true);
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (monthItems != null && monthItems.size()>0) {
			// Group 0 holds both menu items, and they are all hidden when no month is loaded.
			// Position 1 is the month item, whose title is rebuilt because currentIndex may have
			// changed since the menu was created.
			menu.setGroupVisible(0, (monthItems.size()>0));
			String additionalStr = getResources().getString(R.string.activity_foodoneactivity_history_menuItem_deleteSelectMonthHistory)+" "+getResources().getStringArray(R.array.monthNames)[((MonthItem)monthItems.get(currentIndex)).month].toLowerCase()+", "+((MonthItem)monthItems.get(currentIndex)).year;
			menu.getItem(1).setTitle(additionalStr);
		} else {
			menu.setGroupVisible(0, false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

}
