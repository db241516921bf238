/*
 * Adapts Ktor's client Logger to SharedLogger, sending every Ktor log message at info level under
 * the KtorLogger tag.
 */
package com.elterel.unitedrentals.urshared.data.network.ktor

import com.elterel.unitedrentals.urshared.app.SharedLogger
import io.ktor.client.plugins.logging.Logger

class KtorLogger(
    private val sharedLogger: SharedLogger,
) : Logger {
    override fun log(message: String) {
        sharedLogger.info(TAG, message)
    }

    companion object {
        private const val TAG = "KtorLogger"
    }
}
