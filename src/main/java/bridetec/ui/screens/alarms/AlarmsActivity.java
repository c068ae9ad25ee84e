/*
 * Connects the alarm list to AlarmsPresenter. Each adapter callback turns the tapped AlarmItem
 * into its index in alarms and hands that index to the presenter. The presenter answers through
 * the AlarmsView methods at the bottom of the class, which either swap in its list or pass notify
 * calls on to the adapter. Because setAlarms keeps the presenter's own list, indexOf finds the
 * position the presenter uses. Both time dialogs use 24-hour mode and pass on only the hour and
 * minute.
 */
package bridetec.ui.screens.alarms;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.bridetec.lite.R;

import java.util.ArrayList;

import alarms.AlarmsView;
import app.alarms.AlarmItem;
import app.alarms.AlarmsAdapter;
import app.base.BaseActivity;

import bridetec.main.mvp.BasePresenter;
import bridetec.ui.Xbb;

import dagger.Lazy;
import kotlin.Unit;

/**
 * The user's water alarms: add one with the button, change its time, switch it on or off, pick
 * its week days (0 makes it daily again) or remove it. The presenter keeps the list, stores the
 * changes and schedules them; this screen shows them.
 */
public class AlarmsActivity extends BaseActivity implements AlarmsView {

    /**
     * Set by the injector before super.onCreate.
     */
    public Lazy<AlarmsPresenter> presenter;

    /**
     * Starts empty until setAlarms replaces it; every callback looks its item up here with
     * indexOf, which gives -1 for an item not in the list.
     */
    private ArrayList alarms = new ArrayList();
    private AlarmsAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Xbb.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarms);

        // The five callbacks handle a week day tap, the on/off switch, removal, a scroll request
        // and a time tap. Each callback must return Unit, so run wraps the Runnable versions.
        adapter = new AlarmsAdapter(
                (item, weekDay) -> onWeekDayClick(item, weekDay),
                (item, active) -> run(() -> presenter.get().setAlarmActive(alarms.indexOf(item), active)),
                item -> run(() -> presenter.get().removeAlarm(alarms.indexOf(item))),
                item -> run(() -> recyclerView.smoothScrollToPosition(alarms.indexOf(item))),
                item -> run(() -> presenter.get().showAlarmTime(alarms.indexOf(item))));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        presenter.get().showTitle(getIntent());
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter.get();
    }

    /**
     * Runs the action and returns Unit.INSTANCE, so a one-line Java lambda can stand where a
     * function returning Unit is expected.
     */
    private Unit run(Runnable action) {
        action.run();
        return Unit.INSTANCE;
    }

    /**
     * Week day 0 stands for the daily choice and goes to resetAlarm; for example, 0 on the third
     * alarm calls resetAlarm(2), while any other day goes to setAlarmParam with that day.
     */
    private Unit onWeekDayClick(AlarmItem item, int weekDay) {
        if (weekDay == 0) {
            presenter.get().resetAlarm(alarms.indexOf(item));
        } else {
            presenter.get().setAlarmParam(alarms.indexOf(item), weekDay);
        }
        return Unit.INSTANCE;
    }

    /**
     * The add button does not open the picker itself; it asks the presenter to check permissions,
     * and the picker opens only when showAddAlarmDialog is called back.
     */
    void onAddClick() {
        presenter.get().checkPermissions();
    }

    @Override
    public void showAddAlarmDialog() {
        // Opens at 12:00; the seconds the picker reports are dropped.
        TimePickerDialog dialog = TimePickerDialog.newInstance((view, hourOfDay, minute, second) -> presenter.get().addWaterAlarm(hourOfDay, minute), 12, 0, true);
        dialog.setThemeDark(false);
        dialog.setOkText(R.string.global_select);
        dialog.show(getSupportFragmentManager(), "TimePicker");
    }

    @Override
    public void showChangeAlarmDialog(int id, int hour, int minute) {
        // Opens at the alarm's current time; the lambda captures id and passes it back with the
        // new hour and minute.
        TimePickerDialog dialog = TimePickerDialog.newInstance((view, hourOfDay, minuteOfHour, second) -> presenter.get().editAlarm(id, hourOfDay, minuteOfHour), hour, minute, true);
        dialog.setThemeDark(false);
        dialog.setOkText(R.string.global_select);
        dialog.show(getSupportFragmentManager(), "TimePicker");
    }

    @Override
    public void requestScheduleExactAlarmsPermission() {
        openExactAlarmSettings();
    }

    @Override
    public void setToolbarText(int stringResId) {
        setupToolbar(getString(stringResId));
    }

    @Override
    public void setAlarms(ArrayList alarms) {
        // The presenter's own list, so the positions it reports match the adapter's.
        this.alarms = alarms;
        adapter.setItems(alarms);
    }

    @Override
    public void notifyDataHasChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Positions here are indexes in the presenter's list, which is the same object as alarms.
     */
    @Override
    public void notifyItemUpdate(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void notifyItemRemoved(int position) {
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void notifyItemAdd(int position) {
        adapter.notifyItemInserted(position);
    }
}
