/*
 * Calls the activity's user-initiated logout each time the collected flow emits a value.
 */
package com.elterel.unitedrentals.login.shared

import com.elterel.unitedrentals.main.MainActivity
import kotlinx.coroutines.flow.FlowCollector

internal class LogoutOnUserClickCollector(private val activity: MainActivity): FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        activity.logoutOnUserClick()
    }
}
