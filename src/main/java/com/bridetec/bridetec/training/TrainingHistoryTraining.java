/*
 * Lists the entries of one training from history, chosen by the number and title passed in the
 * starting intent. The adapter reads the shared items list, which LoadTrainingHistoryTrainingTask
 * reloads on each resume. A long press offers only delete, which removes the entry from the
 * database under this training's number and then from the list. A refresh runnable is posted on
 * resume and cancelled on pause and destroy, but only when a handler is set.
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

public class TrainingHistoryTraining extends Activity
{
    /**
     * Training history Training
     */

	private Typeface regularTypeface;
	private Typeface boldTypeface;

	/**
	 * Only used when not null; the refresh runs 10000 ms, that is 10 seconds, after each resume.
	 */
	Handler handler;
	long refreshDelayMs = 10000;
	Runnable refreshRunnable = new TrainingRefresher(this);

    ArrayList<TrainingHistoryTrainingItem> items = new ArrayList<>();
    com.google.android.gms.ads.AdView adView;
    TrainingHistoryTrainingAdapter adapter;
    ListView listView;

    private AdapterView.OnItemClickListener itemClickListener = new TrainingItemClickListener(this);

    /**
     * Number of the training whose entries are shown; -1 if the intent did not carry it.
     */
    int trainingNumber;
    private String planAndTrainingName;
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
		        // Both the training number and the entry's own number identify the row to delete.
		        dbHelper.deleteTraining(trainingNumber, items.get(pos).number);
                // remove(Object) drops the first element equal to the chosen one, then the adapter
                // is told to redraw.
                items.remove(items.get(pos));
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
            // The header row gets no delete entry, so the index shift above never reaches -1.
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
	    setContentView(R.layout.training_history_training_activity);

        // Load fonts
        regularTypeface = FontLoader.loadFont(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        boldTypeface = FontLoader.loadFont(getApplicationContext(), "pt_sans_narrow_bold.ttf");

		// Preferences
		SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
		// The default of -1 makes the first launch store 0; each launch adds one.
		int startsCounter = settings.getInt("startsActivitiesCounter[TrainingHistoryTraining]", -1);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("startsActivitiesCounter[TrainingHistoryTraining]", startsCounter + 1);
        editor.commit();

        // Get intent data
	    Intent iData = getIntent();
	    trainingNumber = iData.getIntExtra("inputIntentNumber", -1);
	    // The title extra is required: toUpperCase on a missing, null value throws.
	    planAndTrainingName = iData.getStringExtra("inputIntentTrainingPlanAndTrainingNmes");

        // Title
		TextView textView = (TextView) findViewById(R.id.training_history_training_activity_textview_title);
		textView.setText(planAndTrainingName.toUpperCase());

        // List
        adapter = new TrainingHistoryTrainingAdapter(getApplicationContext(), items, regularTypeface, boldTypeface);
	    listView = (ListView) findViewById(R.id.training_history_training_activity_listview);
	    listView.setOnItemClickListener(itemClickListener);
	    listView.setAdapter(adapter);
		// Long-pressing a row opens the delete menu.
		registerForContextMenu(listView);

        // Set fonts
        textView = (TextView) findViewById(R.id.training_history_training_activity_textview_title);
        textView.setTypeface(regularTypeface);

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
	    // The list is reloaded on every resume, not only on first creation.
	    new LoadTrainingHistoryTrainingTask(this).execute();
	    
		if(adView != null)
			adView.resume();
		
		// Restarts the refresh cycle that onPause cancels.
		if (handler != null)
			handler.postDelayed(refreshRunnable, refreshDelayMs);
			
		super.onResume();
	}

}
