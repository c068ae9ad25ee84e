/*
 * Shows a dialog-styled screen with an OK button that closes it and two image buttons that open a
 * group page or compose an email. onCreate wires one shared click listener to all three buttons,
 * then sets typefaces on the texts. The listener picks its action by view id and logs a tracked
 * event through Xbb before each external intent.
 */
package bridetec.ui.screens.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bridetec.lite.R;

import app.common2.FontLoader;
import bridetec.ui.Xbb;
import bridetec.util.AppConstants;
import bridetec.util.AppInitializer;
import app.common2.EventUtil;
import bridetec.util.FontUtils;

public class DialogChanges extends Activity{

	/**
	 * One listener serves all three buttons; any other id falls to the default branch and does
	 * nothing.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.global_dialog_changes_button_ok:
					finish();
					break;
	
				case R.id.global_dialog_changes_imagebutton_vk:
					Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ON_VK_ICON_CLICK);
					Intent openURL = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.vkontakte_group)));
					startActivity(openURL);
					break;
					
				case R.id.global_dialog_changes_imagebutton_mail:
					Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ON_EMAIL_ICON_CLICK);
					// The subject is percent-encoded so spaces or symbols in the localized title
					// keep the mailto query intact; the body encodes an empty string, so it stays
					// empty.
					Uri uri = Uri.parse("mailto:" + getString(R.string.bridetec_email) 
					    + "?subject=" + Uri.encode(getString(R.string.dialog_changes_mail_title)) 
					    + "&body=" + Uri.encode(""));
					// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle
					// mailto links.
					Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
					sendIntent.setData(uri);
					startActivity(Intent.createChooser(sendIntent, getString(R.string.global_send_with)));
					break;
				
				default: 
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.global_dialog_changes);
		try {
			// Keeps the dialog open on outside taps; an exception here is only logged, and
			// creation continues.
			setFinishOnTouchOutside(false);
		} catch (Exception e) {
			String message = "DialogChanges#init() error: " + e;
			Xbb.getInstance().logMessage(message);
			int error = AppConstants.ERROR_CODE;
			
		}
		FontLoader.load(getApplicationContext(), "pt_sans_narrow_regular.ttf");
		FontLoader.load(getApplicationContext(), "pt_sans_narrow_bold.ttf");
		// Two image buttons.
		((ImageButton) findViewById(R.id.global_dialog_changes_imagebutton_vk)).setOnClickListener(clickListener);
		((ImageButton) findViewById(R.id.global_dialog_changes_imagebutton_mail)).setOnClickListener(clickListener);
		// Button OK.
		((Button) findViewById(R.id.global_dialog_changes_button_ok)).setOnClickListener(clickListener);

		
		
		AppInitializer.initialize(getApplicationContext());
		
		// Title and button get the medium typeface, body texts the regular one.
		TextView title = (TextView)findViewById(R.id.global_dialog_changes_textview_title);
		title.setTypeface(FontUtils.getTypeface(this, "Roboto-Medium.ttf"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (title.getTextSize()*(1)));
		
		TextView change = (TextView)findViewById(R.id.global_dialog_changes_textview_changes);
		change.setTypeface(FontUtils.getTypeface(this, "Roboto-Regular.ttf"));
		change.setTextSize(TypedValue.COMPLEX_UNIT_PX, (change.getTextSize()*(1)));
		
		TextView follow = (TextView)findViewById(R.id.global_dialog_changes_textview_follow);
		follow.setTypeface(FontUtils.getTypeface(this, "Roboto-Regular.ttf"));
		follow.setTextSize(TypedValue.COMPLEX_UNIT_PX, (follow.getTextSize()*(1)));
		
		Button ok = (Button)findViewById(R.id.global_dialog_changes_button_ok);
		ok.setTypeface(FontUtils.getTypeface(this, "Roboto-Medium.ttf"));
		ok.setTextSize(TypedValue.COMPLEX_UNIT_PX, (ok.getTextSize()*(1)));
	}



	
}
