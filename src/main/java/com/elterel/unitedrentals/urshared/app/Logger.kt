/*
 * Logging contract in which implementers supply three log overloads, a minimum level, a default
 * tag and interceptor registration. Every level helper is a default method that routes into those
 * log overloads. Plain helpers forward without any check and leave filtering to log. The Lazy
 * helpers compare against minLogLevel first, so below the threshold the builder is never passed on
 * and never run here.
 */
package com.elterel.unitedrentals.urshared.app

interface Logger {
    fun log(level: LogLevel, tag: String, message: Any?)
    fun log(level: LogLevel, tag: String, message: Any?, throwable: Throwable)
    fun log(level: LogLevel, tag: String, messageBuilder: () -> Any?)
    fun minLogLevel(): LogLevel
    fun defaultTag(): String

    /**
     * Tagless overloads call defaultTag() on each log. No plain helper compares the level against
     * minLogLevel itself.
     */
    fun debug(message: Any?) {
        log(LogLevel.DEBUG, defaultTag(), message)
    }

    fun debug(tag: String, message: Any?) {
        log(LogLevel.DEBUG, tag, message)
    }

    fun debug(tag: String, message: Any?, throwable: Throwable) {
        log(LogLevel.DEBUG, tag, message, throwable)
    }

    fun info(message: Any?) {
        log(LogLevel.INFO, defaultTag(), message)
    }

    fun info(tag: String, message: Any?) {
        log(LogLevel.INFO, tag, message)
    }

    fun info(tag: String, message: Any?, throwable: Throwable) {
        log(LogLevel.INFO, tag, message, throwable)
    }

    fun warning(message: Any?) {
        log(LogLevel.WARNING, defaultTag(), message)
    }

    fun warning(tag: String, message: Any?) {
        log(LogLevel.WARNING, tag, message)
    }

    fun warning(tag: String, message: Any?, throwable: Throwable) {
        log(LogLevel.WARNING, tag, message, throwable)
    }

    fun error(message: Any?) {
        log(LogLevel.ERROR, defaultTag(), message)
    }

    fun error(tag: String, message: Any?) {
        log(LogLevel.ERROR, tag, message)
    }

    fun error(tag: String, message: Any?, throwable: Throwable) {
        log(LogLevel.ERROR, tag, message, throwable)
    }

    fun verbose(message: Any?) {
        log(LogLevel.VERBOSE, defaultTag(), message)
    }

    fun verbose(tag: String, message: Any?) {
        log(LogLevel.VERBOSE, tag, message)
    }

    fun verbose(tag: String, message: Any?, throwable: Throwable) {
        log(LogLevel.VERBOSE, tag, message, throwable)
    }

    fun fatal(message: Any?) {
        log(LogLevel.FATAL, defaultTag(), message)
    }

    fun fatal(tag: String, message: Any?) {
        log(LogLevel.FATAL, tag, message)
    }

    fun fatal(tag: String, message: Any?, throwable: Throwable) {
        log(LogLevel.FATAL, tag, message, throwable)
    }

    /**
     * This check relies on LogLevel declaration order. With minLogLevel() INFO, INFO <= DEBUG is
     * false, so the builder is dropped unrun. With VERBOSE it is passed to log.
     */
    fun debugLazy(messageBuilder: () -> Any?) {
        if (minLogLevel() <= LogLevel.DEBUG) {
            log(LogLevel.DEBUG, defaultTag(), messageBuilder)
        }
    }

    fun infoLazy(messageBuilder: () -> Any?) {
        if (minLogLevel() <= LogLevel.INFO) {
            log(LogLevel.INFO, defaultTag(), messageBuilder)
        }
    }

    fun warningLazy(messageBuilder: () -> Any?) {
        if (minLogLevel() <= LogLevel.WARNING) {
            log(LogLevel.WARNING, defaultTag(), messageBuilder)
        }
    }

    fun errorLazy(messageBuilder: () -> Any?) {
        if (minLogLevel() <= LogLevel.ERROR) {
            log(LogLevel.ERROR, defaultTag(), messageBuilder)
        }
    }

    fun verboseLazy(messageBuilder: () -> Any?) {
        if (minLogLevel() <= LogLevel.VERBOSE) {
            log(LogLevel.VERBOSE, defaultTag(), messageBuilder)
        }
    }

    fun fatalLazy(messageBuilder: () -> Any?) {
        if (minLogLevel() <= LogLevel.FATAL) {
            log(LogLevel.FATAL, defaultTag(), messageBuilder)
        }
    }

    /**
     * Applies the same ordering rule as the Lazy helpers, seen from the other side. With
     * minLogLevel() INFO, WARNING returns true and DEBUG returns false.
     */
    fun isLoggable(level: LogLevel): Boolean {
        return level >= minLogLevel()
    }

    /**
     * Has no default body, so every implementer must decide what to do with interceptors.
     */
    fun addInterceptor(interceptor: LoggerInterceptor)
}
