/*
 * Collects a flow of Unit signals and, on each emitted value, asks the main activity to log out
 * because the session expired.
 */
package com.elterel.unitedrentals.equipment.detail.view.reservation

import com.elterel.unitedrentals.main.MainActivity
import kotlinx.coroutines.flow.FlowCollector

class SessionExpiredCollector<T>(private val activity: MainActivity) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        activity.logoutOnSessionExpired()
    }
}
