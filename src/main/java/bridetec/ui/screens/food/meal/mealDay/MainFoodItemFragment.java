/*
 * Shows one day's meals as a list and keeps that day's nutrition totals for a presenter.
 * onCreateView reads the date arguments, builds a MealDayAdapter over the shared items list and
 * subscribes to the day's stats. Each emission goes to onDayLoaded, which rebuilds the rows in a
 * fixed order: an optional burned-energy summary card, an info card when the day has no meals,
 * then the meals. updateSummary then totals the meal rows and activity energy and pushes every
 * figure to the presenter. Row clicks and popup actions open meal screens, delete or copy meals,
 * or clear or copy the day's cardio history. The setters must run before onCreateView, because
 * initListView reads listener and itemDecoration once.
 */
package bridetec.ui.screens.food.meal.mealDay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import app.common2.AppLog;
import app.common2.AppPreferences;
import app.common2.AppUtils;
import app.common2.EventUtil;
import app.common2.TrainingImages;

import com.bridetec.lite.R;

import app.ui.ads.AdBannerController;

import app.ui.listeners.OnDismissListener;
import app.ui.listeners.ScrollVisibilityListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

import javax.inject.Inject;

import app.core.DisplayPreferences;
import app.core.MainDbRepository;
import app.core.MealsManager;

import app.base.SimpleBaseFragment;

import app.listener.NutritionUpdateListener;
import app.listener.ValueListener;

import bridetec.ui.HomeActivity;
import bridetec.ui.Xbb;
import bridetec.ui.screens.evdaFenHistoryViewer.EvdaFenHistoryActivity;
import bridetec.ui.screens.dialogs.DialogDatePeriod;
import bridetec.ui.screens.dialogs.fragment.DatePeriodDialog;
import bridetec.ui.screens.food.create.meal.MealEditor;
import bridetec.ui.screens.food.mealDetails.FoodThree;

import app.model.food.FoodItemData;
import app.model.food.InfoItem;
import app.model.food.SummaryItem;
import app.model.meal.MealModel;
import app.food.meal.MealDayAdapter;
import app.cardio.CardioExerciseHistory;
import app.meals.DeleteMealCommand;
import training.dialogs.ImageButtonsDialog;
import io.reactivex.disposables.Disposable;

/**
 * Passes itself to MealDayAdapter as the row-action callback, and as an OnDismissListener. Delete,
 * copy and edit requests for a row therefore arrive here with the adapter position.
 */
public class MainFoodItemFragment extends SimpleBaseFragment implements ValueListener, OnDismissListener {
    /**
     * Injected in onCreate. profile supplies the BMR lock flag, foodRepository the clear and copy
     * history operations, and dayRepository the per-day stats stream.
     */
    @Inject
    DisplayPreferences profile;
    @Inject
    MainDbRepository foodRepository;
    @Inject
    MealsManager dayRepository;

    /**
     * Bound by ButterKnife in onCreateView. It is shown during a load only while the list is still
     * empty.
     */
    @BindView(R.id.llProgress)
    LinearLayout llProgress;

    /**
     * Told onDismiss after a meal copy or a history copy finishes. When it is null, those
     * completions only hide their progress.
     */
    private OnDismissListener parentListener;
    /**
     * loadSubscription holds the day-stats stream and operationSubscription holds the latest clear
     * or copy operation. Both are disposed in onDestroyView. While operationSubscription is not
     * disposed, clearDay, copyDay and copyPeriod return without starting anything.
     */
    private Disposable loadSubscription, operationSubscription;

    private RecyclerView recyclerView;
    private MealDayAdapter adapter;
    private ScrollVisibilityListener itemDecoration;
    private NutritionUpdateListener presenter;
    /**
     * The shown date. It comes from the arguments, or from the current time for missing keys, and
     * month is passed straight to Calendar.set, so it is zero-based like Time.month.
     */
    private int year, month, monthDay, weekDay;

    /**
     * Both lists are handed to other objects: items to MealDayAdapter in initListView, activities to
     * SummaryItem. They are only cleared and refilled, never reassigned, so those holders keep
     * seeing the current contents.
     */
    private ArrayList items = new ArrayList();
    private ArrayList activities = new ArrayList();

    /**
     * Goals, water and BMR are copied from the day model in onDayLoaded. The eaten totals and
     * activityEnergy are recomputed by updateSummary. All of them read 0 until the first load
     * arrives.
     */
    private int proteinGoal = 0;
    private int fatGoal = 0;
    private int carbGoal = 0;
    private int energyGoal = 0;
    private int waterGoal = 0;
    private int drunkWater = 0;
    private int eatenProtein = 0;
    private int eatenFat = 0;
    private int eatenCarbs = 0;
    private int eatenEnergy = 0;
    private int activityEnergy = 0;
    private int bmrEnergy = 0;
    /**
     * The last summary card built. A reload that adds no card leaves it pointing at the old one.
     * onClearSuccess and showWhatDialog use it.
     */
    private SummaryItem  burnedItem;
    /**
     * Handed to the adapter once in initListView, so a value set afterwards never reaches the
     * list.
     */
    private AdBannerController.AdPresenter listener;
    /**
     * Copied from the day model and sent with meal intents under the key "mesureId".
     */
    private int measureId;
    private final int visibleCount = 3;
    /**
     * Added to 8 dp converted to pixels to give the adapter's header padding. See setTopOffset and
     * initListView.
     */
    private int topOffset = 0;

    /**
     * These getters return the values last set by onDayLoaded or updateSummary, not a fresh
     * computation.
     */
    public int getProteinGoal() {
        return proteinGoal;
    }

    public int getEatenProtein() {
        return eatenProtein;
    }

    public int getBmrEnergy() {
        return bmrEnergy;
    }

    public int getActivityEnergy() {
        return activityEnergy;
    }

    public int getWaterGoal() {
        return waterGoal;
    }

    public int getDrunkWater() {
        return drunkWater;
    }

    /**
     * Runs as the third-button action of the dialog in showWhatDialog. It always logs, but
     * switches to navigation item 8 only when the host is a HomeActivity.
     */
    private void goToSubscribe() {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ShowWhatDialogGoToSubscribeActivity);
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).selectNavigationItem(8);
        }
    }

    public int getEatenFat(){
        return eatenFat;
    }

    public int getEatenCarbs() {
        return eatenCarbs;
    }

    public int getEatenEnergy() {
        return eatenEnergy;
    }

    public int getEnergyGoal() {
        return energyGoal;
    }

    public int getCarbGoal() {
        return carbGoal;
    }

    public int getFatGoal() {
        return fatGoal;
    }

    /**
     * Dispatches first on the adapter's view type, then on the clicked view's id. Type 0 opens
     * meal details or switches to navigation item 8. Type 1 opens the history screen or the energy
     * popup. Type 2 opens the info card's URL.
     */
    public void onItemClick(View view, int position) {
        // Holds 12:00 of the shown day, with seconds and milliseconds left at their current
        // values. It is sent as EXTRA_DATE and captured by every popup action.
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, monthDay, 12, 0);

        switch (adapter.getItemViewType(position)) {
            case 0: {
                switch (view.getId()) {
                    case R.id.llRoot: {
                        openMealDetails(position);
                        break;
                    }
                    case R.id.btnPro: {
                        if (getActivity() instanceof HomeActivity) {
                            ((HomeActivity) getActivity()).selectNavigationItem(8);
                        }
                    }
                }
                break;
            }
            case 1: {
                switch (view.getId()) {
                    case R.id.llRoot: {
                        Intent intent = new Intent(getContext(), EvdaFenHistoryActivity.class);
                        intent.putExtra("EXTRA_DATE", cal);
                        startActivity(intent);
                        break;
                    }
                    case R.id.ivOverFlow:
                        PopupMenu popup = new PopupMenu(view.getContext(), view);
                        popup.inflate(R.menu.food_fragment_energy_popup);
                        // The lambda captures cal, so clear and copy act on the day this fragment
                        // shows, not on the day the menu item is chosen.
                        popup.setOnMenuItemClickListener((it) -> onPopupItemSelected(cal, it));
                        popup.show();
                        break;
                }
                break;
            }
            case 2: {
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.CLICK_VK_FROM_MEAL_INFO);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.getInfoModel(position).getUrl()));
                startActivity(intent);
                // Records the link click under INFO_ON_SUBSCRIBE_VK_CLICKED, using the progress
                // view's context.
                AppPreferences.setBoolean(llProgress.getContext(), "INFO_ON_SUBSCRIBE_VK_CLICKED", true);
            }
            default:
        }
    }

    /**
     * Runs the action for the chosen entry and returns false for every item, whether or not any
     * branch matched.
     */
    private boolean onPopupItemSelected(Calendar cal, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.what:
                showWhatDialog();
                break;
            case R.id.clear:
                clearDay(cal);
                break;
            case R.id.copyDay:
                copyDay(cal);
                break;
            case R.id.copyPeriod:
                copyPeriod(cal);
                break;
        }
        return false;
    }

    /**
     * Position is checked against items because the adapter was built over that same list.
     * getMealModel is then read five times for the same row.
     */
    private void openMealDetails(int position) {
        if (getContext() == null) return;
        if (position < 0) return;
        if (position >= items.size()) return;

        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.MealDetails);

        // The extra keys, spellings included, are the ones FoodThree is given. onEditMeal sends
        // the same set to MealEditor.
        Intent intent = new Intent(getContext(), FoodThree.class);
        intent.putExtra("year", year);
        intent.putExtra("mont", month);
        intent.putExtra("monthDay", monthDay);
        intent.putExtra("weekDay", weekDay);
        intent.putExtra("mesureId",measureId);
        intent.putExtra("editEating", true);
        intent.putExtra("eatingGlobalId", adapter.getMealModel(position).globalEatingId);
        intent.putExtra("editEatingNum", adapter.getMealModel(position).eatingNum);
        intent.putExtra("editEatingName", adapter.getMealModel(position).name);
        intent.putExtra("eatingTimeHour", adapter.getMealModel(position).hour);
        intent.putExtra("eatingTimeMin", adapter.getMealModel(position).minute);
        startActivity(intent);
    }

    private void loadDay(int year, int month, int monthDay) {
        // Showing progress only over an empty list keeps existing rows visible while a refresh
        // arrives.
        if (items.size() == 0) {
            llProgress.setVisibility(View.VISIBLE);
        } else
            llProgress.setVisibility(View.GONE );

        // Every emission of the stream rebuilds the rows through onDayLoaded, and an error goes to
        // onLoadError. It is called once, from onCreateView.
        loadSubscription = dayRepository.observeDayStats(year, month, monthDay)
                .subscribe((Object it) -> onDayLoaded((MealModel) it), this::onLoadError);
    }

    /**
     * Rebuilds the data in place, then refreshes the list and the totals. Activities are refilled
     * before the summary card is built, because SummaryItem is given that same list.
     */
    private void onDayLoaded(MealModel model) {
        measureId = model.getPfcMeasureID();
        drunkWater = model.getTodayValueWater();
        proteinGoal = model.getDailyMeasureProt();
        fatGoal =model.getDailyMeasureFat();
        carbGoal = model.getDailyMeasureCarbs();
        energyGoal =model.getDailyMeasureCKal();
        waterGoal = model.getDailyMeasureWater();
        bmrEnergy  = model.getTodayValueBMR();

        activities.clear();
        activities.addAll(model.getActivityList());

        // Clearing here drops the old summary card, info card and meals in one step. The order of
        // the adds below sets every row's position.
        items.clear();
        if (getContext() != null) {
            // The summary card needs the preference, which defaults to true, and a positive
            // bmrEnergy. Otherwise no card is added and burnedItem keeps whatever it held
            // before.
            if (AppPreferences.getBooleanWithDefault(getContext(), "PREF_BURNED_STATUS", true) && bmrEnergy > 0) {

                // showDate gets the shown date but keeps the current time of day. A past day
                // therefore falls before now, and a future day falls after it.
                Calendar now = Calendar.getInstance();
                Calendar showDate = Calendar.getInstance();
                showDate.set(year,month,monthDay);
                float progress;
                // Share of the shown day that has already passed
                if (now.get(Calendar.YEAR) == showDate.get(Calendar.YEAR)
                        && now.get(Calendar.DAY_OF_YEAR) == showDate.get(Calendar.DAY_OF_YEAR)) {
                    // At 18:00 on the shown day, nowMinutes is 1080, so progress is 1080 / 1440 =
                    // 0.75.
                    int minutesInDay = 1440;
                    int nowMinutes = 60 * now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE);
                    progress = 1.0F * nowMinutes / minutesInDay;
                } else if (now.before(showDate)) {
                    progress = 0;
                } else {
                    progress = 1;
                }
                burnedItem = new SummaryItem(
                        activities,
                        bmrEnergy,
                        progress,
                        AppPreferences.getBooleanWithDefault(getContext(), "PREF_BURNED_BMR_STATUS", true),
                        profile.isBmrLocked());
                items.add(burnedItem);
            }
        }

        if (model.getMealList().isEmpty()) {
            // nextInt(4) yields 0 to 3. Variant 3 keeps the default no-meals text and plate image.
            // So do variants 0 and 2 when the locale is not Russian.
            int variant = new Random().nextInt(4);
            String postUrl = "";
            int id = R.string.day_meal_fragment_noMeals;
            int image = R.drawable.ic_plate_150dp;
            // button and postUrl keep these defaults unless the Russian-locale branch runs.
            int button = -1;
            // variants 0 and 2: VK group hint (Russian locale only), variant 1: swipe hint
            if (variant == 0 || variant == 2) {
                if (AppUtils.isRussian(llProgress.getContext())) {
                    image = R.drawable.ic_vk_150dp;
                    // Picks one of three texts, each with equal chance. All three share the same
                    // group link and subscribe button.
                    int post = new Random().nextInt(3);
                    switch (post) {
                        case 0:
                            id = R.string.day_meal_fragment_vkontakte_text_receipt;
                            break;
                        case 1:
                            id = R.string.day_meal_fragment_vkontakte_text_statya;
                            break;
                        case 2:
                            id = R.string.day_meal_fragment_vkontakte_text_motivation;
                            break;
                    }
                    postUrl = getString(R.string.vkontakte_group);
                    button = R.string.day_meal_fragment_vkontakte_subscribe;
                }
            }
            if (variant == 1 ) {
                image = R.drawable.ic_swipe_info_150dp;
                id = R.string.day_meal_fragment_swipeNotify;
            }
            items.add(new InfoItem(id, image, button, postUrl));
        }

        // Meals follow the cards, so with a summary card present the first meal is at position 1.
        items.addAll(model.getMealList());

        // refresh activities
        activities.clear();
        activities.addAll(model.getActivityList());

        // The adapter's own totals are recalculated before notifyDataSetChanged rebinds the rows.
        adapter.recalculateTotals();
        adapter.notifyDataSetChanged();
        llProgress.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // Runs last, because it reads meal rows through the adapter from the list just rebuilt.
        updateSummary();
    }

    /**
     * Returns without touching any field when there is no presenter or no arguments. Otherwise it
     * recomputes the eaten totals from meal rows and activityEnergy from activities, then reports
     * all thirteen values.
     */
    private void updateSummary() {

        if (presenter == null) {
            return;
        }
        if (getArguments() == null) {
            return;
        }
        // The totals are reset first so that a recount never adds onto the previous load.
        eatenProtein    = 0;
        eatenFat        = 0;
        eatenCarbs      = 0;
        eatenEnergy     = 0;
        activityEnergy  = 0;

        // The sums are kept in doubles and rounded once. For example, three meals of 10.4 g
        // protein give 31.2, which rounds to 31, where rounding each meal would give 30.
        double pro = 0.0;
        double fat = 0.0;
        double car = 0.0;
        double cal = 0.0;

        for (int i = 0; i < items.size(); i++) {
            // Only rows of meal type are counted, so the summary and info cards are skipped.
            if (adapter.isMealType(i)) {
                FoodItemData meal = adapter.getMealModel(i);
                pro += meal.protein;
                fat += meal.fat;
                car += meal.carbs;
                cal += meal.kcal;
            }
        }

        // getLong returns 0 when the "mills" key is absent. The value is passed through to the
        // presenter unchanged.
        long mills = getArguments().getLong("mills");
        for (Object raw : activities) {
            CardioExerciseHistory activity = (CardioExerciseHistory) raw;
            activityEnergy += activity.getBurnedValue();
        }

        eatenProtein    = (int) Math.round(pro);
        eatenFat        = (int) Math.round(fat);
        eatenCarbs      = (int) Math.round(car);
        eatenEnergy     = (int) Math.round(cal);

        presenter.onNutritionUpdated(
                mills,
                eatenProtein, eatenFat, eatenCarbs, eatenEnergy,
                drunkWater, bmrEnergy, activityEnergy,
                proteinGoal, fatGoal, carbGoal, energyGoal, waterGoal);
    }

    /**
     * Deletes the meal at an adapter position from storage, then updates the list locally without
     * reloading the day. Every getMealModel(position) call runs before items.remove, because after
     * the removal that position points at the next row.
     */
    @Override
    public void onDeleteMeal(int position) {
        if (getContext() == null) return;
        if (position < 0) return;
        if (position >= items.size()) return;
        Xbb.getInstance().getDataComponent().deleteFoodAndPhotos(year, month, monthDay, adapter.getMealModel(position).eatingNum);
        new DeleteMealCommand(adapter.getMealModel(position).globalEatingId, adapter.getMealModel(position).getUid()).saveAsync();
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.MealDelete);

        // keep the scroll listener in sync with the height of the removed view
        int removedHeight;
        try {
            // This is a child index among the attached views, not an adapter position. Position 0
            // measures the first child, and any other position measures the second.
            int positionToRemove = position == 0 ? 0 : 1;
            removedHeight = recyclerView.getChildAt(positionToRemove).getMeasuredHeight();
        } catch (Throwable error) {
            // Any failure while measuring, such as a missing child, falls back to 150 and reports
            // the error.
            removedHeight = 150;
            Xbb.getInstance().onError(error);
        }
        AppLog.trace("MealHeader", "onRemove, position:" + position + ", removedView:" + removedHeight);
        // A negative dy tells the scroll listener that content moved up by the removed row's
        // height.
        itemDecoration.notifyScrolled(recyclerView, 0, -removedHeight, true);

        items.remove(position);
        // The adapter is reloaded after the removal, and the summary is then recounted from the
        // shortened list.
        adapter.reload();
        updateSummary();
    }

    /**
     * Opens a date picker preset to today. The chosen date and the row position go to
     * onCopyEatingDayPicked. It does nothing when there is no fragment manager.
     */
    @Override
    public void onCopyMealToDay(int position) {
        if (getFragmentManager() == null) return;
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.MealCopyForDayStart);
        Calendar c = Calendar.getInstance();
        DatePickerDialog cdp = DatePickerDialog.newInstance((DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth)
                -> onCopyEatingDayPicked(position, dialog, year, monthOfYear, dayOfMonth),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        cdp.setOkText(R.string.global_select);
        cdp.show(getFragmentManager(), "GetDate");
    }
    /**
     * The row position travels to the period dialog as "specInt" under request code 3, and comes
     * back in onActivityResult.
     */
    @Override
    public void onCopyMealForPeriod(int position) {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.MealCopyForPeriodStart);
        Intent intent = new Intent(getContext(), DialogDatePeriod.class);
        intent.putExtra("specInt", position);
        startActivityForResult(intent, 3);
    }
    /**
     * Sends the same extras as openMealDetails, but opens MealEditor instead of FoodThree.
     */
    @Override
    public void onEditMeal(int position) {
        if (getContext() == null) return;
        if (position < 0) return;
        if (position >= items.size()) return;

        Intent intent = new Intent();
        intent.putExtra("year", year);
        intent.putExtra("mont", month);
        intent.putExtra("monthDay", monthDay);
        intent.putExtra("weekDay", weekDay);
        intent.putExtra("mesureId",measureId);
        intent.putExtra("editEating", true);
        intent.putExtra("eatingGlobalId", adapter.getMealModel(position).globalEatingId);
        intent.putExtra("editEatingNum", adapter.getMealModel(position).eatingNum);
        intent.putExtra("editEatingName", adapter.getMealModel(position).name);
        intent.putExtra("eatingTimeHour", adapter.getMealModel(position).hour);
        intent.putExtra("eatingTimeMin", adapter.getMealModel(position).minute);

        intent.setClass(getContext(), MealEditor.class);
        startActivity(intent);

    }

    public void setParentListener(OnDismissListener listener) {
        parentListener = listener;
    }

    /**
     * Applies the padding at once when the adapter and context exist. Otherwise it only stores the
     * value, and initListView uses it later.
     */
    public void setTopOffset(int value) {
        topOffset = value;
        if (adapter != null && getContext() != null) {
            adapter.setHeaderPadding(topOffset + AppUtils.dpToPx(getContext(), 8.0F));
        }
    }

    /**
     * Only writes a trace line with the shown day. No stored value changes.
     */
    public void logWaterAdded(int waterAdded) {
        AppLog.trace("Add water: " + waterAdded + ", in " + monthDay + "." + month + "." + year);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injected fields are set by the time the
        // base class's onCreate runs.
        Xbb.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_food_item, container, false);
        // Binding comes first because loadDay uses llProgress. readArguments sets the date, and
        // initListView creates the adapter and recyclerView that onDayLoaded needs.
        ButterKnife.bind(this, view);

        readArguments();
        initListView(view);
        loadDay(year, month, monthDay);

        return view;
    }

    private void readArguments() {
        Bundle args = getArguments();
        // With no arguments bundle, the date fields stay 0. Missing individual keys default to the
        // current date.
        if (args == null) return;
        Time time = new Time();
        time.setToNow();
        year = args.getInt("year", time.year);
        month = args.getInt("month", time.month);
        monthDay = args.getInt("monthDay", time.monthDay);
        weekDay = args.getInt("weekDay", time.weekDay);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops stream callbacks from touching views after they are destroyed.
        if (loadSubscription != null && !loadSubscription.isDisposed())
            loadSubscription.dispose();
        if (operationSubscription != null && !operationSubscription.isDisposed())
            operationSubscription.dispose();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initListView(View view) {
        AppLog.trace("MealHeader", "DayFragment::initListView");
        // listener is whatever setListener stored before the view was created. The header padding
        // is topOffset plus 8 dp converted to pixels.
        adapter = new MealDayAdapter(items, this, this::onItemClick, listener,
                topOffset + AppUtils.dpToPx(view.getContext(), 8.0F));
        // Rows are laid out vertically, top to bottom, without reversing.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The scroll listener is attached only if setItemDecoration ran before the view was
        // created.
        if (itemDecoration != null) {
            recyclerView.addOnScrollListener(itemDecoration);
        }

        // no change animations on item updates
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            animator.setSupportsChangeAnimations(false);
        }
    }

    /**
     * Without a presenter, updateSummary returns early and the totals are never recomputed.
     */
    public void setPresenter(NutritionUpdateListener presenter) {
        this.presenter = presenter;
    }

    public void setItemDecoration(ScrollVisibilityListener listener) {
        itemDecoration = listener;
    }

    public void setListener(AdBannerController.AdPresenter listener) {
        this.listener = listener;
    }

    public int getMeasureId() {
        return measureId;
    }

    /**
     * Counts the rows the adapter reports as meals, so the summary and info cards are excluded.
     */
    public int getMealCount() {
        int iterator = 0;
        int daoneNahuy = 0;
        while (iterator < items.size()) {
            if (adapter.isMealType(iterator)) ++daoneNahuy;
            iterator++;
        }
        return daoneNahuy;
    }

    // #1: eating clear handling
    private void clearDay(Calendar calendar) {
        // This guard stops a second clear or copy from starting while one is still in progress.
        if (operationSubscription != null && !operationSubscription.isDisposed()) {
            return;
        }
        showProgressDialog();
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.HistoryClear);
        // Deletes the cardio history for the captured day. The Boolean result is not inspected, so
        // any success path clears the local activity data.
        operationSubscription = foodRepository.deleteCardioHistoryOn(calendar)
                .subscribe((Object it) -> onClearSuccess((Boolean) it),
                        (throwable -> onClearError((Throwable) throwable)));
    }

    /**
     * Empties the activity list and the summary card in place instead of reloading. updateSummary
     * then reports activityEnergy as 0.
     */
    private void onClearSuccess(Boolean result) {
        hideProgressDialog();
        if (burnedItem != null) burnedItem.clear();
        activities.clear();
        adapter.notifyDataSetChanged();
        updateSummary();
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.HistoryClearSuccess);
    }

    /**
     * Hides both progress indicators and leaves the rows and totals unchanged.
     */
    private void onClearError(Throwable throwable) {
        hideProgressDialog();
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.HistoryClearUnsuccess);
        hideProgress();
    }

    // #2: eating to day copy handling
    private void onCopyEatingDayPicked(int positionItemToRemove, DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.MealCopyForDayEnd);
        copyEatingToDay(positionItemToRemove, year, monthOfYear, dayOfMonth);
    }

    private void copyEatingToDay(int position, int year, int month, int monthDay) {
        AppLog.trace("MainFoodItemFragment", "position: " + position + ", year: " + year + ", month: " + month + ", monthDay: " + monthDay);
        // A negative position hides progress and returns before anything is copied.
        if (position < 0 || position > adapter.getItemCount()) {
            hideProgress();
            return;
        }
        // From and to are the same date, so the copy covers exactly one day.
        GregorianCalendar inFrom = new GregorianCalendar(year, month, monthDay);
        GregorianCalendar inTo = new GregorianCalendar(year, month, monthDay);
        showLoading();
        CopyEatingTask asyncTask = new CopyEatingTask(inFrom, inTo, adapter.getMealModel(position).globalEatingId);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Runs copyEatingForDays on the thread pool. Its result is only logged, and onPostExecute on
     * the main thread hides the loading view and notifies parentListener.
     */
    class CopyEatingTask extends AsyncTask<Void, Void, Boolean> {

        private GregorianCalendar inFrom, inTo;
        private int eatingGlobalId;

        CopyEatingTask(GregorianCalendar inFrom, GregorianCalendar inTo, int globalId) {
            this.inFrom = inFrom;
            this.inTo = inTo;
            eatingGlobalId = globalId;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return Xbb.getInstance().getDataComponent().copyEatingForDays(inFrom, inTo, eatingGlobalId);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            AppLog.trace("MainFoodItemFragment", "CopyEatingForPeriod, result: " + result);
            hideLoading();
            if (parentListener != null) {
                parentListener.onDismiss();
            }
        }
    }

    // #3: eating period copy handling
    private void onCopyPeriodSuccess(Boolean result) {
        hideProgressDialog();
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.HistoryCopyForPeriodSuccess);
        if (parentListener != null) {
            parentListener.onDismiss();
        }
    }

    private void onCopyPeriodError(Throwable throwable) {
        hideProgressDialog();
        hideProgress();
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.HistoryCopyForPeriodUnsuccess);
    }

    /**
     * Converts the picker's millisecond bounds to Calendars, then copies the captured day's cardio
     * history into the from-to range.
     */
    private void onCopyPeriodPicked(Calendar calendar, long fromDate, long tillDate) {
        final Calendar c1 = Calendar.getInstance();
        final Calendar c2 = Calendar.getInstance();
        c1.setTimeInMillis(fromDate);
        c2.setTimeInMillis(tillDate);
        showProgressDialog();
        operationSubscription = foodRepository.copyCardioHistory(calendar, c1, c2)
                .subscribe((Object it) -> onCopyPeriodSuccess((Boolean) it),
                        (throwable -> onCopyPeriodError((Throwable) throwable)));
    }

    /**
     * A cancel only logs the event. No operation was started, so nothing else needs undoing.
     */
    private static void onCopyPeriodCanceled() {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.HistoryCopyForPeriodCanceled);
    }

    private void copyPeriod(Calendar calendar) {
        if (getFragmentManager() == null) return;

        if (operationSubscription != null && !operationSubscription.isDisposed()) {
            return;
        }
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.HistoryCopyForPeriod);
        // The picker's result and cancel callbacks go to onCopyPeriodPicked and
        // onCopyPeriodCanceled, with the source day captured.
        DatePeriodDialog picker = DatePeriodDialog.newInstance(
                0L,
                0L,
                (fromDate, tillDate) -> onCopyPeriodPicked(calendar, fromDate, tillDate),
                () -> onCopyPeriodCanceled());
        picker.showDialog(getFragmentManager());
    }

    // #4: load error handling
    private void onLoadError(Throwable throwable) {
        // Hides the progress and reports the error. Any rows already shown stay on screen.
        hideProgress();
        Xbb.getInstance().onError(throwable);
    }

    // #5: eating day copy handling
    private void onCopyDaySuccess(Boolean result) {
        hideProgressDialog();
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.HistoryCopyForDaySuccess);
        if (parentListener != null) {
            parentListener.onDismiss();
        }
    }

    private void onCopyDayError(Throwable throwable) {
        hideProgressDialog();
        hideProgress();
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.HistoryCopyForDayUnsuccess);
    }

    private void onCopyDayPicked(Calendar calendar, DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        final Calendar cal = Calendar.getInstance();
        // cal keeps the current time of day, and the same Calendar is passed as both start and end
        // of a one-day range.
        cal.set(year, monthOfYear, dayOfMonth);

        showProgressDialog();
        operationSubscription = foodRepository.copyCardioHistory(calendar, cal, cal)
                .subscribe((Object it) -> onCopyDaySuccess((Boolean) it),
                        (throwable -> onCopyDayError((Throwable) throwable)));
    }

    private void copyDay(Calendar calendar) {
        if (getFragmentManager() == null) return;

        if (operationSubscription != null && !operationSubscription.isDisposed()) {
            return;
        }

        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.HistoryCopyForDay);
        // The picker opens on today's date. The captured calendar is the source day.
        Calendar c = Calendar.getInstance();
        DatePickerDialog cdp = DatePickerDialog.newInstance(
                        (DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth)
                                -> onCopyDayPicked(calendar, dialog, year, monthOfYear, dayOfMonth),
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
        cdp.setOkText(R.string.global_select);
        cdp.show(getFragmentManager(), "GetDate");
    }



    /**
     * The message and the events logged depend on isBmrLocked. When locked, it shows the card's
     * scaled base and total with no third button. When unlocked, it shows the no-BMR text and a
     * third button that runs goToSubscribe.
     */
    private void showWhatDialog() {
        if (getFragmentManager() == null) return;
        String btn1 = getString(R.string.food_fragment_energy_popup_what_answer_neg);
        String btn2 = getString(R.string.food_fragment_energy_popup_what_answer_pos);
        String pro  = profile.isBmrLocked() ? "" : getString(R.string.food_fragment_energy_popup_what_answer_pro);
        String msg1 = getString(R.string.food_fragment_energy_popup_what_answer_msgShowBmr, String.valueOf(burnedItem.getScaledBase()), String.valueOf(burnedItem.getTotalValue()));
        String msg2 = getString(R.string.food_fragment_energy_popup_what_answer_msgShowNoBmr);
        Xbb.getInstance().logEvent(profile.isBmrLocked() ? EventUtil.TrackedEvent.ShowWhatDialogStart : EventUtil.TrackedEvent.ShowWhatDialogNoBmrStart);
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.add(ImageButtonsDialog.newInstanceWithThird(
                getString(R.string.food_fragment_energy_popup_what_answer_title),
                profile.isBmrLocked() ? msg1 : msg2,
                TrainingImages.randomAntroImage(),
                R.drawable.ic_hot_white,
                btn1,
                btn2,
                new ImageButtonsDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirmed() {
                        Xbb.getInstance().logEvent(profile.isBmrLocked() ? EventUtil.TrackedEvent.ShowWhatDialogPositive : EventUtil.TrackedEvent.ShowWhatDialogNoBmrPositive);
                    }

                    @Override
                    public void onCanceled() {
                        Xbb.getInstance().logEvent(profile.isBmrLocked() ? EventUtil.TrackedEvent.ShowWhatDialogNegative : EventUtil.TrackedEvent.ShowWhatDialogNoBmrNegative);
                    }
                },
                pro,
                this::goToSubscribe), "ImagedDialog")
                .commitAllowingStateLoss();
    }

    /**
     * Acts only on RESULT_OK with request code 3 and non-null data. Each of the seven extras must
     * be present and not -1, or the copy is skipped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // meal copy for period result
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 3 matches startActivityForResult in onCopyMealForPeriod.
                case 3: {
                    if (data == null) return;
                    if (data.getIntExtra("inFY", -1) == -1) break;
                    if (data.getIntExtra("inFM", -1) == -1) break;
                    if (data.getIntExtra("inFMD", -1) == -1) break;
                    if (data.getIntExtra("inTY", -1) == -1) {
                        break;
                    }
                    if (data.getIntExtra("inTM", -1) == -1) {
                        break;
                    }
                    if (data.getIntExtra("inTMD", -1) == -1) {
                        break;
                    }
                    if (data.getIntExtra("specInt", -1) == -1) {
                        break;
                    }
                    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.MealCopyForPeriodEnd);
                    // The date parts are passed straight to GregorianCalendar, so the months are
                    // zero-based as the dialog returns them.
                    GregorianCalendar inFrom = new GregorianCalendar(data.getIntExtra("inFY", -1), data.getIntExtra("inFM", -1), data.getIntExtra("inFMD", -1));
                    GregorianCalendar inTo = new GregorianCalendar(data.getIntExtra("inTY", -1), data.getIntExtra("inTM", -1), data.getIntExtra("inTMD", -1));
                    // specInt carries back the row position that onCopyMealForPeriod sent out.
                    int eatingGlobalId = adapter.getMealModel(data.getIntExtra("specInt", -1)).globalEatingId;
                    // The period copy reuses CopyEatingTask, so its completion also hides loading
                    // and notifies parentListener.
                    CopyEatingTask asyncTask = new CopyEatingTask(inFrom, inTo, eatingGlobalId);
                    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                }
                default:
                    break;
            }
        }

    }

    /**
     * Only writes a trace line. The day is not reloaded here.
     */
    @Override
    public void onDismiss() {
        AppLog.trace("MealsFragment", "update " + monthDay + "." + month + "." + year + " " + this);
    }

}
