/*
 * Loads one day's exercise records and body weight, turns them into list rows, and handles edits
 * and deletions of those rows. attachView starts loadData, which zips the day's records with the
 * weight around that date and builds a BMR row plus one ActivityModel per record; the result
 * replaces items and goes to the view. Edits and deletions write through MainDbRepository and, on
 * success, reload the whole day so totals are recomputed. setDate must be called before attachView
 * because loadData and calculateItems read date.
 */
package bridetec.ui.screens.evdaFenHistoryViewer;

import app.cardio.CardioExerciseHistory;

import app.common2.EventUtil.TrackedEvent;
import app.common2.AppLog;
import app.common2.DateTimeUtils;
import app.common2.NutritionPrefs;

import app.core.DisplayPreferences;
import app.core.MainDbRepository;
import app.core.PreferencesHelper;

import app.activity.ActivityModel;
import app.activity.BmrItem;

import views.BurnEnergyHistoryView;

import moxy.InjectViewState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import bridetec.main.mvp.BasePresenter;
import bridetec.ui.Xbb;

@InjectViewState
public class EvdaFenHistoryPresenter extends BasePresenter<BurnEnergyHistoryView> {

    private MainDbRepository activityRepository;
    /**
     * Mirrors the rows last sent to the view, in the same order: index 0 is the BmrItem and
     * activities follow, so adapter positions index straight into it.
     */
    private ArrayList items;
    private PreferencesHelper preferences;
    /**
     * Shared by loadData and calculateItems; calculateItems moves its time of day and leaves it at
     * midnight.
     */
    private Calendar date;
    /**
     * Holds every repository subscription this presenter starts.
     */
    private io.reactivex.disposables.CompositeDisposable disposables3;
    private DisplayPreferences userProfile;

    EvdaFenHistoryPresenter(MainDbRepository activityRepository, PreferencesHelper preferences, DisplayPreferences userProfile) {
        this.activityRepository = activityRepository;
        this.preferences = preferences;
        this.userProfile = userProfile;
        disposables3 = new io.reactivex.disposables.CompositeDisposable();
        items = new ArrayList<>();
    }

    @Override
    public void attachView(BurnEnergyHistoryView view) {
        super.attachView(view);
        // Each attach reloads the day, so a returning view gets fresh rows.
        loadData();
    }

    private void loadData() {
        // The two repository results are combined pairwise; the weight arrives untyped and is cast
        // to Double.
        disposables3.add(activityRepository.getDayRecordsSince(date)
                .zipWith(activityRepository.getRecordsAroundDate(date), (list, weight) -> calculateItems((ArrayList<CardioExerciseHistory>) list, (Double) weight))
                .subscribe(list -> onLoadSuccess(list), throwable -> onLoadError(throwable)));
    }

    private ArrayList calculateItems(ArrayList<CardioExerciseHistory> list, Double weight) {
        ArrayList items2 = new ArrayList<>();
        //Добавляем БОД
        int sex = preferences.getInt("PREF_USER_SEX", 5);
        int height = preferences.getInt("PREF_USER_HEIGHT", 0);
        int age = preferences.getInt("PREF_USER_AGE", 0);
        // A weight of zero or less from the repository falls back to the user's saved current
        // weight.
        double currentWeight = weight > 0 ? weight : preferences.getFloat("PREF_USER_CURRENT_WEIGHT", 0F);
        // Only a stored sex value of 1 sets the flag passed to calcBmr; a missing value defaults
        // to 5, which does not.
        int bodCalories = NutritionPrefs.calcBmr(sex == 1, currentWeight, height, age);

        Calendar nowDate = Calendar.getInstance();
        // share of the day already passed when the shown date is today
        float progress2 = 1.0F;
        if (nowDate.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                && nowDate.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)) {
            // Minutes since midnight over 1440: at 18:00 it is 1080 / 1440 = 0.75. For any other
            // date it stays 1.
            progress2 = (float) (nowDate.get(Calendar.HOUR_OF_DAY) * 60 + nowDate.get(Calendar.MINUTE)) / (float) (1 * 60 * 24);
        }
        int inParallelSimBurned = 0;
        for (CardioExerciseHistory item : list) {
            inParallelSimBurned += item.getBurnedValue();
        }
        // With date at the last second of the day, the BMR row counts as burned only once that
        // whole day is over.
        DateTimeUtils.setTimeOfDay(date, 23, 59, 59);
        boolean isBurned = nowDate.getTimeInMillis() >= date.getTimeInMillis();
        // The row's total is BMR plus all activity calories, e.g. 1500 + 300 = 1800.
        BmrItem itemBmr = new BmrItem(bodCalories, progress2, bodCalories + inParallelSimBurned, isBurned, userProfile.isBmrLocked());
        items2.add(itemBmr);

        // With date back at midnight, activity rows count as burned as soon as the day has begun,
        // so a future date marks nothing burned.
        DateTimeUtils.setTimeOfDay(date, 0, 0, 0);
        isBurned = nowDate.getTimeInMillis() >= date.getTimeInMillis();
        for (CardioExerciseHistory item : list) {
            // Each activity gets the day's activity sum and the grand total so it can be shown
            // against them.
            ActivityModel itemInner = new ActivityModel(item, inParallelSimBurned, bodCalories + inParallelSimBurned, isBurned, userProfile.isBmrLocked());
            items2.add(itemInner);
        }

        AppLog.d("CARDIO", "loadActivityForDate, date:" + date.getTime().toString() + ", list:" + list.size()
                + ", weight:" + weight + ", bmr:" + bodCalories + ", burnedFromActivity:" + inParallelSimBurned + ", isBurned:" + isBurned);

        return items2;
    }

    private void onLoadSuccess(ArrayList list) {
        items.clear();
        // items is cleared and refilled rather than replaced, so it keeps the same positions as
        // the list given to showItems.
        items.addAll(list);
        getViewState().showItems(list);
        getViewState().hideProgress();
        Xbb.getInstance().logEvent(TrackedEvent.HistoryLoadSuccess);
    }

    private void onLoadError(Throwable throwable) {
        Xbb.getInstance().onError(throwable);
        getViewState().showRetry();
        Xbb.getInstance().logEvent(TrackedEvent.HistoryLoadUnsuccess);
    }

    /**
     * A successful save reloads the day so the BMR row and the other activities pick up the new
     * totals.
     */
    private void onUpdateSuccess(Boolean result) {
        Xbb.getInstance().logEvent(TrackedEvent.HistoryUpdateActivitySuccess);
        //Вот тут нужно обновит инфу по дню
        loadData();
    }

    private void onUpdateError(Throwable throwable) {
        Xbb.getInstance().logEvent(TrackedEvent.HistoryUpdateActivityUnsuccess);
        getViewState().hideProgress();
        getViewState().showRetry();
    }

    void onActivityClick(int position) {
        Xbb.getInstance().logEvent(TrackedEvent.HistoryUpdateClick);
        // The activity forwards clicks only for view type 1, so position does not point at the BMR
        // row here.
        ActivityModel item = (ActivityModel) items.get(position);
        String name = item.getName();
        int time = item.getMinute();
        int burned = item.getBurnedValue();
        double cal = item.getValue();
        AppLog.d("CARDIO", "onActivityClick, item:" + item);
        getViewState().showActivityEditor(position, time, name, burned, cal);
    }

    public void setDate(Serializable date) {
        // Throws ClassCastException if the value is not a Calendar.
        this.date = (Calendar) date;
        getViewState().showDate((Calendar) date);
    }

    void onActivityDelete(int position) {
        Xbb.getInstance().logEvent(TrackedEvent.HistoryDelete);
        // ActivityModel is used as a CardioExerciseHistory here to reach its local database id.
        CardioExerciseHistory item = (ActivityModel) items.get(position);
        AppLog.d("CARDIO", "onActivityClick, item:" + item);
        disposables3.add(activityRepository.deleteCardioHistory(item.getLocalDbId())
                .subscribe(success -> onDeleteSuccess(success), throwable -> onDeleteError(throwable)));
    }

    private void onDeleteSuccess(Boolean result) {
        Xbb.getInstance().logEvent(TrackedEvent.HistoryDeleteSuccess);
        //Вот тут нужно обновит инфу по дню
        loadData();
    }

    private void onDeleteError(Throwable throwable) {
        Xbb.getInstance().logEvent(TrackedEvent.HistoryDeleteUnsuccess);
        getViewState().hideProgress();
        getViewState().showRetry();
    }

    void setTimeForActivity(int pos, int time, double caloriesPerHour) {
        ActivityModel item = (ActivityModel) items.get(pos);
        // The model is changed in place and its row refreshed before the save finishes, so the
        // list shows the new time at once; the reload after the save then rebuilds all rows.
        item.setMinute(time);
        // The stored value is the rate divided by the minutes, e.g. 600 over 30 minutes gives 20.
        item.setValue(caloriesPerHour / time);
        AppLog.d("CARDIO", "setTimeForActivity, item:" + item);
        getViewState().onItemChanged(pos);
        getViewState().hideDialog();
        disposables3.add(activityRepository.saveEntry(item)
                .subscribe(result -> onUpdateSuccess(result), throwable -> onUpdateError(throwable)));
    }

    void onUpdateCanceled() {
        Xbb.getInstance().logEvent(TrackedEvent.HistoryUpdateCanceled);
    }
}
