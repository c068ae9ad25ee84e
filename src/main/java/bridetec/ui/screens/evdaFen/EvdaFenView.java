package bridetec.ui.screens.evdaFen;

import java.util.ArrayList;
import java.util.Calendar;

import app.mvp.AppView;

/**
 * These are the calls made on the burn energy screen. EvdaFenViewState implements every method
 * here and must forward the arguments in the same order.
 */
interface EvdaFenView extends AppView {

    void showUpdateCacheMessage(boolean updateCache);

    void setExerciseList(ArrayList exercises);

    void setMultichoiceStatus(boolean enableMultichoice);

    void applySearchFilter();

    void showCreateActivityDialog();

    void showSetWeightDialog();

    void showTimeDialog(int index, int minutes, String exerciseName, int burnedEnergy, double energyPerMinute);

    void updateItem(int position);

    void showNeedSetWeightMessage(boolean needSetWeight);

    void setToolBarTitle(int textId, Calendar day);
}
