/*
 * Judges whether a millisecond load time is stale and reports the interval it uses.
 */
package com.elterel.unitedrentals.urshared.data

interface ExpirationChecker {
    fun isExpired(lastLoadTime: Long): Boolean
    fun getExpirationIntervalMillis(): Long
}
