/*
 * Contract for objects cleared at logout, with a helper that logs the implementer's class name.
 */
package com.elterel.unitedrentals.urshared.app

interface SessionClearable {
    suspend fun clear()

    suspend fun logClearInfo(logger: SharedLogger) {
        logger.info(TAG, "Clearing... ${this::class.simpleName}")
    }

    companion object {
        const val TAG = "SessionClearable"
    }
}
