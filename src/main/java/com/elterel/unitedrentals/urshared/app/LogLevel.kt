/*
 * Log severities, compared by declaration order, least severe first.
 */
package com.elterel.unitedrentals.urshared.app

/**
 * Logging level
 */
enum class LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    FATAL
}
