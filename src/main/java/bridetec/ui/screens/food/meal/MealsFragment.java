/*
 * Runs the meals screen: a day pager whose pages are offset from a central index of 5000 (today),
 * a header of nutrient bars summarising the shown day, floating buttons for adding meals, adding
 * water, opening cardio and syncing, plus banner and interstitial ads and several one-off dialogs
 * and spotlight tours. onCreateView binds views, then builds the controllers, then the pager,
 * because the pager adapter takes the scroll listener and banner controller made in the step
 * before. Page changes call setDate, then updateSummary and loadSyncStatus, while
 * onNutritionUpdated pushes fresh totals into the same bars. onPause and onResume carry the shown
 * day across other screens through savedDateMillis.
 */
package bridetec.ui.screens.food.meal;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.common2.AppLog;
import app.common2.AppPreferences;
import app.common2.AppUtils;
import app.common2.DateTimeUtils;
import app.common2.EventUtil;
import app.common2.FontLoader;
import app.common2.MenuTinter;
import app.common2.SpotlightHelper;
import app.common2.SpotlightTarget;
import app.common2.TrainingImages;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bridetec.lite.R;

import app.ui.ads.AdBannerController;
import app.ui.ads.AdManager;

import app.ui.listeners.OnDismissListener;
import app.ui.listeners.ScrollVisibilityListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.core.DisplayPreferences;
import app.core.MealSyncCoordinator;
import app.core.MealsManager;
import app.core.PreferencesHelper;
import app.core.WorkTimeManager;

import app.base.SimpleBaseFragment;

import app.listener.NutritionUpdateListener;

import app.ui.pager.TabSelectionListener;

import training.dialogs.ImageButtonsDialog;

import bridetec.ui.HomeActivity;
import bridetec.ui.Xbb;
import bridetec.ui.myViews.LineFoodBar;
import bridetec.ui.screens.evdaFen.CardioExerciseActivity;
import bridetec.ui.screens.dialogs.DialogRateUs;
import bridetec.ui.screens.food.addWater.AddWaterActivity;
import bridetec.ui.screens.food.create.Utensil.UtensilActivity;
import bridetec.ui.screens.food.create.meal.MealEditor;
import bridetec.ui.screens.food.dailyStatistic.DailyStatisticActivity;
import bridetec.ui.screens.food.meal.mealDay.MainFoodItemFragment;
import bridetec.ui.screens.food.mealsCalendar.MealsCalendarActivity;
import bridetec.ui.screens.food.myProducts.MyProductActivity;
import bridetec.ui.screens.food.pfc.DailyPfcMeasureActivity;
import bridetec.ui.screens.help.HelpActivity;
import bridetec.ui.screens.profile.ProfileActivity;

/**
 * Implements OnDismissListener so closed dialogs refresh the pager, and NutritionUpdateListener so
 * day pages can push their totals into the header bars.
 */
@SuppressWarnings("FieldCanBeLocal")
public class MealsFragment extends SimpleBaseFragment implements OnDismissListener, NutritionUpdateListener {

    /**
     * Card around the burned-energy bar; its clickability is set by updateBurnBar, and its
     * visibility by the burned-status preference in initLineBars and hideBurnBanner.
     */
    @BindView(R.id.flBurn) FrameLayout flBurn;
    @BindView(R.id.fabBurn) FloatingActionButton fabBurn;
    /**
     * Shown when the shown day has no BMR energy; both burn click handlers read its visibility to
     * decide between the no-data dialog and their normal action.
     */
    @BindView(R.id.ivWarningBurn) ImageView ivWarningBurn;

    private ViewPager viewPager;

    private AdBannerController bannerController;
    /**
     * Spacer whose height follows the banner height given by the banner controller's index
     * callback.
     */
    @BindView(R.id.bannerTrashHolder) View bannerTrashHolder;
    /**
     * Header container holding all the nutrient bars; moveLineBars shifts it vertically as the day
     * list scrolls.
     */
    @BindView(R.id.linebars) LinearLayout linebars;

    private LineFoodBar protBar;
    private LineFoodBar fatBar;
    private LineFoodBar carbsBar;
    private LineFoodBar calBar;
    private LineFoodBar waterBar;
    private LineFoodBar burnBar;

    private FloatingActionButton fabWater;
    private FloatingActionButton fabEating;
    private FloatingActionButton fabSync;

    private MealsPagerAdapter pagerAdapter;
    /**
     * These three codes must stay final with literal values, since onActivityResult uses them as
     * case labels in a switch.
     */
    private final int requestCodeWater = 1;
    private final int requestCodeCalendar = 2;
    private final int requestCodeEating = 3;
    /**
     * Set when the next meal number is a multiple of three; survives recreation through
     * onSaveInstanceState and is consumed in onResume, where the interstitial is shown once.
     */
    private boolean interstitialPending = false;
    private String showIntAdKey = "showIntAd";
    /**
     * Start of the shown day in millis, written by setDate; syncMeals sends meals for this day and
     * onNutritionUpdated ignores updates for any other day.
     */
    private long selectedDateMillis = 0;
    /**
     * How far the header has been pushed up by list scrolling, kept within 0 to linebarsHeight by
     * onBannerScrolled and reset to 0 on each summary update.
     */
    private int scrollOffset = 0;
    /**
     * Both start values are replaced in initControllers: linebarsHeight with the measured header
     * height and bannerHeight with a dimension or 0, depending on ad visibility.
     */
    private int linebarsHeight = 603;
    private int bannerHeight = 174;
    /**
     * Hides and shows the floating buttons while a day list scrolls and forwards scroll deltas to
     * onBannerScrolled; the sync button is added to or removed from it as sync status changes.
     */
    private ScrollVisibilityListener fabController;

    AdManager adManager;

    DisplayPreferences subscriptionStatus;

    PreferencesHelper settingsStore;

    MealsManager dailySummaryLoader;

    MealSyncCoordinator syncManager;

    // Page 5000 is today; every other page is shifted by its distance from it in days.
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            Calendar instance = Calendar.getInstance();
            instance.add(Calendar.DAY_OF_YEAR, position - 5000);
            setDate(instance);
            updateSummary(pagerAdapter.findFragment(instance));
            loadSyncStatus(instance);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so the flag records that the user has
            // dragged between days at least once.
            if (state == 1) {
                AppPreferences.setBoolean(getContext(), "INFO_EATING_ON_SWIPED", true);
            }
        }
    };

    /**
     * Builds the full spotlight tour in display order: eating button, burn button if the burned
     * bar is enabled, water button if water tracking is on, the carbs bar standing for the whole
     * header, then the calendar button from the host activity's toolbar. Missing views are passed
     * as null targets.
     */
    private void showSpotLightMain() {
        if (getContext() == null) return;
        List<SpotlightTarget> list = new ArrayList<>();
        list.add(new SpotlightTarget(
                fabEating,
                R.string.activity_foodtwoactivity_spotLight_headEating,
                R.string.activity_foodtwoactivity_spotLight_subHeadEating,
                "fabEating"));

        if (AppPreferences.getBooleanWithDefault(getContext(), "PREF_BURNED_STATUS", true)) {
            list.add(new SpotlightTarget(
                    fabBurn,
                    R.string.activity_foodtwoactivity_spotLight_headBurn,
                    R.string.activity_foodtwoactivity_spotLight_subHeadBurn,
                    "fabBurn"));
        }

        if (AppPreferences.isWaterMeasure(getContext())) {
            list.add(new SpotlightTarget(
                    fabWater,
                    R.string.activity_foodtwoactivity_spotLight_headWater,
                    R.string.activity_foodtwoactivity_spotLight_subHeadWater,
                    "fabWater"));
        }
        list.add(new SpotlightTarget((getView() != null) ? getView().findViewById(R.id.lfbCarbs) : null,
                R.string.activity_foodtwoactivity_spotLight_headDailyMeasure,
                R.string.activity_foodtwoactivity_spotLight_subHeadDailyMeasure,
                "linebars"));
        list.add(new SpotlightTarget(
                getActivity() != null ? getActivity().findViewById(R.id.ibCalendar) : null,
                R.string.activity_foodtwoactivity_spotLight_headAdvanced,
                R.string.activity_foodtwoactivity_spotLight_subHeadAdvanced,
                "menuView"));
        SpotlightHelper.showSpotlightSequence(getActivity(), list.toArray(new SpotlightTarget[0]));
    }

    /**
     * Tour with the burn button alone, used when only the burn spotlight has not yet been seen.
     */
    private void showSpotLightBurn() {
        List<SpotlightTarget> list = new ArrayList<>();
        list.add(new SpotlightTarget(
                fabBurn,
                R.string.activity_foodtwoactivity_spotLight_headBurn,
                R.string.activity_foodtwoactivity_spotLight_subHeadBurn,
                "fabBurn"));
        SpotlightHelper.showSpotlightSequence(getActivity(), list.toArray(new SpotlightTarget[0]));
    }

    /**
     * Sets the burned-energy bar's label, warning state, clickability and value. The label
     * compares the shown day, which carries the current time of day, with today at 23:59, so today
     * and past days read as burned and later days as to be burned.
     */
    private void updateBurnBar(int bmrEnergy, int activityEnergy, int eatenEnergy) {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, 23);
        instance.set(Calendar.MINUTE, 59);
        Calendar selectedDate = getSelectedDate();
        if (instance.getTimeInMillis() >= selectedDate.getTimeInMillis()) {
            burnBar.setName(getString(R.string.global_burned));
        } else {
            burnBar.setName(getString(R.string.global_be_burned));
        }
        // Without BMR energy the warning icon shows, the bar is dimmed and reads 0 against
        // the eaten energy. The early return leaves flBurn's clickability as the previous call set
        // it.
        if (bmrEnergy <= 0) {
            ivWarningBurn.setVisibility(View.VISIBLE);
            burnBar.setAlpha(0.1f);
            burnBar.setValues(0.0, eatenEnergy);
            return;
        }
        // For non-subscribers the card stays clickable so onBurnClick can offer the subscription;
        // for subscribers it is made inert.
        if (!subscriptionStatus.isSubscribed()) {
            ivWarningBurn.setVisibility(View.GONE);
            burnBar.setAlpha(1.0f);
            flBurn.setClickable(true);
            flBurn.setFocusable(true);
        } else {
            ivWarningBurn.setVisibility(View.GONE);
            burnBar.setAlpha(1f);
            flBurn.setClickable(false);
            flBurn.setFocusable(false);
        }
        float minuteFraction;
        if (instance.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)
                && instance.get(Calendar.DAY_OF_YEAR) == selectedDate.get(Calendar.DAY_OF_YEAR)) {
            // On today's page only the part of the day already passed counts. At 18:00 the
            // fraction is (18*60 + 0) / 1440 = 0.75, so 400 kcal of BMR energy adds 300 to
            // the activity energy. Any other day counts the full amount.
            Calendar now = Calendar.getInstance();
            minuteFraction = ((float) (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE))) / 1440.0f;
        } else {
            minuteFraction = 1;
        }
        burnBar.setExtraFromText(subscriptionStatus.isSubscribed() ? "" : "+");
        // Only premium users get BMR energy in the bar. Everyone else sees only activityEnergy,
        // with a "+" marker beside it.
        burnBar.setValues((subscriptionStatus.isSubscribed() ? Math.round(bmrEnergy * minuteFraction) : 0) + activityEnergy, eatenEnergy);
    }


    /**
     * Adds the no-data dialog through the host's fragment manager; committing with state loss
     * allowed avoids the exception a normal commit throws after the state is saved. Its third
     * button runs hideBurnBanner, and confirming opens the profile screen.
     */
    private void showNoDataBurnDialog() {
        if (getFragmentManager() == null) return;
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.NoDataBurnDialogShow);
        getFragmentManager().beginTransaction().add(
                ImageButtonsDialog.newInstanceWithThird(getString(R.string.dialog_burn_noinfo_title),
                        getString(R.string.dialog_burn_noinfo_msg),
                        TrainingImages.randomAntroImage(),
                        R.drawable.ic_hot_white,
                        getString(R.string.dialog_burn_noinfo_neg),
                        getString(R.string.dialog_burn_noinfo_pos), new ImageButtonsDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirmed() {
                        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.NoDataBurnDialogDone);
                        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.OpenFromDialogClickOnBar);
                        startActivity(new Intent(getContext(), ProfileActivity.class));
                    }

                    @Override
                    public void onCanceled() {
                        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.NoDataBurnDialogLater);
                    }
                }, getString(R.string.dialog_burn_noinfo_hide), this::hideBurnBanner), "ImagedDialog").commitAllowingStateLoss();
    }

    /**
     * Marks the dialog as shown before adding it, and adds it through the child fragment manager,
     * unlike the burn dialogs, which use the host's.
     */
    private void showVkDialog() {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.DIALOGS_SHOW_VK);
        AppPreferences.setBoolean(getContext(), "dialogVkShowed", true);
        getChildFragmentManager().beginTransaction().add(
                ImageButtonsDialog.newInstance(getString(R.string.imagedDialog_title_vk),
                        getString(R.string.imagedDialog_body_vk),
                        R.drawable.dialog_images,
                        R.drawable.image_dialog_icons_vk_114dp,
                        getString(R.string.imagedDialog_noButton_vk),
                        getString(R.string.imagedDialog_okButton_vk), new ImageButtonsDialog.ConfirmDialogListener() {

                    @Override
                    public void onConfirmed() {
                        AppPreferences.setBoolean(getContext(), "INFO_ON_SUBSCRIBE_VK_CLICKED", true);
                        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.DIALOGS_CLICK_VK);
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.vkontakte_group))));
                    }

                    @Override
                    public void onCanceled() {
                        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.DIALOGS_CLICK_LATER_VK);
                    }
                }), "ImagedDialog").commitAllowingStateLoss();
    }

    /**
     * Hides the sync button and sends the shown day's unsynced meals; removing the button from
     * fabController stops later scrolling from showing it again.
     */
    private void syncMeals() {
        fabSync.setVisibility(View.GONE);
        syncManager.sendUnsyncedMeals(selectedDateMillis);
        fabController.removeView(fabSync);
    }

    /**
     * Asks asynchronously whether the given day needs syncing; onSyncStatus receives the answer
     * and shows or hides the sync button.
     */
    private void loadSyncStatus(Calendar calendar) {
        dailySummaryLoader.checkNeedsSync(calendar.getTimeInMillis())
                .onResult(this::onSyncStatus)
                .start();
    }

    /**
     * Truncates the passed calendar in place, so callers that reuse it afterwards, such as
     * onPageSelected, continue with the start of the day. The month array is indexed by
     * Calendar.MONTH (0 to 11), and the subtitle joins the day of month with the lowercased
     * weekday name, picked through previousWeekdayIndex.
     */
    private void setDate(Calendar calendar) {
        DateTimeUtils.truncateToDay(calendar);
        selectedDateMillis = calendar.getTimeInMillis();

        String month = getResources().getStringArray(R.array.monthNames)[calendar.get(Calendar.MONTH)];
        String date = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH) + ", " + getResources()
                .getStringArray(R.array.weekDayLong)[DateTimeUtils.previousWeekdayIndex(calendar.get(Calendar.DAY_OF_WEEK))]
                .toLowerCase());
        setToolbarTitleAndSubtitle(month, date);
    }

    /**
     * Opens the meal editor for the shown day; without a loaded page fragment nothing happens.
     * With two meals already logged the new meal is number 3, so 3 % 3 == 0 and an interstitial is
     * preloaded for display on the next onResume.
     */
    private void openAddEating() {
        MainFoodItemFragment fragment = pagerAdapter.findFragment(getSelectedDate());
        if (fragment == null) return;

        int numberOfNow = fragment.getMealCount() + 1;
        if (numberOfNow % 3 == 0) {
            interstitialPending = true;
            adManager.loadInterstitial();
        }
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ADD_MEAL);

        Calendar calendar = getSelectedDate();
        // The month extra is keyed "mont" here and "month" in openAddWater; the receiving screens
        // read these keys as they stand.
        Intent intent = new Intent();
        intent.putExtra("year", calendar.get(Calendar.YEAR));
        intent.putExtra("mont", calendar.get(Calendar.MONTH));
        intent.putExtra("monthDay", calendar.get(Calendar.DAY_OF_MONTH));
        intent.putExtra("weekDay", DateTimeUtils.previousWeekdayIndex(calendar.get(Calendar.DAY_OF_WEEK)));
        intent.putExtra("mesureId", fragment.getMeasureId());
        intent.putExtra("editEating", false);
        intent.putExtra("eatingCount", fragment.getMealCount());
        intent.setClass(getContext(), MealEditor.class);
        startActivityForResult(intent, requestCodeEating);
    }

    /**
     * Starts the water screen for the shown day; the amount returned is handed to the page
     * fragment in onActivityResult.
     */
    private void openAddWater() {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ADD_WATER);
        Calendar calendar = getSelectedDate();
        Intent intent = new Intent(getContext(), AddWaterActivity.class);
        intent.putExtra("year", calendar.get(Calendar.YEAR));
        intent.putExtra("month", calendar.get(Calendar.MONTH));
        intent.putExtra("monthDay", calendar.get(Calendar.DAY_OF_MONTH));
        startActivityForResult(intent, requestCodeWater);
    }

    /**
     * Moves the header up by scrollOffset, capped at linebarsHeight minus bannerHeight so a strip
     * the banner's height stays visible. With a 603 px header and a 174 px banner the cap is 429,
     * so a scroll offset of 500 places the header at y = -429.
     */
    private void moveLineBars(boolean animate) {
        int offset = Math.min(linebarsHeight - bannerHeight, scrollOffset);
        if (animate) {
            ObjectAnimator translation = ObjectAnimator.ofFloat(linebars, "y", -offset);
            translation.setInterpolator(new DecelerateInterpolator());
            translation.setDuration(300);
            translation.setStartDelay(50);
            translation.start();
        } else {
            linebars.setY(-offset);
        }
    }

    /**
     * Rebuilds the shown day from the pager index, keeping the current time of day; page 4998
     * gives two days ago at this moment.
     */
    private Calendar getSelectedDate() {
        int currentDay = viewPager.getCurrentItem() - 5000;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, currentDay);
        return calendar;
    }

    /**
     * Must run before initControllers, because ScrollVisibilityListener is built from these button
     * references. The water button is hidden when water tracking is off.
     */
    private void bindFabs(View view) {
        fabWater = view.findViewById(R.id.fabWater);
        fabEating = view.findViewById(R.id.fabEating);
        fabSync = view.findViewById(R.id.fabSync);

        fabWater.setOnClickListener(clickListener);
        fabEating.setOnClickListener(clickListener);
        fabSync.setOnClickListener(clickListener);

        view.findViewById(R.id.fabWater).setVisibility(AppPreferences.isWaterMeasure(getContext()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the scroll and banner controllers; linebarsHeight starts at 0 here and is set from
     * the header's measured height once layout runs.
     */
    private void initControllers(View view) {
        initLineBars(view);

        // Passing null for water or burn keeps a disabled button out of the scroll-driven show and
        // hide.
        fabController = new ScrollVisibilityListener(
                AppPreferences.isWaterMeasure(view.getContext()) ? fabWater : null,
                fabEating,
                AppPreferences.getBooleanWithDefault(view.getContext(), "PREF_BURNED_STATUS", true) ? fabBurn : null);

        fabController.setOnScrollListener(this::onBannerScrolled);

        // Tapping the banner goes to openSubscription; getZeroOffset supplies the constant 0 the
        // controller asks for.
        bannerController = new AdBannerController(view, this::openSubscription, MealsFragment::getZeroOffset,
                2,
                new AdBannerController.IndexCallback() {
                    @Override
                    public void onIndexSelected(int height) {
                        if (getContext() == null) return;

                        bannerHeight = height;
                        bannerTrashHolder.getLayoutParams().height = bannerHeight;
                        bannerTrashHolder.requestLayout();
                        bannerTrashHolder.invalidate();

                        linebars.requestLayout();
                        linebars.invalidate();

                        linebarsHeight = linebars.getMeasuredHeight();
                        pagerAdapter.setTopOffset(linebarsHeight);
                        linebars.post(new Runnable() {
                            @Override
                            public void run() {
                                linebarsHeight = linebars.getMeasuredHeight();
                                pagerAdapter.setTopOffset(linebarsHeight);
                            }
                        });
                    }
                });

        bannerController.setDarkTheme(true);
        bannerController.refresh();
        // The spacer and bannerHeight both follow ad visibility right after refresh, so without an
        // ad the header may scroll away entirely.
        bannerTrashHolder.setVisibility(bannerController.isAdVisible() ? View.VISIBLE : View.GONE);

        linebarsHeight = 0;
        bannerHeight = bannerController.isAdVisible() ? getResources().getDimensionPixelOffset(R.dimen.meals_fragment_banner_height) : 0;

        // One-shot listener: it unregisters itself on the first layout pass, then passes the
        // measured header height to the pager as its top offset.
        linebars.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                linebars.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                linebarsHeight = linebars.getMeasuredHeight();
                pagerAdapter.setTopOffset(linebarsHeight);
            }
        });
    }

    /**
     * Sets fonts, animation and deviation display on every bar, shows or hides the burn and water
     * bars by preference, and zeroes all values until the first summary arrives. Calories, burned
     * and water use a light name font; the macro bars use bold throughout.
     */
    private void initLineBars(View view) {
        if (getContext() == null) return;
        boolean showPercent = AppPreferences.isShowDeviation(getContext());
        boolean animate = AppPreferences.getBooleanWithDefault(getContext(), "PREF_ANIMATE_DAILY_SUM", true);

        protBar = view.findViewById(R.id.lfbProt);
        protBar.setNameTypeface(FontLoader.getTypeface(getContext(), "Roboto-Bold.ttf"));
        protBar.setFromTypeface(FontLoader.getTypeface(getContext(), "Roboto-Bold.ttf"));
        protBar.setToTypeface(FontLoader.getTypeface(getContext(), "Roboto-Bold.ttf"));
        protBar.setTypefaceDeviationText(FontLoader.getTypeface(getContext(), "Roboto-Bold.ttf"));
        protBar.setAnimated(animate);
        protBar.setShowDeviation(showPercent);

        fatBar = view.findViewById(R.id.lfbFat);
        fatBar.setNameTypeface(FontLoader.getTypeface(getContext(), "Roboto-Bold.ttf"));
        fatBar.setFromTypeface(FontLoader.getTypeface(getContext(), "Roboto-Bold.ttf"));
        fatBar.setToTypeface(FontLoader.getTypeface(getContext(), "Roboto-Bold.ttf"));
        fatBar.setTypefaceDeviationText(FontLoader.getTypeface(getContext(), "Roboto-Bold.ttf"));
        fatBar.setAnimated(animate);
        fatBar.setShowDeviation(showPercent);

        carbsBar = view.findViewById(R.id.lfbCarbs);
        carbsBar.setNameTypeface(FontLoader.getTypeface(getContext(), "Roboto-Bold.ttf"));
        carbsBar.setFromTypeface(FontLoader.getTypeface(getContext(), "Roboto-Bold.ttf"));
        carbsBar.setToTypeface(FontLoader.getTypeface(getContext(), "Roboto-Bold.ttf"));
        carbsBar.setTypefaceDeviationText(FontLoader.getTypeface(getContext(), "Roboto-Bold.ttf"));
        carbsBar.setAnimated(animate);
        carbsBar.setShowDeviation(showPercent);

        calBar = view.findViewById(R.id.lfbCal);
        calBar.setNameTypeface(FontLoader.getTypeface(getContext(), "Roboto-Light.ttf"));
        calBar.setFromTypeface(FontLoader.getTypeface(getContext(), "Roboto-Bold.ttf"));
        calBar.setToTypeface(FontLoader.getTypeface(getContext(), "Roboto-Bold.ttf"));
        calBar.setTypefaceDeviationText(FontLoader.getTypeface(getContext(), "Roboto-Bold.ttf"));
        calBar.setAnimated(animate);
        calBar.setShowDeviation(showPercent);

        burnBar = view.findViewById(R.id.lfbBurn);
        burnBar.setNameTypeface(FontLoader.getTypeface(getContext(), "Roboto-Light.ttf"));
        burnBar.setFromTypeface(FontLoader.getTypeface(getContext(), "Roboto-Bold.ttf"));
        burnBar.setToTypeface(FontLoader.getTypeface(getContext(), "Roboto-Bold.ttf"));
        burnBar.setTypefaceDeviationText(FontLoader.getTypeface(getContext(), "Roboto-Bold.ttf"));
        burnBar.setAnimated(animate);
        burnBar.setShowDeviation(showPercent);

        boolean burnState = AppPreferences.getBooleanWithDefault(getContext(), "PREF_BURNED_STATUS", true);
        flBurn.setVisibility(burnState ? View.VISIBLE : View.GONE);
        if (burnState) fabBurn.show();
        else fabBurn.hide();

        waterBar = view.findViewById(R.id.lfbWater);
        waterBar.setNameTypeface(FontLoader.getTypeface(getContext(), "Roboto-Light.ttf"));
        waterBar.setFromTypeface(FontLoader.getTypeface(getContext(), "Roboto-Bold.ttf"));
        waterBar.setToTypeface(FontLoader.getTypeface(getContext(), "Roboto-Bold.ttf"));
        waterBar.setTypefaceDeviationText(FontLoader.getTypeface(getContext(), "Roboto-Bold.ttf"));
        waterBar.setAnimated(animate);
        waterBar.setShowDeviation(showPercent);
        waterBar.setVisibility(AppPreferences.isWaterMeasure(getContext()) ? View.VISIBLE : View.GONE);

        // Only the three macro bars get the calorie-percentage display, filled in by updateSummary
        // and onNutritionUpdated.
        protBar.setShowPercent(settingsStore.getBoolean("PREF_DAILY_CALORIE_PERCENTAGE", false));
        fatBar.setShowPercent(settingsStore.getBoolean("PREF_DAILY_CALORIE_PERCENTAGE", false));
        carbsBar.setShowPercent(settingsStore.getBoolean("PREF_DAILY_CALORIE_PERCENTAGE", false));

        protBar.setValues(0.0, 0.0);
        fatBar.setValues(0.0, 0.0);
        carbsBar.setValues(0.0, 0.0);
        calBar.setValues(0.0, 0.0);
        burnBar.setValues(0.0, 0.0);
        waterBar.setValues(0.0, 0.0);
    }

    /**
     * Page fragments come from the child fragment manager, and the fragment itself is passed as
     * both the dismiss and the nutrition listener. The listener is attached before the adapter and
     * the start at page 5000 so today is the first day shown.
     */
    private void initViewPager(View view) {
        FragmentManager fragmentManager = getChildFragmentManager();
        pagerAdapter = new MealsPagerAdapter(
                fragmentManager,
                this,
                fabController,
                this,
                new TabSelectionListener(bannerController)
        );

        viewPager = view.findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(5000, false);
    }

    private static int getZeroOffset() {
        return 0;
    }

    /**
     * Single click router for the three buttons bound in bindFabs.
     */
    private void onFabClick(View view) {
        switch (view.getId()) {
            case R.id.fabSync:
                syncMeals();
                break;
            case R.id.fabWater:
                openAddWater();
                break;
            case R.id.fabEating:
                openAddEating();
                break;
        }
    }

    /**
     * Logs the hide event first; the preference write and view changes need a context, and after
     * them the burn card and button stay hidden on later launches, since initLineBars reads the
     * same preference.
     */
    private void hideBurnBanner() {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.NoDataBurnDialogHide);
        if (getContext() != null) {
            AppPreferences.setBoolean(getContext(), "PREF_BURNED_STATUS", false);
            flBurn.setVisibility(View.GONE);
            fabBurn.hide();
        }
    }

    /**
     * Selects navigation item 8 only when hosted by HomeActivity; in any other host the tap does
     * nothing.
     */
    private void openSubscription(View view, int position) {
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).selectNavigationItem(8);
        }
    }

    private void resetScroll() {
        scrollOffset = 0;
        moveLineBars(true);
    }

    /**
     * Adds the scroll delta to scrollOffset and clamps it to 0..linebarsHeight: with a 600 px
     * header, an offset of 580 plus dy 50 becomes 600, and 30 minus 50 becomes 0. A zero delta
     * returns early without moving the header.
     */
    private void onBannerScrolled(RecyclerView recyclerView, int i, int dy, boolean animate) {
        if (dy == 0) {
            return;
        }
        scrollOffset += dy;
        scrollOffset = Math.max(0, Math.min(linebarsHeight, scrollOffset));
        moveLineBars(animate);
    }

    private View.OnClickListener clickListener = (view) -> onFabClick(view);

    /**
     * Adds the sync button to fabController only while unsynced meals exist, and starts its
     * spotlight, keyed "fabSyncMeals", each time the status is true.
     */
    private void onSyncStatus(Boolean needSynced) {
        fabSync.setVisibility(needSynced ? View.VISIBLE : View.GONE);
        if (needSynced) {
            fabController.addView(fabSync);
            SpotlightHelper.showSpotlightSequence(getActivity(),
                    new SpotlightTarget(
                            fabSync,
                            R.string.activity_foodtwoactivity_spotLight_headSync,
                            R.string.activity_foodtwoactivity_spotLight_subHeadSync,
                            "fabSyncMeals"));
        } else {
            fabController.removeView(fabSync);
        }
    }

    /**
     * Fills the header from a page fragment and first scrolls the header back to its top. Macro
     * shares come from energy: with 2000 kcal, 100 g protein and 60 g fat, protein is
     * round(4*100*100/2000) = 20, fat round(9*60*100/2000) = 27, and carbs take the rest, 53. With
     * zero energy every share stays 0, avoiding a division by zero.
     */
    private void updateSummary(MainFoodItemFragment fragment) {
        if (fragment == null) return;
        resetScroll();

        int prot = 0;
        int fat = 0;
        int carbs = 0;
        if (fragment.getEatenEnergy() > 0)
            prot = Math.round(4.0f * fragment.getEatenProtein() * 100.0f / fragment.getEatenEnergy());

        if (fragment.getEatenEnergy() > 0)
            fat = Math.round(9.0f * fragment.getEatenFat() * 100.0f / fragment.getEatenEnergy());

        if (fragment.getEatenEnergy() > 0)
            carbs = 100 - prot - fat;

        protBar.setPercent(prot);
        fatBar.setPercent(fat);
        carbsBar.setPercent(carbs);

        protBar.setValues(fragment.getEatenProtein(), fragment.getProteinGoal());
        fatBar.setValues(fragment.getEatenFat(), fragment.getFatGoal());
        carbsBar.setValues(fragment.getEatenCarbs(), fragment.getCarbGoal());
        calBar.setValues(fragment.getEatenEnergy(), fragment.getEnergyGoal());
        waterBar.setValues(fragment.getDrunkWater(), fragment.getWaterGoal());
        updateBurnBar(fragment.getBmrEnergy(), fragment.getActivityEnergy(), fragment.getEatenEnergy());
    }

    /**
     * Both flags are written before any tour runs, so each tour shows at most once. When the
     * eating flag was unset the full tour runs, and it already includes the burn step when that
     * bar is enabled; the burn-only tour runs only when the eating flag was set and the burn flag
     * was not.
     */
    public void showSpotLightIfNeeded() {
        if (!isAdded() || getContext() == null) return;
        boolean eat = AppPreferences.getBooleanWithDefault(getContext(), "PREF_SPOOTLIGHT_EATING", false);
        boolean burn = AppPreferences.getBooleanWithDefault(getContext(), "PREF_SPOOTLIGHT_EATING_BURN", false);
        AppPreferences.setBoolean(getContext(), "PREF_SPOOTLIGHT_EATING", true);
        AppPreferences.setBoolean(getContext(), "PREF_SPOOTLIGHT_EATING_BURN", true);
        if (!eat) showSpotLightMain();
        else if (!burn) showSpotLightBurn();
    }

    @Override
    public void onNutritionUpdated(long dateMillis,
                                   int prot,
                                   int fats,
                                   int carbs,
                                   int energy,
                                   int water,
                                   int bmr,
                                   int burn,
                                   int protGoal,
                                   int fatGoal,
                                   int carbGoal,
                                   int energyGoal,
                                   int drinkGoal) {

        // Dates are compared in whole seconds, so an update whose timestamp differs from the shown
        // day's start only below one second still counts as the shown day; updates for any other
        // day are dropped.
        long targetDateMillis = dateMillis / 1000;
        long currentSelectedMillis = selectedDateMillis / 1000;
        if (targetDateMillis != currentSelectedMillis) return;

        int prot1 = 0;
        int fat = 0;
        int carbs1 = 0;
        // Same share formula as updateSummary: protein at 4 kcal per gram, fat at 9, and carbs as
        // whatever is left of 100.
        if (energy > 0)
            prot1 = Math.round(4.0f * prot * 100.0f / energy);

        if (energy > 0)
            fat = Math.round(9.0f * fats * 100.0f / energy);

        if (energy > 0)
            carbs1 = 100 - prot1 - fat;


        protBar.setPercent(prot1);
        fatBar.setPercent(fat);
        carbsBar.setPercent(carbs1);

        protBar.setValues(prot, protGoal);
        fatBar.setValues(fats, fatGoal);
        carbsBar.setValues(carbs, carbGoal);
        calBar.setValues(energy, energyGoal);
        waterBar.setValues(water, drinkGoal);
        updateBurnBar(bmr, burn, energy);

        // Stops the after-launch work timer once real totals have reached the header.
        Xbb.getInstance().getAppComponent().getWorkTimeManager().stop(WorkTimeManager.WorkTimeName.AfterLaunch);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case requestCodeWater:
                    // Hands the amount returned by the water screen, defaulting to 0, to the shown
                    // day's fragment; without data or a loaded page it is dropped.
                    MainFoodItemFragment fragment = pagerAdapter.findFragment(getSelectedDate());
                    if (data != null && fragment != null) {
                        fragment.logWaterAdded(data.getIntExtra("result", 0));
                    }
                    break;
                case requestCodeCalendar:
                    // Builds the chosen day from the calendar screen's extras, defaulting each
                    // part to today, and stores it in savedDateMillis; this callback runs before
                    // onResume, which then moves the pager to that day.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(data.getIntExtra("year", calendar.get(Calendar.YEAR)),
                            data.getIntExtra("month", calendar.get(Calendar.MONTH)),
                            data.getIntExtra("monthDay", calendar.get(Calendar.DAY_OF_MONTH)));
                    savedDateMillis = calendar.getTimeInMillis();
                    break;
                case requestCodeEating:
                    // When no interstitial is pending and the rate dialog is shown, the method
                    // returns early, which also skips the superclass call and leaves the stored
                    // date untouched.
                    if (!interstitialPending && DialogRateUs.showRateDialogIfNeeded(getActivity())) return;
                    Calendar calendar1 = Calendar.getInstance();
                    Calendar lastShownDate = Calendar.getInstance();
                    // With no stored date the default is now, so the day difference is 0 and the
                    // dialog cannot show until a date has been written below.
                    long time = AppPreferences.getLongWithDefault(getContext(), "dialogVkShowedDate", System.currentTimeMillis());
                    lastShownDate.setTimeInMillis(time);
                    AppLog.trace("DIALOGS", "PREF_DIALOG_VK_RESHOW_DAYS:" + AppPreferences.getIntWithDefault(getContext(), "ADASDASFASACASDASDasdasd", 1));
                    // The dialog needs more than one saved meal, no earlier subscribe click, a
                    // network connection, and more days since the stored date than the stored
                    // threshold, which defaults to 3 here.
                    if (AppPreferences.getIntWithDefault(getContext(), "counterSuccessfullySaving[Eating]", 0) > 1
                            && !AppPreferences.getBooleanWithDefault(getContext(), "INFO_ON_SUBSCRIBE_VK_CLICKED", false)
                            && AppUtils.isNetworkAvailable(getContext())
                            && Math.abs(calendar1.get(Calendar.DAY_OF_YEAR) - lastShownDate.get(Calendar.DAY_OF_YEAR)) > AppPreferences.getIntWithDefault(getContext(), "ADASDASFASACASDASDasdasd", 3)) {
                        showVkDialog();
                    }
                    // Written after every result that reaches this point, whether or not the
                    // dialog was shown, so the gap counts days since the last such result.
                    AppPreferences.setLong(getContext(), "dialogVkShowedDate", System.currentTimeMillis());
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Toolbar header buttons; statistics and daily measures get the shown day in millis, and the
     * calendar is started for a result handled in onActivityResult.
     */
    @OnClick({R.id.ibStatistic,
            R.id.ibProducts,
            R.id.ibDishes,
            R.id.ibDailyMeasure,
            R.id.ibCalendar})
    void onMoreClick(View view) {
        switch (view.getId()) {
            case R.id.ibStatistic:
                Intent intent = new Intent(getContext(), DailyStatisticActivity.class);
                intent.putExtra("EXTRA_DATE", getSelectedDate().getTimeInMillis());
                startActivity(intent);
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.EATING_HEADER_STATISTIC);
                break;
            case R.id.ibProducts:
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.OPEN_MY_PRODUCTS);
                startActivity(new Intent(getContext(), MyProductActivity.class));
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.EATING_HEADER_PRODUCTS);
                break;
            case R.id.ibDishes:
                startActivity(new Intent(getContext(), UtensilActivity.class));
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.EATING_HEADER_DISHES);
                break;

            case R.id.ibDailyMeasure:
                Intent dailyMeasureIntent = new Intent(getContext(), DailyPfcMeasureActivity.class);
                dailyMeasureIntent.putExtra("EXTRA_DATE", getSelectedDate().getTimeInMillis());
                startActivity(dailyMeasureIntent);
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.EATING_HEADER_DAILY_MEASURES);
                break;

            case R.id.ibCalendar:
                startActivityForResult(new Intent(getContext(), MealsCalendarActivity.class), requestCodeCalendar);
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.EATING_HEADER_CALENDAR);
                break;
        }
    }

    /**
     * Without BMR data the no-data dialog is shown; otherwise non-subscribers get the subscription
     * dialog, whose confirm selects navigation item 8, and subscribers get nothing.
     */
    @OnClick(R.id.flBurn)
    void onBurnClick() {
        if (getFragmentManager() == null) return;
        // A missing BMR energy value takes precedence: the warning dialog is shown instead of
        // the subscription offer.
        if (ivWarningBurn.getVisibility() == View.VISIBLE) {
            showNoDataBurnDialog();
        } else if (!subscriptionStatus.isSubscribed()) {
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.PlusDialogShow);
            getFragmentManager().beginTransaction().add(
                    ImageButtonsDialog.newInstance(getString(R.string.dialog_burn_plus_title),
                            getString(R.string.dialog_burn_plus_msg),
                            TrainingImages.randomAntroImage(),
                            R.drawable.ic_hot_white,
                            getString(R.string.dialog_burn_plus_neg),
                            getString(R.string.dialog_burn_plus_pos),
                            new ImageButtonsDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirmed() {
                                    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.PlusDialogGoSubsActivity);
                                    if (getActivity() instanceof HomeActivity) {
                                        ((HomeActivity) getActivity()).selectNavigationItem(8);
                                    }
                                }

                                @Override
                                public void onCanceled() {
                                    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.PlusDialogCancel);
                                }
                            }), "ImagedDialog").commitAllowingStateLoss();
        }
    }

    @OnClick(R.id.fabBurn)
    void onEvdaFenClick() {
        // Without BMR energy the warning dialog opens instead of the cardio screen.
        if (ivWarningBurn.getVisibility() == View.VISIBLE) {
            showNoDataBurnDialog();
        } else {
            Intent intent = new Intent(getContext(), CardioExerciseActivity.class);
            // Passes the shown day as a Calendar object, which travels as a Serializable extra
            // rather than as millis.
            intent.putExtra("EXTRA_DATE", getSelectedDate());
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so that adManager, subscriptionStatus and the other
        // injected fields are set before any lifecycle code reads them.
        Xbb.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_meals_menu, menu);
        MenuTinter.tintMenuIcon(menu, R.id.help, getResources().getColor(R.color.float_action_menu_default));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.help) {
            startActivity(new Intent(getContext(), HelpActivity.class).putExtra("EXTRA_TYPE", "mainMeal"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the pending-interstitial flag so an ad earned before recreation is still shown
        // in onResume.
        if (savedInstanceState != null && savedInstanceState.containsKey(showIntAdKey)) {
            AppLog.trace("MealsFragment", "restore data from savedInstanceState");
            interstitialPending = savedInstanceState.getBoolean(showIntAdKey);
        }

        View view = inflater.inflate(R.layout.fragment_main_food, container, false);
        ButterKnife.bind(this, view);
        bindFabs(view);
        initControllers(view);
        initViewPager(view);
        return view;
    }

    /**
     * Day to return to on resume; onPause or a calendar result sets it, and 0 means today.
     */
    long savedDateMillis = 0;

    @Override
    public void onPause() {
        // Saves the currently shown day, using the current time of day, so onResume can return to
        // it.
        int current = viewPager.getCurrentItem() - 5000;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_WEEK, current);
        savedDateMillis = calendar.getTimeInMillis();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Refreshes the pages first so data changed on other screens is reloaded.
        pagerAdapter.notifyDataSetChanged();
        super.onResume();
        Calendar today = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        if (savedDateMillis > 0) {
            selectedDate.setTimeInMillis(savedDateMillis);
        }
        DateTimeUtils.truncateToDay(today);
        DateTimeUtils.truncateToDay(selectedDate);

        // Both days are set to noon before subtracting, so a daylight-saving hour cannot pull the
        // difference short of a whole day; a saved day two days back gives shift -2 and page 4998.
        today.set(Calendar.HOUR_OF_DAY, 12);
        selectedDate.set(Calendar.HOUR_OF_DAY, 12);

        long diff = selectedDate.getTimeInMillis() - today.getTimeInMillis();
        int shift = DateTimeUtils.millisToDays(diff);

        viewPager.setCurrentItem(shift + 5000, false);
        // Called directly because setCurrentItem does not fire onPageSelected when the page does
        // not change, which would leave the toolbar title unset.
        setDate(selectedDate);
        // The flag is cleared before the ad is shown, so it appears once per earned trigger.
        if (interstitialPending) {
            interstitialPending = false;
            adManager.showInterstitial(getActivity());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(showIntAdKey, interstitialPending);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDismiss() {
        pagerAdapter.notifyDataSetChanged();
    }
}
