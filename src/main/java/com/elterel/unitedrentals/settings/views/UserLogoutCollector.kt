/*
 * Flow collector that runs the activity's user-click logout each time the flow emits, ignoring the
 * Unit value.
 */
package com.elterel.unitedrentals.settings.views

import com.elterel.unitedrentals.main.MainActivity

import kotlinx.coroutines.flow.FlowCollector

internal class UserLogoutCollector(
    private val activity: MainActivity
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        activity.logoutOnUserClick()
    }
}
