/*
 * Lets the user enter a duration as hours and minutes and returns it in milliseconds, capped at 23
 * hours. initViews fills the two fields from the launching intent's time extra and wires the
 * buttons, the Done key of the minutes field and a shared text watcher that clamps each field
 * while typing. submitTime turns the fields into the time extra and copies the incoming approach
 * extra back; delete returns RESULT_OK with no extras, while no and back return RESULT_CANCELED,
 * and every exit goes through closeWithAnimation.
 */
package bridetec.ui.screens.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import app.common2.AppUtils;
import app.common2.DateTimeUtils;
import app.common2.FontLoader;
import app.storage2.AppTypefaces;

import com.bridetec.lite.R;

import bridetec.ui.Xbb;

public class DialogSetHM extends Activity {
    private Typeface regularTypeface, boldTypeface;
    private AppCompatEditText hoursEditText, minutesEditText;

    /**
     * 23 * 60 * 60 * 1000 = 82,800,000 ms; it fits in int, so the product is computed as int and
     * widened to long.
     */
    private final long defaultTimeLimit = 23 * 60 * 60 * 1000; //23 hours.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	initViews();
    }

    private void initViews() {
	setContentView(R.layout.dialog_set_hm);

	try {
	    // An exception from this call is reported and the screen still opens.
	    setFinishOnTouchOutside(false);
	} catch (Exception e) {
	    Xbb.getInstance().onError(e);
	}

	regularTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
	boldTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

	// A missing extra gives -1; values above the limit are cut down to it before being split into
	// the two fields.
	long time = getIntent().getLongExtra("time", -1);
	if (time > defaultTimeLimit) {
	    time = defaultTimeLimit;
	}
	hoursEditText = (AppCompatEditText) findViewById(R.id.tietMin);
	minutesEditText = (AppCompatEditText) findViewById(R.id.tietSec);
	// Only the minutes field submits on Done; returning false lets the keyboard's default handling
	// still run.
	minutesEditText.setOnEditorActionListener(this.editorActionListener);
	hoursEditText.addTextChangedListener(this.textWatcher);
	minutesEditText.addTextChangedListener(this.textWatcher);

	// The % 60 keeps only the minutes past the full hours, and zero parts are shown as empty
	// fields.
	int hours = DateTimeUtils.millisToHours(time);
	int minutes = DateTimeUtils.millisToMinutes(time) % 60;
	hoursEditText.setText(hours > 0 ? String.valueOf(hours) : "");
	minutesEditText.setText(minutes > 0 ? String.valueOf(minutes) : "");

	findViewById(R.id.dialog_set_min_and_sec_button_no).setOnClickListener(clickListener);
	findViewById(R.id.dialog_set_min_and_sec_button_yes).setOnClickListener(clickListener);
	findViewById(R.id.dialog_set_min_and_sec_button_delete).setOnClickListener(clickListener);
	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

	applyFonts();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	    case R.id.dialog_set_min_and_sec_button_yes:
		submitTime();
		break;
	    case R.id.dialog_set_min_and_sec_button_no:
		setResult(RESULT_CANCELED);
		closeWithAnimation();
		break;
	    case R.id.dialog_set_min_and_sec_button_delete:
		deleteAndClose();
		break;
	    default:
		break;

	    }
	}
    };

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	    if (actionId == EditorInfo.IME_ACTION_DONE) {
		submitTime();
	    }
	    return false;
	}
    };

    private void deleteAndClose() {
	// An empty intent with RESULT_OK signals removal: unlike submitTime it carries no time or
	// approach extra.
	setResult(RESULT_OK, new Intent());
	closeWithAnimation();
    }

    private void submitTime() {
	String hoursString = hoursEditText.getText().toString();
	String minutesString = minutesEditText.getText().toString();
	// Empty or unparsable fields count as 0; a parse error is only reported.
	int hours = 0, minutes = 0;

	if (hoursString.length() != 0) {
	    try {
		hours = Integer.parseInt(hoursString);
	    } catch (NumberFormatException e) {
		Xbb.getInstance().onError(e);
	    }
	}

	if (minutesString.length() != 0) {
	    try {
		minutes = Integer.parseInt(minutesString);
	    } catch (NumberFormatException e) {
		Xbb.getInstance().onError(e);
	    }
	}
	// At least one field must be positive, else a toast asks for values and the screen stays open.
	// Otherwise the long casts keep the sum from overflowing int and the result is capped: 1 h 30
	// min gives 5,400,000 ms, while 23 h 59 min is cut to 82,800,000.
	if (hours <= 0 && minutes <= 0) {
	    Toast.makeText(getApplicationContext(), R.string.start_training_set_time_activity_toast_setValues, Toast.LENGTH_LONG).show();
	} else {
	    // The first field holds hours, the second one minutes.
	    long time = Math.min((long) minutes * 1000 * 60 + (long) hours * 1000 * 60 * 60, defaultTimeLimit);
	    Intent intent = new Intent();
	    intent.putExtra("time", time);
	    // The approach extra is passed back unchanged, or -1 if the caller sent none.
	    intent.putExtra("approach", getIntent().getIntExtra("approach", -1));
	    setResult(RESULT_OK, intent);
	    closeWithAnimation();
	}
    }

    private void closeWithAnimation() {
	finish();
	// Calling overridePendingTransition right after finish applies the fade to this closing
	// transition.
	overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * The title gets the bold face and the fields and buttons Roboto faces; each size is
     * multiplied by 1f, so sizes stay as laid out.
     */
    private void applyFonts() {
	float fontScale = AppUtils.getFontScale(getApplicationContext());

	TextView header = (TextView) findViewById(R.id.dialog_set_min_and_sec_textview_title);
	header.setTypeface(boldTypeface);
	header.setTextSize(TypedValue.COMPLEX_UNIT_PX, header.getTextSize() * 1f);
	
	hoursEditText.setTypeface(FontLoader.getTypeface(this, "Roboto-Regular.ttf"));
	hoursEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, hoursEditText.getTextSize() * 1f);
	minutesEditText.setTypeface(FontLoader.getTypeface(this, "Roboto-Regular.ttf"));
	minutesEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, minutesEditText.getTextSize() * 1f);
	
	Button delete = (Button) findViewById(R.id.dialog_set_min_and_sec_button_delete);
	delete.setTypeface(FontLoader.getTypeface(this, "Roboto-Medium.ttf"));
	delete.setTextSize(TypedValue.COMPLEX_UNIT_PX, delete.getTextSize() * 1f);
	
	Button no = (Button) findViewById(R.id.dialog_set_min_and_sec_button_no);
	no.setTypeface(FontLoader.getTypeface(this, "Roboto-Medium.ttf"));
	no.setTextSize(TypedValue.COMPLEX_UNIT_PX, no.getTextSize() * 1f);
	
	Button yes = (Button) findViewById(R.id.dialog_set_min_and_sec_button_yes);
	yes.setTypeface(FontLoader.getTypeface(this, "Roboto-Medium.ttf"));
	yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, yes.getTextSize() * 1f);
    }

    @Override
    public void onBackPressed() {
	// Back acts like the no button, so the fade also plays on this exit.
	setResult(RESULT_CANCELED);
	closeWithAnimation();
    }

    /**
     * One watcher is shared by both fields; afterTextChanged tells them apart by comparing the
     * Editable with the hours field's text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
		int count) {
	    
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
		int after) {
	    
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	    // Clamps the hours field to 0..23 and the minutes field to 0..59: typing 75 minutes
	    // becomes 59. Text that does not parse, such as a lone minus sign or a number beyond int
	    // range, keeps num at the maximum and is also replaced by it.
	    if (s.length() > 0) {
		int max = s == hoursEditText.getText() ? 23 : 59;
		int num = max;
		try {
		    num = Integer.parseInt(s.toString());
		} catch (NumberFormatException e) {
		    Xbb.getInstance().onError(e);
		}
		
		if (num > max || num < 0) {
		    // The replacement fires this callback again with the maximum or "0", which is in
		    // range, so it does not loop.
		    s.clear();
		    s.append((num > max ? max : 0) + "");
		}
	    }

	}
    };
}
