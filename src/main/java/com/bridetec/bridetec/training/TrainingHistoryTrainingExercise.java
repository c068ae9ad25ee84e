/*
 * Lists the recorded entries of one exercise, chosen by the plan number, exercise number and name
 * passed in the starting intent. The adapter reads the shared items list, which
 * LoadTrainingExerciseTask reloads on each resume. A long press offers only delete, which removes
 * the entry from the database using the plan, exercise and entry numbers, then from the list by
 * index. A refresh runnable is posted on resume and cancelled on pause and destroy when a handler
 * is set.
 */
package com.bridetec.bridetec.training;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetec.lite.R;
import com.bridetec.bridetec.main.DatabaseHelper;
import app.common2.FontLoader;

import java.util.ArrayList;

public class TrainingHistoryTrainingExercise extends Activity
{
    /**
     * Training history Training Exercise
     */

	private Typeface typeface;

	/**
	 * Only used when not null; the refresh is posted 10000 ms, that is 10 seconds, after each
	 * resume.
	 */
	Handler handler;
	long refreshDelayMs = 10000;
	Runnable refreshRunnable = new TrainingExerciseRefresher(this);

    ArrayList<TrainingExerciseItem> items = new ArrayList<>();
    com.google.android.gms.ads.AdView adView;
    TrainingExerciseAdapter adapter;
    ListView listView;
    
    /**
     * Both numbers come from the intent, with -1 when absent, and together with an entry's number
     * they select the row deleteExercise removes.
     */
    int planNumber;
    int exerciseNumber;
    private String exerciseName;
    private boolean dataLoaded = false;
    boolean hasHeader = false;

	
	
	@Override
	public boolean onContextItemSelected(MenuItem menuItem)
	{
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
	    int pos = info.position;
	    // With a header, list position 3 maps to items index 2.
	    if (hasHeader)
            pos = info.position - 1;
	    switch(menuItem.getItemId())
	    {
		    case 1:
		    {
		        DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
		        dbHelper.deleteExercise(planNumber, exerciseNumber, items.get(pos).number);
		        // The int overload removes by index, so pos must already be header-adjusted.
		        items.remove(pos);
		        adapter.notifyDataSetChanged();
				dbHelper.close();
		    }
		    break;

		    default:
		    	break;
	    }
		
	    return super.onContextItemSelected(menuItem);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	    int pos = info.position;
	    
	    if (hasHeader)
        {
            // The header row gets no delete entry, so the adjusted index is never -1.
            if (pos != 0)
                menu.add(0, 1, 1, R.string.global_delete);
        }
        else
        {
            menu.add(0, 1, 1, R.string.global_delete);
        }
	    super.onCreateContextMenu(menu, v, menuInfo);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.training_history_training_exercise_activity);

        // Load fonts
        typeface = FontLoader.loadFont(getApplicationContext(), "pt_sans_narrow_regular.ttf");

		// Preferences
		SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
		// The default of -1 makes the first launch store 0; each launch adds one.
		int startsCounter = settings.getInt("startsActivitiesCounter[TrainingHistoryTrainingExercise]", -1);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("startsActivitiesCounter[TrainingHistoryTrainingExercise]", startsCounter + 1);
        editor.commit();

        // Get intent data
		Intent iData = getIntent();
 		planNumber = iData.getIntExtra("inputIntentNumber", -1);
 		exerciseNumber = iData.getIntExtra("inputIntentExerciseNumber", -1);
 		// The name extra is required: the title's toUpperCase call throws on a missing, null
 		// value.
 		exerciseName = iData.getStringExtra("inputIntentExerciseName");

        // List
        adapter = new TrainingExerciseAdapter(getApplicationContext(), items, typeface);
	    listView = (ListView) findViewById(R.id.training_history_training_exercise_activity_listview);
	    listView.setAdapter(adapter);
		// Long-pressing a row opens the delete menu; no click listener is set for plain taps.
		registerForContextMenu(listView);

        // Title
		TextView textView = (TextView) findViewById(R.id.training_history_training_exercise_activity_textview_title);
		textView.setText(exerciseName.toUpperCase());

        // Set fonts
        textView = (TextView) findViewById(R.id.training_history_training_exercise_activity_textview_title);
        textView.setTypeface(typeface);


	}


	@Override
	protected void onDestroy()
	{
        if(adView != null)
            adView.destroy();

		if (handler != null)
			handler.removeCallbacks(refreshRunnable);

		super.onDestroy();
	}


	@Override
	protected void onPause()
	{
		if(adView != null)
			adView.pause();
		
		if (handler != null)
			handler.removeCallbacks(refreshRunnable);
		
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		
		super.onPause();
	}


	@Override
	protected void onResume()
	{	    
	    // The list is reloaded on every resume, so it reflects the database each time the screen
	    // returns.
	    new LoadTrainingExerciseTask(this).execute();
	    
		if(adView != null)
			adView.resume();
		
		// Restarts the refresh cycle that onPause cancels.
		if (handler != null)
			handler.postDelayed(refreshRunnable, refreshDelayMs);
			
		super.onResume();
	}

}
