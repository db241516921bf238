package com.elterel.unitedrentals.urshared.app

/**
 * Cross-platform abstraction for app configuration values.
 */
interface AppConfig {
    /**
     * Global debug flag.
     */
    val isDebug: Boolean

    /**
     * Logger is enabled.
     */
    val isLoggerEnabled: Boolean

    /**
     * Ktor logger enabled.
     */
    val isKtorLoggerEnabled: Boolean

    /**
     * Environment change mode is enabled.
     */
    val isInEnvironmentChangeMode: Boolean
}
