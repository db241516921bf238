/*
 * Sends log calls that pass isLoggable to FullStory, or to Log.wtf for FATAL, and then passes
 * every call from the two direct overloads to the registered interceptors. The lazy overload
 * builds its message only when the level is loggable and then routes it through the plain
 * overload. Interceptors are called in the order they were added and get the level as its ordinal.
 */
package com.elterel.unitedrentals.urshared

import android.util.Log
import com.fullstory.FS
import com.elterel.unitedrentals.urshared.app.LogLevel
import com.elterel.unitedrentals.urshared.app.Logger
import com.elterel.unitedrentals.urshared.app.LoggerInterceptor

/**
 * Android implementation of the Logger interface.
 * Sends log output to FullStory / Android Log (Log.wtf for FATAL) and
 * appends throwables using Log.getStackTraceString.
 */
class AndroidLogger : Logger {
    /**
     * This list is public and mutable; addInterceptor appends to it and handleInterceptors reads
     * it on every call.
     */
    val loggerInterceptors : MutableList<LoggerInterceptor> = mutableListOf<LoggerInterceptor>()

    override fun defaultTag(): String = "KMP"

    override fun minLogLevel(): LogLevel = LogLevel.VERBOSE

    override fun log(level: LogLevel, tag: String, message: Any?) : Unit {
        if (isLoggable(level)) {
            when (level) {
                LogLevel.VERBOSE -> FS.log_v(tag, message.toString())
                LogLevel.DEBUG -> FS.log_d(tag, message.toString())
                LogLevel.INFO -> FS.log_i(tag, message.toString())
                LogLevel.WARNING -> FS.log_w(tag, message.toString())
                LogLevel.ERROR -> FS.log_e(tag, message.toString())
                LogLevel.FATAL -> Log.wtf(tag, message.toString())
            }
        }
        // Delegate to additional interceptors
        handleInterceptors(level, tag, message, null)
    }

    override fun log(
        level: LogLevel,
        tag: String,
        message: Any?,
        throwable: Throwable
    ) {
        if (isLoggable(level)) {
            val stackTrace = Log.getStackTraceString(throwable)
            // A null message appears as the text null before the stack trace.
            val full = "$message\n$stackTrace"
            when (level) {
                LogLevel.VERBOSE -> FS.log_v(tag, full)
                LogLevel.DEBUG -> FS.log_d(tag, full)
                LogLevel.INFO -> FS.log_i(tag, full)
                LogLevel.WARNING -> FS.log_w(tag, full)
                LogLevel.ERROR -> FS.log_e(tag, full)
                LogLevel.FATAL -> Log.wtf(tag, full)
            }

        }
        // This runs outside the isLoggable check, so interceptors also see messages that were
        // filtered out above.
        handleInterceptors(level, tag, message, throwable)
    }

    override fun log(
        level: LogLevel,
        tag: String,
        messageBuilder: () -> Any?
    ) {
        if (isLoggable(level)) {
            // The built message goes through the plain overload, so interceptors get it too; when
            // the level is not loggable, the builder never runs and no interceptor is called.
            log(level, tag, messageBuilder.invoke())
        }
    }

    override fun addInterceptor(interceptor: LoggerInterceptor) {
        loggerInterceptors.add(interceptor)
    }


    /**
     * If one interceptor throws, the loop stops, so later interceptors miss that message.
     */
    private fun handleInterceptors(level: LogLevel, tag: String, message: Any?, throwable: Throwable?) {
        try {
            loggerInterceptors.forEach {
                    it.log(level.ordinal, tag, message.toString(), throwable)
            }
        } catch (t: Throwable) {
            // Swallow interceptor errors.
        }
    }
}
