/*
 * A form with eleven edit fields and a date and time, either filled in fresh or opened for an
 * existing record. onCreate reads an id and a date label from the launching intent. With no id
 * (-1) it starts from the current time; otherwise it retitles the screen and starts a
 * LoadEntryTask. One FieldTextWatcher serves all eleven fields, and one SaveClickListener serves
 * the yes and no buttons and the nine image buttons, so those classes must tell events apart by
 * the view they receive. The chosen moment lives in time and reaches the screen only through
 * updateDateView, which both onCreate and onActivityResult call.
 */
package com.bridetec.bridetec.cydebex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bridetec.lite.R;
import app.common2.FontLoader;

public class CreateNew extends Activity {
	/**
	 * The eleven EditTexts, time and antropometricId are package-private, so the listener, watcher
	 * and task classes built with this activity can reach them from the same package.
	 */
	EditText rostEdit;
	EditText vesEdit;
	EditText sheyaEdit;
	EditText grudVdohEdit;
	EditText grudVidohEdit;
	EditText grudNormalEdit;
	EditText taliyaEdit;
	EditText plechoEdit;
	EditText predplecheEdit;
	EditText bedroEdit;
	EditText golenEdit;
	private Button noButton;
	private Button yesButton;
	/**
	 * Holds the moment shown in dateView. It is created in onCreate before the create-or-edit
	 * branch, and onActivityResult overwrites it field by field.
	 */
	Time time;
	private TextView dateView;
	private View.OnClickListener dateClickListener = new DateClickListener(this);
	private View.OnClickListener saveClickListener = new SaveClickListener(this);
	private ImageButton rostButton;
	private ImageButton vesButton;
	private ImageButton sheyaButton;
	private ImageButton grudButton;
	private ImageButton taliyaButton;
	private ImageButton plechoButton;
	private ImageButton predplecheButton;
	private ImageButton bedroButton;
	private ImageButton golenButton;
	/**
	 * Stays -1 when the intent carries no "antropometricID" extra, which selects the create path
	 * in onCreate; any other value selects the edit path.
	 */
	int antropometricId;
	private String antropometricDate;
	private Typeface boldFont;
	private Typeface regularFont;
	/**
	 * A single watcher instance is attached to all eleven fields instead of one per field.
	 */
	private TextWatcher textWatcher = new FieldTextWatcher(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.antopometrics_create_new_activity);
		
		regularFont = FontLoader.loadFont(getApplicationContext(), "pt_sans_narrow_regular.ttf");
		boldFont = FontLoader.loadFont(getApplicationContext(), "pt_sans_narrow_bold.ttf");
		
		//load startsCounter
		SharedPreferences settings = this.getSharedPreferences("preferences", 0);
		// As on the list screen, the default of -1 plus the increment stores 0 on the first
		// launch; this counter uses its own key.
		int startsCounter = settings.getInt("startsActivitiesCounter[CreateNew]", -1);
		SharedPreferences.Editor editor = settings.edit();
		startsCounter++;
		editor.putInt("startsActivitiesCounter[CreateNew]", startsCounter);
		editor.commit();
		
		// Both extras are read before any view is set up, because the branch further down needs
		// them to choose between creating and editing.
		antropometricId = getIntent().getIntExtra("antropometricID", -1);
		antropometricDate = getIntent().getStringExtra("antropometricDate");
		
		rostEdit = (EditText) this.findViewById(R.id.antopometrics_create_new_activity_edittext_rost);
		vesEdit = (EditText) this.findViewById(R.id.antopometrics_create_new_activity_edittext_ves);
		sheyaEdit = (EditText) this.findViewById(R.id.antopometrics_create_new_activity_edittext_sheya);
		grudVdohEdit = (EditText) this.findViewById(R.id.antopometrics_create_new_activity_edittext_grud_vdoh);
		grudVidohEdit = (EditText) this.findViewById(R.id.antopometrics_create_new_activity_edittext_grud_vidoh);
		grudNormalEdit = (EditText) this.findViewById(R.id.antopometrics_create_new_activity_edittext_grud_normal);
		taliyaEdit = (EditText) this.findViewById(R.id.antopometrics_create_new_activity_edittext_taliya);
		plechoEdit = (EditText) this.findViewById(R.id.antopometrics_create_new_activity_edittext_plecho);
		predplecheEdit = (EditText) this.findViewById(R.id.antopometrics_create_new_activity_edittext_predpleche);
		bedroEdit = (EditText) this.findViewById(R.id.antopometrics_create_new_activity_edittext_bedro);
		golenEdit = (EditText) this.findViewById(R.id.antopometrics_create_new_activity_edittext_golen);
		
		noButton = (Button) this.findViewById(R.id.antopometrics_create_new_activity_button_no);
		yesButton = (Button) this.findViewById(R.id.antopometrics_create_new_activity_button_yes);
		
		// Both answer buttons share the save listener with the image buttons below, so that
		// listener alone decides what each click does.
		noButton.setOnClickListener(saveClickListener);
		yesButton.setOnClickListener(saveClickListener);
		
		// Created before the branch because the create path reads it through updateDateView right
		// away.
		time = new Time();
		dateView = (TextView) this.findViewById(R.id.antopometrics_create_new_activity_textview_dateValue);
		
		// On the edit path the title becomes the edit string, a space and the lowercased date
		// label from the intent, and dateView is not filled here. On the create path time is set
		// to the current moment and shown at once.
		if (antropometricId != -1) {
			((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_title)).setText(
					this.getString(R.string.antopometrics_create_new_activity_textview_title_edit) + " " + antropometricDate.toLowerCase());
			(new LoadEntryTask(this, (byte) 0)).execute();
		}else {
			time.setToNow();
			updateDateView();
		}
		
		((ImageButton)this.findViewById(R.id.antopometrics_create_new_activity_imagebutton_date)).setOnClickListener(dateClickListener);
	
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_title)).setTypeface(regularFont);
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_rost)).setTypeface(regularFont);
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_rost_sm)).setTypeface(regularFont);
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_ves)).setTypeface(regularFont);
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_ves_kg)).setTypeface(regularFont);
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_sheya)).setTypeface(regularFont);
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_sheya_sm)).setTypeface(regularFont);
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_grud)).setTypeface(regularFont);
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_grud_vdoh)).setTypeface(regularFont);
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_grud_vdoh_sm)).setTypeface(regularFont);
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_grud_vidoh)).setTypeface(regularFont);
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_grud_vidoh_sm)).setTypeface(regularFont);
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_grud_normal)).setTypeface(regularFont);
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_grud_normal_sm)).setTypeface(regularFont);
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_taliya)).setTypeface(regularFont);
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_taliya_sm)).setTypeface(regularFont);
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_plecho)).setTypeface(regularFont);
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_plecho_sm)).setTypeface(regularFont);
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_predpleche)).setTypeface(regularFont);
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_predpleche_sm)).setTypeface(regularFont);
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_bedro)).setTypeface(regularFont);
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_bedro_sm)).setTypeface(regularFont);
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_golen)).setTypeface(regularFont);
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_golen_sm)).setTypeface(regularFont);
		
		// Values the user types use the bold font, while labels and buttons use the regular one.
		rostEdit.setTypeface(boldFont);
		vesEdit.setTypeface(boldFont);
		sheyaEdit.setTypeface(boldFont);
		grudVdohEdit.setTypeface(boldFont);
		grudVidohEdit.setTypeface(boldFont);
		grudNormalEdit.setTypeface(boldFont);
		taliyaEdit.setTypeface(boldFont);
		plechoEdit.setTypeface(boldFont);
		predplecheEdit.setTypeface(boldFont);
		bedroEdit.setTypeface(boldFont);
		golenEdit.setTypeface(boldFont);
		
		// The same watcher is added to every field, so an edit in any of the eleven reaches one
		// shared handler.
		rostEdit.addTextChangedListener(textWatcher);
		vesEdit.addTextChangedListener(textWatcher);
		sheyaEdit.addTextChangedListener(textWatcher);
		grudVdohEdit.addTextChangedListener(textWatcher);
		grudVidohEdit.addTextChangedListener(textWatcher);
		grudNormalEdit.addTextChangedListener(textWatcher);
		taliyaEdit.addTextChangedListener(textWatcher);
		plechoEdit.addTextChangedListener(textWatcher);
		predplecheEdit.addTextChangedListener(textWatcher);
		bedroEdit.addTextChangedListener(textWatcher);
		golenEdit.addTextChangedListener(textWatcher);
		
		noButton.setTypeface(regularFont);
		yesButton.setTypeface(regularFont);
		
		// There are nine image buttons for eleven fields: grudButton is a single button, while
		// there are three grud edit fields.
		rostButton = (ImageButton)this.findViewById(R.id.antopometrics_create_new_activity_imagebutton_rost);
		vesButton = (ImageButton)this.findViewById(R.id.antopometrics_create_new_activity_imagebutton_ves);
		sheyaButton = (ImageButton)this.findViewById(R.id.antopometrics_create_new_activity_imagebutton_sheya);
		grudButton = (ImageButton)this.findViewById(R.id.antopometrics_create_new_activity_imagebutton_grud);
		taliyaButton = (ImageButton)this.findViewById(R.id.antopometrics_create_new_activity_imagebutton_taliya);
		plechoButton = (ImageButton)this.findViewById(R.id.antopometrics_create_new_activity_imagebutton_plecho);
		predplecheButton = (ImageButton)this.findViewById(R.id.antopometrics_create_new_activity_imagebutton_predpleche);
		bedroButton = (ImageButton)this.findViewById(R.id.antopometrics_create_new_activity_imagebutton_bedro);
		golenButton = (ImageButton)this.findViewById(R.id.antopometrics_create_new_activity_imagebutton_golen);
		
		// All nine image buttons go to the same save listener as the yes and no buttons.
		rostButton.setOnClickListener(saveClickListener);
		vesButton.setOnClickListener(saveClickListener);
		sheyaButton.setOnClickListener(saveClickListener);
		grudButton.setOnClickListener(saveClickListener);
		taliyaButton.setOnClickListener(saveClickListener);
		plechoButton.setOnClickListener(saveClickListener);
		predplecheButton.setOnClickListener(saveClickListener);
		bedroButton.setOnClickListener(saveClickListener);
		golenButton.setOnClickListener(saveClickListener);
		
		((TextView)this.findViewById(R.id.antopometrics_create_new_activity_textview_date)).setTypeface(regularFont);
		this.dateView.setTypeface(regularFont);
	};
	
	/**
	 * Builds the text as day.month.year, hour:minute from time, adding 1 to the month because Time
	 * counts months from 0. For example, monthDay 5, month 0, hour 9 and minute 7 give "05.01.",
	 * then the year, then ", 09:07"; the year is not padded.
	 */
	final void updateDateView() {
		dateView.setText(formatTwoDigits(time.monthDay) + "."
						+ formatTwoDigits(time.month + 1) + "."
						+ time.year + ", " + formatTwoDigits(time.hour) + ":"
						+ formatTwoDigits(time.minute));
	}
	
	/**
	 * Puts one leading zero in front of values below 10: 7 becomes "07" and 12 stays "12". It is
	 * static and reads no state.
	 */
	private static String formatTwoDigits(int i) {
		return (i < 10)?("0" + i):(i + "");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK result with request code 0 changes time; any other result leaves the
		// shown date as it was.
		if (resultCode == Activity.RESULT_OK)
			switch (requestCode) {
			case 0:
				// The fields are assigned one by one with no checks, so normalize has to run
				// before the value is shown.
				time.year =  data.getIntExtra("outDateYear", 1);
				time.month = data.getIntExtra("outDateMonth", -1);
				time.monthDay =  data.getIntExtra("outDateMonthDay", -1);
				time.hour =  data.getIntExtra("outTimeHour", -1);
				time.minute =  data.getIntExtra("outTimeMinute", -1);
				// normalize(true) recomputes the remaining fields from the assigned ones, ignoring
				// daylight saving, and carries any overflow, so minute 60 becomes minute 0 of the
				// next hour.
				time.normalize(true);
				// Redraws dateView from the normalized time so the screen matches what was picked.
				updateDateView();
				break;
			default:
			}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Same fade as the list screen, applied when this form is left.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
}
