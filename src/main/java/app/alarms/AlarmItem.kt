/*
 * Wraps a stored user alarm for list display, mapping its numeric type to a row view type and
 * exposing its daily time.
 */
package app.alarms

import bridetec.main.realmDb.user.models.UserAlarmsModel

class AlarmItem(val alarm: UserAlarmsModel) {

    private val type: ViewType

    init {
        // Construction throws RuntimeException for any alarm type but 6, so only water alarms can
        // be wrapped.
        when (alarm.type) {
            // 6 is the water alarm type
            6 -> type = ViewType.WATER
            else -> throw RuntimeException("Wrong alarm type")
        }
    }

    val dailyTime
        get() = alarm.dailyHourMinuteSeconds

    val viewType
        get() = type

    companion object {
        enum class ViewType(val value: Int) {
            WATER(6)
        }
    }

}
