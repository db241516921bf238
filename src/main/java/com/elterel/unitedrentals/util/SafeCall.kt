package com.elterel.unitedrentals.util

/** Runs block; an exception it throws is logged and swallowed. */
inline fun safeCall(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        DebugLogger.d("safeCall", "swallowed: $e")
    }
}

/** Returns what block returns, or default when it throws. */
inline fun <T> safeCall(block: () -> T, default: T): T =
    try {
        block()
    } catch (e: Exception) {
        DebugLogger.d("safeCall", "swallowed: $e")
        default
    }
