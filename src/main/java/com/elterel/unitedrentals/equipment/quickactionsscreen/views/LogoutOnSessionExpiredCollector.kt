/*
 * Flow collector that makes the main activity log out for an expired session on every emission,
 * ignoring the emitted value.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen.views

import com.elterel.unitedrentals.main.MainActivity

import kotlinx.coroutines.flow.FlowCollector

private class LogoutOnSessionExpiredCollector(
    private val activity: MainActivity
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        activity.logoutOnSessionExpired()
    }
}
