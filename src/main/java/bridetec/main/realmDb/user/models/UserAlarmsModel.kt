package bridetec.main.realmDb.user.models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * One user alarm. The scheduler reads only weekDays (Calendar.DAY_OF_WEEK values), so a daily
 * alarm holds all seven days. globalAlarmId is given when the alarm is stored; the alarm of each
 * weekday is scheduled under globalAlarmId + weekDay.
 */
open class UserAlarmsModel(
    @PrimaryKey
    var id: String = "",
    var userId: String = "",
    daysOfWeek: RealmList<Int> = RealmList(),
    var isActive: Boolean = false,
    var isDaily: Boolean = false,
    var time: String = "",
    viewType: Int = 0,
    var dailyHourMinuteSeconds: Int = 0
) : RealmObject() {

    var weekDays: RealmList<Int> = daysOfWeek

    /**
     * The AlarmItem view type, 6 for water alarms.
     */
    var type: Int = viewType

    var globalAlarmId: Int = 0
}
