/*
 * Runs the activity's session-expired logout on every Unit emission of the collected flow; the
 * value itself is ignored.
 */
package com.elterel.unitedrentals.settings.views

import com.elterel.unitedrentals.main.MainActivity

import kotlin.Unit

import kotlinx.coroutines.flow.FlowCollector

internal class LogoutCollector<T>(private val activity: MainActivity) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        activity.logoutOnSessionExpired()
    }
}
