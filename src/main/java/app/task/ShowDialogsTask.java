/*
 * Decides on a background thread which single startup dialog to show, then calls the matching
 * listener method on the main thread. runChecks runs four checks in a fixed order, and each can
 * overwrite the shared dialogType field, so a later match wins. The pfc calculation beats the
 * guide, the guide beats a pfc change, and a pfc change beats the pirate flag; NOTHING stays when
 * none match. Context and listener are held weakly, so a check is skipped if the context is gone,
 * and no callback is made if the listener is gone.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.common2.AppLog;
import app.common2.AppPreferences;
import app.common2.NutritionPrefs;
import app.database.PfcMeasureTable;
import app.dish2.PfcMeasureModel;
import bridetec.ui.Xbb;

public class ShowDialogsTask extends AsyncTask<Void, Object, Void> {

    public interface ShowDialogsListener {
        void showPirate();

        void showGuide();

        void showNothing();

        void showChangePfc(PfcMeasureModel bbPfc);

        void showCalculatePfc();
    }

    private WeakReference<Context> contextRef;
    private WeakReference<ShowDialogsListener> listenerRef;
    /**
     * Set only by getBackendId, and passed to showChangePfc.
     */
    private PfcMeasureModel changeMeasure = null;
    private DialogType dialogType = DialogType.NOTHING;

    public ShowDialogsTask(Context context, ShowDialogsListener listener) {
        contextRef = new WeakReference<>(context);
        listenerRef = new WeakReference<ShowDialogsListener>(listener);
    }

    /**
     * Looks for a stored pfc record in the same group as the saved one that is already active and
     * has a higher measure id. The first such record in list order is copied into changeMeasure
     * and selects CHANGE_PFC_MEASURE. Errors are printed and passed to the app instance's onError,
     * leaving dialogType as it was.
     */
    private void getBackendId() {
        if (null == contextRef.get()) {
            return;
        }
        PfcMeasureModel bbPfc = NutritionPrefs.loadPfc(contextRef.get());

        // Пропускаем, если идентификатор группы пуст
        if (bbPfc.getGroupId().isEmpty()) {
            return;
        }

        try {
            // Получаем все записи БЖУ этой группы
            ArrayList<PfcMeasureModel> userPfc = new PfcMeasureTable().getPfcByGroup(contextRef.get(), bbPfc.getGroupId());

            // Берем актуальное время
            long ms = System.currentTimeMillis();

            // Время на три дня вперед в секундах Unix
            long actualDateUnix = (259200000L + ms) / 1000L;
            // 259200000 ms is 72 hours, so with ms at 1000000000000 this gives 1000259200 seconds.
            int actualDateUnix1 = (int) actualDateUnix;

            // Текущее время в секундах Unix
            long dataActivate = ms / 1000L;
            int dataActivate1 = (int) dataActivate;

            // Проверяем все записи
            for (int i = 0; i < userPfc.size() && null == changeMeasure; i++) {

                AppLog.trace("ShowDialogsTask", userPfc.get(i).toString());

                // A record qualifies only when its activation time in Unix seconds is strictly
                // before now and its measure id is above the saved one; the loop condition stops
                // at the first hit.
                if ((userPfc.get(i).getActivateDate() < dataActivate1)
                        && (userPfc.get(i).getActivateDate() < actualDateUnix1)
                        && (userPfc.get(i).getMeasureId() > bbPfc.getMeasureId())) {
                    changeMeasure = new PfcMeasureModel(userPfc.get(i));
                }
            }

            if (null != changeMeasure) {
                dialogType = DialogType.CHANGE_PFC_MEASURE;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Xbb.getInstance().onError(t);
        }
    }

    private void getJson() {
        if (null == contextRef.get()) {
            return;
        }
        // Selects SHOW_PIRATE when that preference is true, and otherwise keeps the current value.
        dialogType = (AppPreferences.getBooleanWithDefault(contextRef.get(), "PREF_I_AM_JACK_SPARROW", false)) ? DialogType.SHOW_PIRATE : dialogType;
    }

    private void getExtraInfoMap() {
        if (null == contextRef.get()) {
            return;
        }
        // Если не показывали - показываем
        boolean foodTwoActivityShowSingle = AppPreferences.getBooleanWithDefault(contextRef.get(), "PREF_SPOOTLIGHT_EATING", false);
        boolean foodTwoActivityShowSingleSecond = AppPreferences.getBooleanWithDefault(contextRef.get(), "PREF_SPOOTLIGHT_EATING_BURN", false);
        // SHOW_GUIDE wins unless both guide preferences are already true.
        dialogType = (foodTwoActivityShowSingle && foodTwoActivityShowSingleSecond) ? dialogType : DialogType.SHOW_GUIDE;

    }

    /**
     * Selects CALCULATE_PFC_MEASURE when exactly one pfc record exists and the calculation screen
     * flag is not yet set. Zero or several records leave the choice unchanged. A failed count is
     * reported and also leaves it unchanged.
     */
    private void toJsonString() {
        if (null == contextRef.get()) {
            return;
        }
        // Если запись БЖУ одна и экран расчёта ещё не показывали
        int jCount;
        // Получаем все записи БЖУК из базы и проверяем сколько всего их
        try {
            jCount = new PfcMeasureTable().getAllPfc(contextRef.get()).size();
        } catch (Throwable t) {
            t.printStackTrace();
            Xbb.getInstance().onError(t);
            dialogType = dialogType;
            return;
        }

        if (jCount == 1
                && !AppPreferences.getBooleanWithDefault(contextRef.get(), "PREF_PFC_MEASURE_CALCULATE_ACTIVITY_SHOWED", false)) {
            dialogType = DialogType.CALCULATE_PFC_MEASURE;
        } else {
            dialogType = dialogType;
        }
    }

    /**
     * Runs on the worker thread, so all preference and database reads happen here and the main
     * thread only receives the chosen type.
     */
    protected Void runChecks(Void... voids) {
        getJson();
        getBackendId();
        getExtraInfoMap();
        toJsonString();
        return null;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return runChecks(voids);
    }

    /**
     * Called from onPostExecute on the main thread. Each DialogType maps to one listener method,
     * and CHANGE_PFC_MEASURE passes on the record found by getBackendId.
     */
    protected void notifyListener(Void aVoid) {
        Reference<ShowDialogsListener> listenerRef = this.listenerRef;
        if (null != listenerRef && null != listenerRef.get()) {
            AppLog.dump(dialogType);
            switch (dialogType) {
                case NOTHING:
                    this.listenerRef.get().showNothing();
                    break;
                case SHOW_GUIDE:
                    this.listenerRef.get().showGuide();
                    break;

                case CHANGE_PFC_MEASURE:
                    this.listenerRef.get().showChangePfc(changeMeasure);
                    break;

                case CALCULATE_PFC_MEASURE:
                    this.listenerRef.get().showCalculatePfc();
                    break;
                case SHOW_PIRATE:
                    this.listenerRef.get().showPirate();
                    break;
            }
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        notifyListener(aVoid);
    }
}
