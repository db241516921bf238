/*
 * Expiration checker whose interval comes from a DataExpirationProvider, where load times at or
 * before now minus that interval count as expired.
 */
package com.elterel.unitedrentals.urshared.data

import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider

class DefaultDataExpirationChecker(
    dataExpirationProvider: DataExpirationProvider,
    private val sharedTimeProvider: SharedTimeProvider
) : ExpirationChecker {
    /**
     * The interval is read once at construction, so this checker never sees later changes in the
     * provider's value.
     */
    private val expirationIntervalInMilliseconds: Long = dataExpirationProvider.provideInMilliseconds()

    override fun isExpired(lastLoadTime: Long): Boolean {
        val currentTime = sharedTimeProvider.currentMillis()
        val expirationTime = currentTime - expirationIntervalInMilliseconds
        return lastLoadTime <= expirationTime
    }

    override fun getExpirationIntervalMillis(): Long {
        return expirationIntervalInMilliseconds
    }
}
