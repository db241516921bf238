package com.briroto.core

/**
 * Receives the app's log lines; priority follows android.util.Log (2 = VERBOSE .. 7 = ASSERT).
 */
interface BriroToLogInterface {
    fun log(priority: Int, tag: String?, message: String, t: Throwable?)
}
