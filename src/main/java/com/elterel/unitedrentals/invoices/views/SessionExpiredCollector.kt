/*
 * Logs the user out through the main activity every time the collected flow emits a
 * session-expired signal.
 */
package com.elterel.unitedrentals.invoices.views

import com.elterel.unitedrentals.main.MainActivity
import kotlinx.coroutines.flow.FlowCollector

internal class SessionExpiredCollector(
    private val mainActivity: MainActivity
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        mainActivity.logoutOnSessionExpired()
    }
}
