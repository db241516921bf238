/*
 * Contract for components told of an account change, with a helper that logs the implementer's
 * class name.
 */
package com.elterel.unitedrentals.urshared.app

interface AccountChangeObserver {
    suspend fun onAccountChanged()

    suspend fun logAccountChangeInfo(logger: SharedLogger) {
        logger.info(TAG, "Account changed notification: ${this::class.simpleName}")
    }

    companion object {
        const val TAG = "AccountChangeObserver"
    }
}
