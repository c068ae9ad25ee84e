/*
 * Backs the water-alarms screen. It keeps an in-memory list of alarm items ordered by time of day,
 * writes each change to UserAlarmsManager storage and AlarmScheduler scheduling, and tells the
 * view which positions changed. onFirstViewAttach must fill the list before any position-based
 * method runs, because those methods index into it with adapter positions. Each mutating method
 * wraps its storage, scheduling and list updates in runCatching, then reports any failure to Xbb
 * and shows an error in the view.
 */
package bridetec.ui.screens.alarms

import android.content.Intent
import app.alarms.AlarmItem
import app.common2.DateTimeUtils
import app.common2.RealmUtils
import app.core.AlarmScheduler
import app.core.NotificationPermissionChecker
import app.repository.UserAlarmsManager
import alarms.AlarmsView
import com.bridetec.lite.R
import io.realm.RealmList
import moxy.InjectViewState
import bridetec.main.mvp.BasePresenter
import bridetec.main.realmDb.user.models.UserAlarmsModel
import bridetec.ui.Xbb

@InjectViewState
class AlarmsPresenter constructor(
    private val userAlarmsManager: UserAlarmsManager,
    private val alarmsManager: AlarmScheduler,
    private val permissionsManager: NotificationPermissionChecker
) : BasePresenter<AlarmsView>() {
    /**
     * Handed to the view through setAlarms. Each mutation below is followed by a matching notify
     * call, so list indices and adapter positions stay aligned.
     */
    private var alarmItems = ArrayList<AlarmItem>()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Only WATER alarms are loaded, sorted ascending by seconds since midnight, so 06:00
        // (21600) comes before 07:30 (27000).
        alarmItems.addAll(
            userAlarmsManager.getAlarms(AlarmItem.Companion.ViewType.WATER)
                .map { alarm -> AlarmItem(alarm) }
                .sortedWith(TimeComparator())
        )
        viewState.setAlarms(alarmItems)
    }

    /**
     * Branch order matters: when both checks fail, only the notification branch runs, so the
     * exact-alarm permission is asked for on a later call.
     */
    fun checkPermissions() {
        when {
            permissionsManager.canPostNotifications() && permissionsManager.areAlarmsEnabled() ->
                viewState.showAddAlarmDialog()

            !permissionsManager.canPostNotifications() -> {
                viewState.requestNotificationPermission()
                viewState.showToast(R.string.global_toast_no_notification_permission)

            }

            !permissionsManager.areAlarmsEnabled() -> {
                viewState.requestScheduleExactAlarmsPermission()
                viewState.showToast(R.string.global_toast_no_exact_alarms_permission)
            }
        }
    }

    fun showTitle(intent: Intent) {
        viewState.setToolbarText(R.string.activity_alarms_title_water_alarms)
    }

    fun addWaterAlarm(hourOfDay: Int, minute: Int) {
        // Time is stored as seconds since midnight, so 7:30 gives 7*3600 + 30*60 = 27000. The
        // alarm starts inactive and daily, with no weekdays.
        val userAlarmsModel = UserAlarmsModel(
            id = RealmUtils.uuid()!!,
            userId = userAlarmsManager.getUserId(),
            daysOfWeek = RealmList(),
            isActive = false,
            isDaily = true,
            time = "",
            viewType = AlarmItem.Companion.ViewType.WATER.value,
            dailyHourMinuteSeconds = hourOfDay * 3600 + minute * 60
        )
        val alarmItem = AlarmItem(userAlarmsModel)
        runCatching {
            userAlarmsManager.addAlarm(alarmItem.alarm)
            // The new item goes before the first item with a later dailyTime, so the list stays
            // ordered and equal times go after existing ones. If no item is later, it is appended;
            // for an empty list the size is 0, which gives the same index.
            var index = alarmItems.indexOfFirst { it.dailyTime > alarmItem.dailyTime }
            if (index < 0) {
                index = if (alarmItems.isNotEmpty()) alarmItems.size else 0
            }
            alarmItems.add(index, alarmItem)
            viewState.notifyItemAdd(index)
        }.onFailure {
            Xbb.getInstance().onError(it)
            viewState.showError()
        }
    }

    fun setAlarmActive(position: Int, active: Boolean) {
        // Returning when the state already matches skips both the storage write and the
        // rescheduling.
        if (alarmItems[position].alarm.isActive == active) {
            return
        }
        runCatching {
            userAlarmsManager.setAlarmActive(alarmItems[position].alarm, active)
            // refreshAlarm runs only after the storage update succeeds, and it receives the same
            // alarm object.
            alarmsManager.refreshAlarm(alarmItems[position].alarm)
            viewState.notifyItemUpdate(position)
        }.onFailure {
            Xbb.getInstance().onError(it)
            viewState.showError()
        }
    }

    fun setAlarmParam(position: Int, param: Int) {
        runCatching {
            userAlarmsManager.setAlarmParam(alarmItems[position].alarm, param)
            alarmsManager.refreshAlarm(alarmItems[position].alarm)
            viewState.notifyItemUpdate(position)
        }.onFailure {
            Xbb.getInstance().onError(it)
            viewState.showError()
        }
    }

    fun showAlarmTime(adapterPosition: Int) {
        // Passes the total minutes and the minute part: 27000 seconds gives 450 minutes to
        // minutesToHours and 450 % 60 = 30 as the minutes.
        viewState.showChangeAlarmDialog(
            adapterPosition,
            DateTimeUtils.minutesToHours(alarmItems[adapterPosition].alarm.dailyHourMinuteSeconds / 60),
            alarmItems[adapterPosition].alarm.dailyHourMinuteSeconds / 60 % 60
        )
    }

    fun editAlarm(adapterPosition: Int, hoursOfDay: Int, minutes: Int) {
        val alarmItem = alarmItems.removeAt(adapterPosition) // for preventing search itself below.
        runCatching {
            userAlarmsManager.updateAlarmTime(alarmItem.alarm, hoursOfDay, minutes)
            alarmsManager.refreshAlarm(alarmItem.alarm)
            var newIndex = alarmItems.indexOfFirst { it.dailyTime > alarmItem.dailyTime }
            if (newIndex < 0) {
                newIndex = if (alarmItems.isNotEmpty()) alarmItems.size else 0
            }
            alarmItems.add(newIndex, alarmItem)
            // The whole list is refreshed because the edited item may have moved to a different
            // position.
            viewState.notifyDataHasChanged()
        }.onFailure {
            // On failure the item is put back at its old position unless it was already re-added,
            // which avoids a duplicate when only the view call failed.
            if (alarmItems.none { item -> item === alarmItem }) {
                alarmItems.add(adapterPosition, alarmItem)
            }
            Xbb.getInstance().onError(it)
            viewState.showError()
        }
    }

    fun resetAlarm(adapterPosition: Int) {
        runCatching {
            userAlarmsManager.resetAlarm(alarmItems[adapterPosition].alarm)
            viewState.notifyItemUpdate(adapterPosition)
        }.onFailure {
            Xbb.getInstance().onError(it)
            viewState.showError()
        }
    }

    fun removeAlarm(adapterPosition: Int) {
        runCatching {
            // Scheduled alarms are cancelled and storage is updated while the item is still in the
            // list, so the index stays valid. The list entry is removed only after both calls
            // succeed.
            alarmsManager.cancelWeekDayAlarms(alarmItems[adapterPosition].alarm)
            userAlarmsManager.removeAlarm(alarmItems[adapterPosition].alarm.id)
            alarmItems.removeAt(adapterPosition)
            viewState.notifyItemRemoved(adapterPosition)
        }.onFailure {
            Xbb.getInstance().onError(it)
            viewState.showError()
        }
    }

    /**
     * Orders items by dailyHourMinuteSeconds, ascending. In this presenter it is used only for the
     * initial load, while inserts compare dailyTime instead.
     */
    class TimeComparator : Comparator<AlarmItem> {
        override fun compare(alarmItem1: AlarmItem, alarmItem2: AlarmItem): Int {
            return compareValues(
                alarmItem1.alarm.dailyHourMinuteSeconds,
                alarmItem2.alarm.dailyHourMinuteSeconds
            )
        }
    }
}
