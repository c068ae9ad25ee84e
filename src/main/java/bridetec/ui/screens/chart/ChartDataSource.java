/*
 * Builds the pick lists a chart screen offers (eating summary types, measurement types, training
 * programs and their exercises) and the chart series for a chosen item over a time period, each
 * returned as an RxJava Observable. The package-level methods switch on ChartCategory and hand off
 * to private getX methods. Each of these wraps a loadX or buildX worker in Observable.create, runs
 * it on the io scheduler, moves results to the Android main thread and casts the emitted list to
 * ArrayList. Workers read stored data through Xbb's data component and strings through the held
 * Context, then emit one list and complete. The chart builders also catch exceptions, report them
 * to Xbb.onError and pass them to the subscriber.
 */
package bridetec.ui.screens.chart;

import android.content.Context;
import android.util.Pair;

import com.bridetec.lite.R;

import chart.ChartTrainingEntry;
import chart.CompositeSeries;
import chart.DecimalSeries;
import chart.IntegerSeries;
import chart.TimedReading;
import chart.TimedValue;

import app.model.AnthropometricData;
import app.model.MonthlyDelta;
import app.model.TrainingSession;
import app.model.WeightedTotals;
import app.model.WorkoutDay;

import bridetec.ui.screens.chart.model.ChartCategory;
import bridetec.ui.screens.chart.model.ChartElement;
import bridetec.ui.screens.chart.model.ChartGroup;
import bridetec.ui.screens.chart.model.MeasurementLabels;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.common2.AppLog;

import app.storage.UserAntroTable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import bridetec.ui.Xbb;

public class ChartDataSource {
    /**
     * Used only to resolve string resources and, for measurement charts, the measurement label.
     */
    private Context context;

    /**
     * Package-private; ChartDataModule creates instances through its static provider.
     */
    ChartDataSource(Context context) {
        this.context = context;
    }

    /**
     * Delegates with a null ChartGroup; of the branches in getItemsForCategory, only TRAINING
     * reads the group.
     */
    Observable<ArrayList> getItems(ChartCategory chartCategory) {
        return getItemsForCategory(chartCategory, null);
    }

    /**
     * Training programs (ChartGroup items); only the TRAINING category has them.
     */
    Observable<ArrayList> getTrainingProgramsFor(final ChartCategory chartCategory) {
        // An unknown category is handed to Observable.error as a RuntimeException rather than thrown from
        // this method.
        switch (chartCategory) {
            // Get training program list for TRAINING category
            case TRAINING:
                return getTrainingPrograms();

            // return error for other category
            default:
                return Observable.error(new RuntimeException("undefined category:" + chartCategory));
        }
    }

    /**
     * @param chartCategory category of the chart (Measurement, Meal, Training)
     */
    Observable<ArrayList> getItemsForCategory(final ChartCategory chartCategory, final ChartGroup chartGroup) {
        // An unknown category reaches the subscriber as an error Observable, but a null category
        // makes the enum switch throw NullPointerException at once.
        switch (chartCategory) {
            case EATING:
                return getEatingTypes();
            case TRAINING:
                // The group selects whose exercises are listed; the loader compares its program id
                // and type against each stored session when subscribed.
                return getTrainingExercises(chartGroup);
            case MEASUREMENT:
                return getMeasurementTypes();
            default:
                return Observable.error(new RuntimeException("undefined category:" + chartCategory));
        }
    }

    /**
     * Цепь операций для предоставления графика за период
     */
    Observable<ArrayList> getChart(ChartCategory chartCategory,
                 ChartGroup itemFirst,
                 ChartElement itemSecond,
                 long startPeriod,
                 long finishPeriod) {

        // Unlike the item lookups, an unknown category throws here straight away, before any Observable
        // is built.
        switch (chartCategory) {
            case EATING:
                // itemFirst is read only by the TRAINING branch; eating and measurement charts
                // depend solely on itemSecond's type, and for user measurements its key.
                return getEatingChart(itemSecond, startPeriod, finishPeriod);
            case TRAINING:
                return getTrainingChart(itemFirst, itemSecond, startPeriod, finishPeriod);
            case MEASUREMENT:
                return getMeasurementChart(itemSecond, startPeriod, finishPeriod);
            default:
                throw new RuntimeException("Unknown chartCategory:" + chartCategory);
        }
    }

    /**
     * Resolves against the Context given at construction, so results follow that Context's locale
     * and resources.
     */
    private String getResString(int resId) {
        return context.getString(resId);
    }

    /**
     * Because observeOn comes before map, the loading runs on an io thread while the ArrayList
     * cast runs on the main thread.
     */
    private Observable getMeasurementTypes() {
        return Observable.create(emitter -> loadMeasurementTypes(emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(object -> castMeasurementTypes(object));
    }

    /**
     * Fixed types 1 to 15 are added in order, then one entry per user-defined measurement with
     * type 16. buildMeasurementCharts depends on these numbers: type 16 is queried by key, type 1
     * gets the kg unit and the rest the sm unit.
     */
    private void loadMeasurementTypes(ObservableEmitter emitter) {
        List<ChartElement> dataForCharts = new ArrayList<>();

        dataForCharts.add(new ChartElement(getResString(R.string.global_weight), 1));
        dataForCharts.add(new ChartElement(getResString(R.string.global_userHeight), 2));
        dataForCharts.add(new ChartElement(getResString(R.string.antopometrics_create_new_activity_sheya), 3));
        // The three chest entries share one label and differ only by the qualifier appended after
        // a space.
        dataForCharts.add(new ChartElement(getResString(R.string.antopometrics_create_new_activity_grud) + " " + getResString(R.string.antopometrics_create_new_activity_grud_vdoh), 4));
        dataForCharts.add(new ChartElement(getResString(R.string.antopometrics_create_new_activity_grud) + " " + getResString(R.string.antopometrics_create_new_activity_grud_vidoh), 5));
        dataForCharts.add(new ChartElement(getResString(R.string.antopometrics_create_new_activity_grud) + " " + getResString(R.string.antopometrics_create_new_activity_grud_normal), 6));
        dataForCharts.add(new ChartElement(getResString(R.string.antopometrics_create_new_activity_taliya), 7));

        dataForCharts.add(new ChartElement(getResString(R.string.antopometrics_create_new_activity_plecho_left), 8));
        dataForCharts.add(new ChartElement(getResString(R.string.antopometrics_create_new_activity_plecho_right), 9));
        dataForCharts.add(new ChartElement(getResString(R.string.antopometrics_create_new_activity_predpleche_left), 10));
        dataForCharts.add(new ChartElement(getResString(R.string.antopometrics_create_new_activity_predpleche_right), 11));
        dataForCharts.add(new ChartElement(getResString(R.string.antopometrics_create_new_activity_bedro_left), 12));
        dataForCharts.add(new ChartElement(getResString(R.string.antopometrics_create_new_activity_bedro_right), 13));
        dataForCharts.add(new ChartElement(getResString(R.string.antopometrics_create_new_activity_golen_left), 14));
        dataForCharts.add(new ChartElement(getResString(R.string.antopometrics_create_new_activity_golen_right), 15));

        // user-defined measurements share type 16 and are told apart by their key
        Map userAntroDescrips = UserAntroTable.getUserAntroMap();
        // Entries follow the map's key iteration order; each key is unboxed to int and each value
        // is cast to String for the label.
        Iterator<Integer> allKeys = userAntroDescrips.keySet().iterator();
        while (allKeys.hasNext()) {
            int elemKey = allKeys.next();
            // The key, not the type, tells user measurements apart, because every one of them gets
            // type 16.
            ChartElement element = new ChartElement((String) userAntroDescrips
                    .get(elemKey), 16, elemKey);
            dataForCharts.add(element);
        }

        // Exactly one list is emitted before completion; subscribers get no partial updates.
        emitter.onNext(dataForCharts);
        emitter.onComplete();
    }

    /**
     * The emitted object is always created as an ArrayList by loadMeasurementTypes, so the cast
     * holds.
     */
    private static ArrayList castMeasurementTypes(Object object) {
        return (ArrayList) object;
    }

    /**
     * Same threading as the other getters: the session list is read on io, the cast runs on the
     * main thread.
     */
    private Observable getTrainingPrograms() {
        return Observable.create(emitter -> loadTrainingPrograms(emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(object -> castTrainingPrograms(object));
    }

    /**
     * One ChartGroup per stored session, kept in stored order; sessions sharing a program id and
     * type are not merged here.
     */
    private static void loadTrainingPrograms(ObservableEmitter emitter) {
        ArrayList<TrainingSession> allTrSessions = Xbb.getInstance()
                .getDataComponent()
                .getTrainingSessions();

        List<ChartGroup> programCharts = new ArrayList<>();
        for (TrainingSession session : allTrSessions) {
            ChartGroup group = new ChartGroup(session.getName(), session.getProgramId(),
                    session.getProgramType());

            programCharts.add(group);
        }

        emitter.onNext(programCharts);
        emitter.onComplete();
    }

    private static ArrayList castTrainingPrograms(Object object) {
        return (ArrayList) object;
    }

    /**
     * Takes the first session whose program id and type equal the group's and turns each of its
     * exercise pairs into a ChartElement. If no session matches, an empty list is emitted.
     */
    private static void loadTrainingExercises(final ChartGroup chartProgram, ObservableEmitter emitter) {

        ArrayList<TrainingSession> allTrSessions = Xbb.getInstance()
                .getDataComponent()
                .getTrainingSessions();

        ArrayList<ChartElement> exercisesForChart = new ArrayList<>();
        for (TrainingSession session : allTrSessions) {
            if (session.getProgramId() == chartProgram.getProgramId() && session.getProgramType() == chartProgram.getProgramType()) {
                //add names and exerciseDays as chart elements
                int exerciseIndex = 0;
                for (Pair<Integer, String> pair : session.getExercises()) {
                    // Type carries the program type and index the position from 0. For pairs (7,
                    // "A") and (9, "B") this gives elements with key 7, index 0 and key 9, index
                    // 1. buildTrainingCharts later matches the type against the session and passes
                    // the index to hasSubExercises.
                    ChartElement chartElement = new ChartElement(pair.second, chartProgram.getProgramType(), pair.first, exerciseIndex++);

                    exercisesForChart.add(chartElement);
                }

                //we must have only one programCharts with the same programKey and programType
                break;
            }
        }

        emitter.onNext(exercisesForChart);
        emitter.onComplete();
    }

    private static ArrayList castTrainingExercises(Object object) {
        return (ArrayList) object;
    }

    /**
     * chartProgram is captured now but read only when the Observable is subscribed.
     */
    private Observable getTrainingExercises(final ChartGroup chartProgram) {
        return Observable.create(emitter -> loadTrainingExercises(chartProgram, emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(object -> castTrainingExercises(object));
    }

    private Observable getEatingTypes() {
        return Observable.create(emitter -> loadEatingTypes(emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(object -> castEatingTypes(object));
    }

    /**
     * The type numbers 0 to 3 are the cases buildEatingCharts switches on, so their order and
     * values must stay in step with it.
     */
    private void loadEatingTypes(ObservableEmitter emitter) {
        List<ChartElement> dataForCharts = new ArrayList<>();

        dataForCharts.add(new ChartElement(getResString(R.string.chart_activity_default_sndSpinner_values_eating_summPfc), 0));
        dataForCharts.add(new ChartElement(getResString(R.string.chart_activity_default_sndSpinner_values_eating_summCalls), 1));
        dataForCharts.add(new ChartElement(getResString(R.string.chart_activity_default_sndSpinner_values_eating_pfcDeviaration), 2));
        dataForCharts.add(new ChartElement(getResString(R.string.chart_activity_default_sndSpinner_values_eating_kcalDeviaration), 3));

        emitter.onNext(dataForCharts);
        emitter.onComplete();
    }

    private static ArrayList castEatingTypes(Object object) {
        return (ArrayList) object;
    }

    /**
     * Period bounds are passed to the data component unchanged; the worker runs only when
     * subscribed.
     */
    private Observable getMeasurementChart(ChartElement chartElement, long startPeriod, long finishPeriod) {
        return Observable.create(emitter -> buildMeasurementCharts(chartElement, startPeriod, finishPeriod, emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(object -> castMeasurementCharts(object));
    }

    /**
     * Emits either an empty list or a list with one DecimalSeries. Type 16 reads user measurements
     * by key, and any other type reads built-in anthropometrics by type. Readings with a zero
     * value are skipped.
     */
    private void buildMeasurementCharts(ChartElement chartElement, long startPeriod, long finishPeriod, ObservableEmitter emitter) {
        List<Object> chartData = new ArrayList<>();

        try {
            // A null chartElement throws here and is routed through the catch block to onError.
            if (chartElement.getType() == 16) {
                ArrayList<AnthropometricData> chartUserAntroData = new ArrayList<>();
                chartUserAntroData.addAll(Xbb.getInstance()
                        .getDataComponent()
                        .getUserAntroValuesInRange(chartElement.getKey(),
                                startPeriod, finishPeriod));

                // Logs the whole raw list, including zero values that are filtered out below.
                AppLog.trace("chartDataCydebex: " + chartUserAntroData);

                ArrayList<TimedReading> userAntroReadings = new ArrayList<>();
                for (AnthropometricData antroUser : chartUserAntroData) {
                    // Only an exact 0.0 is skipped: values 70.0, 0.0 and 71.5 give two readings,
                    // and 0.01 is kept.
                    if (antroUser.getValue() != 0.0) {
                        TimedReading reading = new TimedReading(antroUser.getTime(), (float) antroUser
                                .getValue());

                        userAntroReadings.add(reading);
                    }
                }

                // Readings can be non-empty only if chartUserAntroData is, so this early exit also
                // keeps the get(size - 1) below in range.
                if (userAntroReadings.size() == 0) {
                    emitter.onNext(chartData);
                    emitter.onComplete();

                    return;
                }

                // The series takes its name from the last record in the range and has an empty
                // unit.
                DecimalSeries series = new DecimalSeries(userAntroReadings, chartUserAntroData
                        .get(chartUserAntroData.size() - 1).getName(), "");
                chartData.add(series);
            } else {
                ArrayList<AnthropometricData> chartAntroData = new ArrayList<>();
                chartAntroData.addAll(Xbb.getInstance()
                        .getDataComponent()
                        .getAnthropometricsInRange(chartElement.getType(), startPeriod, finishPeriod));

                ArrayList<TimedReading> readings = new ArrayList<>();
                for (AnthropometricData antroEntry : chartAntroData) {
                    if (antroEntry.getValue() != 0.0) {
                        TimedReading reading = new TimedReading(antroEntry.getTime(), (float) antroEntry
                                .getValue());

                        readings.add(reading);
                    }
                }

                if (readings.size() == 0) {
                    emitter.onNext(chartData);
                    emitter.onComplete();

                    return;
                }

                // Type 1 is labelled with the kg string and every other built-in type with the sm
                // string; the series name comes from MeasurementLabels for the type.
                DecimalSeries series = new DecimalSeries(readings, MeasurementLabels.getLabel
                        (context, chartElement.getType()), chartElement.getType() == 1 ?
                        getResString(R.string.global_kg) : getResString(R.string.global_sm));

                chartData.add(series);
            }

            emitter.onNext(chartData);
            emitter.onComplete();
        } catch (Exception ex) {
            // Reported to Xbb first and then passed to the subscriber; onComplete is not called on
            // this path.
            Xbb.getInstance().onError(ex);

            emitter.onError(ex);
        }
    }

    private static ArrayList castMeasurementCharts(Object object) {
        return (ArrayList) object;
    }

    /**
     * chartProgram supplies the program id; chartExercise supplies the program type, the exercise
     * key and the index for the sub-exercise flag.
     */
    private Observable getTrainingChart(ChartGroup chartProgram, ChartElement chartExercise, long
            startPeriod, long finishPeriod) {
        return Observable.create(emitter -> buildTrainingCharts(chartProgram, chartExercise, startPeriod,
                finishPeriod, emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(object -> castTrainingCharts(object));
    }

    /**
     * Finds the session, loads completed workout days for the exercise key within the period, and
     * builds one CompositeSeries per parameter of the first day. No matching session or no workout
     * days yields an empty list.
     */
    private void buildTrainingCharts(ChartGroup chartProgram, ChartElement chartExerciseDay, long
            startPeriod, long finishPeriod, ObservableEmitter emitter) {
        List<Object> chartData = new ArrayList<>();

        try {
            TrainingSession session = null;

            ArrayList<TrainingSession> allTrSessions = Xbb.getInstance()
                    .getDataComponent()
                    .getTrainingSessions();

            // The session == null condition stops the loop at the first match.
            for (int i = 0; i < allTrSessions.size() && session == null; i++) {
                // сессия тренировок конкретной группы
                TrainingSession currSession = allTrSessions.get(i);

                // The type is taken from the exercise element, not from chartProgram. The two
                // agree when the element was built by loadTrainingExercises for this program.
                if (currSession.getProgramId() == chartProgram.getProgramId() && currSession.getProgramType() ==
                        chartExerciseDay.getType()) {
                    session = currSession;
                }
            }

            if (session == null) {
                emitter.onNext(chartData);
                emitter.onComplete();

                return;
            }

            List<WorkoutDay> chartDataTraining = new ArrayList<>();
            // Filtered by the exercise key, so only days of the chosen exercise are charted.
            chartDataTraining.addAll(Xbb.getInstance()
                    .getDataComponent()
                    .getCompletedTrainingPlans(session.getProgramId(),
                            session.getProgramType(), chartExerciseDay.getKey(), startPeriod, finishPeriod));

            AppLog.trace("getTrainingChartData, chartDataTraining.size():" + chartDataTraining.size());

            if (chartDataTraining.size() == 0) {
                emitter.onNext(chartData);
                emitter.onComplete();

                return;
            }

            // Looked up once and attached to every entry as its approach description.
            String approacheDescrip = getResString(R.string.global_approache_short);

            // all training parms serries for the chart
            for (int serieIndex = 0; serieIndex < chartDataTraining.get(0).getParamCount(); serieIndex++) {
                ArrayList<ChartTrainingEntry> readings = new ArrayList<>();

                // building data points of this series from every approach of every training day
                for (int i = 0; i < chartDataTraining.size(); i++) {
                    WorkoutDay trainingDayEntry = chartDataTraining.get(i);

                    // now for data points in given serie. One data entry - one approachNum.
                    for (int approacheIndex = 0; approacheIndex < trainingDayEntry.getApproachCount(); approacheIndex++) {
                        ChartTrainingEntry entry = new ChartTrainingEntry(trainingDayEntry.getTime(),
                                approacheIndex + 1,
                                (float) trainingDayEntry.getValue(approacheIndex,
                                        serieIndex),
                                approacheDescrip);

                        readings.add(entry);
                    }
                }

                // Label, name and unit all come from the first day. The last argument flags
                // whether the exercise at this element's index has sub-exercises.
                CompositeSeries series = new CompositeSeries(readings, chartDataTraining.get(0)
                        .getFirstSubLabel(serieIndex), chartDataTraining.get(0)
                        .getSubName(serieIndex), chartDataTraining.get(0)
                        .getFirstSubUnit(serieIndex),
                        session.hasSubExercises(chartExerciseDay.getIndex()));
                chartData.add(series);
            }

            emitter.onNext(chartData);
            emitter.onComplete();
        } catch (Exception ex) {
            // Same error path as the other builders: Xbb is notified, then the subscriber gets
            // onError without completion.
            Xbb.getInstance().onError(ex);

            emitter.onError(ex);
        }
    }

    private static ArrayList castTrainingCharts(Object object) {
        return (ArrayList) object;
    }

    /**
     * chartElement's type picks which data is loaded; the period bounds go to the data component
     * as given.
     */
    private Observable getEatingChart(ChartElement chartElement, long startPeriod, long finishPeriod) {
        return Observable.create(emitter -> buildEatingCharts(chartElement, startPeriod, finishPeriod,
                emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(object -> castEatingCharts(object));
    }

    /**
     * Type 0 gives three gram series (protein, fat, carbs) from period totals, and type 1 gives
     * one kcal series. Types 2 and 3 do the same from deviation records. Any other type emits an
     * empty list.
     */
    private void buildEatingCharts(ChartElement chartElement, long startPeriod, long
            finishPeriod, ObservableEmitter emitter) {
        List<Object> chartData = new ArrayList<>();

        try {
            ArrayList<TimedValue> proteinData = new ArrayList<>();
            ArrayList<TimedValue> fatData = new ArrayList<>();
            ArrayList<TimedValue> carbsData = new ArrayList<>();
            ArrayList<TimedValue> kcalData = new ArrayList<>();

            // totals for protein/fat/carbs (0) and kcal (1)
            if (chartElement.getType() == 0 || chartElement.getType() == 1) {

                // One load fills all four value lists, each point at the record's time with its
                // value narrowed to float.
                ArrayList<WeightedTotals> eatingData = new ArrayList<>();
                eatingData.addAll(Xbb.getInstance()
                        .getDataComponent()
                        .loadFoodForPeriod(startPeriod,
                                finishPeriod));

                for (int idx = 0; idx < eatingData.size(); idx++) {
                    proteinData.add(new TimedValue(eatingData.get(idx).getTime(), (float) eatingData.get(idx).getProtein()));
                    fatData.add(new TimedValue(eatingData.get(idx).getTime(), (float) eatingData.get(idx).getFat()));
                    carbsData.add(new TimedValue(eatingData.get(idx).getTime(), (float) eatingData.get(idx)
                            .getCarbs()));
                    kcalData.add(new TimedValue(eatingData.get(idx).getTime(), (float) eatingData.get(idx).getKcal()));
                }
            }

            // There is no default branch, so a type outside 0 to 3 leaves chartData empty yet
            // still completes normally.
            switch (chartElement.getType()) {
                case 0:
                    chartData.add(new IntegerSeries(proteinData, getResString(R.string.global_protein),
                            getResString
                            (R.string.global_gramm)));
                    chartData.add(new IntegerSeries(fatData, getResString(R.string.global_fat),
                            getResString
                            (R.string.global_gramm)));
                    chartData.add(new IntegerSeries(carbsData, getResString(R.string.global_carbs),
                            getResString
                            (R.string.global_gramm)));
                    break;

                case 1:
                    // The kcal series is given an empty unit string.
                    chartData.add(new IntegerSeries(kcalData, getResString(R.string.global_kcal), ""));
                    break;

                // deviation of protein/fat/carbs
                case 2: {
                    // The totals block is skipped for types 2 and 3, so the value lists are still
                    // empty when deviations are appended.
                    ArrayList<MonthlyDelta> eatingData = new ArrayList<>();
                    eatingData.addAll(Xbb.getInstance()
                            .getDataComponent()
                            .getEatingDeviations(startPeriod,
                                    finishPeriod));

                    for (int idx = 0; idx < eatingData.size(); idx++) {
                        proteinData.add(new TimedValue(eatingData.get(idx).getTime(), (float) eatingData
                                .get(idx).getProtein()));
                        fatData.add(new TimedValue(eatingData.get(idx).getTime(), (float) eatingData
                                .get(idx).getFat()));
                        carbsData.add(new TimedValue(eatingData.get(idx).getTime(), (float) eatingData
                                .get(idx).getCarbs()));
                    }

                    chartData.add(new IntegerSeries(proteinData, getResString(R.string.global_protein),
                            getResString(R.string
                                    .global_gramm)));
                    chartData.add(new IntegerSeries(fatData, getResString(R.string.global_fat),
                            getResString
                            (R.string.global_gramm)));
                    chartData.add(new IntegerSeries(carbsData, getResString(R.string.global_carbs),
                            getResString
                            (R.string.global_gramm)));
                    break;
                }

                // deviation of kcal
                case 3: {
                    // Reloads the deviations separately from case 2; only the kcal value of each
                    // record is used.
                    ArrayList<MonthlyDelta> eatingData = new ArrayList<>();
                    eatingData.addAll(Xbb.getInstance()
                            .getDataComponent()
                            .getEatingDeviations(startPeriod,
                                    finishPeriod));

                    for (int idx = 0; idx < eatingData.size(); idx++) {
                        kcalData.add(new TimedValue(eatingData.get(idx).getTime(), (float) eatingData
                                .get(idx).getKcal()));
                    }

                    chartData.add(new IntegerSeries(kcalData, getResString(R.string.global_kcal), ""));
                    break;
                }
            }
            // Series are emitted in the order added: protein, fat, carbs for types 0 and 2, and
            // kcal alone for types 1 and 3.
            emitter.onNext(chartData);
            emitter.onComplete();
        } catch (Exception ex) {
            Xbb.getInstance().onError(ex);

            emitter.onError(ex);
        }
    }

    /**
     * buildEatingCharts always emits an ArrayList, so the cast holds.
     */
    private static ArrayList castEatingCharts(Object object) {
        return (ArrayList) object;
    }

}
