package com.calbenex.digitalkey.lib.logging

/**
 * Receives the SDK's log lines; the app installs one with setLogger.
 */
interface DigitalKeySdkLogger {
    fun debug(tag: String, message: String)
}
