/*
 * Runs a dialog-style activity that records a signed water amount for the day given by the
 * launching intent's year, month and monthDay extras. The amount comes from the edit field, which
 * is submitted from the keyboard's Done action or the add button, or from the cup and bottle
 * shortcuts, which add or subtract their preset volume to the typed number and then submit at
 * once. A flip animation on the action button toggles isAddMode, and getSignedWaterValue uses that
 * mode to sign every value handed to the data component and returned to the caller. Long-pressing
 * a shortcut opens DialogChangeValue, whose result is saved to Prefs and reloaded into the
 * shortcut labels. A hint box can be dismissed for good through a Prefs flag.
 */
package bridetec.ui.screens.dialogs;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetec.lite.R;

import app.common2.FontLoader;
import bridetec.ui.Xbb;
import app.base.BaseActivity;
import bridetec.ui.homeScreenWidget.WaterAndKalWidget;
import bridetec.ui.myViews.WaveAnimator;
import bridetec.ui.myViews.WaveView;
import bridetec.util.DisplayUtil;
import app.common2.AppLog;
import bridetec.util.Prefs;

public class DialogAddWater extends BaseActivity {
    // Init
    private int year;
    private int monthDay;
    private int month;
    // UI properties
    private EditText waterValueEdit;
    private RelativeLayout titleLayout;
    private ImageButton actionButton;
    private WaveAnimator waveAnimator;
    // Water value
    private int cupWaterValue = 250;
    private int bottleWaterValue = 500;
    /**
     * Read by getSignedWaterValue and onValueClick; changed only in
     * scaleAnimationListener.onAnimationRepeat, so it flips at the midpoint of the title animation
     * rather than on the click itself.
     */
    private boolean isAddMode = true;
    // Intent request codes
    private final int cupRequestCode = 0;
    private final int bottleRequestCode = 1;
    // Listeners
    private View.OnLongClickListener valueLongClickListener = view -> onValueLongClick(view);
    /**
     * Starts true, so the first tap on the hint's cancel/hide button reveals the done button and
     * the hide text.
     */
    private boolean isNotifyVisible = true;
    private Animation.AnimationListener scaleAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            AppLog.trace("onAnimationStart()");
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            AppLog.trace("onAnimationEnd()");
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            AppLog.trace("onAnimationRepeat()");
            // The repeat fires once, when the views have collapsed to zero height. The labels are
            // swapped while they are invisible, before the flag flips. The icon shows the mode a
            // further tap would switch to: leaving add mode sets the add icon.
            if (isAddMode) {
                actionButton.setImageResource(R.drawable.ic_add_white_24dp);
                ((TextView) findViewById(R.id.dialog_add_water_textView_title)).setText(R.string.dialog_add_water_titleRemove);
                ((TextView) findViewById(R.id.dialog_add_water_textView_firstValuePlus)).setText("-");
                ((TextView) findViewById(R.id.dialog_add_water_textView_secondValuePlus)).setText("-");
            } else {
                actionButton.setImageResource(R.drawable.ic_remove_white_24dp);
                ((TextView) findViewById(R.id.dialog_add_water_textView_title)).setText(R.string.dialog_add_water_titleAdd);
                ((TextView) findViewById(R.id.dialog_add_water_textView_firstValuePlus)).setText("+");
                ((TextView) findViewById(R.id.dialog_add_water_textView_secondValuePlus)).setText("+");
            }
            isAddMode = !isAddMode;
        }
    };
    private TextView.OnEditorActionListener editorActionListener = (view, actionId, event) -> onEditorAction(view, actionId, event);
    private View.OnClickListener valueClickListener = view -> onValueClick(view);
    private View.OnClickListener buttonClickListener = view -> handleButtonClick(view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the wave animator started in initViews so it does not keep running after the
        // activity is gone.
        waveAnimator.stop();
    }

    private void initViews() {
        setContentView(R.layout.dialog_add_water);
        // Touches outside the dialog window do not dismiss it; only cancel, add, Done or a
        // shortcut closes it.
        setFinishOnTouchOutside(false);

        WaveView waveView = (WaveView) findViewById(R.id.wave);
        waveView.setColors(getColorCompat(R.color.dialog_add_water_wave_behind), getColorCompat(R.color.dialog_add_water_wave_front));
        waveAnimator = new WaveAnimator(waveView);
        waveAnimator.start();
        // Init
        Intent intent = getIntent();
        year = intent.getIntExtra("year", 0);
        month = intent.getIntExtra("month", 0);
        monthDay = intent.getIntExtra("monthDay", 0);
        // Check init
        if (year == 0 && month == 0 && monthDay == 0) {
            finish();
        }
        // Navigate properties
        waterValueEdit = (EditText) findViewById(R.id.dialog_add_water_editText_waterValue);
        waterValueEdit.setOnEditorActionListener(editorActionListener);
        titleLayout = (RelativeLayout) findViewById(R.id.dialog_add_water_relativeLayout_title);
        actionButton = (ImageButton) findViewById(R.id.dialog_add_water_imageButton_action);
        actionButton.setOnClickListener(buttonClickListener);
        findViewById(R.id.dialog_add_water_linearLayout_firstValue).setOnClickListener(valueClickListener);
        findViewById(R.id.dialog_add_water_linearLayout_secondValue).setOnClickListener(valueClickListener);
        findViewById(R.id.dialog_add_water_linearLayout_firstValue).setOnLongClickListener(valueLongClickListener);
        findViewById(R.id.dialog_add_water_linearLayout_secondValue).setOnLongClickListener(valueLongClickListener);
        findViewById(R.id.dialog_add_water_button_cancel).setOnClickListener(buttonClickListener);
        findViewById(R.id.dialog_add_water_button_add).setOnClickListener(buttonClickListener);
        // Init apply fonts
        applyFonts();
        // Init notify view
        initNotifyView();
        // Load user values
        loadUserValues();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void loadUserValues() {
        // -1 marks "never saved". Only values above zero replace the field defaults and relabel
        // the shortcut, so a cleared or invalid pref leaves 250 or 500 in place.
        int cupValue = Prefs.getInt(this, "addWaterUserValueCup", -1);
        if (cupValue > 0) {
            cupWaterValue = cupValue;
            TextView tvFirst = (TextView) findViewById(R.id.dialog_add_water_textView_firstValueWaterValue);
            tvFirst.setText(String.format(getString(R.string.dialog_add_water_userValue), String.valueOf(cupWaterValue)));
        }

        int bottleValue = Prefs.getInt(this, "addWaterUserValueBottle", -1);
        if (bottleValue > 0) {
            bottleWaterValue = bottleValue;
            TextView tvSecond = (TextView) findViewById(R.id.dialog_add_water_textView_secondValueWaterValue);
            tvSecond.setText(String.format(getString(R.string.dialog_add_water_userValue), String.valueOf(bottleWaterValue)));
        }
    }

    private void initNotifyView() {
        // Once the user has pressed done, the hint container stays hidden on every later opening.
        // The listeners are still attached below even when it is hidden.
        if (Prefs.getBoolean(this, "addWaterEditDefaultWaterValueNotify", false)) findViewById(R.id.dialog_add_water_linearLayout_notifyContainerMain).setVisibility(View.GONE);

        TextView notifyTextView = (TextView) findViewById(R.id.dialog_add_water_textView_notify);
        ImageButton cancelHideBtn = (ImageButton) findViewById(R.id.dialog_add_water_imageButton_cancelHide);
        ImageButton doneBtn = (ImageButton) findViewById(R.id.dialog_add_water_imageButton_done);
        LinearLayout containerWithButtons = (LinearLayout) findViewById(R.id.dialog_add_water_linearLayout_notifyContainerSecond);

        // Cancel hide button click listener
        cancelHideBtn.setOnClickListener(view -> startNotifyHideAnimation(doneBtn, notifyTextView, containerWithButtons, view));

        doneBtn.setOnClickListener(view -> onNotifyDismissClick(view));
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the event unconsumed, so the keyboard's default Done handling
        // still runs after submitWater has finished the activity.
        if (actionId == EditorInfo.IME_ACTION_DONE) submitWater();
        return false;
    }

    private void handleButtonClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_add_water_button_add:
                submitWater();
                break;
            case R.id.dialog_add_water_button_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.dialog_add_water_imageButton_action:
                // Only starts the animation; the mode changes later, in scaleAnimationListener.
                playScaleAnimation();
                break;
        }
    }

    private void submitWater() {
        // getSignedWaterValue is read twice, once for the record and once for the result. An empty
        // or non-numeric field is recorded as 0. In remove mode the stored value is negative.
        Xbb.getInstance().getDataComponent().insertRecord(year, month, monthDay, getSignedWaterValue());
        Intent result = new Intent();
        result.putExtra("result", getSignedWaterValue());
        setResult(RESULT_OK, result);
        // The home-screen widget is refreshed before finishing, so it reflects the record just
        // inserted.
        WaterAndKalWidget.updateWidgetManually(this);
        finish();
    }

    private void onNotifyDismissClick(View view) {
        Prefs.setBoolean(this, "addWaterEditDefaultWaterValueNotify", true);
        findViewById(R.id.dialog_add_water_linearLayout_notifyContainerMain).setVisibility(View.GONE);
    }

    /**
     * A tap always submits. With 100 typed and add mode on, tapping the cup (250) sets the field
     * to 350 and records 350. In remove mode the same tap gives -100 - 250 = -350, which is
     * recorded as -350.
     */
    private void onValueClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_add_water_linearLayout_firstValue:
                if (!isAddMode) {
                    // Subtract cup water value
                    subtractFromWaterValue(cupWaterValue);
                } else {
                    addToWaterValue(cupWaterValue);
                }
                break;
            case R.id.dialog_add_water_linearLayout_secondValue:
                if (!isAddMode) {
                    // Subtract bottle water value
                    subtractFromWaterValue(bottleWaterValue);
                } else {
                    // Add bottle water value
                    addToWaterValue(bottleWaterValue);
                }
                break;
        }
        submitWater();
    }

    private void subtractFromWaterValue(int cupWaterValue) {
        // The parameter shadows the cupWaterValue field and also carries the bottle amount. A
        // result of exactly 0 blanks the field instead of showing "0", and a blank field later
        // reads back as 0. The cursor is then moved to the end of the new text.
        waterValueEdit.setText(String.valueOf((getSignedWaterValue() - cupWaterValue) == 0 ? "" : getSignedWaterValue() - cupWaterValue));
        waterValueEdit.setSelection(waterValueEdit.getText().length());
    }

    // Apply appropriate fonts
    private void applyFonts() {
        // Create fonts
        Typeface workSansFontRegular = FontLoader.loadFont(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        Typeface workSansFontMedium = FontLoader.loadFont(getApplicationContext(), "pt_sans_narrow_bold.ttf");
        // Determine scale
        float scale = DisplayUtil.getFontScale(getApplicationContext());
        // Create font TextViews ids
        int[] regularFontTextViewsIds = {
                R.id.dialog_add_water_textView_firstValueWaterValue,
                R.id.dialog_add_water_textView_secondValueWaterValue,
                R.id.dialog_add_water_textView_notify};
        // Create font TextViews ids
        int[] mediumFontTextViewsIds = {
                R.id.dialog_add_water_textView_title,
                R.id.dialog_add_water_editText_waterValue,
                R.id.dialog_add_water_textView_secondValuePlus,
                R.id.dialog_add_water_textView_firstValuePlus,
                R.id.dialog_add_water_textView_firstValueName,
                R.id.dialog_add_water_button_add,
                R.id.dialog_add_water_button_cancel,
                R.id.dialog_add_water_textView_secondValueName};
        // Apply fonts to regular TextViews
        for (int id : regularFontTextViewsIds) {
            TextView tv = (TextView) this.findViewById(id);
            tv.setTypeface(workSansFontRegular);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);

        }
        // Apply fonts to medium TextViews
        for (int id : mediumFontTextViewsIds) {
            TextView tv = (TextView) this.findViewById(id);
            tv.setTypeface(workSansFontMedium);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);

        }
    }

    private boolean onValueLongClick(View view) {
        switch (view.getId()) {
            // First value long click
            case R.id.dialog_add_water_linearLayout_firstValue:
                Intent firstIntent = new Intent(this, DialogChangeValue.class);
                // Both shortcuts send valueType 0 and differ only in the starting value and the
                // request code, which onActivityResult uses to decide which pref to write.
                firstIntent.putExtra("valueType", 0);
                firstIntent.putExtra("value", cupWaterValue);
                startActivityForResult(firstIntent, cupRequestCode);
                break;
            // Second value long click
            case R.id.dialog_add_water_linearLayout_secondValue:
                Intent secondIntent = new Intent(this, DialogChangeValue.class);
                secondIntent.putExtra("valueType", 0);
                secondIntent.putExtra("value", bottleWaterValue);
                startActivityForResult(secondIntent, bottleRequestCode);
                break;
        }
        // Returning true consumes the long press, so the normal click listener does not also fire
        // and submit.
        return true;
    }

    private void addToWaterValue(int cupWaterValue) {
        // Starts from the signed current value, so in remove mode the sign persists: "250" becomes
        // -250, and with a cup of 250 the result is 0, which blanks the field.
        waterValueEdit.setText(String.valueOf((getSignedWaterValue() + cupWaterValue) == 0 ? "" : getSignedWaterValue() + cupWaterValue));
        waterValueEdit.setSelection(waterValueEdit.getText().length());
    }

    private void playScaleAnimation() {
        // Scales only Y, from 1 to 0 about the vertical centre. With one reversed repeat over 300
        // ms per half, the views flatten, reappear, and take 600 ms in total.
        Animation scaleAnimation = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setAnimationListener(scaleAnimationListener);

        // The same Animation instance drives all four views, so the single listener covers the
        // swap for all of them.
        titleLayout.startAnimation(scaleAnimation);
        findViewById(R.id.dialog_add_water_textView_title).startAnimation(scaleAnimation);
        findViewById(R.id.dialog_add_water_textView_firstValuePlus).startAnimation(scaleAnimation);
        findViewById(R.id.dialog_add_water_textView_secondValuePlus).startAnimation(scaleAnimation);
    }

    private int getSignedWaterValue() {
        try {
            // Parsing fails on empty text, on a lone "-", and on numbers beyond int range; each
            // case yields 0.
            int watterValue = Integer.parseInt(waterValueEdit.getText().toString());
            // The typed sign is discarded and the mode decides it. In add mode "-300" gives 300;
            // in remove mode "300" and "-300" both give -300.
            return isAddMode ? Math.abs(watterValue) : -Math.abs(watterValue);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // Start notify hide animation
    private void startNotifyHideAnimation(ImageButton doneBtn, TextView notifyTextView, LinearLayout containerWithButtons, View view) {
        // Fades from opaque to fully transparent in 150 ms, then reverses, so the text and button
        // swap happens while the container is invisible.
        Animation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(150);
        alphaAnimation.setRepeatCount(1);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Do nothing
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // The true branch shows the done button and the hide text. The false branch
                // restores the original hint and hides the button. The flag is flipped afterwards
                // for the next tap.
                if (isNotifyVisible) {
                    doneBtn.setVisibility(View.VISIBLE);
                    notifyTextView.setText(R.string.hide_notify);
                } else {
                    doneBtn.setVisibility(View.GONE);
                    notifyTextView.setText(R.string.dialog_add_water_notify_change_default_values);
                }
                isNotifyVisible = !isNotifyVisible;
            }
        });

        containerWithButtons.startAnimation(alphaAnimation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled DialogChangeValue leaves the presets untouched.
        if (resultCode == RESULT_OK) {
            int value = 0;
            switch (requestCode) {
                case 0:
                    value = data.getIntExtra("value", -1);
                    // Non-positive values, including the -1 used when the extra is absent, are
                    // ignored, matching the check in loadUserValues.
                    if (value > 0) {
                        Prefs.setInt(this, "addWaterUserValueCup", value);
                    }
                    break;
                case 1:
                    value = data.getIntExtra("value", -1);
                    if (value > 0) {
                        Prefs.setInt(this, "addWaterUserValueBottle", value);
                    }
                    break;
            }

            // Re-reads both prefs and updates the fields and labels, so a new preset takes effect
            // for taps made before the dialog is reopened.
            loadUserValues();
        }
    }
}
