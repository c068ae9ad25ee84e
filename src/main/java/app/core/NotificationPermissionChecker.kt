package app.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Reports whether notifications can be shown and whether exact alarms can be scheduled.
 */
class NotificationPermissionChecker(
    private val context: Context,
    private val alarmsManager: AlarmScheduler
) {

    fun canPostNotifications(): Boolean {
        // Разрешения на показ нотификаций у нас появились только с Tiramisu.
        // В более ранних версиях ничего крутить в настройках не надо.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * This is independent of the notification permission; both can differ.
     */
    fun areAlarmsEnabled(): Boolean =
        alarmsManager.canScheduleExact()
}
