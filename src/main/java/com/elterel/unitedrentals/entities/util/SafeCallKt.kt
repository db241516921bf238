package com.elterel.unitedrentals.entities.util

/**
 * Executes the given function safely, returning defaultValue if failed
 */
suspend fun <T> safeSuspendCall(method: suspend () -> T, defaultValue: T): T {
    // A null result from method is returned as is; defaultValue replaces only a thrown Exception,
    // while Errors still propagate.
    return try {
        method()
    } catch (ex: Exception) {
        defaultValue
    }
}
