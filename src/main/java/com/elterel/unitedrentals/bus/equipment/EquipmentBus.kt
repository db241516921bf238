/*
 * Extends the equipment state bus so that a session-expired error can be re-published as consumed,
 * for subscribers that check the consumed flag.
 */
package com.elterel.unitedrentals.bus.equipment

import com.elterel.unitedrentals.bus.RxBus
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.util.DebugLogger

open class EquipmentBus : RxBus<EquipmentState>() {
    fun clearSessionExpiredErrors() {
        DebugLogger.d("LogoutDebug", "MainActivity.clearSessionExpiredErrors() - Clearing session expired errors from buses")
        val currentState = loadLatestValue()
        if (currentState is EquipmentState.Error) {
            val throwable = currentState.throwable
            // Only an UrException with SESSION_EXPIRED qualifies; other errors and non-error
            // states are left as they are.
            if (throwable is UrException && 
                throwable.errorType == ErrorType.SESSION_EXPIRED) {
                DebugLogger.d("LogoutDebug", "MainActivity.clearSessionExpiredErrors() - Found SESSION_EXPIRED error, marking as consumed")
                // The same throwable is reused, so only the consumed flag differs from the current
                // state.
                publish(EquipmentState.Error(true, throwable))
            }
        }
    }
}
