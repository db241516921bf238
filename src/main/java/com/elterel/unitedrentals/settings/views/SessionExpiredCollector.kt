/*
 * Flow collector that calls the activity's session-expired logout each time the flow emits; the
 * Unit value is ignored.
 */
package com.elterel.unitedrentals.settings.views

import com.elterel.unitedrentals.main.MainActivity

import kotlinx.coroutines.flow.FlowCollector

internal class SessionExpiredCollector(
    private val activity: MainActivity
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        activity.logoutOnSessionExpired()
    }
}
