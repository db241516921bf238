package com.elterel.unitedrentals.util

import android.util.Log
import com.elterel.unitedrentals.urshared.app.Logger

/**
 * App-wide debug log: forwards to the Logger installed with setLogger, and to android.util.Log
 * until one is installed.
 */
object DebugLogger {
    @Volatile
    private var logger: Logger? = null

    fun setLogger(logger: Logger) {
        this.logger = logger
    }

    fun d(tag: String, message: String) {
        logger?.debug(tag, message) ?: Log.d(tag, message)
    }

    fun i(tag: String, message: String) {
        logger?.info(tag, message) ?: Log.i(tag, message)
    }
}
