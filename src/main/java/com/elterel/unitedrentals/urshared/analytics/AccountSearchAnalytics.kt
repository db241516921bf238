/*
 * Declares the account search events a caller reports: search start, results, applied filters and
 * favorite toggles.
 */
package com.elterel.unitedrentals.urshared.analytics

interface AccountSearchAnalytics {
    fun searchStart()
    fun searchResult(searchInput: String, resultDisplayed: String?)
    fun filterApplied(filterType: String)
    fun accountFavorited(accountId: String)
    fun accountUnfavorited(accountId: String)
}
