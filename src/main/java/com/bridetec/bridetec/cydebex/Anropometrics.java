/*
 * Shows the entries held in items through an AntropometricAdapter, with a footer button under the
 * rows, and lets a long-press delete one entry from both the database and the list. onCreate
 * builds the views and wires the listeners once. onResume starts a new LoadListTask each time the
 * activity comes to the front, first right after onCreate and again after every pause.
 */
package com.bridetec.bridetec.cydebex;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetec.lite.R;
import com.bridetec.bridetec.main.DatabaseHelper;
import app.common2.FontLoader;

import java.util.ArrayList;

public class Anropometrics extends Activity {
	/**
	 * Package-private, so classes in this package that are built with this activity can reach it.
	 * It is a raw ArrayList, and the delete handler casts its entries to AntropometricItem.
	 */
	ArrayList items = new ArrayList();
	AntropometricAdapter adapter;
	private ListView listView;
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	private View.OnClickListener footerClickListener = new FooterButtonListener(this);
	private Typeface font;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.antopometrics_activity);
		
		font = FontLoader.loadFont(getApplicationContext(), "pt_sans_narrow_regular.ttf");
		
		//load startsCounter
		SharedPreferences settings = this.getSharedPreferences("preferences", 0);
		// The default of -1 plus the increment makes the first launch store 0, the second store 1,
		// and so on.
		int startsCounter = settings.getInt("startsActivitiesCounter[Cydebex]", -1);
		SharedPreferences.Editor editor = settings.edit();
		startsCounter++;
		editor.putInt("startsActivitiesCounter[Cydebex]", startsCounter);
		editor.commit();
		
		LayoutInflater lInflater = getLayoutInflater();
		View footerView = lInflater.inflate(R.layout.global_header_footer, null);
		((Button)footerView.findViewById(R.id.global_header_footer_btn)).setTypeface(font);
		((Button)footerView.findViewById(R.id.global_header_footer_btn)).setText(R.string.antopometrics_activity_textview_button_footer);
		((Button)footerView.findViewById(R.id.global_header_footer_btn)).setOnClickListener(footerClickListener);
		
		adapter = new AntropometricAdapter(getApplicationContext(), items, font);
		
		listView = (ListView) this.findViewById(R.id.antopometrics_activity_listview);
		// The footer is added before setAdapter because older Android versions accept footer views
		// only before an adapter is set.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(itemClickListener);
		
		registerForContextMenu(listView);
		
		((TextView)this.findViewById(R.id.antopometrics_activity_textview_title)).setTypeface(font);
	};
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			android.view.ContextMenu.ContextMenuInfo menuInfo) {
		// Item id 1 is the id that onContextItemSelected matches to delete an entry.
		menu.add(0, 1, 1, R.string.global_delete);
		super.onCreateContextMenu(menu, v, menuInfo);
	};
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		case 1:{
			// The footer row comes after the entry rows, so a long-press on it gives a position
			// equal to items.size(), and nothing is deleted.
			if (acmi.position >= items.size()) break;
			DatabaseHelper dbH = new DatabaseHelper(getApplicationContext());
			// The id is read from the list entry before that entry is removed, so the database
			// delete must come first.
			dbH.deleteAntropometric(((AntropometricItem)items.get(acmi.position)).id);
			items.remove(items.get(acmi.position));
			// The adapter was given items, so it is told about the removal to redraw the rows.
			adapter.notifyDataSetChanged();	
			dbH.close();
			break;
			}
		default:
			break;
		}

		return super.onContextItemSelected(item);
	};
	
	/**
	 * The list task runs on every resume, so returning from another screen starts it again.
	 */
	@Override
	protected void onResume() {
		(new LoadListTask(this, (byte) 0)).execute();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Replaces the default transition when leaving this screen with the alpha_in and alpha_out
		// fade animations.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
}
