/*
 * Treats data as expired once the interval fixed at construction has passed since its load time.
 */
package com.elterel.unitedrentals.urshared.data

import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider

open class CustomDataExpirationChecker(
    private val sharedTimeProvider: SharedTimeProvider,
    private val timeInMilliseconds: Long
) : ExpirationChecker {
    override fun isExpired(lastLoadTime: Long): Boolean {
        val currentTime = sharedTimeProvider.currentMillis()
        val expirationTime = currentTime - timeInMilliseconds
        // Example: with an interval of 1000 and now at 5000, any load at 4000 or earlier is
        // expired, including exactly 4000.
        return lastLoadTime <= expirationTime
    }

    override fun getExpirationIntervalMillis(): Long {
        return timeInMilliseconds
    }
}
