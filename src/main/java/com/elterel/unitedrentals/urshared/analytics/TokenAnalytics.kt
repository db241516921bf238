/*
 * Declares four token-related analytics calls, each taking a caller-built map of string parameters
 * to log with its event.
 */
package com.elterel.unitedrentals.urshared.analytics

interface TokenAnalytics {

    fun fetchCacheProfileFailure(reason: Map<String, String>)

    fun accessRefreshFailure(reason: Map<String, String>)

    fun accessRefreshDetailed(reason: Map<String, String>)

    fun accessRefreshSuccess(reason: Map<String, String>)
}
