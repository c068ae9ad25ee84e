package app.repository;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import app.alarms.AlarmItem;

import bridetec.main.realmDb.user.models.UserAlarmsModel;
import bridetec.main.realmDb.user.models.UserModel;

/**
 * Keeps the user's alarms in the user Realm. Each change runs in its own transaction on the alarm
 * it is given, stored or not, and is then stored by id, so the caller's object shows the stored
 * values. Errors cancel the transaction and are rethrown.
 */
public class UserAlarmsManager {

    /**
     * Room between two alarms' ids: each alarm schedules globalAlarmId + 1 to + 7, one per weekday.
     */
    private static final int ALARM_ID_STEP = 10;

    private final Realm realm;

    UserAlarmsManager(Realm realm) {
        this.realm = realm;
    }

    private interface AlarmChange {
        void apply(UserAlarmsModel alarm);
    }

    private void update(UserAlarmsModel alarm, AlarmChange change) {
        this.realm.beginTransaction();
        try {
            change.apply(alarm);
            this.realm.copyToRealmOrUpdate(alarm);
            this.realm.commitTransaction();
        } catch (Throwable throwable) {
            this.realm.cancelTransaction();
            throw throwable;
        }
    }

    private static void setAllWeekDays(UserAlarmsModel alarm) {
        alarm.getWeekDays().clear();
        for (int weekDay = Calendar.SUNDAY; weekDay <= Calendar.SATURDAY; weekDay++) {
            alarm.getWeekDays().add(weekDay);
        }
        alarm.setDaily(true);
    }

    /**
     * Stored alarms of the type, as stored objects.
     */
    public ArrayList<UserAlarmsModel> getAlarms(AlarmItem.Companion.ViewType viewType) {
        return new ArrayList<>(this.realm.where(UserAlarmsModel.class)
                .equalTo("type", viewType.getValue())
                .findAll());
    }

    /**
     * Reads with the given Realm and closes it, so it returns copies that stay usable afterwards.
     */
    public ArrayList<UserAlarmsModel> getAlarmsByType(Realm realm, AlarmItem.Companion.ViewType viewType) {
        try {
            return new ArrayList<>(realm.copyFromRealm(realm.where(UserAlarmsModel.class)
                    .equalTo("type", viewType.getValue())
                    .findAll()));
        } finally {
            realm.close();
        }
    }

    /**
     * Looks the alarm up by its globalAlarmId; null when none has it.
     */
    public UserAlarmsModel getAlarmById(int alarmId) {
        return this.realm.where(UserAlarmsModel.class).equalTo("globalAlarmId", alarmId).findFirst();
    }

    /**
     * The token of the stored user, or an empty string when no user is stored.
     */
    public String getUserId() {
        UserModel userModel = this.realm.where(UserModel.class).findFirst();
        return userModel != null && userModel.getToken() != null ? userModel.getToken() : "";
    }

    /**
     * Gives the alarm the next free globalAlarmId. A daily alarm without week days gets all seven.
     */
    public void addAlarm(UserAlarmsModel alarm) {
        this.realm.beginTransaction();
        try {
            int lastAlarmId = 0;
            for (UserAlarmsModel stored : this.realm.where(UserAlarmsModel.class).findAll()) {
                lastAlarmId = Math.max(lastAlarmId, stored.getGlobalAlarmId());
            }
            alarm.setGlobalAlarmId(lastAlarmId + ALARM_ID_STEP);
            if (alarm.isDaily() && alarm.getWeekDays().isEmpty()) {
                setAllWeekDays(alarm);
            }
            this.realm.copyToRealm(alarm);
            this.realm.commitTransaction();
        } catch (Throwable throwable) {
            this.realm.cancelTransaction();
            throw throwable;
        }
    }

    public void setAlarmActive(UserAlarmsModel alarm, boolean active) {
        update(alarm, a -> a.setActive(active));
    }

    /**
     * Switches one week day (Calendar.DAY_OF_WEEK) on or off; the alarm is daily while all seven
     * are on.
     */
    public void setAlarmParam(UserAlarmsModel alarm, int weekDay) {
        update(alarm, a -> {
            if (!a.getWeekDays().remove(Integer.valueOf(weekDay))) {
                a.getWeekDays().add(weekDay);
                Collections.sort(a.getWeekDays());
            }
            a.setDaily(a.getWeekDays().size() == 7);
        });
    }

    public void updateAlarmTime(UserAlarmsModel alarm, int hourOfDay, int minute) {
        update(alarm, a -> a.setDailyHourMinuteSeconds(hourOfDay * 3600 + minute * 60));
    }

    /**
     * Makes the alarm daily again, on all seven days.
     */
    public void resetAlarm(UserAlarmsModel alarm) {
        update(alarm, UserAlarmsManager::setAllWeekDays);
    }

    public void removeAlarm(String id) {
        this.realm.beginTransaction();
        try {
            this.realm.where(UserAlarmsModel.class).equalTo("id", id).findAll().deleteAllFromRealm();
            this.realm.commitTransaction();
        } catch (Throwable throwable) {
            this.realm.cancelTransaction();
            throw throwable;
        }
    }
}
