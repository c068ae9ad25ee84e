/*
 * Shows a title and a message taken from the title and info extras of the launching intent, with a
 * single button handled by InformationClickListener. All text uses the regular narrow face.
 */
package com.bridetec.bridetec.dialogs;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.bridetec.lite.R;
import app.common2.FontLoader;

public class DialogInformation extends Activity {

	private Typeface typeface;

	/**
	 * Created at field initialization with this activity, before onCreate runs.
	 */
	private View.OnClickListener clickListener = new InformationClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.global_dialog_information);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		typeface = FontLoader.load(getApplicationContext(),
				"pt_sans_narrow_regular.ttf");

		// setFinishOnTouchOutside exists only from API level 11, so on older devices the call is
		// skipped; any exception is ignored.
		try {
			if (Build.VERSION.SDK_INT >= 11) {
				setFinishOnTouchOutside(false);
			}

		} catch (Exception e) {
		}

		((TextView) findViewById(R.id.global_dialog_information_textview_title))
				.setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.global_dialog_information_textview_information))
				.setText(getIntent().getStringExtra("info"));
		((Button) findViewById(R.id.global_dialog_information_button_yes))
				.setOnClickListener(clickListener);

		// Set fonts
		TextView mTextView;
		mTextView = (TextView) findViewById(R.id.global_dialog_information_textview_title);
		mTextView.setTypeface(typeface);
		mTextView = (TextView) findViewById(R.id.global_dialog_information_textview_information);
		mTextView.setTypeface(typeface);
		Button mButton = (Button) findViewById(R.id.global_dialog_information_button_yes);
		mButton.setTypeface(typeface);
	}

	/**
	 * Only delegates to the superclass; nothing is saved when the dialog is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
}
