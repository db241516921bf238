package com.elterel.unitedrentals.entities.util

import kotlin.coroutines.cancellation.CancellationException

/**
 * Executes the given function safely, returning defaultValue if failed
 */
suspend fun <T> safeSuspendCall(method: suspend () -> T, defaultValue: T): T {
    // A null result from method is returned as is; defaultValue replaces only a thrown Exception
    // other than cancellation, while Errors and cancellation still propagate.
    return try {
        method()
    } catch (ex: CancellationException) {
        throw ex
    } catch (ex: Exception) {
        defaultValue
    }
}
