/*
 * Wraps another Logger and forwards messages to it only while the app config enables logging or
 * environment-change mode. All level helpers, plain and lazy, go through the Logger defaults,
 * which end in this class's three log overloads. Each overload passes through
 * callWhenLoggerEnabled before handing off to the wrapped logger. The config flags are read on
 * each call rather than cached. Interceptors are not kept.
 */
package com.elterel.unitedrentals.urshared.app

class SharedLogger(
    private val logger: Logger,
    private val appConfig: AppConfig
) : Logger {
    /**
     * Each override below only forwards to the Logger default. That default picks the level, uses
     * defaultTag() when no tag is given, and ends in one of the log overloads here.
     */
    override fun debug(message: Any?) {
        super<Logger>.debug(message)
    }

    override fun debug(
        tag: String,
        message: Any?
    ) {
        super<Logger>.debug(tag, message)
    }

    override fun debug(
        tag: String,
        message: Any?,
        throwable: Throwable
    ) {
        super<Logger>.debug(tag, message, throwable)
    }

    /**
     * Because minLogLevel() is VERBOSE, the default level check always passes. The builder
     * therefore reaches the wrapped logger unevaluated, and whether it runs depends on that
     * logger.
     */
    override fun debugLazy(messageBuilder: () -> Any?) {
        super<Logger>.debugLazy(messageBuilder)
    }

    override fun error(message: Any?) {
        super<Logger>.error(message)
    }

    override fun error(
        tag: String,
        message: Any?
    ) {
        super<Logger>.error(tag, message)
    }

    override fun error(
        tag: String,
        message: Any?,
        throwable: Throwable
    ) {
        super<Logger>.error(tag, message, throwable)
    }

    override fun errorLazy(messageBuilder: () -> Any?) {
        super<Logger>.errorLazy(messageBuilder)
    }

    override fun fatal(message: Any?) {
        super<Logger>.fatal(message)
    }

    override fun fatal(
        tag: String,
        message: Any?
    ) {
        super<Logger>.fatal(tag, message)
    }

    override fun fatal(
        tag: String,
        message: Any?,
        throwable: Throwable
    ) {
        super<Logger>.fatal(tag, message, throwable)
    }

    override fun fatalLazy(messageBuilder: () -> Any?) {
        super<Logger>.fatalLazy(messageBuilder)
    }

    override fun info(message: Any?) {
        super<Logger>.info(message)
    }

    override fun info(
        tag: String,
        message: Any?
    ) {
        super<Logger>.info(tag, message)
    }

    override fun info(
        tag: String,
        message: Any?,
        throwable: Throwable
    ) {
        super<Logger>.info(tag, message, throwable)
    }

    override fun infoLazy(messageBuilder: () -> Any?) {
        super<Logger>.infoLazy(messageBuilder)
    }

    override fun verbose(message: Any?) {
        super<Logger>.verbose(message)
    }

    override fun verbose(
        tag: String,
        message: Any?
    ) {
        super<Logger>.verbose(tag, message)
    }

    override fun verbose(
        tag: String,
        message: Any?,
        throwable: Throwable
    ) {
        super<Logger>.verbose(tag, message, throwable)
    }

    override fun verboseLazy(messageBuilder: () -> Any?) {
        super<Logger>.verboseLazy(messageBuilder)
    }

    override fun warning(message: Any?) {
        super<Logger>.warning(message)
    }

    override fun warning(
        tag: String,
        message: Any?
    ) {
        super<Logger>.warning(tag, message)
    }

    override fun warning(
        tag: String,
        message: Any?,
        throwable: Throwable
    ) {
        super<Logger>.warning(tag, message, throwable)
    }

    override fun warningLazy(messageBuilder: () -> Any?) {
        super<Logger>.warningLazy(messageBuilder)
    }

    override fun defaultTag(): String = "KMPSharedLogger"

    /**
     * VERBOSE is the lowest level, so the level half of isLoggable accepts every level.
     */
    override fun minLogLevel() = LogLevel.VERBOSE

    override fun log(
        level: LogLevel,
        tag: String,
        message: Any?
    ) {
        callWhenLoggerEnabled { logger.log(level, tag, message) }
    }

    override fun log(
        level: LogLevel,
        tag: String,
        message: Any?,
        throwable: Throwable
    ) {
        callWhenLoggerEnabled { logger.log(level, tag, message, throwable) }
    }

    override fun log(
        level: LogLevel,
        tag: String,
        messageBuilder: () -> Any?
    ) {
        callWhenLoggerEnabled { logger.log(level, tag, messageBuilder) }
    }

    /**
     * Checks minLogLevel() rather than the message's own level, so the gate comes down to the two
     * config flags alone. With isLoggerEnabled false and isInEnvironmentChangeMode true, even a
     * VERBOSE message is forwarded. With both flags false, even FATAL is dropped.
     */
    private fun callWhenLoggerEnabled(block: () -> Unit) {
        if (isLoggable(minLogLevel())) {
            block()
        }
    }

    /**
     * Either flag alone turns output on.
     */
    override fun isLoggable(level: LogLevel): Boolean = level >= minLogLevel() && (appConfig.isLoggerEnabled || appConfig.isInEnvironmentChangeMode)

    override fun addInterceptor(interceptor: LoggerInterceptor) {
        // Interceptors are ignored.
    }
}
