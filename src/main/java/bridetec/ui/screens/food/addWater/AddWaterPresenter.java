/*
 * Logic behind the add-water screen. attachView reads the target date from the intent, switches to
 * adding mode, handles the guide and what's-new flags, and calls loadData. loadData is an Rx chain
 * that records a diary id, turns any pending bottle or cup amounts from settings into saved
 * entries once, observes all saved water entries, pairs them into rows and pushes the rows to the
 * view. addWater stores a record for the chosen date, negated in subtract mode, and sometimes a
 * food record, then calls send. Clicks and long clicks are routed by the clicked child's id and
 * the row's blocked flag to a quick add, the editor, a popup menu or a subscription dialog, and a
 * delete reloads the list.
 */
package bridetec.ui.screens.food.addWater;

import io.reactivex.disposables.CompositeDisposable;

import android.content.Intent;
import android.view.View;

import app.common2.EventUtil;
import app.core.DisplayPreferences;
import app.core.MealsManager;
import app.core.PreferencesHelper;
import app.core.ResourceStrings;
import app.model.water.WaterChange;
import app.model.water.WaterModel;
import app.ui.view.MainView;

import com.bridetec.lite.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import moxy.InjectViewState;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import bridetec.main.mvp.BasePresenter;
import bridetec.ui.Xbb;

@InjectViewState
public class AddWaterPresenter
        extends BasePresenter<MainView> {
    private MealsManager waterInteractor;
    private PreferencesHelper settings;
    private DisplayPreferences premiumChecker;
    private ResourceStrings dataRepository;

    /**
     * Set in attachView; addWater and loadData read it, so they depend on attachView having run
     * first.
     */
    private Calendar calendar;
    private CompositeDisposable disposables4;
    /**
     * Set to true by attachView; when false, addWater stores and sends the negated amount.
     */
    private boolean isAdding;
    /**
     * Rows built by buildItems; the same list is passed to the view, so adapter positions index
     * into it directly in the click handlers.
     */
    private ArrayList items = new ArrayList();
    /**
     * Set by the first stage of loadData and passed to insertFood in addWater.
     */
    private int pfcMeasureId;

    AddWaterPresenter(MealsManager waterInteractor, PreferencesHelper settings, DisplayPreferences premiumChecker, ResourceStrings dataRepository) {
        this.waterInteractor = waterInteractor;
        this.settings = settings;
        this.premiumChecker = premiumChecker;
        this.dataRepository = dataRepository;
        // Used only for the loading chain and cleared in loadData and destroyView; deletes go
        // through addDisposable instead.
        disposables4 = new CompositeDisposable();
    }

    void toggleMode() {
        Xbb.getInstance().logAction(EventUtil.EventAction.OnControlClick);

        isAdding = !isAdding;
        getViewState().setSignStatus(isAdding);
    }

    void onAlarmsClick() {
        Xbb.getInstance().logAction(EventUtil.EventAction.WaterActionOnAlarmClick);
        getViewState().startAlarmsActivity();
    }

    void onMaxDialogNegative() {
        Xbb.getInstance().logAction(EventUtil.EventAction.AddMaxWaterDialogNegative);
    }

    void onMaxDialogPositive() {
        Xbb.getInstance().logAction(EventUtil.EventAction.AddMaxWaterDialogPositive);
        getViewState().openSubscriptions();
    }

    void onSubEndNegative() {
        Xbb.getInstance().logAction(EventUtil.EventAction.AddSubEndDialogNegative);
    }

    void onSubEndPositive() {
        Xbb.getInstance().logAction(EventUtil.EventAction.AddSubEndDialogPositive);
        getViewState().openSubscriptions();
    }

    void showGuideIfNeeded(View v, boolean whatNew) {
        // The flag is set before showing, so the guide appears at most once; while what's new is
        // visible nothing is stored, and a later call can still show it.
        if (!settings.getBoolean("PREF_GUIDE_WATER_4_9", false) && !whatNew) {
            settings.putBoolean("PREF_GUIDE_WATER_4_9", true);
            getViewState().showWaterGuide(v);
        }
    }

    void onItemClick(View view, int position) {
        // On a blocked row, the add tile opens the limit dialog and any other child opens the
        // subscription-ended dialog.
        if (((WaterChange) items.get(position)).isChanged()) {
            if (view.getId() == R.id.clAdd) {
                Xbb.getInstance().logAction(EventUtil.EventAction.OnCreateWaterClickBlocked);
                getViewState().showMaxWaterDialog();
            } else {
                Xbb.getInstance().logAction(EventUtil.EventAction.AddWaterQuickBlocked);
                getViewState().showSubEndDialog();
            }
        } else {
            switch (view.getId()) {
                case R.id.clAdd:
                    Xbb.getInstance().logAction(EventUtil.EventAction.OnCreateWaterClick);
                    getViewState().startWaterEditor();
                    break;
                case R.id.clLeft:
                    Xbb.getInstance().logAction(EventUtil.EventAction.AddWaterQuick);
                    WaterModel water = ((WaterChange) items.get(position)).getBefore();
                    // The entry can be null because a row's right side is empty when the number of
                    // entries is odd.
                    if (water != null) {
                        addWater(water.getName(), water.getValue(), water.getAdditions());
                    }
                    break;
                case R.id.clRight:
                    Xbb.getInstance().logAction(EventUtil.EventAction.AddWaterQuick);
                    water = ((WaterChange) items.get(position)).getAfter();
                    if (water != null) {
                        addWater(water.getName(), water.getValue(), water.getAdditions());
                    }
                    break;
            }
        }
    }

    /*
            Public methods
     */
    public void addWaterValue(int value) {
        // Manual entries have empty details and no additions, so they never produce a food record.
        addWater("", value, null);
    }

    public void addWater(String details, int value, ArrayList additions) {
        // For example, 250 in subtract mode is stored and sent as -250.
        if (!isAdding) {
            value = -value;
        }

        Xbb
                .getInstance()
                .getDataComponent()
                .insertRecord(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), value);
        // A food record is written only in adding mode, for a subscriber, with non-empty
        // additions; it uses the chosen date but the current hour and minute.
        if (additions != null && !additions.isEmpty()
                && premiumChecker.isSubscribed() && isAdding) {
            Calendar time = Calendar.getInstance();
            Xbb
                    .getInstance()
                    .getDataComponent()
                    .insertFood(calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DATE),
                            calendar.get(Calendar.DAY_OF_WEEK),
                            time.get(Calendar.HOUR_OF_DAY),
                            time.get(Calendar.MINUTE),
                            pfcMeasureId,
                            details,
                            additions,
                            "");
        }
        Xbb.getInstance().logAction(EventUtil.EventAction.AddWater);

        getViewState().send(value);
    }

    public void attachView(AddWaterActivity view, Intent intent) {
        super.attachView(view);

        int year = intent.getIntExtra("year", 0);
        int month = intent.getIntExtra("month", 0);
        int day = intent.getIntExtra("monthDay", 0);

        // An intent without any of the three date extras asks the view to close.
        if (year == 0 && month == 0 && day == 0) {
            getViewState().close();
        }

        isAdding = true;
        getViewState().setSignStatus(isAdding);

        calendar = Calendar.getInstance();
        // Only year, month and day are set, and the month is zero-based as Calendar expects; the
        // time of day stays at the current moment.
        calendar.set(year, month, day);

        if (settings.getBoolean("PREF_ADD_WATER_SHOW_KEYBOARD", false)) {
            getViewState().showHint();
        }

        boolean wasChecked = settings
                .getAndSetBoolean("PREF_WATER_WHAT_NEW_4_9",
                        false, true);
        // The banner shows only when the stored flag was not yet true; the call passes true as the
        // value to store.
        getViewState().setWhatNewVisibility(!wasChecked);

        loadData();
    }

    private void loadData() {
        // Disposing the previous chain first keeps repeated reloads from stacking subscriptions.
        disposables4.clear();
        // Only the first stage and buildItems use their input; the bottle, cup and list stages run
        // in order for the chosen date, and each list emitted rebuilds the rows.
        disposables4.add(waterInteractor
                .observePfcMeasureId(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH))
                .map(value -> saveCurrentValue((Integer) value))
                .flatMap(value -> createWaterFromBottle((Integer) value))
                .flatMap(value -> createWaterFromCup((Integer) value))
                .flatMap(value -> loadWaterEntries((Integer) value))
                .map(value -> buildItems((ArrayList) value))
                .subscribe(value -> showItems((Integer) value), error -> showLoadError((Throwable) error)));
    }

    private Integer saveCurrentValue(Integer mealDiaryId) {
        pfcMeasureId = mealDiaryId;
        return mealDiaryId;
    }

    private ObservableSource createWaterFromBottle(Integer integer) {
        int bottle = settings.getInt("addWaterUserValueBottle", -1);
        // A pending amount above 0 is saved as an entry once, and its key is removed so that a
        // reload does not save it again; otherwise 0 passes through.
        if (bottle > 0) {
            Xbb.getInstance().logAction(EventUtil.EventAction.CreateWaterFromBottle);
            settings.remove("addWaterUserValueBottle");
            return waterInteractor.saveWaterAsync(dataRepository.getString(R.string.dialog_add_water_second_name), -1, bottle, new ArrayList());
        } else {
            return Observable.just(0);
        }
    }

    private ObservableSource createWaterFromCup(Integer integer) {
        int cup = settings.getInt("addWaterUserValueCup", -1);
        // Same as the bottle step, using the cup key and the first name string.
        if (cup > 0) {
            Xbb.getInstance().logAction(EventUtil.EventAction.CreateWaterFromCup);
            settings.remove("addWaterUserValueCup");
            return waterInteractor.saveWaterAsync(dataRepository.getString(R.string.dialog_add_water_first_name), -1, cup, new ArrayList());
        } else {
            return Observable.just(0);
        }
    }

    @Override
    public void destroyView(MainView view) {
        super.destroyView(view);
        disposables4.clear();
    }

    private ObservableSource loadWaterEntries(Integer integer) {
        return waterInteractor.observeAllWater();
    }

    private Integer buildItems(ArrayList waterDiaries) {
        // Reverses the emitted list in place before pairing.
        Collections.reverse(waterDiaries);
        items.clear();
        boolean addWater = true;

        // With the default setting of 2, the limit is 4 entries; rows are blocked only for
        // non-subscribers and only when the limit is not 0.
        int limit = settings.getInt("PREF_WATER_MEDIAN", 2) * 2;
        boolean blocked = !premiumChecker.isSubscribed() && limit != 0;

        // Entries are paired two per row. Example with limit 4 and no subscription: 5 entries give
        // rows (0,1) and (2,3) open, and (4,none) blocked because 4 >= 4, with no add tile since
        // the count is odd.
        for (int i = 0; i < waterDiaries.size(); i += 2) {
            WaterModel left = (WaterModel) waterDiaries.get(i);
            WaterModel right = null;
            if (i + 1 < waterDiaries.size()) {
                right = (WaterModel) waterDiaries.get(i + 1);
            }

            items.add(new WaterChange(left, right, blocked && i >= limit));
            if (right == null) {
                addWater = false;
            }
        }
        // The add tile is appended only for an even count, including zero; with 4 entries and
        // limit 4 it is blocked, because 4 >= 4.
        if (addWater) {
            items.add(new WaterChange(waterDiaries.size() >= limit && blocked));
        }

        // The value is not used; showItems reads the items field instead.
        return 0;
    }

    private void showItems(Integer d) {
        getViewState().showItems(items);
        getViewState().showRetry();
    }

    private void showLoadError(Throwable e) {
        Xbb.getInstance().onError(e);
        // A load failure shows the generic load-error text through showCount.
        getViewState().showCount(R.string.global_loadErrorMessage);
        getViewState().showRetry();
    }

    boolean onItemLongClick(View view, int position) {
        Xbb.getInstance().logAction(((WaterChange) items.get(position)).isChanged() ?
                EventUtil.EventAction.OnLongClickBlocked : EventUtil.EventAction.OnLongClick);

        // Long-pressing a blocked row shows the subscription-ended dialog and consumes the event.
        if (((WaterChange) items.get(position)).isChanged()) {
            getViewState().showSubEndDialog();
            return true;
        }

        switch (view.getId()) {
            case R.id.clLeft:
                WaterModel water = ((WaterChange) items.get(position)).getBefore();
                if (water != null) {
                    getViewState().showUserWaterPopupDialog(view, water);
                    return true;
                }
                break;
            case R.id.clRight:
                water = ((WaterChange) items.get(position)).getAfter();
                if (water != null) {
                    getViewState().showUserWaterPopupDialog(view, water);
                    return true;
                }
                break;
        }

        // Returns false, leaving the event unconsumed, when the pressed child has no entry or is
        // not a left or right tile.
        return false;
    }

    void editWater(WaterModel water) {
        Xbb.getInstance().logAction(EventUtil.EventAction.OnEditClick);

        getViewState().startEditUserWaterActivity(water);
    }

    void deleteWater(WaterModel water) {
        Xbb.getInstance().logAction(EventUtil.EventAction.OnDeleteClick);

        // On success the list is reloaded, so the deleted entry disappears.
        addDisposable(waterInteractor
                .deleteWaterAsync(water.getId())
                .subscribe(value -> reload((Integer) value), error -> handleDeleteError((Throwable) error)));
    }

    private void reload(Integer d) {
        loadData();
    }

    private void handleDeleteError(Throwable e) {
        Xbb.getInstance().onError(e);
        getViewState().showError();
        // Reloads after a failure as well, so the list shows what is actually stored.
        loadData();
    }
}
