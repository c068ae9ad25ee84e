/*
 * Runs as a dialog-styled activity that asks for a line of text. The title and the input hint come
 * from the launching intent, and both buttons share one click listener that receives this
 * activity. onCreate also keeps the intent's noTextToastCode in a field once setup is done.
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
import android.widget.TextView;

import com.bridetec.lite.R;
import app.common2.FontLoader;

public class DialogAddText extends Activity
{

	private Typeface boldTypeface;
	private Typeface regularTypeface;
	/**
	 * Stays -1 when the intent carries no noTextToastCode extra; being package-private, it is
	 * visible to other classes in this package.
	 */
	int noTextToastCode = -1;

	private View.OnClickListener clickListener = new TextDialogClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.global_dialog_add_text);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		this.regularTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_regular.ttf");
		this.boldTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_bold.ttf");

		try
		{
			// Only API 11 and later have setFinishOnTouchOutside; false keeps touches outside the
			// window from closing the dialog.
			if (android.os.Build.VERSION.SDK_INT >= 11)
			{
				setFinishOnTouchOutside(false);
			}
		}
		catch (Exception e)
		{

		}

		Intent i = getIntent();
		String title = i.getStringExtra("title");
		String editTextHint = i.getStringExtra("edittextHint");
		this.noTextToastCode = i.getIntExtra("noTextToastCode", -1);

		((TextView) findViewById(R.id.global_dialog_add_text_title)).setText(title);
		((EditText) findViewById(R.id.global_dialog_add_text_edittext)).setHint(editTextHint);

		((Button) findViewById(R.id.global_dialog_add_text_button_yes)).setOnClickListener(this.clickListener);
		((Button) findViewById(R.id.global_dialog_add_text_button_no)).setOnClickListener(this.clickListener);

		((TextView) findViewById(R.id.global_dialog_add_text_title)).setTypeface(this.regularTypeface);
		((EditText) findViewById(R.id.global_dialog_add_text_edittext)).setTypeface(this.boldTypeface);
		((Button) findViewById(R.id.global_dialog_add_text_button_yes)).setTypeface(this.regularTypeface);
		((Button) findViewById(R.id.global_dialog_add_text_button_no)).setTypeface(this.regularTypeface);
	}
}
