/*
 * Implementers must supply onAlertsInvalidated, while the logging hook has a default that logs the
 * implementing class's simple name under this interface's TAG.
 */
package com.elterel.unitedrentals.urshared.telematics.service

import com.elterel.unitedrentals.urshared.app.SharedLogger

interface AlertsInvalidationObserver {
    suspend fun logAlertsInvalidationInfo(sharedLogger: SharedLogger) {
        sharedLogger.info(
            TAG,
            "Alerts invalidation notification: ${this::class.simpleName}"
        )
    }

    suspend fun onAlertsInvalidated()

    companion object {
        const val TAG = "AlertsInvalidationObserver"
    }
}
