/*
 * Fixed AppConfig that reports debug mode, both logger flags and environment-change mode as off,
 * computed on every read.
 */
package com.elterel.unitedrentals.shared

import com.elterel.unitedrentals.urshared.app.AppConfig

class SharedAppConfig : AppConfig {
    override val isDebug: Boolean
        get() = false

    override val isKtorLoggerEnabled: Boolean
        get() = false

    override val isLoggerEnabled: Boolean
        get() = false

    override val isInEnvironmentChangeMode: Boolean
        get() = false
}
