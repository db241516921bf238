package com.elterel.unitedrentals.urshared.app.utils

import com.elterel.unitedrentals.urshared.app.SharedLogger
import kotlin.coroutines.cancellation.CancellationException

class SafeInvoker(private val sharedLogger: SharedLogger) {
    suspend fun safeInvoke(func: suspend () -> Unit) {
        try {
            func()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            sharedLogger.verbose(e)
        }
    }

    /**
     * Any Exception other than CancellationException is logged and swallowed, returning defaultValue,
     * or null if none is given; cancellation and Errors still propagate.
     */
    suspend fun <T> safeInvoke(func: suspend () -> T, defaultValue: T? = null): T? {
        return try {
            func()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            sharedLogger.verbose(e)
            defaultValue
        }
    }
}
