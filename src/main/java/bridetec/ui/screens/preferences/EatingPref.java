/*
 * Shows the eating settings screen, where each row either toggles one stored flag or opens an
 * editor for a stored value. onCreate reads every value from AppPreferences or the injected
 * PreferencesHelper, shows it in a switch or text, and attaches one shared click listener to all
 * rows. For a toggle row, the listener flips the value, writes it back, updates the switch and
 * logs an event. Serving weight is edited in GetNumberDialog, which calls back into the listener.
 * The notify time goes out to DialogSetHM through startActivityForResult and comes back through
 * onActivityResult, which saves it and redraws the time text.
 */
package bridetec.ui.screens.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.base.PresenterActivity;
import app.common2.AppPreferences;
import app.common2.DateTimeUtils;
import app.common2.EventUtil;
import app.common2.FontLoader;
import app.core.PreferencesHelper;

import com.google.android.material.snackbar.Snackbar;
import com.bridetec.lite.R;

import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.DialogSetHM;
import bridetec.ui.screens.dialogs.fragment.GetNumberDialog;

/**
 * Окно настроек "Питание"
 */
@SuppressWarnings("deprecation")
public class EatingPref extends PresenterActivity {

    /**
     * Set by the injection at the start of onCreate and used further down in onCreate and in the
     * click handlers. It stores the hide-app-products and daily-calorie-percentage flags, which,
     * unlike the other settings here, do not go through AppPreferences.
     */
    @Inject
    PreferencesHelper prefStore;

    /**
     * These six views are filled by ButterKnife.bind in onCreate and are null until then; the
     * other switches are looked up with findViewById instead.
     */
    @BindView(R.id.swcAnimateDailySum)
    SwitchCompat swcAnimateDailySum;
    @BindView(R.id.tvServingWeightDesc)
    TextView tvServingWeightDesc;
    @BindView(R.id.swcShowKeyboardOnFavoriteList)
    SwitchCompat swcShowKeyboardOnFavoriteList;
    @BindView(R.id.scBurned)
    SwitchCompat scBurned;
    @BindView(R.id.scHideAppProducts)
    SwitchCompat scHideAppProducts;
    @BindView(R.id.scCalPercent)
    SwitchCompat scCalPercent;

    /**
     * Cached copies of stored flags, read once in onCreate. Each click handler flips its copy and
     * writes it back without reading the store again, so the copy is the value the next click
     * inverts.
     */
    private boolean turnOffScreen;
    private boolean showWater;
    private boolean showDeviation;
    private boolean moreListItemsOptions;
    private boolean showDishProducts;
    private boolean showMealWeight;
    private boolean showAllPfcColored;
    private boolean nextMealNotify;
    private boolean animateDailySum;
    private boolean autoPasteMealsName;

    /**
     * Found by id in onCreate and checked from the cached flags; the click handlers set each one
     * from its flag right after flipping it.
     */
    private SwitchCompat turnOffScreenSwitch;
    private SwitchCompat autoPasteMealsNameSwitch;
    private SwitchCompat showWaterSwitch;
    private SwitchCompat showDeviationSwitch;
    private SwitchCompat moreListItemsOptionsSwitch;
    private SwitchCompat showDishProductsSwitch;
    private SwitchCompat showMealWeightSwitch;
    private SwitchCompat showAllPfcColoredSwitch;
    private SwitchCompat nextMealNotifySwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first so that prefStore is set before the reads further down in this
        // method.
        Xbb.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.preferences_activity_eating);
        // Must follow setContentView, because ButterKnife looks up the annotated views in the
        // layout that was just set.
        ButterKnife.bind(this);

        // Records that the eating settings were opened; it is set to true on every open of this
        // screen.
        AppPreferences.setBoolean(this, "settingsOpenEating", true);
        setupToolbarWithSubtitle(getString(R.string.preferences_activity_title), getString(R.string.preferences_activity_eating_title));

        // Every row, including the two that open editors, uses the same listener, which dispatches
        // on the clicked view's id.
        findViewById(R.id.preferences_activity_eating_linearlayout_createEatingAutoPasteName).setOnClickListener(optionClickListener);
        findViewById(R.id.preferences_activity_eating_linearlayout_turnOfScreen).setOnClickListener(optionClickListener);
        findViewById(R.id.preferences_activity_eating_linearlayout_showWater).setOnClickListener(optionClickListener);
        findViewById(R.id.preferences_activity_eating_linearlayout_showDeviation).setOnClickListener(optionClickListener);
        findViewById(R.id.preferences_activity_eating_linearlayout_moreListItemsOptions).setOnClickListener(optionClickListener);
        findViewById(R.id.preferences_activity_eating_linearlayout_showDishProducts).setOnClickListener(optionClickListener);
        findViewById(R.id.preferences_activity_eating_linearlayout_showMealWeight).setOnClickListener(optionClickListener);
        findViewById(R.id.preferences_activity_eating_linearlayout_showAllPfcColored).setOnClickListener(optionClickListener);
        findViewById(R.id.preferences_activity_eating_linearlayout_nextMealNotify).setOnClickListener(optionClickListener);
        findViewById(R.id.preferences_activity_eating_linearlayout_nextMealNotifyTime).setOnClickListener(optionClickListener);
        findViewById(R.id.llAnimateDailySum).setOnClickListener(optionClickListener);
        findViewById(R.id.llServingWeight).setOnClickListener(optionClickListener);
        findViewById(R.id.llShowKeyboardOnFavoriteList).setOnClickListener(optionClickListener);
        findViewById(R.id.llBurned).setOnClickListener(optionClickListener);
        findViewById(R.id.llHideAppProducts).setOnClickListener(optionClickListener);
        findViewById(R.id.llCalPercent).setOnClickListener(optionClickListener);

        // These defaults decide the switch states on first open: false for most flags, true for
        // colored PFC and the daily-sum animation. The click handlers write back to the same keys.
        turnOffScreen = AppPreferences.isEatingSleepMode(getApplication());
        autoPasteMealsName = AppPreferences.isEatingAutoPasteEatingName(getApplication());
        showWater = AppPreferences.isWaterMeasure(getApplication());
        showDeviation = AppPreferences.isShowDeviation(getApplication());
        moreListItemsOptions = AppPreferences.getBooleanWithDefault(getApplication(), "preferenceEatingShowMoreListItemMenu", false);
        showDishProducts = AppPreferences.getBooleanWithDefault(this, "showDishProducts", false);
        showMealWeight = AppPreferences.getBooleanWithDefault(this, "showEatingMealWeight", false);
        showAllPfcColored = AppPreferences.getBooleanWithDefault(this, "showAllPfcColored", true);
        nextMealNotify = AppPreferences.getBooleanWithDefault(this, "nextMealTimeNotify", false);
        animateDailySum = AppPreferences.getBooleanWithDefault(this, "PREF_ANIMATE_DAILY_SUM", true);

        turnOffScreenSwitch = findViewById(R.id.preferences_activity_eating_switch_turnOfScreen_status);
        autoPasteMealsNameSwitch = findViewById(R.id.preferences_activity_eating_switch_createEatingAutoPasteName);
        showWaterSwitch = findViewById(R.id.preferences_activity_eating_switch_showWater);
        showDeviationSwitch = findViewById(R.id.preferences_activity_eating_switch_showDeviation);
        moreListItemsOptionsSwitch = findViewById(R.id.preferences_activity_eating_switch_moreListItemsOptions);
        showDishProductsSwitch = findViewById(R.id.preferences_activity_eating_switch_showDishProducts_status);
        showMealWeightSwitch = findViewById(R.id.preferences_activity_eating_switch_showMealWeight);
        showAllPfcColoredSwitch = findViewById(R.id.preferences_activity_eating_switch_showAllPfcColored);
        nextMealNotifySwitch = findViewById(R.id.preferences_activity_eating_switch_nextMealNotify_status);

        turnOffScreenSwitch.setChecked(turnOffScreen);
        autoPasteMealsNameSwitch.setChecked(autoPasteMealsName);
        showWaterSwitch.setChecked(showWater);
        showDeviationSwitch.setChecked(showDeviation);
        moreListItemsOptionsSwitch.setChecked(moreListItemsOptions);
        showDishProductsSwitch.setChecked(showDishProducts);
        showMealWeightSwitch.setChecked(showMealWeight);
        showAllPfcColoredSwitch.setChecked(showAllPfcColored);
        nextMealNotifySwitch.setChecked(nextMealNotify);
        swcAnimateDailySum.setChecked(animateDailySum);
        // These four switches keep no cached flag; their click handlers read the current switch
        // state instead.
        swcShowKeyboardOnFavoriteList.setChecked(AppPreferences.getBooleanWithDefault(this, "PREF_SHOW_KEYBOARD_FIND_PRODUCT", true));
        scBurned.setChecked(AppPreferences.getBooleanWithDefault(this, "PREF_BURNED_STATUS", true));
        scHideAppProducts.setChecked(prefStore.getBoolean("PREF_HIDE_APP_PRODUCTS", false));
        scCalPercent.setChecked(prefStore.getBoolean("PREF_DAILY_CALORIE_PERCENTAGE", false));

        // Uses the same key and default as the time picker launch, so the text and the picker
        // start from the same value before any time is saved.
        showNextMealNotifyTime(AppPreferences.getLongWithDefault(this, "nextMealTimeNotifyTime", 10800000L));

        // The default of 250 matches the value that pre-fills the dialog and the fallback in
        // setServingWeight.
        tvServingWeightDesc.setText(getString(R.string.preferences_activity_eating_servingWeight_description, String.valueOf(AppPreferences.getIntWithDefault(this, "PREF_USER_DEFAULT_SERVING_WEIGHT", 250))));

        // Runs after setContentView because it looks up title and description views by id.
        applyFonts();
    }

    /**
     * Shared by all rows. The switch on v.getId() picks one branch, and an id with no case does
     * nothing.
     */
    View.OnClickListener optionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llBurned:
                    // Switch-driven rows store the inverse of the current switch state and then
                    // flip the switch, so both end equal. For example, a checked switch stores
                    // false, becomes unchecked, and BurnOff is logged.
                    AppPreferences.setBoolean(EatingPref.this, "PREF_BURNED_STATUS", !scBurned.isChecked());
                    scBurned.setChecked(!scBurned.isChecked());
                    Xbb.getInstance().logEvent(scBurned.isChecked() ? EventUtil.TrackedEvent.BurnOn : EventUtil.TrackedEvent.BurnOff);
                    break;

                case R.id.llHideAppProducts:
                    // Same pattern as the burned row, but the value is stored through prefStore
                    // rather than AppPreferences.
                    prefStore.putBoolean("PREF_HIDE_APP_PRODUCTS", !scHideAppProducts.isChecked());
                    scHideAppProducts.setChecked(!scHideAppProducts.isChecked());
                    Xbb.getInstance().logEvent(scHideAppProducts.isChecked() ? EventUtil.TrackedEvent.AppProductsHide : EventUtil.TrackedEvent.AppProductsShow);
                    break;

                case R.id.llCalPercent:
                    prefStore.putBoolean("PREF_DAILY_CALORIE_PERCENTAGE", !scCalPercent.isChecked());
                    scCalPercent.setChecked(!scCalPercent.isChecked());
                    // The event is chosen from the switch after it was flipped, so it reports the
                    // new value.
                    if (scCalPercent.isChecked()) {
                        EventUtil.EventAction.DailyPercentageShow.log();
                    } else {
                        EventUtil.EventAction.DailyPercentageHide.log();
                    }
                    break;

                case R.id.llAnimateDailySum:
                    // The assignment inside the argument flips the cached flag first, so the value
                    // stored, shown and logged is the new one. For example, true becomes false,
                    // false is stored, and ANIMATE_DAILY_SUM_OFF is logged.
                    AppPreferences.setBoolean(EatingPref.this, "PREF_ANIMATE_DAILY_SUM", animateDailySum = !animateDailySum);
                    swcAnimateDailySum.setChecked(animateDailySum);
                    Xbb.getInstance().logEvent(animateDailySum ? EventUtil.TrackedEvent.ANIMATE_DAILY_SUM_ON : EventUtil.TrackedEvent.ANIMATE_DAILY_SUM_OFF);
                    break;

                case R.id.llServingWeight:
                    // Opens a number dialog pre-filled with the stored weight.
                    // this::setServingWeight refers to the listener's own method, since this
                    // inside the anonymous class is the listener.
                    GetNumberDialog.newInstanceWithValue(
                            getString(R.string.preferences_activity_eating_servingWeight_dialog_title),
                            AppPreferences.getIntWithDefault(EatingPref.this, "PREF_USER_DEFAULT_SERVING_WEIGHT", 250),
                            this::setServingWeight)
                            .show(getSupportFragmentManager(), "GetNumberDialog");
                    break;

                case R.id.llShowKeyboardOnFavoriteList:
                    AppPreferences.setBoolean(EatingPref.this, "PREF_SHOW_KEYBOARD_FIND_PRODUCT", !swcShowKeyboardOnFavoriteList.isChecked());
                    swcShowKeyboardOnFavoriteList.setChecked(!swcShowKeyboardOnFavoriteList.isChecked());
                    Xbb.getInstance().logEvent(swcShowKeyboardOnFavoriteList.isChecked() ?
                            EventUtil.TrackedEvent.SHOW_KEYBOARD_FINDPRODUCT_ON :
                            EventUtil.TrackedEvent.SHOW_KEYBOARD_FINDPRODUCT_ON);
                    break;

                case R.id.preferences_activity_eating_linearlayout_turnOfScreen:
                    // Uses a dedicated AppPreferences setter rather than a key string; the cached
                    // flag is flipped inside the call, as in the other cached rows.
                    AppPreferences.setEatingSleepMode(getApplication(), turnOffScreen = !turnOffScreen);
                    turnOffScreenSwitch.setChecked(turnOffScreen);
                    Xbb.getInstance().logEvent(turnOffScreen ? EventUtil.TrackedEvent.SLEEP_MODE_ON : EventUtil.TrackedEvent.SLEEP_MODE_OFF);
                    break;

                case R.id.preferences_activity_eating_linearlayout_createEatingAutoPasteName:
                    AppPreferences.setEatingAutoPasteEatingName(getApplication(), autoPasteMealsName = !autoPasteMealsName);
                    autoPasteMealsNameSwitch.setChecked(autoPasteMealsName);
                    Xbb.getInstance().logEvent(autoPasteMealsName ? EventUtil.TrackedEvent.AUTOPASTE_MEALS_NAME_ON : EventUtil.TrackedEvent.AUTOPASTE_MEALS_NAME_OFF);
                    break;

                case R.id.preferences_activity_eating_linearlayout_showWater:
                    AppPreferences.setWaterMeasure(getApplication(), showWater = !showWater);
                    showWaterSwitch.setChecked(showWater);
                    Xbb.getInstance().logEvent(showWater ? EventUtil.TrackedEvent.SHOW_WATER : EventUtil.TrackedEvent.HIDE_WATER);
                    break;

                case R.id.preferences_activity_eating_linearlayout_showDeviation:
                    AppPreferences.setShowDeviation(getApplication(), showDeviation = !showDeviation);
                    showDeviationSwitch.setChecked(showDeviation);
                    Xbb.getInstance().logEvent(showDeviation ? EventUtil.TrackedEvent.SHOW_DAILY_DEVIATION : EventUtil.TrackedEvent.HIDE_DAILY_DEVIATION);
                    break;

                case R.id.preferences_activity_eating_linearlayout_moreListItemsOptions:
                    // Stored and shown like the other cached rows, but no event is logged for this
                    // one.
                    AppPreferences.setBoolean(getApplication(), "preferenceEatingShowMoreListItemMenu", moreListItemsOptions = !moreListItemsOptions);
                    moreListItemsOptionsSwitch.setChecked(moreListItemsOptions);
                    break;

                case R.id.preferences_activity_eating_linearlayout_showDishProducts:
                    AppPreferences.setBoolean(EatingPref.this, "showDishProducts", showDishProducts = !showDishProducts);
                    showDishProductsSwitch.setChecked(showDishProducts);
                    Xbb.getInstance().logEvent(showDishProducts ? EventUtil.TrackedEvent.SHOW_DISH_PRODUCTS : EventUtil.TrackedEvent.HIDE_DISH_PRODUCTS);
                    break;

                case R.id.preferences_activity_eating_linearlayout_showMealWeight:
                    AppPreferences.setBoolean(EatingPref.this, "showEatingMealWeight", showMealWeight = !showMealWeight);
                    showMealWeightSwitch.setChecked(showMealWeight);
                    Xbb.getInstance().logEvent(showMealWeight ? EventUtil.TrackedEvent.SHOW_MEALS_WEIGHT : EventUtil.TrackedEvent.HIDE_MEALS_WEIGHT);
                    break;

                case R.id.preferences_activity_eating_linearlayout_showAllPfcColored:
                    AppPreferences.setBoolean(EatingPref.this, "showAllPfcColored", showAllPfcColored = !showAllPfcColored);
                    showAllPfcColoredSwitch.setChecked(showAllPfcColored);
                    Xbb.getInstance().logEvent(showAllPfcColored ? EventUtil.TrackedEvent.COLORED_PFC_ON : EventUtil.TrackedEvent.COLORED_PFC_OFF);
                    break;

                case R.id.preferences_activity_eating_linearlayout_nextMealNotify:
                    AppPreferences.setBoolean(EatingPref.this, "nextMealTimeNotify", nextMealNotify = !nextMealNotify);
                    nextMealNotifySwitch.setChecked(nextMealNotify);
                    Xbb.getInstance().logEvent(nextMealNotify ? EventUtil.TrackedEvent.NEXT_MEAL_NOTIFY_ON : EventUtil.TrackedEvent.NEXT_MEAL_NOTIFY_OFF);
                    break;

                case R.id.preferences_activity_eating_linearlayout_nextMealNotifyTime:
                    // Passes the stored time as the "time" extra so the picker starts from it;
                    // request code 0 is what onActivityResult checks for.
                    Intent openTimePickerActivityIntent = new Intent(getApplicationContext(), DialogSetHM.class);
                    openTimePickerActivityIntent.putExtra("time", AppPreferences.getLongWithDefault(EatingPref.this, "nextMealTimeNotifyTime", 10800000L));
                    startActivityForResult(openTimePickerActivityIntent, 0);
                    // This event is logged when the picker opens, not when a time is saved.
                    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.SET_RESTING_TIME_VALUE);
                    break;
            }
        }

        // Called back by GetNumberDialog. Values under 10 fall back to 250, and the rest are
        // truncated by the int cast: 5 gives 250 and 180.7 gives 180. That same int is saved,
        // shown in the description and logged.
        private void setServingWeight(float weight) {
            if (weight < 10) weight = 250;
            AppPreferences.setInt(EatingPref.this, "PREF_USER_DEFAULT_SERVING_WEIGHT", (int) weight);
            tvServingWeightDesc.setText(getString(R.string.preferences_activity_eating_servingWeight_description, String.valueOf((int) weight)));
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.SET_SERVING_WEIGHT);
            // The name of SET_SERVING_WEIGHT_VALUE is used as a format string with the weight as
            // its argument, giving a second event that carries the value.
            Xbb.getInstance().logCustomEvent(EventUtil.TrackedEvent.SET_SERVING_WEIGHT_VALUE.category, String.format(EventUtil.TrackedEvent.SET_SERVING_WEIGHT_VALUE.name, String.valueOf((int) weight)));
        }

    };

    /**
     * Sets Roboto Regular on the descriptions and Roboto Medium on the titles. Every id in both
     * arrays must resolve to a TextView in this layout, because setTypeface is called on each
     * lookup result.
     */
    private void applyFonts() {
        int[] descriptionFields = new int[]{
                R.id.preferences_activity_eating_textview_createEatingAutoPasteName_description,
                R.id.preferences_activity_eating_textview_turnOfScreen_description,
                R.id.preferences_activity_eating_textview_showWater_description,
                R.id.preferences_activity_eating_textview_showDeviation_description,
                R.id.preferences_activity_eating_textview_moreListItemsOptions_description,
                R.id.preferences_activity_eating_textview_showDishProducts_description,
                R.id.preferences_activity_eating_textview_showMealWeight_description,
                R.id.preferences_activity_eating_textview_showAllPfcColored_description,
                R.id.preferences_activity_eating_textview_nextMealNotify_description,
                R.id.preferences_activity_eating_textview_nextMealNotifyTime_description,
                R.id.tvAnimateDailySumDesc,
                R.id.tvServingWeightDesc,
        };

        int[] titleFields = new int[]{
                R.id.preferences_activity_eating_textview_createEatingAutoPasteName_title,
                R.id.preferences_activity_eating_textview_turnOfScreen_title,
                R.id.preferences_activity_eating_textview_showWater_title,
                R.id.preferences_activity_eating_textview_showDeviation_title,
                R.id.preferences_activity_eating_textview_moreListItemsOptions_title,
                R.id.preferences_activity_eating_textview_showDishProducts_title,
                R.id.preferences_activity_eating_textview_showMealWeight_title,
                R.id.preferences_activity_eating_textview_showAllPfcColored_title,
                R.id.preferences_activity_eating_textview_nextMealNotify_title,
                R.id.preferences_activity_eating_textview_nextMealNotifyTime_title,
                R.id.tvAnimateDailySumTitle,
                R.id.tvServingWeight,
        };

        //Шрифты для описаний
        for (int i = 0; i < descriptionFields.length; i++) {
            TextView tv_Description = findViewById(descriptionFields[i]);
            tv_Description.setTypeface(FontLoader.getTypeface(this, "Roboto-Regular.ttf"));
        }

        //Шрифты для заголовков (title)
        for (int i = 0; i < titleFields.length; i++) {
            TextView tv_Title = findViewById(titleFields[i]);
            tv_Title.setTypeface(FontLoader.getTypeface(this, "Roboto-Medium.ttf"));
        }
    }

    /**
     * Acts only on a RESULT_OK result for request code 0, the picker launch. Any other result
     * leaves the stored time and the text unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 0) {
            // The default is used only if the picker returns no "time" extra.
            long time = data.getLongExtra("time", 10800000L);
            AppPreferences.setLong(this, "nextMealTimeNotifyTime", time);
            showNextMealNotifyTime(time);
            // The confirmation is anchored to the view with id llRoot, which must exist in this
            // layout.
            Snackbar.make(findViewById(R.id.llRoot), R.string.global_save_successfully, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the time text from whole hours and leftover minutes. If millisToHours gives 2 and
     * millisToMinutes gives 150, mins is 150 % 60 = 30 and the hours-and-minutes string is used.
     * With 0 minutes only the hours are shown. With 0 hours only the minutes are shown, which can
     * be 0.
     */
    private void showNextMealNotifyTime(long time) {
        int hours = DateTimeUtils.millisToHours(time);
        int mins = DateTimeUtils.millisToMinutes(time) % 60;
        String text;
        if (hours > 0 && mins > 0) {
            text = String.format(getString(R.string.preferences_activity_start_training_textview_nextMealNotifyTime_hm), String.valueOf(hours), String.valueOf(mins));
        } else if (hours > 0) {
            text = String.format(getString(R.string.preferences_activity_start_training_textview_nextMealNotifyTime_h), String.valueOf(hours));
        } else {
            text = String.format(getString(R.string.preferences_activity_start_training_textview_nextMealNotifyTime_m), String.valueOf(mins));
        }
        TextView restTimeDesc = findViewById(R.id.preferences_activity_eating_textview_nextMealNotifyTime_description);
        restTimeDesc.setText(text);
    }

    @Override
    protected void onPause() {
        // Replaces the transition animation with the alpha fades when this screen is paused.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        super.onPause();
    }
}
