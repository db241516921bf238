/*
 * Contract for logging the start, submission and failure of linking an account.
 */
package com.elterel.unitedrentals.urshared.analytics

interface LinkAccountAnalytics {
    fun started(screenNameEvent: String)
    fun submitted()
    fun failed(reason: String, accountNumber: String)
}
