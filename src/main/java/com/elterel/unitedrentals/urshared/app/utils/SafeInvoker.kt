package com.elterel.unitedrentals.urshared.app.utils

import com.elterel.unitedrentals.urshared.app.SharedLogger

class SafeInvoker(private val sharedLogger: SharedLogger) {
    suspend fun safeInvoke(func: suspend () -> Unit) {
        try {
            func()
        } catch (e: Exception) {
            sharedLogger.verbose(e)
        }
    }

    /**
     * Any Exception is logged and swallowed, returning defaultValue, or null if none is given;
     * Errors still propagate.
     */
    suspend fun <T> safeInvoke(func: suspend () -> T, defaultValue: T? = null): T? {
        return try {
            func()
        } catch (e: Exception) {
            sharedLogger.verbose(e)
            defaultValue
        }
    }
}
