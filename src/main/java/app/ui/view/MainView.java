/*
 * Screen contract for the main water screen, on top of the common AppView calls: opening editors
 * and alarms, dialogs and guides, the water list, the what's-new marker and confirmation status.
 */
package app.ui.view;

import android.view.View;

import java.util.ArrayList;

import app.mvp.AppView;

import app.model.water.WaterModel;

public interface MainView extends AppView {

    void startWaterEditor();

    void startEditUserWaterActivity(WaterModel userWater);

    void startAlarmsActivity();

    void showMaxWaterDialog();

    void showWaterGuide(View guideTarget);

    void showItems(ArrayList waterList);

    void showSubEndDialog();

    void showUserWaterPopupDialog(View anchor, WaterModel userWater);

    void setWhatNewVisibility(boolean show);

    void send(int count);
    void setSignStatus(boolean isConfirmed);
}
