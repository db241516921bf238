/*
 * Contract for configuration-change handlers, with a helper that logs the implementer's class
 * name.
 */
package com.elterel.unitedrentals.urshared.app

interface ConfigurationChangeObserver {
    suspend fun onConfigurationChanged()

    fun logConfigurationChangeInfo(logger: SharedLogger) {
        logger.info("ConfigurationChangeObserver", "Handling configuration change: ${this::class.simpleName}")
    }
}
