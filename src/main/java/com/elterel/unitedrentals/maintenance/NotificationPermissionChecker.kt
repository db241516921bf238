/*
 * Requests POST_NOTIFICATIONS from an activity at most once per checker instance and reports
 * whether notifications can show. The request is made only on API 33 and up, and only while the
 * check fails; the static check needs both the runtime grant and the app-level notification
 * switch.
 */
package com.elterel.unitedrentals.maintenance

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

/**
 * Asks once per app run for the notification permission that push messages need (Android 13+).
 */
class NotificationPermissionChecker {

    /**
     * Set before the request is sent, so later calls skip it even if the user denies.
     */
    private var asked = false

    fun checkAirshipNotificationPermission(activity: Activity) {
        if (asked || hasNotificationsPermission(activity)) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            asked = true
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                NOTIFICATION_PERMISSION_REQUEST_CODE
            )
        }
    }

    companion object {
        const val NOTIFICATION_PERMISSION_REQUEST_CODE = 4301

        fun hasNotificationsPermission(context: Context): Boolean {
            val granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
            // Below API 33, granted is already true, so the result rests only on whether the user
            // turned the app's notifications off.
            return granted && NotificationManagerCompat.from(context).areNotificationsEnabled()
        }
    }
}
