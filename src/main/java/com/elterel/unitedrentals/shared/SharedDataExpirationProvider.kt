package com.elterel.unitedrentals.shared

import com.elterel.unitedrentals.urshared.data.DataExpirationProvider
import com.elterel.unitedrentals.util.config.ConfigService

/**
 * Implementation of DataExpirationProvider that provides data expiration time
 * based on the configuration from the configuration service.
 *
 * @param configService The configuration service to fetch settings from.
 */
class SharedDataExpirationProvider(
    private val configService: ConfigService,
) : DataExpirationProvider {
    private var autoRefreshTimeInMinutes: Long? = null

    override fun provideInMilliseconds(): Long {
        // Read once and cached. A missing or non-numeric value falls back to 10 minutes.
        if (autoRefreshTimeInMinutes == null) {
            autoRefreshTimeInMinutes = runCatching {
                configService.getStringByKey("refresh_time").toLong()
            }.getOrElse {
                DEFAULT_REFRESH_MINUTES
            }
        }

        // For example, 10 minutes gives 600,000 milliseconds.
        return autoRefreshTimeInMinutes!!.minutesToMilliseconds()
    }

    private fun Long.minutesToMilliseconds(): Long = this * 60_000L

    companion object {
        const val DEFAULT_REFRESH_MINUTES = 10L // 10 minutes
    }
}
