/*
 * Declares analytics calls for an order verification being submitted, failing with a message, or
 * confirmed.
 */
package com.elterel.unitedrentals.urshared.analytics

interface VerifyOrderAnalytics {

    fun verifySubmitted()

    fun verifyFailed(errorMessage: String)

    fun verifyConfirmed()
}
