/*
 * Shows a yes/no dialog as an activity whose title, body and optional button labels come from
 * intent extras. onCreate fills the views, applies one regular typeface and attaches a single
 * shared click listener to both buttons. Tapping outside the dialog does not close it, and the
 * back key reports RESULT_CANCELED before finishing.
 */
package com.bridetec.bridetec.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.bridetec.lite.R;

public class DialogYesNo
	extends Activity {
	
	private View.OnClickListener clickListener = new YesNoClickListener(this);
	private Typeface typeface;
	
	@Override
	public void onBackPressed()
	{
		// The result is set before finish so the caller's onActivityResult receives a cancel.
		setResult(RESULT_CANCELED);
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.global_dialog_y_n);
		getWindow()
			.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        typeface = app.common2.FontLoader.loadFont(getApplicationContext(), "pt_sans_narrow_regular.ttf");
		try 
		{
		    // Guarded for API 11, where setFinishOnTouchOutside first appears; any failure is
		    // ignored.
		    if (Build.VERSION.SDK_INT>=11) this.setFinishOnTouchOutside(false);
		}
		catch (Exception e) { }
		
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String body = intent.getStringExtra("body");
		// The button labels are optional; when an extra is absent the null check below keeps the
		// label from the layout.
		String btnYes = intent.getStringExtra("btnYes");
		String btnNo = intent.getStringExtra("bntNo");
		
		((TextView)findViewById(R.id.global_dialog_y_n_title)).setText(title);
		((TextView)findViewById(R.id.global_dialog_y_n_body)).setText(body);
		if (btnYes!=null)
			((Button)findViewById(R.id.global_dialog_y_n_button_yes)).setText(btnYes);
		if (btnNo!=null)
			((Button)findViewById(R.id.global_dialog_y_n_button_no)).setText(btnNo);
		
		((Button)findViewById(R.id.global_dialog_y_n_button_yes))
			.setOnClickListener(clickListener);
		((Button)findViewById(R.id.global_dialog_y_n_button_no))
			.setOnClickListener(clickListener);		
		
		((TextView) findViewById(R.id.global_dialog_y_n_title)).setTypeface(typeface);
        ((TextView) findViewById(R.id.global_dialog_y_n_body)).setTypeface(typeface);
        ((Button) findViewById(R.id.global_dialog_y_n_button_yes)).setTypeface(typeface);
        ((Button) findViewById(R.id.global_dialog_y_n_button_no)).setTypeface(typeface);        

	}
}
