/*
 * Runs as a dialog-styled activity for editing free text. onCreate prefills the field from the
 * optional "inputText" extra and wires the yes, no and delete buttons to one click listener that
 * receives this activity. The package-private textInput is the input that listener can reach.
 */
package com.bridetec.bridetec.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bridetec.lite.R;
import app.common2.FontLoader;

public class DialogAddTextNoLimit extends Activity
{

	private Typeface boldTypeface;
	private Typeface regularTypeface;
	/**
	 * Package-private, so other classes in this package, such as the click listener, can read and
	 * change it.
	 */
	EditText textInput;

	private View.OnClickListener clickListener = new TextNoLimitDialogClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.global_dialog_add_text_nolimit);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		this.regularTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_regular.ttf");
		this.boldTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_bold.ttf");

		try
		{
			// Only API 11 and later have setFinishOnTouchOutside; false keeps outside touches from
			// closing the dialog.
			if (android.os.Build.VERSION.SDK_INT >= 11)
			{
				setFinishOnTouchOutside(false);
			}
		}
		catch (Exception e)
		{

		}

		Intent intent = getIntent();
		String inputText = intent.getStringExtra("inputText");

		this.textInput = (EditText) findViewById(R.id.global_dialog_add_text_nolimit_edittext);

		// A missing or empty extra leaves the field as the layout defines it; only non-empty text
		// is copied in.
		if (inputText != null)
		{
			if (inputText.length() > 0)
				this.textInput.setText(inputText);
		}

		((Button) findViewById(R.id.global_dialog_add_text_nolimit_button_no)).setOnClickListener(this.clickListener);
		((Button) findViewById(R.id.global_dialog_add_text_nolimit_button_yes)).setOnClickListener(this.clickListener);
		((ImageButton) findViewById(R.id.global_dialog_add_text_nolimit_imagebutton_delete)).setOnClickListener(this.clickListener);

		// Typed text uses the bold face, while the title and buttons use the regular one.
		this.textInput.setTypeface(this.boldTypeface);
		((TextView) findViewById(R.id.global_dialog_add_text_nolimit_title)).setTypeface(this.regularTypeface);
		((Button) findViewById(R.id.global_dialog_add_text_nolimit_button_no)).setTypeface(this.regularTypeface);
		((Button) findViewById(R.id.global_dialog_add_text_nolimit_button_yes)).setTypeface(this.regularTypeface);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}
}
