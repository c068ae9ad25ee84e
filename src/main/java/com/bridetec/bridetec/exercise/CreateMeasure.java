/*
 * Sets up a dialog-sized screen for creating or editing a measure: a name field plus a unit
 * spinner backed by the measures list. Intent extras choose edit or create mode and fill the
 * fields, and a request-code-1 confirmation deletes the row in measureRowId. Static helpers take
 * the activity to pick a spinner position, read the language setting or compute the next unit id.
 * MeasureLoadTask is started on every onResume.
 */
package com.bridetec.bridetec.exercise;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridetec.lite.R;
import com.bridetec.bridetec.main.DatabaseHelper;
import app.common2.FontLoader;

import java.util.ArrayList;
import java.util.Locale;

public class CreateMeasure extends Activity {

	private Typeface								regularTypeface;
	private Typeface								boldTypeface;

	Spinner											measureSpinner;
	ArrayList<UnitCreateItem>						measures								= new ArrayList<UnitCreateItem>();
	UnitAdapter										measuresAdapter;
	/**
	 * Row passed to deleteMeasure when a request-code-1 confirmation returns true.
	 */
	int												measureRowId;
	/**
	 * Read from the "emtryRowID" extra, with -1 when absent.
	 */
	int												emptyRowId;

	private AdapterView.OnItemSelectedListener		measureSelectListener					= new UnitSelectListener(this);
	private View.OnClickListener					clickListener							= new UnitClickListener(this);

	private String									editMeasureName;
	/**
	 * -1 means a new measure; any other value switches the title and prefills the name.
	 */
	int												editMeasureId;
	int												editMeasureUnitId;

	/**
	 * Keeps the last position whose id matches, or position 0 if none does.
	 */
	static void selectUnit(CreateMeasure activity, int unitId) {
		int position = 0;

		for (int i = 0; i < activity.measures.size(); i++) {
			if (activity.measures.get(i).id == unitId) {
				position = i;
			}
		}

		activity.measureSpinner.setSelection(position);
	}

	// Returns 1 for Russian, 0 otherwise
	static int getAppLanguage(CreateMeasure activity) {
		// Only a stored 1, or a missing key on a device whose display language is Russian, gives
		// 1. A stored 0 or any other value gives 0.
		SharedPreferences mySharedPreferences = activity.getSharedPreferences("preferences", MODE_PRIVATE);
		int defaultAppLang = mySharedPreferences.getInt("defaultAppLang", -1);

		int language = 0;

		switch (defaultAppLang) {
			case 1: {
				language = 1;
				break;
			}
			case -1: {
				String locale = Locale.getDefault().getDisplayLanguage().toLowerCase();

				if (locale.compareTo("русский") == 0) {
					language = 1;
				}

				break;
			}
		}

		return language;
	}

	/**
	 * One more than the largest id present, so an empty list or only non-positive ids give 1. For
	 * example, ids [2, 5, 3] give 6.
	 */
	static int getNextUnitId(CreateMeasure activity) {
		int maxId = 0;

		for (int i = 0; i < activity.measures.size(); i++) {
			if (activity.measures.get(i).id > maxId) {
				maxId = activity.measures.get(i).id;
			}
		}

		return maxId + 1;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1: {
					// Deletes, then reloads the list. A false result leaves everything unchanged.
					if (intent.getBooleanExtra("result", false) == true) {
						DatabaseHelper myDatabaseHelper = new DatabaseHelper(this.getApplicationContext());
						myDatabaseHelper.deleteMeasure(this.measureRowId);
						myDatabaseHelper.close();

						new MeasureLoadTask(CreateMeasure.this).execute();

						break;
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercisetwo_createmeasure);

		// The window fills the width and wraps its height.
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		regularTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_regular.ttf");
		boldTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_bold.ttf");
		
		// setFinishOnTouchOutside exists from API 11 on, so it is guarded by the version check.
		// Any exception it raises is swallowed, and a touch outside does not close the window.
		try {
			if (Build.VERSION.SDK_INT >= 11) {
				setFinishOnTouchOutside(false);
			}
		} catch (Exception e) {
		}

		// The launch counter defaults to -1, so the first launch stores 0.
		SharedPreferences mySharedPreferences = getSharedPreferences("preferences", MODE_PRIVATE);
		int startsActivitiesCounter = mySharedPreferences.getInt("startsActivitiesCounter[CreateMeasure]", -1);
		SharedPreferences.Editor myEditor = mySharedPreferences.edit();
		myEditor.putInt("startsActivitiesCounter[CreateMeasure]", ++startsActivitiesCounter);
		myEditor.commit();

		this.emptyRowId = getIntent().getIntExtra("emtryRowID", -1);
		this.editMeasureId = getIntent().getIntExtra("editMeasureID", -1);
		StringBuilder sb = new StringBuilder();
		// append turns an absent extra into the text "null". The name is only shown when
		// editMeasureId is set.
		this.editMeasureName = sb.append(getIntent().getStringExtra("editMeasureName")).toString();
		this.editMeasureUnitId = getIntent().getIntExtra("editMeasureUnitID", -1);

		if (this.editMeasureId != -1) {
			((TextView) findViewById(R.id.activity_exercisetwo_createmeasure_title)).setText(R.string.activity_exercisetwo_createmeasure_textview_title_edit);
			((EditText) findViewById(R.id.activity_exercisetwo_createmeasure_edittext_measureName)).setText(this.editMeasureName);
		}

		// The adapter holds the measures list, which stays empty until MeasureLoadTask runs.
		measuresAdapter = new UnitAdapter(getApplicationContext(), regularTypeface, this.measures);
		measureSpinner = (Spinner) findViewById(R.id.activity_exercisetwo_createmeasure_spinner_units);
		measureSpinner.setAdapter(measuresAdapter);
		measureSpinner.setOnItemSelectedListener(measureSelectListener);

		((Button) findViewById(R.id.activity_exercisetwo_createmeasure_button_no)).setOnClickListener(clickListener);
		((Button) findViewById(R.id.activity_exercisetwo_createmeasure_button_yes)).setOnClickListener(clickListener);
		((ImageButton) findViewById(R.id.activity_exercisetwo_createmeasure_imagebutton_editUnit)).setOnClickListener(clickListener);
		((ImageButton) findViewById(R.id.activity_exercisetwo_createmeasure_imagebutton_createUnit)).setOnClickListener(clickListener);
		((ImageButton) findViewById(R.id.activity_exercisetwo_createmeasure_imagebutton_discardUnit)).setOnClickListener(clickListener);

		((TextView) findViewById(R.id.activity_exercisetwo_createmeasure_title)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.activity_exercisetwo_createmeasure_textview_measureName)).setTypeface(regularTypeface);
		((TextView) findViewById(R.id.activity_exercisetwo_createmeasure_textview_selectMeasureUnit)).setTypeface(regularTypeface);
		((EditText) findViewById(R.id.activity_exercisetwo_createmeasure_edittext_measureName)).setTypeface(boldTypeface);
		((TextView) findViewById(R.id.activity_exercisetwo_createmeasure_textview_editNote)).setTypeface(regularTypeface);
		((Button) findViewById(R.id.activity_exercisetwo_createmeasure_button_no)).setTypeface(regularTypeface);
		((Button) findViewById(R.id.activity_exercisetwo_createmeasure_button_yes)).setTypeface(regularTypeface);
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	@Override
	protected void onResume() {
		// Started before super.onResume each time the screen resumes, so the list is reloaded
		// after returning from a dialog.
		new MeasureLoadTask(CreateMeasure.this).execute();
		super.onResume();
	}
}
