/*
 * Declares the screen callbacks that the alarms presenter drives: dialogs for adding or changing
 * an alarm, permission prompts, toolbar text and alarm list updates.
 */
package alarms;

import java.util.ArrayList;

import app.mvp.AppView;

public interface AlarmsView extends AppView {

    void showAddAlarmDialog();

    void notifyDataHasChanged();

    void showChangeAlarmDialog(int id, int hour, int minute);

    void requestScheduleExactAlarmsPermission();

    void notifyItemUpdate(int position);

    void notifyItemRemoved(int position);

    void setToolbarText(int stringResId);

    void setAlarms(ArrayList alarms);

    void notifyItemAdd(int position);
}
