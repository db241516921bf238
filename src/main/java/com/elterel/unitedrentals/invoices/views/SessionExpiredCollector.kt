package com.elterel.unitedrentals.invoices.views

import com.elterel.unitedrentals.main.MainActivity
import kotlinx.coroutines.flow.FlowCollector

private class SessionExpiredCollector(
    private val mainActivity: MainActivity
) : FlowCollector<Unit> {
    /**
     * Any emission logs out; a Unit value leaves nothing to filter on.
     */
    override suspend fun emit(value: Unit) {
        mainActivity.logoutOnSessionExpired()
    }
}
