/*
 * Drives the cardio exercise screen by loading the user's weight, then the exercise list from the
 * backend or the local cache, and merging both into one grouped, searchable list for the view
 * state. attachView starts with loadWeight, and only a positive weight leads to requestActivities;
 * otherwise the view asks for a weight, and saving one reloads it. The load chains fill
 * allActivities and lastWeekActivities, buildItemList turns them into allItems, and showItems
 * copies the shown rows into viewItems. The view's position arguments index into viewItems.
 * Setting a time saves history at once unless multi mode is on, where onSaveClick saves all timed
 * rows together.
 */
package bridetec.ui.screens.evdaFen;

import io.reactivex.disposables.CompositeDisposable;

import app.common2.AppLog;
import app.common2.EventUtil;
import app.core.DeviceManager;
import app.core.MainDbRepository;
import app.core.PreferencesHelper;
import app.items.ActivityItem;
import app.items.HeaderItem;
import app.items.TypedItem;
import app.items.ValueItem;
import app.cardio.CardioExercise;

import cardio.cache.CardioExerciseCache;
import cardio.request.AddCardioExerciseRequest;
import cardio.request.GetCardioExerciseListRequest;
import cardio.request.SelectCardioExerciseRequest;

import com.bridetec.lite.R;

import com.jakewharton.rxbinding2.InitialValueObservable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import moxy.InjectViewState;

import io.reactivex.Observable;

import bridetec.main.exceptions.NeedUpdateApplicationException;
import bridetec.main.mvp.BasePresenter;
import bridetec.ui.Xbb;

import io.reactivex.android.schedulers.AndroidSchedulers;

@InjectViewState
public class CardioExercisePresenter extends BasePresenter<EvdaFenView> {
    /**
     * Rows currently handed to the view: header items, group titles and activity rows. Every
     * position passed in by the view indexes into this list, so it must match what setExerciseList
     * last received.
     */
    private ArrayList viewItems;
    /**
     * Complete grouped list from the last buildItemList. Filtering reads from it and never changes
     * it.
     */
    private ArrayList allItems;
    /**
     * Recent records from getRecentRecords, replaced by every load chain before buildItemList
     * reads them as the USED group.
     */
    private ArrayList lastWeekActivities;
    /**
     * Exercises from the repository's loadCardioExercises, replaced on every load and merged into
     * the USER group.
     */
    private ArrayList allActivities;
    private ArrayList headerItems;
    /**
     * Zero until loadWeight finishes. Both load chains pass it on, and the calorie divisions in
     * saveActivity use it.
     */
    private float weight;
    private CardioExerciseCache cardioCalculator;
    private CompositeDisposable disposables2;
    private MainDbRepository activityRepository;
    private DeviceManager userSession;
    private PreferencesHelper userWeightStore;
    /**
     * When false, each time entry saves history at once; when true, entries collect until
     * onSaveClick. detachView resets it to false.
     */
    private boolean multiMode;
    /**
     * Day that history is saved under; it starts as the current time and setDate replaces it.
     */
    private Calendar date;

    CardioExercisePresenter(MainDbRepository activityRepository, DeviceManager userSession, PreferencesHelper userWeightStore) {
        this.activityRepository = activityRepository;
        this.userSession = userSession;
        this.userWeightStore = userWeightStore;

        disposables2 = new CompositeDisposable();
        cardioCalculator = CardioExerciseCache.create();
        weight = 0;
        headerItems = new ArrayList<>();
        viewItems = new ArrayList<>();
        allItems = new ArrayList<>();
        lastWeekActivities = new ArrayList<>();
        allActivities = new ArrayList<>();
        multiMode = false;
        date = Calendar.getInstance();
    }

    /**
     * Backend list, then burned values from the cache's replaceCardioExercises, then zipped with
     * the stored exercises and the recent records. The zip combiners only store the side data and
     * pass the list through. Any error in the chain reaches onBackendLoadFailed.
     */
    private void loadFromBackend() {
        disposables2.add(new GetCardioExerciseListRequest(userSession.getSystemLanguage(), userSession.getLanguageCode(), weight)
                .loadCardioExercises()
                .flatMap(this::calculateBurned)
                .zipWith(this.activityRepository.loadCardioExercises(weight), this::storeAllAfterUpdate)
                .zipWith(this.activityRepository.getRecentRecords(), this::storeLastWeekAfterUpdate)
                .subscribe(this::onBackendLoaded, this::onBackendLoadFailed));
    }

    /**
     * Builds allItems as three name-sorted groups in this order: recent (USED), user-created
     * (USER), then every exercise from the list. A name can therefore appear in more than one
     * group.
     */
    private void buildItemList(ArrayList<CardioExercise> items) {
        allItems.clear();

        ArrayList<ActivityItem> measuredItems = new ArrayList<>();
        ArrayList<String> usedUserCardioExerciseNames = new ArrayList<>();

        // add measured activities
        for (int i = 0; i < lastWeekActivities.size(); i++) {
            // Recent records are reused as rows themselves. The name list keeps only the first
            // record per name, so two records for one exercise give one row.
            ActivityItem userCardioExercise = (ActivityItem) lastWeekActivities.get(i);
            // if this cardio exercise is already used, ignore it
            if (usedUserCardioExerciseNames.contains(userCardioExercise.getName())) {
                continue;
            }
            // Clears any minutes the record carried, so a fresh screen starts with no time
            // entered.
            userCardioExercise.resetMinutes();
            userCardioExercise.setUsage(ActivityItem.UsageState.USED);
            // add it to used user cardio exercises
            usedUserCardioExerciseNames.add(userCardioExercise.getName());

            // Takes the per-unit value from the first list entry with the same name. If no entry
            // matches, the record keeps its stored value.
            Double foundK = null;
            for (int j = 0; j < items.size() && foundK == null; j++) {
                if (userCardioExercise.getName().equals(items.get(j).getName())) {
                    foundK = items.get(j).getValue();
                }
            }
            if (foundK != null) {
                userCardioExercise.setValue(foundK);
            }

            measuredItems.add(userCardioExercise);
        }
        Collections.sort(measuredItems, (a1, a2) -> {
            return compareSavedByName(a1,a2);
        });
        allItems.addAll(measuredItems);

        // add user activities
        ArrayList<ActivityItem> userItems = new ArrayList<>();
        // get saved instances
        for (int i = 0; i < items.size(); i++) {
            // List entries flagged as created become USER rows first. They take precedence over
            // database entries with the same name.
            if (items.get(i).getIsCreate()) {
                userItems.add(new ActivityItem(items.get(i), ActivityItem.UsageState.USER));
            }
        }
        // add loaded from DB
        for (int i = 0; i < allActivities.size(); i++) {
            // A database exercise is added only if no USER row with its name exists yet. Because
            // userItems grows inside the loop, duplicates within allActivities also collapse to
            // one row.
            boolean foundUser = false;
            for (int j = 0; j < userItems.size() && !foundUser; j++) {
                foundUser = ((CardioExercise) allActivities.get(i)).getName().equals(userItems.get(j).getName());
            }
            if (!foundUser) {
                userItems.add(new ActivityItem((CardioExercise) allActivities.get(i), ActivityItem.UsageState.USER));
            }
        }
        Collections.sort(userItems, (a1, a2) -> {
            return compareUserByName(a1,a2);
        });
        allItems.addAll(userItems);

        // add all cardio exercises
        Collections.sort(items, (a1, a2) -> {
            return compareMeasuredByName(a1,a2);
        });
        for (int i = 0; i < items.size(); i++) {
            allItems.add(new ActivityItem(items.get(i)));
        }

        showItems(allItems);
    }

    private void onWeightLoaded(float weight) {
        AppLog.trace("CARDIO", "weightLoaded::weight:" + weight);
        this.weight = weight;
        // A weight of exactly zero, or any negative value, is treated as not set.
        if (this.weight > 0) {
            requestActivities();
        } else {
            getViewState().showNeedSetWeightMessage(true);
        }
    }

    /**
     * Maps USED and USER to their titles; any other usage state falls to the title for all
     * exercises.
     */
    private ValueItem titleForType(ActivityItem.UsageState usage) {
        switch (usage) {
            case USED:
                return new ValueItem(R.string.activity_burnedEnergy_item_title_last);
            case USER:
                return new ValueItem(R.string.activity_burnedEnergy_item_title_userEercise);
            default:
                return new ValueItem(R.string.activity_burnedEnergy_item_title_all);
        }
    }

    /**
     * Collects activity rows (type 0) that have minutes, keeping only the first row per name.
     * setTimeForActivity writes the same minutes to every row of a name, so one row per name
     * carries the entry.
     */
    private ArrayList<ActivityItem> getItemsForSave() {
        ArrayList<ActivityItem> result = new ArrayList<>();
        ArrayList<String> usedCardioExerciseNames = new ArrayList<>();
        for (int i = 0; i < viewItems.size(); i++) {
            if (((TypedItem) viewItems.get(i)).getType() == 0) {
                if (((ActivityItem) viewItems.get(i)).hasMinutes()) {
                    if (!usedCardioExerciseNames.contains(((ActivityItem) viewItems.get(i)).getName())) {
                        usedCardioExerciseNames.add(((ActivityItem) viewItems.get(i)).getName());
                        result.add((ActivityItem) viewItems.get(i));
                    }
                }
            }
        }

        AppLog.trace("CARDIO", "getItemsForSave, result:" + result);

        return result;
    }

    /**
     * Runs after the local save succeeds. It reloads the weight and sends the new exercise to the
     * backend with the current weight field.
     */
    private void onActivitySaved(String name, int minutes, double burned, Boolean bool) {
        loadWeight();
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.CreateActivitySaveLocalSuccess);
        new AddCardioExerciseRequest(name, weight, minutes, burned).saveAsync();
    }

    private static void onSaveLocalFailed(Throwable t) {
        t.printStackTrace();
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.CreateActivitySaveLocalUnsuccess);
    }

    /**
     * Zip combiner for the cache chain. It keeps the repository data as a side effect and returns
     * the list from the upstream unchanged.
     */
    private ArrayList storeAllActivities(ArrayList result, ArrayList data) {
        AppLog.trace("CARDIO", "loadFromCache::getAllActivityExercise.size():" + data.size());
        allActivities.clear();
        allActivities.addAll(data);
        return result;
    }

    private ArrayList storeLastWeekActivities(ArrayList result, ArrayList data) {
        AppLog.trace("CARDIO", "loadFromCache::loadActivityForLastWeek.size():" + data.size());
        lastWeekActivities.clear();
        lastWeekActivities.addAll(data);
        return result;
    }

    /**
     * Hides the loading state before building, so the list appears without the spinner over it.
     */
    private void onCacheLoaded(ArrayList result) {
        getViewState().hideLoading();
        buildItemList(result);
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.LoadFromCacheSuccess);
    }

    private static void onCacheLoadFailed(Throwable t) {
        Xbb.getInstance().onError(t);
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.LoadFromCacheUnsuccess);
    }

    private void onSaveMultiSuccess(Boolean bool) {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.SaveMultiSuccess);
        getViewState().close();
    }

    private void onSaveMultiFailed(Throwable t) {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.SaveMultiUnsuccess);
        getViewState().showError();
    }

    private void onItemCountChanged(Integer count) {
        getViewState().applySearchFilter();
        getViewState().hideKeyboard();
    }

    private void onSaveSingleSuccess(Boolean bool) {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.SaveSingleSuccess);
        getViewState().close();
    }

    private void onSaveSingleFailed(Throwable t) {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.SaveSingleUnsuccess);
        getViewState().showError();
    }

    private void onWeightSaved(Long l) {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.WeightSetSaveSuccess);
        getViewState().showNeedSetWeightMessage(false);
        loadWeight();
    }

    private void onWeightSaveFailed(Throwable t) {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.WeightSetSaveUnsuccess);
        getViewState().showError();
    }

    /**
     * Asks the cache to replace its stored exercises with the backend list, computed for the
     * current weight. The replaced list continues down the chain.
     */
    private Observable<ArrayList<CardioExercise>> calculateBurned(ArrayList items) {
        return cardioCalculator.replaceCardioExercises(weight, items);
    }

    private ArrayList storeAllAfterUpdate(ArrayList result, ArrayList data) {
        AppLog.trace("CARDIO", "updateCache::getAllActivityExercise.size():" + data.size());
        allActivities.clear();
        allActivities.addAll(data);
        return result;
    }

    private ArrayList storeLastWeekAfterUpdate(ArrayList result, ArrayList data) {
        AppLog.trace("CARDIO", "updateCache::loadActivityForLastWeek.size():" + data.size());
        lastWeekActivities.clear();
        lastWeekActivities.addAll(data);
        return result;
    }

    private void onBackendLoaded(ArrayList list) {
        AppLog.trace("CARDIO", "from backend, list.size():" + list.size());
        getViewState().showUpdateCacheMessage(false);
        getViewState().hideLoading();
        buildItemList(list);
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.LoadFromBackendSuccess);
    }

    /**
     * An update-required failure empties the cache, all lists and the headers, and shows a single
     * HeaderItem. Any other failure falls back to loadFromCache.
     */
    private void onBackendLoadFailed(Throwable t) {
        getViewState().hideLoading();
        if (t instanceof NeedUpdateApplicationException) {
            // Replacing with an empty list clears the cached exercises, so a later offline load
            // shows nothing stale.
            addDisposable(cardioCalculator.replaceCardioExercises(weight, new ArrayList<>()).subscribe());
            allItems.clear();
            lastWeekActivities.clear();
            allActivities.clear();
            headerItems.clear();
            headerItems.add(new HeaderItem());
            getViewState().setExerciseList(headerItems);
        } else {
            // Errors are reported only while the network is up; an offline failure goes straight
            // to the cache without a report.
            if (userSession.isNetworkAvailable()) {
                Xbb.getInstance().onError(t);
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.LoadFromBackendUnsuccess);
            }
            loadFromCache();
        }
    }

    private static int compareSavedByName(ActivityItem a1, ActivityItem a2) {
        return a1.getName().compareTo(a2.getName());
    }

    private static int compareUserByName(ActivityItem a1, ActivityItem a2) {
        return a1.getName().compareTo(a2.getName());
    }

    private static int compareMeasuredByName(CardioExercise a1, CardioExercise a2) {
        return a1.getName().compareTo(a2.getName());
    }

    /**
     * Result goes to onWeightLoaded. On error, loading is hidden and an error shown, and no list
     * is requested.
     */
    private void loadWeight() {
        disposables2.add(this.activityRepository.getWeight().subscribe(this::onWeightLoaded, t -> {
            getViewState().hideLoading();
            getViewState().showError();
        }));
    }

    private void requestActivities() {
        // Spinner is shown here and hidden in each success or failure handler of the chosen chain.
        getViewState().showLoading();
        // Offline, only the cache is read. Online, the backend is tried first with a fall back to
        // the cache on failure.
        if (!userSession.isNetworkAvailable()) {
            loadFromCache();
        } else {
            loadFromBackend();
        }
    }

    /**
     * Same zip shape as loadFromBackend, but it reads the cache's stored exercises instead of
     * calling the backend.
     */
    private void loadFromCache() {
        disposables2.add(this.cardioCalculator.loadCardioExercises(weight)
            .zipWith(this.activityRepository.loadCardioExercises(weight), this::storeAllActivities)
            .zipWith(this.activityRepository.getRecentRecords(), this::storeLastWeekActivities)
            .subscribe(this::onCacheLoaded, t -> {
                getViewState().hideLoading();
                onCacheLoadFailed(t);
            }));
    }

    // header items first, then each usage group preceded by its title
    private void showItems(ArrayList items) {
        viewItems.clear();
        viewItems.addAll(headerItems);
        for (int i = 0; i < items.size(); i++) {
            ActivityItem item = (ActivityItem) items.get(i);
            // A title is inserted before the first row and wherever the usage changes. For
            // example, usages USED, USED, USER give: headers, last title, row, row, user title,
            // row. This relies on the input being grouped by usage.
            if (i == 0 || item.getUsage() != ((ActivityItem) items.get(i - 1)).getUsage()) {
                viewItems.add(titleForType(item.getUsage()));
            }
            viewItems.add(item);
        }
        getViewState().setExerciseList(viewItems);
    }

    @Override
    public void attachView(EvdaFenView view) {
        super.attachView(view);

        // Restores the multi mode flag on the view, since a newly attached view does not know it.
        getViewState().setMultichoiceStatus(multiMode);
        loadWeight();
        getViewState().setToolBarTitle(R.string.activity_burnedEnergy_title, date);
    }

    /**
     * Clears the tapped row and every other activity row with the same name, refreshing each one
     * so all copies look alike.
     */
    void onTimeCleared(int pos) {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TimeCleared);
        ActivityItem ae = (ActivityItem) viewItems.get(pos);
        ae.resetMinutes();
        String name = ae.getName();
        for (int i = 0; i < viewItems.size(); i++) {
            if (((TypedItem) viewItems.get(i)).getType() == 0) {
                if (((ActivityItem) viewItems.get(i)).getName().equals(name)) {
                    ((ActivityItem) viewItems.get(i)).resetMinutes();
                    getViewState().updateItem(i);
                }
            }
        }
    }

    void saveActivity(String name, int m, double burn) {
        // Per minute and per kilogram value: 300 burned over 30 minutes at 75 kg gives 300 / 30 /
        // 75 ≈ 0.133.
        double b = burn / m / weight;
        AppLog.trace("CARDIO", "setTimeForActivity, name:" + name + ", burned:" + burn + ", burnPerOneMinuteAndOneKg:" + b);
        addDisposable(activityRepository
            .saveCardioExercise(name, b)
            .subscribe(f -> onActivitySaved(name, m, burn, (Boolean) f), CardioExercisePresenter::onSaveLocalFailed));
        // Logged right after the save is subscribed, before the save has finished.
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.CreateActivitySuccess);
    }

    void onCreateCanceled() {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.CreateActivityCanceled);
    }

    @Override
    public void detachView(EvdaFenView view) {
        super.detachView(view);
        multiMode = false;
    }

    void filterItems(String s) {
        // An empty query, or nothing loaded yet, shows the full grouped list.
        if (s.isEmpty() || allItems.isEmpty()) {
            showAllItems();
        } else {
            ArrayList<ActivityItem> filteredItems = new ArrayList<>();
            // Every space-separated word must appear in the lower-cased name, in any order. For
            // example, "run fast" matches "Fast Running".
            String[] f = s.toLowerCase().split(" ");

            for (ActivityItem a : (ArrayList<ActivityItem>)allItems) {
                String title = a.getName();
                boolean matched = true;
                // The loop stops at the first word that does not match.
                for (int i = 0; i < f.length && matched; i++) {
                    matched = title.toLowerCase().contains(f[i]);
                }
                if (matched) {
                    filteredItems.add(a);
                }
            }

            showItems(filteredItems);
        }
    }

    void onUpdateAppClick() {
        getViewState().startUpdateApp();
    }

    void onCreateActivityClick() {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.CreateActivityClick);
        getViewState().showCreateActivityDialog();
    }

    void toggleMultiMode() {
        // Changing modes clears every entered time, so entries never carry over between single and
        // multi mode.
        multiMode = !multiMode;
        getViewState().setMultichoiceStatus(multiMode);
        getViewState().showToast(multiMode ? R.string.activity_burnedEnergy_toast_multi : R.string.activity_burnedEnergy_toast_single);
        Xbb.getInstance().logEvent(multiMode ? EventUtil.TrackedEvent.ChoiceMulti : EventUtil.TrackedEvent.ChoiceSingle);
        for (int i = 0; i < viewItems.size(); i++) {
            if (((TypedItem) viewItems.get(i)).getType() == 0) {
                ((ActivityItem) viewItems.get(i)).resetMinutes();
                getViewState().updateItem(i);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending load and save before the cache is released. This keeps callbacks
        // from reaching a presenter that is gone.
        disposables2.dispose();
        cardioCalculator.release();
    }

    void onSaveClick() {
        // Saves all timed rows in one call. Success closes the screen, and failure shows an error.
        disposables2.add(activityRepository.saveCardioHistory(getItemsForSave(), date)
                .subscribe(this::onSaveMultiSuccess, this::onSaveMultiFailed));
    }

    void onWeightSetClick() {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.WeightSetClicked);
        getViewState().showSetWeightDialog();
    }

    void onActivitySelected(int pos) {
        // A tap on a header or title row reloads the weight instead of opening the time dialog.
        if (!(viewItems.get(pos) instanceof ActivityItem)) {
            loadWeight();
            return;
        }

        ActivityItem ei = (ActivityItem) viewItems.get(pos);
        // Dialog gets the position back, so its answer can return to setTimeForActivity for the
        // same row.
        getViewState().showTimeDialog(
                pos,
                ei.getMinute(),
                ei.getName(),
                ei.getBurnedValue(),
                ei.getValue());
        AppLog.trace("CARDIO", "selectActivity, item:" + ei);
    }

    void setDate(Serializable date) {
        this.date = (Calendar) date;
    }

    void bindSearch(InitialValueObservable<CharSequence> searchText, Observable<Integer> count) {
        // Waits 250 ms of quiet typing and trims the text, then filters on the main thread because
        // filtering changes the view.
        disposables2.add(searchText
            .debounce(250L, TimeUnit.MILLISECONDS)
            .map(CharSequence::toString)
            .map(String::trim)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::filterItems));

        // Any change in the shown row count reapplies the view's search filter and hides the
        // keyboard.
        disposables2.add(count.subscribe(this::onItemCountChanged));
    }

    /**
     * Stores the minutes and per-minute value on the chosen row and every row with the same name.
     * Outside multi mode it then saves history at once.
     */
    void setTimeForActivity(int pos, int t, double burned, boolean isCreate) {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TimeSet);
        if (!(viewItems.get(pos) instanceof ActivityItem)) {
            getViewState().showError();
            return;
        }

        ActivityItem ai = (ActivityItem) viewItems.get(pos);
        ai.setMinute(t);
        // Per-minute value, for example 200 burned over 40 minutes gives 5.0.
        double b = burned / t;
        ai.setValue(b);
        AppLog.trace("CARDIO", "setTimeForActivity, item:" + ai);
        // Only rows with a non-empty key send a selection request.
        if (!ai.getKey().isEmpty()) {
            new SelectCardioExerciseRequest(weight, isCreate, ai).saveAsync();
        }

        String name = ai.getName();
        for (int i = 0; i < viewItems.size(); i++) {
            if (((TypedItem) viewItems.get(i)).getType() == 0) {
                if (((ActivityItem) viewItems.get(i)).getName().equals(name)) {
                    getViewState().updateItem(i);
                    ((ActivityItem) viewItems.get(i)).setMinute(t);
                    ((ActivityItem) viewItems.get(i)).setValue(b);
                }
            }
        }

        // In single mode each time entry is saved straight away; success closes the screen.
        if (!multiMode) {
            disposables2.add(this.activityRepository.saveCardioHistory(getItemsForSave(), date)
                    .subscribe(this::onSaveSingleSuccess, this::onSaveSingleFailed));
        }
    }

    void onTimeSetCanceled() {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TimeSetCanceled);
    }

    void setWeight(float newWeight) {
        // Only weights strictly between 10 and 200 are accepted, so 10 and 200 themselves are
        // rejected and the weight prompt stays.
        if (newWeight > 10 && newWeight < 200) {
            getViewState().showLoading();
            // Weight is written to preferences and to the repository. Only the repository save
            // leads on to onWeightSaved and a new load.
            userWeightStore.saveWeight(newWeight);

            disposables2.add(this.activityRepository
                .saveWeight(newWeight)
                .subscribe(this::onWeightSaved, this::onWeightSaveFailed));
        } else {
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.WeightSetBadValue);
            getViewState().showNeedSetWeightMessage(true);
        }
    }

    void onWeightSetCanceled() {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.WeightSetCanceled);
        // Canceling leaves the weight unset, so the prompt is shown again.
        getViewState().showNeedSetWeightMessage(true);
    }

    /**
     * Also used by filterItems to drop a filter, restoring the full grouped list.
     */
    void showAllItems() {
        showItems(allItems);
    }
}
