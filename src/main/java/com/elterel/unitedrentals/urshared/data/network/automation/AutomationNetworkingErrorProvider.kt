/*
 * Holds the simulated error atomically, starting at NONE, so the setter and the plugin's
 * per-request reads can run on different threads.
 */
package com.elterel.unitedrentals.urshared.data.network.automation

import kotlinx.atomicfu.atomic

class AutomationNetworkingErrorProvider {

    private val currentError = atomic(AutomationNetworkingError.NONE)
    fun setNetworkingError(error: AutomationNetworkingError) {
        currentError.value = error
    }

    internal val networkingError: AutomationNetworkingError
        get() = currentError.value
}
